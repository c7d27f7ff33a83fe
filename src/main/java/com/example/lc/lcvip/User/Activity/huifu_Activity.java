/*
 * Shows a list of messages fetched from /v2/message/read in a RecyclerView. findViews wires the
 * back arrow and starts the single request. On success the JSON is parsed into huifu_Bean and,
 * only when it holds at least one message, a new LinearLayoutManager and huifu_Adapter are
 * attached. An empty list, a null field or a parse error leaves the RecyclerView untouched.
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
import com.example.lc.lcvip.User.Adapter.huifu_Adapter;
import com.example.lc.lcvip.User.Bean.huifu_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class huifu_Activity extends AppCompatActivity {
    private ImageView fanhui;
    private huifu_Bean huifu_bean;
    private RecyclerView rvXiaoxi;
    private huifu_Adapter adapter;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huifu_);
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

        OKGOint();
    }

    private void OKGOint() {
        // The query values are fixed, so every visit sends the same request; the headers are the
        // same set geren_Activity sends.
        OkGo.<String>get(fengzhuang.API + "/v2/message/read?message_id=2&pagesize=5&from_comment_id=0")//
                .tag(this)//
                .headers("Content-Type" , "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept"       , "*/*")
                .headers("X-Device"     , DeviceUtil.getDeviceId(this))
                .headers("Accept-Encoding"     , "gzip")
                .headers("User-Agent"     , "okhttp/3.7.0")
                .headers("X-Token"     , fengzhuang.Token)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            // Reset first, so a JsonSyntaxException from fromJson leaves
                            // huifu_bean null rather than holding an earlier result.
                            huifu_bean = null;
                            huifu_bean = gson.fromJson(response.body(), huifu_Bean.class);
                            // Each link of the chain is null-checked before size(), so a body
                            // lacking data or message shows nothing instead of throwing.
                            if (huifu_bean != null && huifu_bean.getData() != null
                                    && huifu_bean.getData().getMessage() != null && huifu_bean.getData().getMessage().size()>0){
                                // Manager and adapter are created per answer, replacing any
                                // earlier ones with the new list.
                                mLayoutManager = new LinearLayoutManager(huifu_Activity.this);
                                rvXiaoxi.setLayoutManager(mLayoutManager);
                                adapter = new huifu_Adapter(huifu_Activity.this, huifu_bean.getData().getMessage());
                                rvXiaoxi.setAdapter(adapter);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
