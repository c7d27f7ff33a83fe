/*
 * Loads one page of message comments and lists them in a RecyclerView. The request is sent once,
 * from findViews during onCreate, with a fixed message id, page size and starting comment id in
 * the query. It is not repeated when the screen comes back to the front. A reply with at least one
 * message builds the layout manager and a zanwo_Adapter from getData().getMessage().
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
import com.example.lc.lcvip.User.Adapter.zanwo_Adapter;
import com.example.lc.lcvip.User.Bean.zanwo_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class zanwo_Activity extends AppCompatActivity {

    private ImageView fanhui;
    private RelativeLayout ll;
    private RecyclerView rvXiaoxi;
    private LinearLayoutManager mLayoutManager;
    private zanwo_Adapter adapter;
    /**
     * Last parsed reply. A body that fails to parse leaves the previous value, which is null on
     * first load.
     */
    private zanwo_Bean zanwo_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zanwo_);
        findViews();
    }

    private void findViews() {
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        rvXiaoxi = findViewById(R.id.rv_xiaoxi);

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        OKGOint();
    }

    private void OKGOint() {
        // The query values are fixed, so every load requests the same page.
        OkGo.<String>get(fengzhuang.API + "/v2/message/read?message_id=1&pagesize=5&from_comment_id=0")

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
                        try{
                            zanwo_bean = gson.fromJson(response.body(), zanwo_Bean.class);
                            // An empty or missing message list (empty body, no data) leaves the
                            // RecyclerView without an adapter.
                            if (zanwo_bean != null && zanwo_bean.getData() != null
                                    && zanwo_bean.getData().getMessage() != null && zanwo_bean.getData().getMessage().size()>0){
                                // The adapter gets the message list itself, so the rows come only
                                // from that list.
                                mLayoutManager = new LinearLayoutManager(zanwo_Activity.this);
                                rvXiaoxi.setLayoutManager(mLayoutManager);
                                adapter = new zanwo_Adapter(zanwo_Activity.this,zanwo_bean.getData().getMessage());
                                rvXiaoxi.setAdapter(adapter);
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
