/*
 * Connects the video fragment to VideoModel. initModel creates the model and registers this object
 * as its listener. refresh and loadMore build the request params and start a request of the
 * matching type. Results and failures are forwarded to the page view's onDataLoadFinish and
 * onDataLoadFail. The lifecycle hooks only log, except onDestroy, which unregisters from the
 * model.
 */
package com.lormetia.videosee.firstvideo.video;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lormetia.nz.lib.BaseEntry;
import com.lormetia.nz.lib.model.BaseModel;
import com.lormetia.nz.lib.model.IModelListener;
import com.lormetia.nz.lib.model.IReqType;
import com.lormetia.nz.lib.viewmodel.MvmBaseViewModel;

import java.util.HashMap;
import java.util.List;

public class VideoViewModel extends MvmBaseViewModel<IVideoCallBack, VideoModel>
        implements IModelListener<List<BaseEntry>> {

    public VideoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initModel() {
        // refresh and loadMore use model, so this must run first. The fragment calls it from
        // initVideoView.
        model = new VideoModel();
        model.register(this);
    }

    /********
     * 界面状态监听
     *******/
    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    /**
     * observe the event ON_DESTROY
     */
    @Override
    public void onDestroy() {
        Log.w("Video", "onDestroy");
        // Stops the model from calling back after this view model is destroyed.
        model.unRegister(this);

    }

    /**
     * observe the event ON_START
     */
    @Override
    public void onStart() {
        Log.w("Video", "onStart");

    }

    /**
     * observe the event ON_STOP
     */
    @Override
    public void onStop() {
        Log.w("Video", "onStop");
    }

    /**
     * observe the event ON_RESUME
     */
    @Override
    public void onResume() {
        Log.w("Video", "onResume");

    }

    /**
     * observe the event ON_PAUSE
     */
    @Override
    public void onPause() {
        Log.w("Video", "onPause");
    }

    @Override
    public void onLoadFinish(BaseModel model, List<BaseEntry> entries, int requestId) {
        // Both request types are forwarded with their id so the fragment can choose between
        // replacing and appending. Any other id is dropped.
        if (requestId == IReqType.REFRESH) {
            getPageView().onDataLoadFinish(entries, requestId);
        }
        else if (requestId == IReqType.MORE_PAGE) {
            getPageView().onDataLoadFinish(entries, requestId);
        }
    }

    @Override
    public void onLoadFail(BaseModel model, String errorMsg) {
        getPageView().onDataLoadFail(errorMsg);
    }

    public void refresh(String label) {
        // A fresh map replaces reqParams on every call. loadMore sends the same params and differs
        // only in the request type.
        reqParams = new HashMap<>();
        reqParams.put("sort", label);
        reqParams.put("size", "9");
        model.load(reqParams, IReqType.REFRESH);
    }

    /**
     * Protected, but still reachable from the fragment because both classes share a package.
     */
    protected void loadMore(String label) {
        reqParams = new HashMap<>();
        reqParams.put("sort", label);
        reqParams.put("size", "9");
        model.load(reqParams, IReqType.MORE_PAGE);
    }

}
