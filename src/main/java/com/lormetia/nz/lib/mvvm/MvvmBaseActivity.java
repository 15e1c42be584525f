/*
 * Base activity for data-binding screens. onCreate sets screen scaling, the immersion bar and
 * ARouter injection, then inflates the subclass layout, attaches the view model to this
 * IBaseViewC, registers it as a lifecycle observer and binds it to the BR variable. showLoading
 * and showContent drive one reusable MaterialDialog. onKeyDown turns back presses on one fixed
 * main activity into a press-twice-within-two-seconds exit.
 */
package com.lormetia.nz.lib.mvvm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.lormetia.nz.lib.base.R;
import com.lormetia.nz.lib.base.adapter.ScreenAutoAdapter;
import com.lormetia.nz.lib.loadsir.MaterialDialogUtils;
import com.lormetia.nz.lib.viewmodel.IBaseViewC;
import com.lormetia.nz.lib.viewmodel.IMvvmBaseViewModel;

import java.util.List;

public abstract class MvvmBaseActivity<V extends ViewDataBinding, VM extends IMvvmBaseViewModel> extends BaseActivity implements IBaseViewC {

    protected V viewDataBinding;
    protected VM viewModel;
    private MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Every activity except one whose simple class name is LoginActivity is matched at 540;
        // LoginActivity cancels the match. This happens before the layout is inflated in
        // performDataBinding.
        if (!"LoginActivity".equals(this.getClass().getSimpleName())) {
            ScreenAutoAdapter.match(this, 540.0F);
        }else{
            ScreenAutoAdapter.cancelMatch(this);
        }

        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).navigationBarColor(R.color.base_trance).init();

        // Injection runs before performDataBinding, so routed fields are filled before
        // getViewModel and getLayoutId are read.
        ARouter.getInstance().inject(this);
        //创建viewModel并绑定
        performDataBinding();
    }

    private void performDataBinding() {
        //DataBindingUtil
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = getViewModel();
        // A null view model is allowed: it is neither attached nor observed, yet null is still
        // bound when the variable id is positive.
        if (this.viewModel != null) {
            this.viewModel.attachUi(this);
            getLifecycle().addObserver(this.viewModel);
        }
        // An id of 0 or below skips setVariable; BR._all is 0, so only a real BR variable id gets
        // bound.
        if (getBindingVariable() > 0) {
            //更新databinding中的viewModel
            viewDataBinding.setVariable(getBindingVariable(), this.viewModel);
        }
        //立即执行binding中的pendingBinding
        viewDataBinding.executePendingBindings();
    }

    /**
     * 在Activity销毁时移除 viewModel 的生命周期观察
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in performDataBinding; it runs after super.onDestroy.
        getLifecycle().removeObserver(viewModel);
    }

    /**
     * 使用Activity作为dialog展示的容器
     *
     * @param content 提示文字
     */
    @Override
    public void showLoading(String content) {
        if (dialog != null) {
            // Rebuilds from the old builder so only the title changes; the previous dialog is
            // dismissed first.
            dialog.dismiss();
            dialog = dialog.getBuilder().title(content).build();
            dialog.show();
        } else {
            // First call builds the dialog with the horizontal style and shows it; later calls
            // reuse that dialog's builder.
            dialog = MaterialDialogUtils.showIndeterminateProgressDialog(this,
                    content, true).show();
        }
    }

    @Override
    public void showContent() {
        // Only dismisses; the dialog object is kept so the next showLoading rebuilds from its
        // builder.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取BR的id
     */
    protected abstract int getBindingVariable();

    /**
     * 获取ViewModel实例
     */
    protected abstract VM getViewModel();

    /**
     * 获取当前 activity 的 layout 文件
     */
    protected abstract int getLayoutId();

    public void allFinish() {
        this.finish();
    }


    /**
     * Static, so the last back-press time is shared by all instances and survives activity
     * recreation within the process.
     */
    private static long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true为拦截返回键，false不拦截
        boolean intercept = false;

        String topActivity = getTopActivity(this);

        // Back is only intercepted when the front task's top activity has exactly this class name;
        // in every other activity the key goes to the default handling.
        if (!topActivity.equals("com.lormetia.videosee.MainActivity")) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intercept = true;
                // Example: mExitTime starts at 0, so the first press toasts and stores, say,
                // 10000; a press at 11500 is 1500 ms later, not over 2000, so the process exits;
                // one at 12500 only toasts again.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    // Ends the whole process at once instead of finishing this activity.
                    System.exit(0);
                }
                break;
            // Other keys on that main activity return false without calling super.onKeyDown.
            default:
                break;
        }
        return intercept;
    }

    private String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for the front task only; its top activity's class name is what
        // onKeyDown compares.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;
        String packageName = cn.getPackageName(); // 包名
        Log.d("测试", "pkg:" + packageName);
        Log.d("测试", "cls:" + cn.getClassName());
        return cn.getClassName();
    }


}
