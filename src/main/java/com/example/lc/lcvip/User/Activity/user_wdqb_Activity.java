/*
 * Wallet screen that fetches the user's asset record each time it comes to the foreground. It
 * converts the total, available and withdrawn amounts from cents to yuan with two decimals and
 * shows them. Clicks lead to the income list, the withdrawal-record list, Alipay binding (only
 * while fengzhuang.alipay_name is empty) or the withdraw screen, which receives the raw money
 * value as the "money" extra. The withdraw button depends on wdqb_bean, which only the network
 * callback sets, so the button does nothing until a reply has been parsed.
 */
package com.example.lc.lcvip.User.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.wdqb_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;

public class user_wdqb_Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView fanhui;
    private TextView yuer;
    private TextView shouru;
    private TextView tixian;
    private LinearLayout largeLabel1;
    private TextView xinbie;
    private LinearLayout largeLabel2;
    private LinearLayout largeLabel3;
    private Button tijiao;
    /**
     * Holds the last parsed asset reply. It is null before the first reply and after a failed
     * parse.
     */
    private wdqb_Bean wdqb_bean;
    private RelativeLayout ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tixian_);
        // No request is sent here; onResume sends it, which also covers the first display.
        findViews();
    }

    private void findViews() {
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        yuer = findViewById(R.id.yuer);
        shouru = findViewById(R.id.shouru);
        tixian = findViewById(R.id.tixian);
        largeLabel1 = findViewById(R.id.largeLabel1);
        xinbie = findViewById(R.id.xinbie);
        largeLabel2 = findViewById(R.id.largeLabel2);
        largeLabel3 = findViewById(R.id.largeLabel3);
        tijiao = findViewById(R.id.tijiao);


        // This activity is the single listener for all five clickable views.
        largeLabel1.setOnClickListener(this);
        largeLabel2.setOnClickListener(this);
        largeLabel3.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        tijiao.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The asset answer must have arrived before the balance can go to the withdraw screen
        if (v == tijiao && wdqb_bean != null && wdqb_bean.getData() != null && wdqb_bean.getData().getAsset() != null) {
            Intent intent = new Intent(user_wdqb_Activity.this, wytx_Activity.class);
            // The unconverted money value from the asset is passed, not the yuan text shown in
            // yuer.
            intent.putExtra("money",wdqb_bean.getData().getAsset().getMoney());
            startActivity(intent);
        } else if (v == fanhui) {
            finish();
        } else if (v == largeLabel1) {
            Intent intent = new Intent(user_wdqb_Activity.this, shouru_Activity.class);
            startActivity(intent);
        } else if (v == largeLabel2) {
            Intent intent = new Intent(user_wdqb_Activity.this, qb_txjl_Activity.class);
            startActivity(intent);
        } else if (v == largeLabel3) {
            // A non-empty stored Alipay name counts as already bound, so only a toast is shown and
            // bangding_Activity is not opened.
            if (!(fengzhuang.alipay_name.equals(""))) {
                Toast.makeText(user_wdqb_Activity.this, "您以绑定支付宝，暂不支持修改", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(user_wdqb_Activity.this, bangding_Activity.class);
                startActivity(intent);
            }
        }
    }

    private void OKGOint() {
        // Uses the same header set as the list screens, with fengzhuang.Token identifying the
        // user.
        OkGo.<String>get(fengzhuang.API + "/user/get_asset")//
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
                        // The field is cleared before parsing, so a JSON error leaves it null and
                        // the withdraw button stays inactive.
                        wdqb_bean = null;
                        try {
                            wdqb_bean = gson.fromJson(response.body(), wdqb_Bean.class);
                            // Only code 0 updates the labels; any other code keeps the figures
                            // already shown.
                            if (wdqb_bean != null && wdqb_bean.getCode() == 0) {
                                // 金额以分为单位，换算成元并保留两位小数
                                double wd = wdqb_bean.getData().getAsset().getTotal_money() * 0.01;
                                // Example: a total of 1999 becomes 1999*0.01 = 19.990000000000002.
                                // new BigDecimal(double) keeps that binary value exactly, and
                                // setScale(2, HALF_UP) gives 19.99. Concatenating a double with ""
                                // drops trailing zeros, so 100 shows as "1.0", not "1.00".
                                BigDecimal bd=new BigDecimal(wd);
                                wd=bd.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                                shouru.setText("" + wd);
                                // The available balance goes through the same conversion; this is
                                // the amount whose raw cent value goes to the withdraw screen.
                                double zz = wdqb_bean.getData().getAsset().getMoney() * 0.01;
                                bd=new BigDecimal(zz);
                                zz=bd.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                                yuer.setText("" + zz);
                                // The amount already withdrawn goes through the same conversion.
                                double ty = wdqb_bean.getData().getAsset().getWithdrawal_money() * 0.01;
                                bd=new BigDecimal(ty);
                                ty=bd.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                                tixian.setText("" + ty);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the figures current after returning from the withdraw,
        // record or binding screens.
        OKGOint();
    }
}
