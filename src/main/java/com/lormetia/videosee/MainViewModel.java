/*
 * View model for the main screen that owns a MainModel and passes its results to the page.
 * initModel, which MainActivity.onCreate calls, creates the model and registers this object as its
 * listener; onDestroy unregisters it. A finished load arrives in onLoadFinish and goes on to the
 * attached IMainCallBack.
 */
package com.lormetia.videosee;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lormetia.nz.lib.BaseEntry;
import com.lormetia.nz.lib.model.BaseModel;
import com.lormetia.nz.lib.model.IModelListener;
import com.lormetia.nz.lib.viewmodel.MvmBaseViewModel;

import java.util.ArrayList;

public class MainViewModel extends MvmBaseViewModel<IMainCallBack,MainModel> implements IModelListener<ArrayList<BaseEntry>> {


    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initModel() {
        model = new MainModel();
        model.register(this);
    }

    @Override
    public void onDestroy() {
        model.unRegister(this);
    }

    @Override
    public void onLoadFail(BaseModel model, String errorMsg) {

    }

    @Override
    public void onLoadFinish(BaseModel model, ArrayList<BaseEntry> entries, int type) {
        // This needs a page attached through attachUi; the entries and type pass through
        // unchanged.
        getPageView().onUpDataFinish(entries, type);
    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
