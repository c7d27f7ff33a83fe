/*
 * Shows a bundled HTML page from the app's assets in a WebView, with a loading overlay and a retry
 * view. iniweb loads the page and shows jiazai until progress reaches 100. It reveals
 * online_error_btn_retry when loading reports an error; tapping that view hides it, shows jiazai
 * again and reloads. Long presses on the page are consumed.
 */
package com.example.lc.lcvip.User.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.lc.lcvip.R;

public class guanyu_Activity extends AppCompatActivity {
    private RelativeLayout ll;
    private ImageView fanhui;
    private WebView web;

    private RelativeLayout jiazai;
    private RelativeLayout online_error_btn_retry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu_);
        findViews();
    }

    private void findViews() {
        ll = findViewById(R.id.ll);

        fanhui = findViewById(R.id.fanhui);
        web = findViewById(R.id.web);
        jiazai = findViewById(R.id.jiazai);
        online_error_btn_retry = findViewById(R.id.online_error_btn_retry);

        iniweb();
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
    private void iniweb() {

        // Start state for each load: loader visible, retry hidden.
        online_error_btn_retry.setVisibility(View.GONE);
        jiazai.setVisibility(View.VISIBLE);


        web.getSettings().setDefaultTextEncodingName("UTF-8");
        web.loadUrl("file:///android_asset/kantoutiao.html");

        WebSettings webSettings = web.getSettings();
        //设置javascript可用
        webSettings.setJavaScriptEnabled(true);
        //优先使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //缩放操作
        web.getSettings().setSupportZoom(true); //支持缩放
        web.getSettings().setUseWideViewPort(true);//调整到适合webview大小
        web.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //其他细节操作
        web.getSettings().setDomStorageEnabled(true); //开启DOM形式存储
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView web, int progress) {
                // Progress runs 0–100 and only the finished value hides the loader, so a page that
                // stalls keeps it shown.
                if (progress == 100) {
                    jiazai.setVisibility(View.GONE);
                }
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView web, int i, String s, String s1) {
                // Only the retry view is shown here; jiazai is not hidden by an error.
                online_error_btn_retry.setVisibility(View.VISIBLE);
            }
        });
        online_error_btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the views back in the start state before reloading, the same as iniweb
                // does.
                online_error_btn_retry.setVisibility(View.GONE);
                jiazai.setVisibility(View.VISIBLE);
                web.reload();
            }
        });
        web.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling, such as text selection, does not start.
                return true;
            }
        });
    }
}
