/*
 * Application base that passes each created Activity to AppManager and removes it on destruction,
 * and frees Glide memory under memory pressure. onCreate stores the instance for the static
 * getInstance accessor. A subclass that overrides onCreate must call super, otherwise getInstance
 * throws.
 */
package com.lormetia.nz.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;

import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 应用基类：维护 Activity 栈，内存紧张时清理 Glide 缓存
 */
public class BaseApplication extends MultiDexApplication {
    private static BaseApplication sInstance;
    //标志位，表示程序是否在后台运行
    private boolean isRunInBackground = false;
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        setApplication(this);
    }

    private void setApplication(BaseApplication application) {
        //Activity life
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isRunInBackground = false;
                Log.w("scheduledThreadPool", "onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.w("scheduledThreadPool", "onActivityPaused");
                isRunInBackground = true;//切换到后台
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }
        });
    }

    /**
     * Called before onCreate has run, this throws NullPointerException with the given message
     * rather than returning null.
     */
    public static BaseApplication getInstance() {
        Objects.requireNonNull(sInstance,
                "please inherit BaseApplication or call setApplication.");
        return sInstance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN means the app's interface is no longer visible, so the whole Glide memory
        // cache is cleared. Every level, including this one, is then passed to Glide, which trims
        // according to the level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
