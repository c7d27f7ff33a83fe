/*
 * Shows the user's message list in a RecyclerView, loaded from the message list endpoint. The
 * request starts from findViews during onCreate and again on every onResume, so opening the screen
 * sends it twice. Each reply with at least one entry replaces the layout manager and the adapter.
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
import com.example.lc.lcvip.User.Adapter.xiaoxi_Adapter;
import com.example.lc.lcvip.User.Bean.xiaoxi_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class xiaoxi_Activity extends AppCompatActivity {
    private ImageView fanhui;
    private RelativeLayout ll;
    private RecyclerView rvXiaoxi;
    private LinearLayoutManager mLayoutManager;
    private xiaoxi_Adapter adapter;
    /**
     * Holds the last parsed reply. It is set to null before each parse, so a malformed body leaves
     * it null rather than holding the older reply.
     */
    private xiaoxi_Bean xiaoxi_bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi_);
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
        OkGo.<String>get(fengzhuang.API + "/v2/message/list")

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
                        xiaoxi_bean = null;
                        try{
                            xiaoxi_bean = gson.fromJson(response.body(), xiaoxi_Bean.class);
                            // An empty or missing list (empty body, no data) keeps whatever adapter
                            // was set before, so stale rows can remain.
                            if (xiaoxi_bean != null && xiaoxi_bean.getData() != null && xiaoxi_bean.getData().size()>0){
                                // A new layout manager and adapter are created on every non-empty
                                // reply. This replaces the list rather than updating it, so the
                                // scroll position goes back to the top.
                                mLayoutManager = new LinearLayoutManager(xiaoxi_Activity.this);
                                rvXiaoxi.setLayoutManager(mLayoutManager);
                                adapter = new xiaoxi_Adapter(xiaoxi_Activity.this,xiaoxi_bean.getData());
                                rvXiaoxi.setAdapter(adapter);
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the front. On first start, this request follows the one
        // already sent from onCreate.
        OKGOint();

    }
}
