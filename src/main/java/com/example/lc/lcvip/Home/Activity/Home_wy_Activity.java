/*
 * Shows one news item. It fetches the item's HTML page from the url extra and renders it in a
 * WebView, loads related items and comments into two RecyclerViews, and lets the user post
 * comments and toggle a favourite. onCreate binds the views, reads the url, title and
 * information_id extras, then starts three independent OkGo requests whose callbacks fill the
 * screen in whatever order they finish; a view record is also sent ten seconds later from a
 * background thread. Actions that need a login check that fengzhuang.Token is non-empty and
 * otherwise open LoginActivity. BJ carries the favourite state between clicks, and WEBurl keeps
 * the fetched HTML so a retry can render it again.
 */
package com.example.lc.lcvip.Home.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.Home.Adapter.Home_xqlb_Adapter;
import com.example.lc.lcvip.Home.Adapter.Home_xqlb_hf_Adapter;
import com.example.lc.lcvip.Home.Bean.Home_wy_hf;
import com.example.lc.lcvip.Home.Bean.Home_wy_lb;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_wy_Activity extends AppCompatActivity implements View.OnClickListener {
    private Button huifu;
    private Button fenx;
    private Button shouchang;
    private Home_wy_lb home_wy_lb;
    private Home_wy_hf home_wy_hf;
    private Home_xqlb_Adapter adapter; //关于热点
    private Home_xqlb_hf_Adapter adapter1;//评论
    private RecyclerView rlv_xw_xq_;
    private RecyclerView rlv_xw_xq_hf;
    private TextView biaoti;
    private Button fabiaodianji;
    private RelativeLayout beijingdianji;
    private EditText fabiaowenben;
    private Button quxiao;
    private Button fabu;
    private RelativeLayout beijing;
    private RelativeLayout pinglun;
    private LinearLayoutManager mLayoutManager;
    private ScrollView sv;
    private String biaotizi;
    private ImageView fanhui;
    private ImageView guanbi;
    private WebView web;
    private RelativeLayout jiazai;
    private RelativeLayout online_error_btn_retry;
    /**
     * Address of the article page, empty until onCreate reads the url extra; it is passed to
     * tokenFor to decide whether the request carries the token.
     */
    private String Url = "";
    /**
     * Holds the fetched HTML body, not an address; iniweb renders whatever is stored here, so a
     * render before the fetch returns shows an empty page.
     */
    private String WEBurl = "";
    /**
     * Stays 0 when the intent has no information_id extra, and is sent with every API request in
     * this screen.
     */
    private int information_id;
    /**
     * Worked example: it starts at 1, so the first successful favourite request sends mode 1,
     * shows R.drawable.lu and sets it to 0; the next success sends mode 0, shows R.drawable.luh
     * and sets it back to 1. A failed or non-zero response leaves it unchanged.
     */
    private int BJ = 1;//收藏请求的mode参数，每次成功后切换


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__xq_);

        // Views are bound first because the title is set just below and the click listeners must
        // be in place before the user can tap anything.
        findViews();
        Intent intent = getIntent();
        Url = intent.getStringExtra("url");
        biaotizi = intent.getStringExtra("biaoti");
        // information_id must be read before the requests below, since their URLs and params are
        // built from it.
        information_id = intent.getIntExtra("information_id", 0);
        biaoti.setText(biaotizi + "");
        // These three requests are not chained: related items, comments and page content each
        // update their own part of the screen when they arrive.
        OkGoint_wy_lb();
        OkGoint_wy_hf();
        OkGoint_wy();
        // The view record is delayed by sleeping ten seconds on a plain thread; if the thread is
        // interrupted while sleeping, the record is never sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                    OkGoint_wyjl();//点击文章记录
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the page at Url as a string; only a successful response stores the body and renders
     * it, so on failure the loading view stays as it was.
     */
    private void OkGoint_wy() {//获取新闻内容
        OkGo.<String>get(Url)
                .tag(this)
                .headers("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                .headers("x-app-version", DeviceUtil.getVersionName(this))
                .headers("x-device", DeviceUtil.getDeviceId(this))
                .headers("X-Token", tokenFor(Url))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WEBurl = response.body();
                        iniweb();

                    }
                });
    }

    /**
     * Decides whether the request to url may carry fengzhuang.Token. A null url, a scheme other
     * than http or https, or a host different from the host of fengzhuang.API all give an empty
     * string.
     */
    private static String tokenFor(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Scheme and host are compared case-insensitively, so "HTTPS" and a differently cased host
        // still match; a url with no host gives getHost() null, equalsIgnoreCase(null) is false,
        // and the result is empty.
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && Uri.parse(fengzhuang.API).getHost().equalsIgnoreCase(uri.getHost())) {
            return fengzhuang.Token;
        }
        return "";
    }

    /**
     * Loads the items related to information_id and shows them in rlv_xw_xq_ with a fresh vertical
     * LinearLayoutManager.
     */
    private void OkGoint_wy_lb() {//相关热点
        OkGo.<String>get(fengzhuang.API + "/information/list_recommendations?information_id=" + information_id)
                .tag(this)
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        home_wy_lb = null;
                        Gson gson = new Gson();
                        try {
                            home_wy_lb = gson.fromJson(response.body(), Home_wy_lb.class);
                            // The adapter is only replaced when the list is non-empty; a null,
                            // partial or empty response leaves the list as it was, and malformed
                            // JSON is caught below.
                            if (home_wy_lb != null && home_wy_lb.getData() != null && home_wy_lb.getData().getInformations() != null
                                    && home_wy_lb.getData().getInformations().size() > 0) {
                                mLayoutManager = new LinearLayoutManager(Home_wy_Activity.this);
                                rlv_xw_xq_.setLayoutManager(mLayoutManager);
                                adapter = new Home_xqlb_Adapter(Home_wy_Activity.this, home_wy_lb.getData().getInformations());
                                rlv_xw_xq_.setAdapter(adapter);
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the top-level comments (parent_id 0, from the start, with hot comments) for
     * information_id; it is called again after a successful post so the new comment appears.
     */
    private void OkGoint_wy_hf() {//评论
        OkGo.<String>get(fengzhuang.API + "/comment/list?information_id=" + information_id + "&parent_id=0&last_comment_id=0&return_hot_comment=1")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .headers("X-App-Version", DeviceUtil.getVersionName(this))
                .headers("X-Device", DeviceUtil.getDeviceId(this))
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        home_wy_lb = null;
                        Gson gson = new Gson();
                        try {
                            home_wy_hf = gson.fromJson(response.body(), Home_wy_hf.class);
                            // A response missing data or comments returns early and leaves
                            // pinglun's visibility unchanged.
                            if (home_wy_hf == null || home_wy_hf.getData() == null || home_wy_hf.getData().getComments() == null) {
                                return;
                            }
                            // A non-empty list fills rlv_xw_xq_hf and hides pinglun; an empty list
                            // shows pinglun instead.
                            if (home_wy_hf.getData().getComments().size() > 0) {
                                mLayoutManager = new LinearLayoutManager(Home_wy_Activity.this);
                                rlv_xw_xq_hf.setLayoutManager(mLayoutManager);
                                adapter1 = new Home_xqlb_hf_Adapter(Home_wy_Activity.this, home_wy_hf.getData().getComments());
                                rlv_xw_xq_hf.setAdapter(adapter1);
                                pinglun.setVisibility(View.GONE);
                            } else {
                                pinglun.setVisibility(View.VISIBLE);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void OkGoint_wyjl() {//点击文章记录
        // Runs only when logged in; the response is ignored, so the request is sent once and not
        // retried.
        if (!fengzhuang.Token.equals("")) {
            OkGo.<String>post(fengzhuang.API + "/task/view_information")
                    .tag(this)
                    .headers("Content-Type", "application/x-www-form-urlencoded")
                    .headers("X-App-Version", DeviceUtil.getVersionName(this))
                    .headers("X-Device", DeviceUtil.getDeviceId(this))
                    .headers("X-Token", fengzhuang.Token)
                    .params("information_id", information_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        }
    }

    /**
     * Binds every view and registers this activity as the click listener, so onClick must
     * recognise each of the ten registered views.
     */
    private void findViews() {
        biaoti = findViewById(R.id.biaoti);
        fabiaodianji = findViewById(R.id.fabiaodianji);
        beijingdianji = findViewById(R.id.beijingdianji);
        fabiaowenben = findViewById(R.id.fabiaowenben);
        quxiao = findViewById(R.id.quxiao);
        fabu = findViewById(R.id.fabu);
        beijing = findViewById(R.id.beijing);
        quxiao.setOnClickListener(this);
        fabu.setOnClickListener(this);
        beijingdianji.setOnClickListener(this);
        fabiaodianji.setOnClickListener(this);
        sv = findViewById(R.id.sv);
        pinglun = findViewById(R.id.pinglun);
        rlv_xw_xq_hf = findViewById(R.id.rlv_xw_xq_hf);
        rlv_xw_xq_ = findViewById(R.id.rlv_xw_xq_);
        fanhui = findViewById(R.id.fanhui);
        guanbi = findViewById(R.id.guanbi);
        web = findViewById(R.id.web);
        jiazai = findViewById(R.id.jiazai);
        fanhui = findViewById(R.id.fanhui);
        online_error_btn_retry = findViewById(R.id.online_error_btn_retry);

        huifu = findViewById(R.id.huifu);
        shouchang = findViewById(R.id.shouchang);
        fenx = findViewById(R.id.fenx);
        huifu.setOnClickListener(this);
        shouchang.setOnClickListener(this);
        fenx.setOnClickListener(this);
        online_error_btn_retry.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        guanbi.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields bound in findViews; a view not listed
        // here does nothing.
        if (v == online_error_btn_retry) {
            iniweb();
        } else if (v == fanhui) {
            // The back icon first steps back through the WebView's history and closes the screen
            // only when there is nothing left to go back to.
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
        } else if (v == fabiaodianji) {//发表
            if (fengzhuang.Token.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                beijing.setVisibility(View.VISIBLE);
            }
        } else if (v == guanbi) {
            finish();
        } else if (v == huifu) {
            // Posting the scroll lets it run after any pending layout pass, so fullScroll sees the
            // final content height.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.fullScroll(ScrollView.FOCUS_DOWN);//滑动到底部
                }
            });
        } else if (v == shouchang) {
            if (fengzhuang.Token.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                OkGoint_wy_sc();
            }
        } else if (v == fenx) {
            finish();
        } else if (v == quxiao) {
            beijing.setVisibility(View.GONE);//取消
        } else if (v == fabu) {//发表评论
            // Text is trimmed before the check and before sending, so input of only spaces counts
            // as empty and shows the toast instead of posting.
            if (!fabiaowenben.getText().toString().trim().equals("")) {
                OkGo.<String>post(fengzhuang.API + "/comment/post")
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded")
                        .headers("X-App-Version", DeviceUtil.getVersionName(this))
                        .headers("X-Device", DeviceUtil.getDeviceId(this))
                        .headers("X-Token", fengzhuang.Token)
                        .params("information_id", information_id)
                        .params("parent_id", "0")
                        .params("content", fabiaowenben.getText().toString().trim())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    // optInt returns 0 when "code" is missing, so a JSON body
                                    // without a code is treated like success; a body that is not
                                    // JSON is caught below.
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        fabiaowenben.setText("");
                                        beijing.setVisibility(View.GONE);//取消
                                        // On success the input is cleared, the posting panel is
                                        // hidden and the comment list is reloaded from the server.
                                        OkGoint_wy_hf();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            }
        } else if (v == beijingdianji) {
            beijing.setVisibility(View.GONE);//取消
        }
    }

    /**
     * Hides the retry button, shows the loading view and renders WEBurl as HTML; the loading view
     * is hidden when progress reaches 100, and a load error shows the retry button again.
     */
    private void iniweb() {
        online_error_btn_retry.setVisibility(View.GONE);
        jiazai.setVisibility(View.VISIBLE);
        web.getSettings().setDefaultTextEncodingName("UTF-8");
        // With a null base URL the HTML string is rendered directly with the given UTF-8 encoding,
        // and WEBurl is not fetched as an address.
        web.loadDataWithBaseURL(null, WEBurl, "text/html", "UTF-8", null);//这种写法可以正确解码
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web.getSettings().setCacheMode(web.getSettings().LOAD_CACHE_ELSE_NETWORK);
        //设置是否允许通过javascript脚本打开新窗口
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setSupportZoom(true);
        //将网页调整为屏幕的大小
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        //开启DOM存储API
        webSettings.setDomStorageEnabled(true);

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    jiazai.setVisibility(View.GONE);
                }
            }
        });//WebChromeClient主要处理解析，渲染网页等浏览器做的事情
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 在这里显示自定义错误页
                online_error_btn_retry.setVisibility(View.VISIBLE);
            }
        });
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Sends the current BJ as mode; only a response whose code is 0 swaps the icon and flips BJ,
     * so the next click sends the other mode.
     */
    private void OkGoint_wy_sc() {

        OkGo.<String>post(fengzhuang.API + "/information/favor")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .headers("X-App-Version", DeviceUtil.getVersionName(this))
                .headers("X-Device", DeviceUtil.getDeviceId(this))
                .headers("X-Token", fengzhuang.Token)
                .params("information_id", information_id)
                .params("mode", BJ)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // The new icon is loaded with Glide into a ViewTarget and set as
                                // the button's background instead of an image source.
                                if (BJ == 1) {
                                    Glide.with(Home_wy_Activity.this)
                                            .load(R.drawable.lu)
                                            .into(new ViewTarget<View, GlideDrawable>(shouchang) {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    this.view.setBackground(resource.getCurrent());
                                                }
                                            });
                                    BJ = 0;
                                } else {
                                    Glide.with(Home_wy_Activity.this)
                                            .load(R.drawable.luh)
                                            .into(new ViewTarget<View, GlideDrawable>(shouchang) {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    this.view.setBackground(resource.getCurrent());
                                                }
                                            });
                                    BJ = 1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 点击edittext外部，键盘消失
     */
    public boolean isClickEt(View view, MotionEvent event) {
        // Returns true only when view is an EditText and the touch falls outside its rectangle; a
        // null or non-EditText view returns false.
        if (view != null) {
            if (view instanceof EditText) {
                int[] location = new int[]{0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // Worked example: an EditText at left 0, top 100 with width 300 and height 50
                // gives right 300 and bottom 150; a touch at y 200 is outside, so this returns
                // true. The bounds are strict, so a touch exactly on an edge also counts as
                // outside.
                return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            }
        }
        return false;
    }


    /**
     * On ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the touch
     * lands outside it, then normal dispatch runs, so the tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                    /*隐藏键盘*/
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events always go through the normal Activity dispatch after the keyboard check.
            return super.dispatchTouchEvent(ev);
        }
        // 掌管可能的点击事件
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window's view tree first and fall back to onTouchEvent only when
        // no view handled them.
        return onTouchEvent(ev);
    }

}
