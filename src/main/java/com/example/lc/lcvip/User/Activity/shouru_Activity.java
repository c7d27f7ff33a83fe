/*
 * Income-records screen that sends one authenticated GET for the income list after binding its
 * views. When the parsed reply holds at least one transaction record, it shows the records in a
 * vertical list through shouru_Adapter. The request is started from findViews, so it runs once per
 * onCreate, and its headers carry the device id and the shared fengzhuang.Token.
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
import com.example.lc.lcvip.User.Adapter.shouru_Adapter;
import com.example.lc.lcvip.User.Bean.shouru_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class shouru_Activity extends AppCompatActivity {
    private ImageView fanhui;
    private RecyclerView rvXiaoxi;
    private shouru_Adapter adapter;
    private shouru_Bean shouru_bean;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouru_);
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
        // The request is called here, after rvXiaoxi is bound, because the success callback writes
        // into it.
        OKGOint();

    }

    private void OKGOint() {
        // The query is fixed (mode=1, from_record_id=0) and no further request follows, so only
        // what this one reply returns is shown. tag(this) labels the request with this activity so
        // OkGo can cancel it by tag.
        OkGo.<String>get(fengzhuang.API + "/v2/asset/income?mode=1&from_record_id=0")//
                .tag(this)//
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")//
                .headers("Accept", "*/*")//
                .headers("X-Device", DeviceUtil.getDeviceId(this))//
                .headers("Accept-Encoding", "gzip")//
                .headers("User-Agent", "okhttp/3.7.0")//
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();

                        try {
                            shouru_bean = gson.fromJson(response.body(), shouru_Bean.class);
                            // Each link of the chain is checked before use. A missing or empty
                            // record list leaves the RecyclerView with no layout manager or
                            // adapter, so the list stays blank.
                            if (shouru_bean != null && shouru_bean.getData() != null
                                    && shouru_bean.getData().getTransaction_records() != null && shouru_bean.getData().getTransaction_records().size() > 0) {
                                // The layout manager and adapter are created inside the callback
                                // for each successful reply, not once in onCreate.
                                mLayoutManager = new LinearLayoutManager(shouru_Activity.this);
                                rvXiaoxi.setLayoutManager(mLayoutManager);
                                adapter = new shouru_Adapter(shouru_Activity.this, shouru_bean.getData().getTransaction_records());
                                rvXiaoxi.setAdapter(adapter);

                            }
                        } catch (JsonSyntaxException e) {
                            // Only malformed JSON is caught here, and the screen then stays empty.
                            e.printStackTrace();
                        }
                    }
                });

    }

}
