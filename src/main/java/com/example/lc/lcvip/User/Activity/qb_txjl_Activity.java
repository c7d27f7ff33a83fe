/*
 * Lists withdrawal records fetched from the server in a RecyclerView, with a back button that
 * finishes the activity. onCreate inflates the layout and calls findViews, which binds the views,
 * sets the back listener and starts OKGOint. The success callback parses the reply into
 * tixianjilv_bean. If data.transaction_records has at least one entry, it attaches a new
 * LinearLayoutManager and qb_txjl_Adapter. An empty, null or malformed reply leaves the list
 * without an adapter.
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
import com.example.lc.lcvip.User.Adapter.qb_txjl_Adapter;
import com.example.lc.lcvip.User.Bean.tixianjilv_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class qb_txjl_Activity extends AppCompatActivity {
    private RelativeLayout ll;
    private ImageView fanhui;
    private RecyclerView rvXiaoxi;
    private LinearLayoutManager mLayoutManager;
    private qb_txjl_Adapter adapter;
    /**
     * Null until a reply is parsed, and reset to null at the start of every success callback.
     */
    private tixianjilv_Bean tixianjilv_bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qb_txjl_);

        // Views can only be found once setContentView has inflated the layout.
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
        // Runs after rvXiaoxi is bound, since the callback configures it.
        OKGOint();
    }


    private void OKGOint() {
        // Requests the withdrawal list with mode=1 and from_record_id=0. tag(this) lets OkGo
        // cancel the request by this activity. The device id and fengzhuang.Token travel in
        // X-Device and X-Token.
        OkGo.<String>get(fengzhuang.API + "/v2/asset/list_withdrawal?mode=1&from_record_id=0")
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


                                // OkGo calls onSuccess on the main thread, so the RecyclerView is
                                // set up directly.
                                Gson gson = new Gson();
                                // Cleared first so that, if parsing throws, the field holds null
                                // rather than an earlier reply.
                                tixianjilv_bean = null;
                                try {
                                    tixianjilv_bean = gson.fromJson(response.body(), tixianjilv_Bean.class);
                                    // Gson returns null for an empty body and leaves missing
                                    // fields null, so each level is checked. Zero records skip the
                                    // setup.
                                    if (tixianjilv_bean != null && tixianjilv_bean.getData() != null
                                            && tixianjilv_bean.getData().getTransaction_records() != null && tixianjilv_bean.getData().getTransaction_records().size() > 0) {

                                        // A new manager and adapter replace any previous ones on
                                        // each success.
                                        mLayoutManager = new LinearLayoutManager(qb_txjl_Activity.this);
                                        rvXiaoxi.setLayoutManager(mLayoutManager);
                                        adapter = new qb_txjl_Adapter(qb_txjl_Activity.this,tixianjilv_bean.getData().getTransaction_records());
                                        rvXiaoxi.setAdapter(adapter);

                                    }

                                } catch (JsonSyntaxException e) {
                                    // Bad JSON is logged only, and the list remains empty.
                                    e.printStackTrace();
                                }


                             }
                         }
                );
    }
}
