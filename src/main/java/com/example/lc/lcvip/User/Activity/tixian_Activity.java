/*
 * Message-list screen that sends one authenticated GET to the message read endpoint with
 * message_id=6 and pagesize=5 after binding its views. When the parsed TZ_tixian_Bean holds at
 * least one message, it lists the messages vertically through tz_tx_Adapter. It follows the same
 * flow as the income screen: the request starts from findViews, so it runs once per onCreate, with
 * the device id and shared token in its headers.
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
import com.example.lc.lcvip.User.Adapter.tz_tx_Adapter;
import com.example.lc.lcvip.User.Bean.TZ_tixian_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class tixian_Activity extends AppCompatActivity {
    private ImageView fanhui;
    private RecyclerView rvXiaoxi;
    private TZ_tixian_Bean tz_tixian_bean;
    private LinearLayoutManager mLayoutManager;
    private tz_tx_Adapter adapter;
    private RelativeLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_);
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
        // The request starts only after rvXiaoxi is bound, since the success callback fills it.
        OKGOint();
    }

    private void OKGOint() {
        // The query parameters are fixed, so every opening fetches the same single page and no
        // further pages are requested.
        OkGo.<String>get(fengzhuang.API + "/v2/message/read?message_id=6&pagesize=5&from_comment_id=0")//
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
                        // The field is reset first so that, if fromJson throws, it does not keep
                        // an earlier reply.
                        tz_tixian_bean   = null;
                        try {
                            tz_tixian_bean = gson.fromJson(response.body(), TZ_tixian_Bean.class);
                            // A null or empty message list attaches no adapter, so the list stays
                            // blank.
                            if (tz_tixian_bean != null && tz_tixian_bean.getData() != null
                                    && tz_tixian_bean.getData().getMessage() != null && tz_tixian_bean.getData().getMessage().size() > 0) {
                                mLayoutManager = new LinearLayoutManager(tixian_Activity.this);
                                rvXiaoxi.setLayoutManager(mLayoutManager);
                                adapter = new tz_tx_Adapter(tixian_Activity.this, tz_tixian_bean.getData().getMessage());
                                rvXiaoxi.setAdapter(adapter);

                            }
                        } catch (JsonSyntaxException e) {
                            // Only JSON syntax errors are caught here; other runtime exceptions
                            // are not.
                            e.printStackTrace();
                        }
                    }
                });

    }

}
