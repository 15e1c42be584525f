/*
 * Fetches a page of the video feed over HTTP and wraps the reply in a one-element list holding a
 * VideoResutBean. load sends a GET with the caller's params and passes the body to parseJson. For
 * refresh and more-page requests that succeed, parseJson queues each item's hd url in
 * PreloadManager and preloads its cover with Glide before calling loadSuccess. Network errors and
 * unreadable bodies reach loadFail with a message. cancel stops the stored request subscription.
 */
package com.lormetia.videosee.firstvideo.video;

import com.bumptech.glide.Glide;
import com.privalio.sdk.baseutils.log.Logs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormetia.nz.lib.BaseEntry;
import com.lormetia.nz.lib.common.tikview.utils.PreloadManager;
import com.lormetia.nz.lib.entry.VideoListBeans;
import com.lormetia.nz.lib.model.BaseModel;
import com.lormetia.nz.lib.model.IReqType;
import com.lormetia.videosee.firstvideo.entry.VideoResutBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoModel<T> extends BaseModel<T> {
    /**
     * The reply's code must equal this value for the data to be parsed.
     */
    static int successCode = 10000;
    static String urlbf = "http://static.media.example/";

    private final static String TAG = "VideoModel";

    /**
     * Holds only the latest request, because each load call overwrites it, so cancel stops only
     * the most recent one.
     */
    private Disposable disposable;

    @Override
    protected void parseJson(String json, int reqType) {
        Logs.d("s= "+json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            // Other request types with a readable body produce no callback, so the listener gets
            // neither success nor failure; an unreadable body is a failure.
            if (reqType == IReqType.REFRESH || reqType == IReqType.MORE_PAGE) {
                // Any code other than successCode is reported as a failure, with the code as the
                // message.
                if (code == successCode) {
                    String data = jsonObject.getString("data");
                    Logs.i("data= "+data);
                    // Gson reads the data string as a JSON array of VideoListBeans.
                    List videoListBeansList = new Gson().fromJson(data, new TypeToken<List<VideoListBeans>>() {
                    }.getType());

                    VideoResutBean resultEntry = new VideoResutBean();
                    resultEntry.setRecommends(videoListBeansList);
                    Logs.i("resultEntry= "+resultEntry.toString());
                    Logs.d("resultEntry.getRecommends().size()= "+resultEntry.getRecommends().size());
                    for(int i = 0;i < resultEntry.getRecommends().size();i++) {
                        // Uses EasyHttp's context, so preloading does not depend on a fragment
                        // being attached.
                        PreloadManager.getInstance(EasyHttp.getContext()).addPreloadTask(resultEntry.getRecommends().get(i).getHd_url());
                        Glide.with(EasyHttp.getContext())
                                .load(resultEntry.getRecommends().get(i).getCover_url())
                                .preload();
                        Logs.v("resultEntry.getRecommends().get(i).getUrl()= "+resultEntry.getRecommends().get(i).getHd_url());
                        Logs.v("resultEntry.getRecommends().get(i).getCover_url()= "+resultEntry.getRecommends().get(i).getCover_url());
                    }
                    List<BaseEntry> list = new ArrayList<>();
                    list.add(resultEntry);
                    // Unchecked cast. VideoViewModel registers as an IModelListener of
                    // List<BaseEntry>, which matches this list.
                    loadSuccess((T) list, reqType);
                } else {
                    loadFail(String.valueOf(code));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reports the JSONException's message, for example when the body lacks a "code" key.
            loadFail(e.getMessage());
        }
    }

    @Override
    protected void load(Map<String, String> params, final int reqType) {
        Logs.i("params= "+params.toString());
        Logs.i("reqType= "+reqType);
        disposable = EasyHttp.get("/app/v1/enjoy/video?")
                .params(params)
                .cacheKey(getClass().getSimpleName())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loadFail(e.getMessage());

                    }

                    @Override
                    public void onSuccess(String s) {
                        Logs.d("videoModel onload, json" + s);
                        // reqType is captured from load so parseJson can tell a refresh from a
                        // more-page reply.
                        parseJson(s, reqType);
                    }
                });
    }

    @Override
    public void cancel() {
        super.cancel();

        EasyHttp.cancelSubscription(disposable);
    }

}
