/*
 * Full-screen page that builds its layout in code: a white 40dp header with a back label and a
 * centred title, then a WebView filling the rest. onCreate must run initXml, addView and initView
 * in that order, since each step uses views created by the one before. The url and title come from
 * the launching Intent extras under the keys url and title. Back presses, from the header label or
 * the hardware key, step back through the WebView history first and leave the page only when none
 * remains.
 */
package com.privalio.sdk.baseutils.webview_util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class BaseWebActivity extends Activity implements NotProguard {


    public WebView viewWeb;
    public TextView tvTitle;
    public LinearLayout linearLayout;//底层总的布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXml();
        addView();
        initView();
    }

    private void initXml() {
        linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);
    }

    private void addView() {

        //  标题部分:
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(this, 40));
        relativeLayout.setLayoutParams(params);

        //  返回键:
        TextView tvBack = new TextView(this);
        tvBack.setText("返回");
        tvBack.setTextColor(Color.BLACK);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewWeb.canGoBack()) {
                    viewWeb.goBack();//返回上一页面
                } else {//没有上一页面,结束此页.
                    finish();
                }
            }
        });
        RelativeLayout.LayoutParams back = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dip2px(this, 40));
        // Header and label heights are 40dp converted with dip2px, but this left margin of 40 is
        // in raw pixels, not dp.
        back.leftMargin = 40;
        tvBack.setLayoutParams(back);
        relativeLayout.addView(tvBack);

        //  标题:
        tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);//设置标题大小
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dip2px(this, 40));
        // CENTER_IN_PARENT keeps the title centred in the header whatever the width of the back
        // label.
        title.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(title);
        relativeLayout.addView(tvTitle);

        linearLayout.addView(relativeLayout);

        //  WebView部分:
        viewWeb = new WebView(this);
        // A MATCH_PARENT height inside the vertical LinearLayout gives the WebView the space left
        // below the 40dp header.
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewWeb.setLayoutParams(params);
        linearLayout.addView(viewWeb);
    }

    private void initView() {

        //--获取URL
        String url = getIntent().getStringExtra("url");
        //--获取标题:
        String title = getIntent().getStringExtra("title");
        // A missing title extra gives null, which the TextView shows as empty text.
        tvTitle.setText(title);
        //--页面展示
        webViewShow(url);
    }

    private void webViewShow(String url) {
        //支持JavaScript
        viewWeb.getSettings().setJavaScriptEnabled(true);
        //将图片调整到适合webView的大小
        viewWeb.getSettings().setUseWideViewPort(true);
        //缩放至屏幕的大小
        viewWeb.getSettings().setLoadWithOverviewMode(true);
        //允许JS自动打开窗口
        viewWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            // 不允许混合内容加载
            viewWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置使支持获取焦点
        viewWeb.requestFocus();
        //滚动条覆盖在内容区域外侧
        viewWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //  动态页面:
        viewWeb.loadUrl(url);
    }


    @Override
    public void onDestroy() {
        // 销毁：
        if (viewWeb != null) {
            // Teardown order is: blank the page and clear history, detach the WebView from
            // linearLayout, then destroy it. The field is set to null so that later access sees
            // null.
            viewWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            viewWeb.clearHistory();
            ((ViewGroup) viewWeb.getParent()).removeView(viewWeb);
            viewWeb.destroy();
            viewWeb = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        // Only the back key with history is consumed here. Every other key, and back on the first
        // page, goes to default handling, which finishes the activity on back.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewWeb.canGoBack()) {
            viewWeb.goBack();//返回上一页面
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 +
     * 0.5 = 23.0, cast to 23.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
