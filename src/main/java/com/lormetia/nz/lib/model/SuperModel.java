package com.lormetia.nz.lib.model;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Root of the models: keeps the registered listeners weakly and a handler on the main looper, on
 * which subclasses deliver their results.
 */
public abstract class SuperModel<T> {

    /**
     * Whatever thread creates the model, results posted here run on the main thread.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * A concurrent deque, so a listener may unregister while results are being delivered.
     */
    protected ConcurrentLinkedDeque<WeakReference<IBaseModelListener>> mWeakReferenceDeque = new ConcurrentLinkedDeque<>();

    public void register(IBaseModelListener listener) {
        // The lock makes the check and the add one step, so two threads cannot add the same
        // listener.
        synchronized (this) {
            for (WeakReference<IBaseModelListener> weakRef : mWeakReferenceDeque) {
                // Compared by identity, so each listener is held at most once.
                if (weakRef.get() == listener) {
                    return;
                }
            }
            mWeakReferenceDeque.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes the listener and any reference already collected.
     */
    public void unRegister(IBaseModelListener listener) {
        synchronized (this) {
            for (WeakReference<IBaseModelListener> weakRef : mWeakReferenceDeque) {
                IBaseModelListener l = weakRef.get();
                if (l == null || l == listener) {
                    // Removing during the loop is allowed because the deque's iterator is weakly
                    // consistent.
                    mWeakReferenceDeque.remove(weakRef);
                }
            }
        }
    }

    /**
     * 请求数据
     *
     * @param params  请求参数
     * @param reqType 请求类型 {@link IReqType}
     */
    protected abstract void load(Map<String, String> params, int reqType);

    /**
     * 缓存数据回调
     */
    protected abstract void notifyCacheData(T data, int reqType);

    /**
     * Drops results that are posted but not yet delivered; subclasses also cancel their requests.
     */
    public void cancel() {
        // A null token removes every callback and message on this handler, including those posted
        // by subclasses.
        mUiHandler.removeCallbacksAndMessages(null);
    }
}
