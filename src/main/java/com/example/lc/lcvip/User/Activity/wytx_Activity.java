/*
 * Lets the user pick one of six withdrawal options and send a withdrawal of the chosen amount to
 * their bound Alipay account. onCreate reads the wallet balance in cents from the intent and
 * starts loading the withdrawal rules into wytx_bean. onResume reloads the user into user_bean.
 * Tapping an option sets position and redraws the amount, fee and total labels through heji. The
 * withdraw button posts the rule sum at position with the account details, then updates the
 * balance label from the reply. Both beans are shared by the handlers, which do nothing until the
 * bean they need has arrived.
 */
package com.example.lc.lcvip.User.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.User_Bean;
import com.example.lc.lcvip.User.Bean.tjtx_Bean;
import com.example.lc.lcvip.User.Bean.wytx_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sdsmdg.tastytoast.TastyToast;

import java.math.BigDecimal;

public class wytx_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private Button tixian;
    private TextView hji,shouxufei;
    private RelativeLayout ll;
    private wytx_Bean wytx_bean;
    private User_Bean user_bean;
    private tjtx_Bean tjtx_bean;
    /**
     * Parallel arrays indexed by option: dianzu[i] is the tappable option and beizu[i] is its
     * highlight. Index i in both refers to the same choice and to rule i in the rule list.
     */
    private RelativeLayout[] dianzu = new RelativeLayout[6];
    private RelativeLayout[] beizu = new RelativeLayout[6];
    private RelativeLayout dian1,dian2,dian3,dian4,dian5,dian6;
    private RelativeLayout bu1,bu2,bu3,bu4,bu5,bu6;
    private TextView jinerzi;
    /**
     * Wallet balance in cents from the intent extra "money", or 0 when the extra is absent. It is
     * compared with rule sums, which are in the same unit.
     */
    private int money;
    /**
     * Index of the chosen option, 0 until another is tapped. It indexes both view arrays and the
     * rule list.
     */
    private int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wytx_);
        Intent intent=getIntent();
        money = intent.getIntExtra("money",0);
        // Only fills wytx_bean and touches no views, so it may start before findViews. wytx_bean
        // stays null until a response with rules is parsed.
        OKGOint();
        findViews();
        // Converts cents to yuan with half-up rounding to two decimals, e.g. 1234 gives 12.34.
        // doubleValue drops trailing zeros, so 500 shows as 5.0.
        double d1=money*0.01;
        BigDecimal b1=new BigDecimal(d1);
        double jinerzidouble=b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        jinerzi.setText("（钱包余额" + jinerzidouble + "）");
        // The labels start on option 0 with fixed text, the same text onClick shows when that
        // option is tapped.
        shouxufei.setText("提现金额：￥1.00，手续费：￥0.00");
        hji.setText("￥1.00");
    }

    private void findViews() {

        tixian = findViewById(R.id.tixian);
        hji= findViewById(R.id.hji);
        shouxufei= findViewById(R.id.shouxufei);
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        jinerzi = findViewById(R.id.jinerzi);

        dianzu[0]= findViewById(R.id.dian1);
        beizu[0]= findViewById(R.id.bu1);
        dianzu[1]= findViewById(R.id.dian2);
        beizu[1]= findViewById(R.id.bu2);
        dianzu[2]= findViewById(R.id.dian3);
        beizu[2]= findViewById(R.id.bu3);
        dianzu[3]= findViewById(R.id.dian4);
        beizu[3]= findViewById(R.id.bu4);
        dianzu[4]= findViewById(R.id.dian5);
        beizu[4]= findViewById(R.id.bu5);
        dianzu[5]= findViewById(R.id.dian6);
        beizu[5]= findViewById(R.id.bu6);


        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // All six options share the activity's onClick, which tells them apart by comparing
        // identity against dianzu.
        for(int i=0;i<6;i++) {
            dianzu[i].setOnClickListener(this);
        }

        //提现按钮
        tixian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A bound account id is required before anything is sent. user_bean is filled by
                // OKGOuser from onResume; until it and the rules have arrived the tap does nothing.
                if (user_bean == null || user_bean.getData() == null || user_bean.getData().getAccount() == null || wytx_bean == null) {
                    return;
                }
                // A non-null Alipay id counts as bound. Without one, only the not-bound toast is
                // shown.
                if (user_bean.getData().getAccount().getAlipay_openid() != null){
                    // The balance must be at least the rule sum, in cents. For example, a balance
                    // of 80 against a sum of 100 shows the insufficient-balance toast and sends
                    // nothing. For option 0 the sent sum comes from rule 0, not from the fixed
                    // 1.00 label.
                    if (money >= wytx_bean.getData().getWithdrawRule().get(position).getWithdraw_sum()){
                        // Posts a form with mode 2, the rule sum in cents, and the Alipay id and
                        // name, plus the device id and token headers. Inside this listener,
                        // tag(this) refers to the click listener, not the activity.
                        OkGo.<String>post(fengzhuang.API + "/asset/withdraw")
                                .tag(this)

                                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                .headers("Accept", "*/*")
                                .headers("X-Device", DeviceUtil.getDeviceId(wytx_Activity.this))
                                .headers("Accept-Encoding", "gzip")
                                .headers("User-Agent", "okhttp/3.7.0")
                                .headers("X-Token", fengzhuang.Token)
                                .params("mode","2")
                                .params("money", wytx_bean.getData().getWithdrawRule().get(position).getWithdraw_sum())
                                .params("account",user_bean.getData().getAccount().getAlipay_openid())
                                .params("full_name",user_bean.getData().getAccount().getAlipay_name())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        try{
                                            tjtx_bean = gson.fromJson(response.body(), tjtx_Bean.class);
                                            // A null parse result, as from an empty body, shows
                                            // nothing. Request failures never reach this code,
                                            // since only onSuccess is handled.
                                            if (tjtx_bean!=null){
                                                if (tjtx_bean.getCode()==0){
                                                    // Shows the balance minus the withdrawn sum, e.g.
                                                    // 1234 minus 1000 gives 2.34. Only the label
                                                    // changes; the money field still holds the intent
                                                    // value for later checks.
                                                    double num=(money-wytx_bean.getData().getWithdrawRule().get(position).getWithdraw_sum())*0.01;
                                                    BigDecimal b1=new BigDecimal(num);
                                                    double d1=b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                                    jinerzi.setText("（钱包余额" + d1 + "）");
                                                    TastyToast.makeText(wytx_Activity.this, "提现成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                                                }else if(tjtx_bean.getCode()==3002){
                                                    TastyToast.makeText(wytx_Activity.this, "一元提现需要连续签到7天", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                                                }else {
                                                    Toast.makeText(wytx_Activity.this, "" + tjtx_bean.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }catch (JsonSyntaxException e){
                                            e.printStackTrace();
                                        }

                                    }
                                });
                    }else {Toast.makeText(wytx_Activity.this, "余额不足", Toast.LENGTH_SHORT).show();}
                }else {Toast.makeText(wytx_Activity.this, "未绑定支付宝", Toast.LENGTH_SHORT).show();}
            }
        });
    }

    //各个提现选项的监听
    @Override
    public void onClick(View view) {
        // Walks every option so exactly one highlight stays visible. The tapped index becomes
        // position, which the withdraw button sends. Until the rules have arrived only option 0,
        // which needs no rule, can be chosen.
        if (wytx_bean == null && view != dianzu[0]) {
            return;
        }
        for (int i=0;i<6;i++){
            if(view==dianzu[i]){
                position = i;
                beizu[i].setVisibility(View.VISIBLE);
                if (i!=0){
                    // Rule i supplies a fee ratio as a string, parsed to a double, and a sum in
                    // cents; heji turns both into the labels. A ratio that is not numeric makes
                    // parseDouble throw NumberFormatException.
                    heji(Double.parseDouble(wytx_bean.getData().getWithdrawRule().get(i).getWithdraw_rule()),wytx_bean.getData().getWithdrawRule().get(i).getWithdraw_sum());
                }else {
                    shouxufei.setText("提现金额：￥1.00，手续费：￥0.00");
                    hji.setText("￥1.00");

                }
            }else {
                beizu[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the amount, fee and total labels from a fee ratio and a sum in cents. The money
     * parameter here is the rule sum and hides the balance field. For example, ratio 0.05 with
     * 1000 cents gives amount 10.0, fee 0.5 and total 10.5.
     */
    private void heji(double bili, int money) {
        double d=bili*(money*0.01);
        BigDecimal b1=new BigDecimal(d);
        double dd=b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double dd2=money*0.01;
        BigDecimal b2=new BigDecimal(dd2);
        double dy=b2.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        shouxufei.setText("提现金额：￥" + dy + "，手续费：￥" + dd);
        // The total adds the amount and fee after each has been rounded, then rounds again, so the
        // shown total equals the sum of the two shown parts.
        double ddd=dy+dd;
        BigDecimal b3=new BigDecimal(ddd);
        ddd=b3.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        hji.setText("￥" + ddd);
    }

    //访问接口，获取数据
    private void OKGOint() {
        // Loads the withdrawal rules. The list is read by option index, so onClick and the
        // withdraw button read the rule at the tapped position.
        OkGo.<String>get(fengzhuang.API + "/asset/withdraw_rule")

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
                            wytx_bean = gson.fromJson(response.body(), wytx_Bean.class);
                            // A reply without rules (empty body, no data) counts as none arrived.
                            if (wytx_bean != null && (wytx_bean.getData() == null || wytx_bean.getData().getWithdrawRule() == null)) {
                                wytx_bean = null;
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void OKGOuser() {
        // Loads the current user, sending the token both as user_id in the query and as the
        // X-Token header. A reply that fails to parse leaves the previous user_bean in place.
        OkGo.<String>get(fengzhuang.API + "/user/get_user?user_id=" + fengzhuang.Token)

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
                            user_bean = gson.fromJson(response.body(), User_Bean.class);
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs each time the screen comes back to the front, so the user data is refreshed
            // before the next withdraw tap. The catch only covers errors thrown while building the
            // request; replies are handled in the callback.
            OKGOuser();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
