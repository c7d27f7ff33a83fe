/*
 * Runs a keyword search screen backed by a paged server search and a grid of hot keywords. Typing
 * updates the trimmed query in neirong and the flag shuzi, and the flag decides whether the quxiao
 * button closes the screen or searches. A search can start from quxiao, a grid tap or
 * pull-to-refresh, and it resets the paging cursor and rebuilds the list. Pull-up load more sends
 * the cursor and appends through the adapter that search created. The hot-keyword grid reloads on
 * each resume, and a touch-down outside the focused EditText hides the soft keyboard.
 */
package com.example.lc.lcvip.Home.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lc.lcvip.Home.Adapter.Channel_sou_Adapter;
import com.example.lc.lcvip.Home.Adapter.sousuo_Adapter;
import com.example.lc.lcvip.Home.Bean.Sslb_Bean;
import com.example.lc.lcvip.Home.Bean.sousuo_channdl_Bean;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class Shousuo_Activity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout shibei;
    private EditText shousuo;
    private TextView quxiao;
    private SmartRefreshLayout refreshLayout;
    /**
     * Trimmed query text, written only by ChangedListener and sent as the keyword parameter by
     * both search requests.
     */
    private String neirong;
    /**
     * 1 while the trimmed query is non-empty and 0 otherwise; onClick reads it to choose between
     * finishing and searching.
     */
    private int shuzi = 0;
    private ImageView shanchu;
    /**
     * Created by OKGOss when a first page has results; load more hands each later non-empty page
     * to it through gengxing.
     */
    private sousuo_Adapter adapter;
    private LinearLayoutManager mLayoutManager;
    private Sslb_Bean sslb_bean;
    /**
     * Paging cursor sent as from_information_id: OKGOss resets it to 0, and each non-empty page
     * sets it to the server's getLast_information_id.
     */
    private int last_record_id = 0;
    private RecyclerView rlvXwXqHf;
    private GridView Gri;
    /**
     * Last hot-keyword response; grid taps index its keyword list by position, so it must match
     * the list the grid adapter was built from.
     */
    private sousuo_channdl_Bean sousuo_channdl_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shousuo_);
        findViews();
    }

    private void findViews() {
        shibei = findViewById(R.id.shibei);
        refreshLayout = findViewById(R.id.refreshLayout);
        shousuo = findViewById(R.id.shousuo);
        quxiao = findViewById(R.id.quxiao);
        Gri = findViewById(R.id.Gri);
        rlvXwXqHf = findViewById(R.id.rlv_xw_xq_hf);
        shanchu = findViewById(R.id.shanchu);
        // The watcher must be attached before any request runs, because both search requests read
        // neirong, which only the watcher sets.
        shousuo.addTextChangedListener(new ChangedListener());
        shanchu.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Requests the next page from the same endpoint with the same headers as OKGOss,
                // but passes the current cursor instead of resetting it.
                OkGo.<String>get(fengzhuang.API + "/search/search_information")
                        .params("keyword", neirong)
                        .params("from_information_id", last_record_id)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Device", DeviceUtil.getDeviceId(Shousuo_Activity.this))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .headers("X-Token", fengzhuang.Token)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Gson gson = new Gson();
                                try {
                                    sslb_bean = null;
                                    sslb_bean = gson.fromJson(response.body(), Sslb_Bean.class);
                                    // A null body, data or list only stops the load-more spinner;
                                    // the cursor and the list stay unchanged, so the next pull
                                    // retries the same page.
                                    if (sslb_bean == null || sslb_bean.getData() == null || sslb_bean.getData().getInformations() == null) {
                                        refreshLayout.finishLoadMore();
                                        return;
                                    }
                                    // A non-empty page is appended and moves the cursor forward,
                                    // for example from 0 to the last id of the first page.
                                    if (sslb_bean.getData().getInformations().size() > 0) {
                                        adapter.gengxing(sslb_bean.getData().getInformations());
                                        last_record_id = sslb_bean.getData().getLast_information_id();
                                    } else {
                                        // An empty page means the server has nothing after the
                                        // cursor, so further load-more pulls are turned off.
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                OKGOss();
            }
        });
        Gri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires ChangedListener right away, so neirong holds the tapped keyword
                // before OKGOss reads it below.
                shousuo.setText(sousuo_channdl_bean.getData().getKeywords().get(position) + "");
                shibei.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                OKGOss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // quxiao serves as both cancel and search: with an empty query (shuzi 0) it closes the
        // activity, otherwise it shows the list and runs a fresh search.
        if (v == quxiao) {
            if (shuzi == 0) {
                finish();
            } else {
                shibei.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                OKGOss();
            }
        } else if (v == shanchu) {
            // Clearing the text runs ChangedListener's empty branch, which resets shuzi and the
            // button label and hides the results.
            shousuo.setText("");
        }
    }

    private void OKGOss() {
        // The reset happens before params reads the field, so every fresh search asks for the
        // first page with from_information_id 0.
        last_record_id = 0;
        OkGo.<String>get(fengzhuang.API + "/search/search_information")
                .params("keyword", neirong)
                .params("from_information_id", last_record_id)
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", DeviceUtil.getDeviceId(Shousuo_Activity.this))
                .headers("Accept-Encoding", "gzip")
                .headers("User-Agent", "okhttp/3.7.0")
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            sslb_bean = null;
                            sslb_bean = gson.fromJson(response.body(), Sslb_Bean.class);
                            if (sslb_bean == null || sslb_bean.getData() == null || sslb_bean.getData().getInformations() == null) {
                                // Unusable data ends the refresh spinner and keeps whatever list
                                // and adapter were already shown.
                                refreshLayout.finishRefresh();
                                return;
                            }
                            if (sslb_bean.getData().getInformations().size() > 0) {
                                // A non-empty first page replaces both the layout manager and the
                                // adapter, so earlier results and appended pages are dropped.
                                mLayoutManager = new LinearLayoutManager(Shousuo_Activity.this);
                                rlvXwXqHf.setLayoutManager(mLayoutManager);
                                adapter = new sousuo_Adapter(Shousuo_Activity.this, sslb_bean.getData().getInformations(), refreshLayout);
                                rlvXwXqHf.setAdapter(adapter);
                                last_record_id = sslb_bean.getData().getLast_information_id();
                            } else {
                                // An empty first result shows the shibei view and keeps the old
                                // adapter, whose pages still belong to the previous query.
                                shibei.setVisibility(View.VISIBLE);
                                refreshLayout.finishRefresh();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private class ChangedListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
            //搜索框输入值时触发,判断搜索框是不是为空：
            neirong = shousuo.getText().toString().trim();
            // Because of the trim, a query of only spaces counts as empty and keeps the button in
            // cancel mode.
            if (neirong.length() > 0) {
                shuzi = 1;
                quxiao.setText("搜索");
                shanchu.setVisibility(View.VISIBLE);
            } else {
                shuzi = 0;
                quxiao.setText("取消");
                shanchu.setVisibility(View.GONE);
                // Emptying the query hides both the result list and shibei; only a later search
                // makes them visible again.
                refreshLayout.setVisibility(View.GONE);
                shibei.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * Loads the hot keywords; the grid gets a new adapter only when the response code is 0,
     * otherwise the previous grid contents stay.
     */
    private void OKGOint() {
        OkGo.<String>get(fengzhuang.API + "/search/list_hot_keywords")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", DeviceUtil.getDeviceId(Shousuo_Activity.this))
                .headers("Accept-Encoding", "gzip")
                .headers("User-Agent", "okhttp/3.7.0")
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            sousuo_channdl_bean = gson.fromJson(response.body(), sousuo_channdl_Bean.class);
                            if (sousuo_channdl_bean.getCode() == 0) {
                                Gri.setAdapter(new Channel_sou_Adapter(Shousuo_Activity.this, sousuo_channdl_bean.getData().getKeywords()));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. For a
     * field at left 100, top 200, size 300 by 50, the inside is x between 100 and 400 and y
     * between 200 and 250, so a touch at (50, 220) returns true. The comparisons are strict, so a
     * touch exactly on an edge also counts as outside.
     */
    public boolean isClickEt(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, so one tap outside the field hides the keyboard once, and
        // the event is still passed on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager im = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent only if no view
        // handled them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling this here instead of in onCreate refetches the hot keywords each time the screen
        // comes back to the foreground.
        OKGOint();
    }
}
