/*
 * Sets up the app-wide HTTP client, router, logger and LoadSir page-state callbacks through a
 * lazily created singleton. onInit must run with the application before any EasyHttp request,
 * ARouter navigation or LoadSir registration elsewhere, because each of those libraries reads the
 * global state set here. The isDebugLog flag drives both logger filtering and the debug switches
 * of ARouter and EasyHttp.
 */
package com.lormetia.nz.lib;

import com.alibaba.android.arouter.launcher.ARouter;
import com.privalio.sdk.baseutils.log.Logs;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.lormetia.nz.lib.base.BaseApplication;
import com.lormetia.nz.lib.loadsir.EmptyCallback;
import com.lormetia.nz.lib.loadsir.ErrorCallback;
import com.lormetia.nz.lib.loadsir.LoadingCallback;
import com.lormetia.nz.lib.loadsir.TimeoutCallback;
import com.lormetia.nz.lib.utils.RUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;

/**
 * <p>网络,路由,日志,LoadSir等初始化</p>
 *
 */
public class SHXInit {

    private static final String TAG = "ll";

    boolean isDebugLog = true;

    /**
     * With the holder idiom, the JVM creates instance only when getInstance first touches this
     * class. Class initialisation then guarantees a single creation without explicit
     * synchronisation.
     */
    private static class SingleHolder {
        private static SHXInit instance = new SHXInit();
    }

    public static SHXInit getInstance() {
        return SingleHolder.instance;
    }

    public void onInit(final BaseApplication application) {
        //http网络
        EasyHttp.init(application);

        //路由化
        ARouter.init(application);

        //log
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)       // 显示的方法行数
                .methodOffset(7)
                .tag(TAG)             // 全局 TAG
                .build();
        // The adapter reads isDebugLog on every log call. Changing the field later therefore turns
        // Logger output on or off without re-adding the adapter.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isDebugLog;
            }
        });

        if (isDebugLog) {
            // 打印日志
            ARouter.openLog();
            // 开启调试模式
            ARouter.openDebug();
            //设置是否打印日志
            EasyHttp.getInstance().debug("easyhttp", isDebugLog);
        }

        // Timeouts are in milliseconds: read and write are 180000 (three minutes) and connect is
        // 10000. The base URL is looked up through RUtils under the key shxurl.
        EasyHttp.getInstance()
                //设置全局URL
                .setBaseUrl(RUtils.instance(application).getSring("shxurl"))
                .setReadTimeOut(60000 * 3L)
                .setWriteTimeOut(60000 * 3L)
                .setConnectTimeout(10000L)
                //默认重试次数
                .setRetryCount(2)
                //缓存使用Gson转化
                .setCacheDiskConverter(new GsonDiskConverter())
                //全局缓存模式
                .setCacheMode(CacheMode.FIRSTREMOTE);

        // 初始化LoadSir
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new TimeoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();

        Logs.e("init base_url= " + RUtils.instance(application).getSring("shxurl"));
    }

}
