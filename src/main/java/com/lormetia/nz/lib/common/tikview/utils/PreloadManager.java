package com.lormetia.nz.lib.common.tikview.utils;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import xyz.doikki.videoplayer.util.L;

/**
 * Preloads the start of feed videos through the video cache, one at a time on a background
 * thread, so that playing them starts from the cache.
 */
public class PreloadManager {
    /**
     * Bytes fetched ahead for each video.
     */
    public static final int PRELOAD_LENGTH = 512 * 1024;

    /**
     * Created once under getInstance's lock; later contexts are ignored.
     */
    private static PreloadManager sPreloadManager;

    private final HttpProxyCacheServer mCacheServer;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * One thread, so tasks run in the order queued, one download at a time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by the original url. A finished task stays here until removed, so that url is not
     * queued again before then.
     */
    private final Map<String, PreloadTask> mTasks = new ConcurrentHashMap<>();

    private PreloadManager(Context context) {
        // The application context, so the singleton holds no activity.
        mCacheServer = new HttpProxyCacheServer(context.getApplicationContext());
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    /**
     * Queues a preload of url, unless one is queued already or the video is completely cached.
     */
    public void addPreloadTask(String url) {
        // isCached is true only for a completely cached video, so a partly cached one is queued
        // again.
        if (mTasks.containsKey(url) || mCacheServer.isCached(url)) {
            return;
        }
        // The request goes to the proxy rather than the origin, so the bytes read are stored in
        // the cache.
        PreloadTask task = new PreloadTask(mCacheServer.getProxyUrl(url));
        mTasks.put(url, task);
        mExecutor.execute(task);
    }

    /**
     * Cancels the preload of url, queued or running.
     */
    public void removePreloadTask(String url) {
        PreloadTask task = mTasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    public void removeAllPreloadTask() {
        // Removing while iterating a ConcurrentHashMap key set does not throw.
        for (String url : mTasks.keySet()) {
            removePreloadTask(url);
        }
    }

    /**
     * The URL to give the player: through the cache proxy, or the cached file once complete.
     */
    public String getPlayUrl(String url) {
        return mCacheServer.getProxyUrl(url);
    }

    /**
     * Reads the first PRELOAD_LENGTH bytes of a video through the proxy, which keeps them.
     */
    private class PreloadTask implements Runnable {
        private final Call mCall;

        PreloadTask(String proxyUrl) {
            mCall = mClient.newCall(new Request.Builder().url(proxyUrl)
                    .header("Range", "bytes=0-" + (PRELOAD_LENGTH - 1)).build());
        }

        @Override
        public void run() {
            // A canceled call fails at once, so a removed task that was still queued reads nothing.
            try (Response response = mCall.execute()) {
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                int n;
                // The bytes are discarded. The loop stops at end of stream or once 512 KiB is
                // passed, by at most 8191 bytes.
                for (int read = 0; read < PRELOAD_LENGTH && (n = in.read(buffer)) != -1; read += n) {
                }
            } catch (IOException e) {
                // Cancellation, network and proxy failures all end here; the task is not retried.
                L.w("preload stopped: " + e.getMessage());
            }
        }

        void cancel() {
            // OkHttp allows cancel from any thread, and it also stops a read in progress.
            mCall.cancel();
        }
    }
}
