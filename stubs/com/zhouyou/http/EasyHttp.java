// Stand-in for RxEasyHttp's EasyHttp (com.zhouyou.http), which no package registry serves: only
// the members this app calls, over OkHttp and RxJava.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/** Global HTTP settings (set once at app start) and the entry point for requests. */
public final class EasyHttp {

    private static final EasyHttp INSTANCE = new EasyHttp();
    private static Application context;

    private String baseUrl;
    private long readTimeOut = 60_000, writeTimeOut = 60_000, connectTimeout = 60_000;
    /**
     * Starts at 0, so there are no retries until this is set; EasyHttp's own default is 3.
     */
    private int retryCount;
    private GsonDiskConverter diskConverter = new GsonDiskConverter();
    private CacheMode cacheMode;
    private String debugTag;
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    /**
     * Gives null before init() here; EasyHttp instead throws when init() was never called.
     */
    public static Context getContext() {
        return context;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** Disposes a call started by execute; null or already disposed is fine. */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Logs each request and answer under the tag while on. */
    public synchronized EasyHttp debug(String tag, boolean isPrintException) {
        debugTag = isPrintException ? tag : null;
        client = null;
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long ms) {
        readTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    /** Extra attempts after an I/O failure. */
    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyHttp setCacheDiskConverter(GsonDiskConverter converter) {
        diskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public GsonDiskConverter getDiskConverter() {
        return diskConverter;
    }

    /** Folder of the answers kept for the cache modes, in the app's cache folder. */
    public File getCacheDir() {
        return new File(context.getCacheDir(), "easyhttp-cache");
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false);
            if (debugTag != null) {
                final String tag = debugTag;
                builder.addInterceptor(new HttpLoggingInterceptor(message -> Log.d(tag, message))
                        .setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            client = builder.build();
        }
        return client;
    }
}
