/*
 * Base fragment for data-binding screens. onCreateView inflates the subclass layout; onViewCreated
 * then attaches the view model to this fragment, registers it on the fragment lifecycle, binds it
 * to the BR variable and calls initView and initData in that order. One MaterialDialog is reused
 * for loading and hidden by showContent, and onDestroy removes the lifecycle observer.
 */
package com.lormetia.nz.lib.mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lormetia.nz.lib.loadsir.MaterialDialogUtils;
import com.lormetia.nz.lib.viewmodel.IBaseViewC;
import com.lormetia.nz.lib.viewmodel.IMvvmBaseViewModel;

public abstract class MvvmBaseFragment<V extends ViewDataBinding, VM extends IMvvmBaseViewModel> extends Fragment implements IBaseViewC {

    protected V viewDataBinding;
    protected VM viewModel;
    private MaterialDialog dialog;

    protected String mFragmentTag;
    protected Activity mActivity;
    protected Context mContext;

    public MvvmBaseFragment() {
        // The tag is the runtime subclass's simple name, used in the lifecycle log lines.
        this.mFragmentTag = getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity and context are cached once the fragment is attached, before initParameters
        // runs, so subclass overrides can read them.
        mActivity = getActivity();
        mContext = getContext();
        initParameters();
        Log.d(mFragmentTag, " : onCreate");
    }

    protected void initParameters(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //DataBindingUtil
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        Log.d(mFragmentTag, " : onCreateView");

        return viewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is fetched after the view exists, not in onCreate, and is observed on the
        // fragment lifecycle rather than the view lifecycle.
        viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.attachUi(this);
            //监听viewmodel的生命周期变化
            getLifecycle().addObserver(viewModel);
        }

        //获取BR变量id
        int bindingVariable = getBindingVariable();
        // Unlike the activity version, executePendingBindings only runs when a variable is
        // actually bound.
        if (bindingVariable > 0) {
            //更新databinding中的viewmodel变量
            viewDataBinding.setVariable(bindingVariable, viewModel);
            //立即执行binding中的更新View(使databinding中绑定的view数据立即生效)
            viewDataBinding.executePendingBindings();
        }
        // initView runs before initData, both after binding, so either can rely on the bound view
        // model.
        initView();
        initData();
    }

    /**
     * 获取当前 fragment 的 layout 文件
     */
    public abstract int getLayoutId();

    /**
     * 获取BR的id
     */
    public abstract int getBindingVariable();

    /**
     * 获取ViewModel实例
     */
    protected abstract VM getViewModel();

    public void initView(){};

    public void initData(){};

    /**
     * 使用fragment所在的Context作为dialog展示的容器
     *
     * @param content 提示文字
     */
    @Override
    public void showLoading(String content) {
        // Same rebuild as the activity: dismiss, then build and show a new dialog from the old
        // builder with the new title; getContext is used for the first build, not the cached
        // mContext.
        if (dialog != null) {
            dialog.dismiss();
            dialog = dialog.getBuilder().title(content).build();
            dialog.show();
        } else {
            dialog = MaterialDialogUtils.showIndeterminateProgressDialog(getContext(),
                    content, true).show();
        }
    }

    @Override
    public void showContent() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // 移除 viewModel 的生命周期观察
        super.onDestroy();
        // Removed in onDestroy rather than onDestroyView, matching registration on the fragment
        // lifecycle.
        getLifecycle().removeObserver(viewModel);
    }

}
