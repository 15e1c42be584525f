/*
 * Backs the "my" tab: it inflates the profile layout, wires four menu rows, and asks the server
 * for the user's profile using a device id from OAIDUtil. The reply goes through parseJson, which
 * fills the id, name and avatar views only when the reply's code matches successCode. The
 * request's Disposable is kept so onDestroyView can cancel it. The fragment joins the EventBus in
 * onCreate and leaves it in onDestroy.
 */
package com.lormetia.videosee.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privalio.sdk.baseutils.log.Logs;
import com.lormetia.nz.lib.utils.CleanCacheUtils;
import com.lormetia.nz.lib.utils.GsonUtils;
import com.lormetia.nz.lib.utils.ToastUtil;
import com.lormetia.videosee.R;
import com.lormetia.videosee.firstvideo.entry.MainEventModel;
import com.lormetia.videosee.model.UserBean;
import com.lormetia.videosee.tongji.OAIDUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class FmMy extends Fragment {

    /**
     * The value the reply's "code" field must equal before parseJson reads "data" and touches any
     * view.
     */
    static int successCode = 10000;
    /**
     * Holds the latest profile request from userApi so it can be cancelled; each new view replaces
     * it.
     */
    private Disposable disposable;
    CircleImageView iv_icon;
    TextView tv_id;
    TextView tv_name;
    Activity mActivity;
    LinearLayout xtxx, xieyi, version, qlnc;
    String totalCacheSize = "";

    /**
     * onCreate runs before onCreateView, so mActivity is already set when the click listeners and
     * userApi use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds this fragment only between
        // those two calls.
        EventBus.getDefault().register(this);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        xtxx = view.findViewById(R.id.ll_xtxx);
        xieyi = view.findViewById(R.id.ll_xieyi);
        version = view.findViewById(R.id.ll_version);
        qlnc = view.findViewById(R.id.ll_qlnc);
        iv_icon = view.findViewById(R.id.iv_icon);
        tv_name = view.findViewById(R.id.tv_name);
        tv_id = view.findViewById(R.id.tv_id);
        xtxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(mActivity, "暂无系统消息！");
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(mActivity, "已经是最新版本！");
            }
        });

        // Runs on every view creation, so a fragment whose view is rebuilt asks for the profile
        // again.
        userApi();

        // If counting fails, the stack trace is printed and totalCacheSize keeps its previous
        // value, "" the first time.
        try {
            // 获取缓存大小
            totalCacheSize = CleanCacheUtils.getTotalCacheSize(FmMy.this.getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        qlnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast shows only if clearing and recounting both finish; any exception skips
                // it.
                try {
                    // 清理缓存
                    CleanCacheUtils.clearAllCache(FmMy.this.getActivity());
                    // 获取缓存大小
                    totalCacheSize = CleanCacheUtils.getTotalCacheSize(FmMy.this.getActivity());
                    ToastUtil.show(mActivity, "内存已经清理完毕！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request started with this view ends with it, so no answer reaches a gone view.
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; only events with code 4 are logged and nothing else reacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startplayMsg(MainEventModel walkModel) {
        if (walkModel.getCode() == 4) {
            Logs.e("my 4444 ");
        }
    }

    /**
     * The device id comes from OAIDUtil.getOaid, which picks the OAID or the IMEI, and is sent as
     * the device_id query parameter.
     */
    protected void userApi() {
        String url = "/app/v1/enjoy/userinfo?";

        String oaid = OAIDUtil.getOaid(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("device_id", oaid);
        Logs.i("params= " + params.toString());

        // The cache key is the simple class name, so every instance of this fragment shares one
        // cache entry.
        disposable = EasyHttp.get(url).params(params)
                .cacheKey(this.getClass().getSimpleName())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logs.d("userApi onload, json" + s);
                        parseJson(s);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * For example {"code":10000,"data":{...}} fills the views, while {"code":500} changes nothing;
     * a missing or non-integer "code" throws JSONException, which is only printed.
     */
    protected void parseJson(String result) {
        Logs.d("s= " + result);
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt("code");
            if (code == successCode) {
                // The data object is read back as a JSON string so GsonUtils can map it onto
                // UserBean.
                String data = obj.getString("data");
                Logs.i("data= " + data);

                UserBean resultEntry = GsonUtils.fromLocalJson(data, UserBean.class);
                Logs.i("resultEntry= " + resultEntry.toString());
                // An id of 42 is shown as "id: 42".
                tv_id.setText("id: " + resultEntry.getId());
                tv_name.setText(resultEntry.getNickname());
                // Glide.with(this) ties the image load to this fragment's lifecycle; the avatar is
                // cropped to a circle before it is drawn into iv_icon.
                Glide.with(this).load(resultEntry.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_icon);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
