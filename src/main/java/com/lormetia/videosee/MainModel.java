/*
 * Main-screen model on BaseModel: parseJson reads the integer "code" field of a JSON reply and
 * reports parse failures through loadFail, and cancel hands the held subscription to EasyHttp.
 */
package com.lormetia.videosee;

import com.lormetia.nz.lib.model.BaseModel;
import com.zhouyou.http.EasyHttp;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainModel<T>  extends BaseModel<T>{


    private Disposable disposable;

    @Override
    protected void load(Map<String, String> params, int loadType) {

    }

    @Override
    protected void parseJson(String result, int type) {
       try {
           JSONObject jsonObject = new JSONObject(result);
           int code = jsonObject.getInt("code");
       } catch (JSONException e) {
           e.printStackTrace();
           // For example, the reply "{}" has no "code", so getInt throws and its message goes to
           // loadFail.
           loadFail(e.getMessage());
       }
    }

    @Override
    public void cancel() {
        EasyHttp.cancelSubscription(disposable);
    }
}
