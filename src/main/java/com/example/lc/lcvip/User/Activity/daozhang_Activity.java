/*
 * Fetches one message list a single time, when the views are bound in onCreate, and shows it in a
 * RecyclerView. The GET carries fixed query values and the same headers as the other screens. The
 * Gson-parsed reply feeds tz_xjdz_Adapter only when it holds at least one message. There is no
 * refresh or paging, so the list shows only that single reply.
 */
package com.example.lc.lcvip.User.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Adapter.tz_xjdz_Adapter;
import com.example.lc.lcvip.User.Bean.TZ_xjdz_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public  class daozhang_Activity extends AppCompatActivity {
    private RelativeLayout ll;
    private ImageView fanhui;
    private RecyclerView rvXiaoxi;
    private LinearLayoutManager mLayoutManager;

    /**
     * Holds the last parsed reply and is written only in the request callback.
     */
    private TZ_xjdz_Bean tz_xjdz_bean;
    private tz_xjdz_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daozhang_);
        findViews();
    }

    private void findViews() {
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        rvXiaoxi = findViewById(R.id.rv_xiaoxi);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is started from findViews, so it runs once for each onCreate.
        OKGOint();
    }


    private void OKGOint() {
        // The query values are fixed in the URL, so every opening of the screen asks for the same
        // page.
        OkGo.<String>get(fengzhuang.API + "/v2/message/read?message_id=5&pagesize=5&from_comment_id=0")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", DeviceUtil.getDeviceId(this))
                .headers("Accept-Encoding", "gzip")
                .headers("User-Agent", "okhttp/3.7.0")
                .headers("X-Token", fengzhuang.Token)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            // Reset before parsing so that a parse that throws leaves null rather
                            // than an earlier reply.
                            tz_xjdz_bean = null;
                            tz_xjdz_bean = gson.fromJson(response.body(), TZ_xjdz_Bean.class);
                            // An empty or missing message list (empty body, no data) leaves the
                            // RecyclerView with no adapter or layout manager, so nothing is shown.
                            if (tz_xjdz_bean != null && tz_xjdz_bean.getData() != null
                                    && tz_xjdz_bean.getData().getMessage() != null && tz_xjdz_bean.getData().getMessage().size() > 0) {
                                mLayoutManager = new LinearLayoutManager(daozhang_Activity.this);
                                rvXiaoxi.setLayoutManager(mLayoutManager);
                                // The adapter receives only the message list, not the whole bean.
                                adapter=new tz_xjdz_Adapter(daozhang_Activity.this,tz_xjdz_bean.getData().getMessage());
                                rvXiaoxi.setAdapter(adapter);
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is only logged, and the list stays empty.
                            e.printStackTrace();
                        }
                    }
                });

    }

}
