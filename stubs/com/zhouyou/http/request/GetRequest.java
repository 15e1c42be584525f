// Stand-in for RxEasyHttp's GetRequest (com.zhouyou.http.request), which no package registry
// serves: a GET of the base URL plus a path, with query parameters, retries and the disk cache.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String cacheKey;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public GetRequest cacheKey(String key) {
        cacheKey = key;
        return this;
    }

    /**
     * Runs the request off the main thread and answers on it; disposing the result drops the
     * answer.
     */
    public Disposable execute(final SimpleCallBack<String> callBack) {
        return Observable.<String>create(emitter -> {
            try {
                emitter.onNext(fetch());
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e); // a disposed call answers nothing
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onSuccess, e -> callBack.onError(e instanceof ApiException
                        ? (ApiException) e : new ApiException(e.getMessage(), e)));
    }

    /** The body of a 2xx answer, trying again on I/O failures; else the cached answer, if any. */
    private String fetch() throws ApiException {
        EasyHttp http = EasyHttp.getInstance();
        HttpUrl path = HttpUrl.get(http.getBaseUrl()).resolve(url);
        HttpUrl.Builder target = path.newBuilder();
        if ("".equals(path.encodedQuery())) {
            target.query(null); // a path ending in "?" has no query yet
        }
        for (Map.Entry<String, String> p : params.entrySet()) {
            target.addQueryParameter(p.getKey(), p.getValue());
        }
        Request request = new Request.Builder().url(target.build()).build();
        Exception failure = null;
        // Retries here follow one another at once, while RxEasyHttp by default waits a retry delay
        // before each new attempt.
        for (int attempt = 0; attempt <= http.getRetryCount(); attempt++) {
            try (Response response = http.getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    failure = new IOException("HTTP " + response.code() + " " + response.message());
                    break;
                }
                String body = response.body().string();
                writeCache(body);
                return body;
            } catch (IOException e) {
                failure = e;
            }
        }
        String cached = readCache();
        if (cached != null) {
            return cached;
        }
        throw new ApiException(failure.getMessage(), failure);
    }

    private File cacheFile() {
        if (cacheKey == null || EasyHttp.getInstance().getCacheMode() != CacheMode.FIRSTREMOTE) {
            return null;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(cacheKey.getBytes(StandardCharsets.UTF_8));
            return new File(EasyHttp.getInstance().getCacheDir(), String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return null;
        }
    }

    private void writeCache(String body) {
        File file = cacheFile();
        if (file == null || !(file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
            return;
        }
        try {
            EasyHttp.getInstance().getDiskConverter().writer(new FileOutputStream(file), body);
        } catch (IOException ignored) {
            // an answer that can't be kept is still answered
        }
    }

    private String readCache() {
        File file = cacheFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return EasyHttp.getInstance().getDiskConverter().load(new FileInputStream(file), String.class);
        } catch (IOException e) {
            return null;
        }
    }
}
