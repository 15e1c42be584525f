/*
 * Shows the privacy page in a WebView and keeps all link clicks inside it. JavaScript is on while
 * the screen is resumed and off once it is stopped, and the back key walks back through web
 * history before it leaves the screen. Tapping the title bar closes the screen. getRawString reads
 * a raw resource as UTF-8 text.
 */
package com.lormetia.videosee.my;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetia.videosee.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class PrivacyActivity extends AppCompatActivity {

    /**
     * Set in onCreate; getRawString reads resources through it, so it must not be called before
     * onCreate.
     */
    Activity mActivity;
    private WebView viewWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        mActivity = this;
        initView();

    }

    /**
     * The title bar is the only close control wired here; it calls finishPage.
     */
    private void initView() {
        this.findViewById(R.id.layout_titlebar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishPage();
                    }
                });

        viewWeb = this.findViewById(R.id.view_web);
        webViewShow("https://static.app.example/privacy.html");
    }

    // 可见时打开JS，不可见时关闭JS
    @Override
    protected void onResume() {
        super.onResume();
        viewWeb.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewWeb.getSettings().setJavaScriptEnabled(false);
    }

    private void webViewShow(String url) {
        // Needed here as well because onCreate loads the page before onResume first runs.
        viewWeb.getSettings().setJavaScriptEnabled(true);

        viewWeb.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        viewWeb.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 允许javascript自动打开窗口
        viewWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // The constant exists only from API 21, so the call is guarded by the version check.
            // It keeps http content out of an https page.
            viewWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        viewWeb.requestFocus();/*设置成获得焦点*/
        viewWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client is set right after the load starts, so link clicks from then on stay in this
        // WebView.
        viewWeb.loadUrl(url);

        viewWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                // Every link opens in this same WebView and adds to its history, which onKeyDown
                // then uses.
                view.loadUrl(request);
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
    }

    // 给back键添加监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页可以回退时交给WebView回退
        if (keyCode == KeyEvent.KEYCODE_BACK && viewWeb.canGoBack()) {
            // Returning true consumes the back press; once there is no history, the normal back
            // handling finishes the screen.
            viewWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishPage() {
        finish();
    }

    /**
     * 读取raw资源文件内容
     */
    public String getRawString(int id) {
        Resources res = this.mActivity.getResources();
        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        try {
            is = res.openRawResource(id);
            inputStreamReader = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the UTF-8 reader could not be created, inputStreamReader is null here and this line
        // fails. The streams are closed once all lines are read.
        BufferedReader br = new BufferedReader(inputStreamReader);

        // Each line gets a "\n" appended, so a resource holding "a" and "b" on two lines returns
        // "a\nb\n", and an empty resource returns "".
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            // A read error skips this close and returns the text gathered so far.
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
