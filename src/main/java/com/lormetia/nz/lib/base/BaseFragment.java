/*
 * Fragment base that inflates the subclass layout through data binding and keeps the binding in
 * viewDataBinding. getLayoutId supplies the layout. initView runs after the binding exists but
 * before the root view is returned, so subclasses may use viewDataBinding there.
 */
package com.lormetia.nz.lib.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * <h1>BaseFragment 基类</h1>
 */

public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {
    protected String mFragmentTag = getClass().getSimpleName();

    protected V viewDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        Log.d(mFragmentTag, " : onCreateView");
        initView();

        return viewDataBinding.getRoot();
    }

    protected abstract void initView();

    /**
     * @return a layout id
     */
    public abstract int getLayoutId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
