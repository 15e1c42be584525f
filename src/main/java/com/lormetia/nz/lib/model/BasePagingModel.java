/*
 * Paging counterpart of BaseModel: loadSuccess and loadFail post a task to mUiHandler that
 * notifies each live IPagingModelListener in mWeakReferenceDeque, passing along whether another
 * page exists and whether the load was a pull-to-refresh. The three protected fields hold paging
 * state for subclasses; the notify methods never read them.
 */
package com.lormetia.nz.lib.model;

import java.lang.ref.WeakReference;

public abstract class BasePagingModel<T> extends SuperModel<T> {

    /**
     * Subclass paging state; loadSuccess and loadFail take their own flags as parameters, which
     * shadow these fields inside the posted lambdas.
     */
    protected boolean hasNextPage = false;
    protected String nextPageUrl = "";
    protected boolean isRefresh = true;//是否下拉刷新

    /**
     * @param result      解析数据
     * @param hasNextPage 是否有下一页
     * @param isRefresh   是否下拉刷新
     */
    public void loadSuccess(final T result, final boolean hasNextPage, final boolean isRefresh) {
        synchronized (this) {
            mUiHandler.postDelayed(() -> {
                for (WeakReference weakRef : mWeakReferenceDeque) {
                    //引用是否被回收
                    if (weakRef.get() instanceof IPagingModelListener) {
                        IPagingModelListener iPagingModelListener = (IPagingModelListener) weakRef.get();
                        if (iPagingModelListener != null) {
                            // hasNextPage and isRefresh here are the method parameters, not the
                            // fields of the same name.
                            iPagingModelListener.onLoadFinish(BasePagingModel.this, result, hasNextPage, isRefresh);
                        }
                    }
                }
            }, 0);

        }
    }

    public void loadFail(final String error, final boolean isRefresh) {
        synchronized (this) {
            mUiHandler.postDelayed(() -> {
                for (WeakReference weakRef : mWeakReferenceDeque) {
                    //引用是否被回收
                    if (weakRef.get() instanceof IPagingModelListener) {
                        // Listeners that implement only IModelListener are skipped, so one deque
                        // can hold both listener kinds and each model notifies only its own kind.
                        IPagingModelListener iPagingModelListener = (IPagingModelListener) weakRef.get();
                        if (iPagingModelListener != null) {
                            iPagingModelListener.onLoadFail(BasePagingModel.this, error, isRefresh);
                        }
                    }
                }
            }, 0);

        }
    }

}
