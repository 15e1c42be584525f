package com.lormetia.nz.lib.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.lormetia.nz.lib.model.SuperModel;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * ViewModel base: holds the page weakly, owns the model and the request parameters.
 */
public abstract class MvmBaseViewModel<V, M extends SuperModel> extends AndroidViewModel implements IMvvmBaseViewModel<V> {

    /**
     * Weak, so a view model that outlives its page does not keep it alive.
     */
    private WeakReference<V> mUiRef;
    protected M model;
    protected Map<String, String> reqParams;

    public MvmBaseViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void attachUi(V view) {
        // Attaching again replaces the earlier page.
        mUiRef = new WeakReference<>(view);
    }

    /**
     * Also cancels the model, so no result reaches the detached page.
     */
    @Override
    public void detachUi() {
        if (mUiRef != null) {
            mUiRef.clear();
            mUiRef = null;
        }
        if (model != null) {
            // Drops results posted to the main thread but not yet delivered.
            model.cancel();
        }
    }

    @Override
    public V getPageView() {
        // Null when detached or once the page has been collected, so callers check before use.
        return mUiRef == null ? null : mUiRef.get();
    }

    @Override
    public boolean isUiAttach() {
        // False both after detachUi and once the page is collected.
        return mUiRef != null && mUiRef.get() != null;
    }

    /**
     * 创建 model 并注册监听
     */
    protected abstract void initModel();
}
