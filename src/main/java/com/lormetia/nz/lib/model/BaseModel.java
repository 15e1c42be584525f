/*
 * Reports a model's results to the listeners held in SuperModel's mWeakReferenceDeque. loadSuccess
 * and loadFail each post a task to mUiHandler that walks the deque and calls onLoadFinish or
 * onLoadFail on every live IModelListener. Cached data handed to notifyCacheData takes the same
 * success path, and subclasses supply parseJson.
 */
package com.lormetia.nz.lib.model;

import java.lang.ref.WeakReference;

public abstract class BaseModel<T> extends SuperModel<T> {

    /**
     * 数据加载完成
     *
     * @param result  请求所得数据
     * @param reqType 请看 {@link IReqType }
     */
    public void loadSuccess(final T result, final int reqType) {
        // The lock only guards the posting; the loop itself runs later on the handler's thread,
        // outside this lock.
        synchronized (this) {
            mUiHandler.postDelayed(() -> {
                for (WeakReference weakRef : mWeakReferenceDeque) {
                    //引用是否被回收
                    if (weakRef.get() instanceof IModelListener) {
                        // A cleared reference fails the instanceof check because get() returns
                        // null; get() is called again here, so the null check covers a referent
                        // cleared in between. Entries that are not IModelListener are skipped.
                        IModelListener iModelListener = (IModelListener) weakRef.get();
                        if (iModelListener != null) {
                            iModelListener.onLoadFinish(BaseModel.this, result, reqType);
                        }
                    }
                }
            }, 0);

        }
    }

    protected void loadFail(final String msg) {
        synchronized (this) {
            mUiHandler.postDelayed(() -> {
                for (WeakReference weakRef : mWeakReferenceDeque) {
                    //引用是否被回收
                    if (weakRef.get() instanceof IModelListener) {
                        // Same walk as loadSuccess, but only the message is passed on; no request
                        // type reaches onLoadFail.
                        IModelListener iLoadModelListener = (IModelListener) weakRef.get();
                        if (iLoadModelListener != null) {
                            iLoadModelListener.onLoadFail(BaseModel.this, msg);
                        }
                    }
                }
            }, 0);

        }
    }

    /**
     * Cached data is reported through the same onLoadFinish call as fresh data, so a listener
     * cannot tell them apart by callback.
     */
    @Override
    protected void notifyCacheData(T cacheData, int reqType) {
        loadSuccess(cacheData, reqType);
    }

    /**
     * 子类去实现相关的解析
     *
     * @param json    json
     * @param reqType 请求类型 {@link IReqType}
     */
    protected abstract void parseJson(String json, int reqType);

}
