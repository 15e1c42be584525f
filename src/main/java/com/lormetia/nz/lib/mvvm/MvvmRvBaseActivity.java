/*
 * Base activity for screens whose state is shown through LoadSir. onCreate injects routed fields,
 * creates and attaches the view model, then inflates and binds the layout. After a subclass calls
 * setLoadSir with a view, showLoading, showEmpty, showContent and showFailure switch that view
 * between LoadSir callbacks; before that they do nothing. onRetryBtnClick is the subclass hook for
 * the retry tap, and onDestroy detaches the view model.
 */
package com.lormetia.nz.lib.mvvm;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lormetia.nz.lib.IBaseView;
import com.lormetia.nz.lib.loadsir.EmptyCallback;
import com.lormetia.nz.lib.loadsir.ErrorCallback;
import com.lormetia.nz.lib.loadsir.LoadingCallback;
import com.lormetia.nz.lib.utils.ToastUtil;
import com.lormetia.nz.lib.viewmodel.IMvvmBaseViewModel;

public abstract class MvvmRvBaseActivity<V extends ViewDataBinding, VM extends IMvvmBaseViewModel> extends BaseActivity implements IBaseView {

    protected V viewDataBinding;
    protected VM viewModel;

    protected LoadService mLoadService;
    protected String mRvBaseActivityTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so routed extras are set when getViewModel and the layout read them.
        ARouter.getInstance().inject(this);
        initViewModel();
        performDataBinding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only when the view model reports an attached UI, so a null or never-attached
        // model is skipped.
        if (viewModel != null && viewModel.isUiAttach()) {
            //取消订阅
            viewModel.detachUi();
        }
    }

    private void performDataBinding() {
        //DataBindingUtil
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // getViewModel is called a second time only if initViewModel got null; a model returned
        // then is bound but never attached.
        viewModel = viewModel != null ? viewModel : getViewModel();
        if (getBindingVariable() > 0) {
            //更新databinding中的viewModel
            viewDataBinding.setVariable(getBindingVariable(), viewModel);
        }
        //立即执行binding中的pendingBinding
        viewDataBinding.executePendingBindings();
    }

    protected abstract int getLayoutId();

    protected abstract int getBindingVariable();

    protected abstract VM getViewModel();

    private void initViewModel() {
        viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.attachUi(this);
        }
    }

    public void setLoadSir(View view) {
        // Registration happens once; later calls with another view are ignored while mLoadService
        // is set.
        if (mLoadService == null) {
            mLoadService = LoadSir.getDefault().register(view,
                    v -> onRetryBtnClick());
        }
    }

    protected abstract void onRetryBtnClick();

    /**
     * Set the first time content is shown and never reset, so later failures stop replacing
     * content with the error view.
     */
    private boolean isShowedContent = false;

    @Override
    public void showContent() {
        if (mLoadService != null) {
            isShowedContent = true;
            mLoadService.showSuccess();
        }
    }

    @Override
    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }

    @Override
    public void showEmpty() {
        if (mLoadService != null) {
            mLoadService.showCallback(EmptyCallback.class);
        }
    }

    @Override
    public void showFailure(String error) {
        if (mLoadService != null) {
            // Example: a first load that fails shows ErrorCallback; after showContent has run
            // once, a failed refresh keeps the content and toasts the error text instead.
            if (!isShowedContent) {
                mLoadService.showCallback(ErrorCallback.class);
            } else {
                ToastUtil.show(this, error);
            }
        }
    }

}
