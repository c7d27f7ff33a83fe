/*
 * Sends the check-in request when the screen opens and shows the outcome. The results go into a
 * tip line, a GridView filled by ChannelAdapter, and a popup panel (tanchuang) repeating the coin
 * and day figures. findViews binds the views, registers this activity as the click listener for
 * four views, then calls OKGOint. The reply is used only when its code is 0, and the popup becomes
 * visible only if isCheck_in_res() is true. In onClick, haode hides the popup, renwu and fanhui
 * close the screen, and yaoqing opens yaoqing_Activity.
 */
package com.example.lc.lcvip.User.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Adapter.ChannelAdapter;
import com.example.lc.lcvip.User.Bean.qiandao_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class qiandao_Activity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout ll;
    private ImageView fanhui;
    private TextView tvSignTip;
    private GridView Gri;
    private ImageView yaoqing;
    private ImageView renwu;
    private TextView qdc_neirong;
    private TextView qdc_tvzi;
    private Button haode;
    private RelativeLayout tanchuang;
    /**
     * Holds the parsed check-in reply; null until the request succeeds.
     */
    private qiandao_Bean qiandao_bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao_);
        // Must follow setContentView so that every findViewById in findViews resolves against this
        // layout.
        findViews();
    }


    private void findViews() {
        tanchuang = findViewById(R.id.tanchuang);
        qdc_tvzi = findViewById(R.id.qdc_tvzi);
        qdc_neirong = findViewById(R.id.qdc_neirong);
        haode = findViewById(R.id.haode);
        yaoqing = findViewById(R.id.yaoqing);
        renwu = findViewById(R.id.renwu);
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        tvSignTip = findViewById(R.id.tv_sign_tip);
        Gri = findViewById(R.id.Gri);


        yaoqing.setOnClickListener(this);
        renwu.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        haode.setOnClickListener(this);

        // Sent only after all views are bound, because the callback writes to the tip line, grid
        // and popup.
        OKGOint();
    }

    //签到
    private void OKGOint() {
        // A plain GET to the check-in endpoint with the same header set as the other screens.
        // tag(this) ties it to this activity for cancellation by tag.
        OkGo.<String>get(fengzhuang.API + "/v2/task/check_in")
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


                                // OkGo runs this on the main thread, so views are updated
                                // directly.
                                Gson gson = new Gson();
                                try {
                                    qiandao_bean = gson.fromJson(response.body(), qiandao_Bean.class);
                                    // Any non-zero code, or a null parse result, leaves every view
                                    // as laid out.
                                    if (qiandao_bean != null && qiandao_bean.getCode() == 0) {
                                        // Html.fromHtml renders the font tags, so the coin count
                                        // and day count appear in red. For example, increased_coin
                                        // 10 and continuous_days 3 give "今日签到+10金币 连续签到3天" with
                                        // "+10" and "3" in red.
                                        String signTipText = "今日签到" + "<font color='#FF0000'>+" + qiandao_bean.getData().getIncreased_coin() + "</font>" + "金币 " + "连续签到<font " +
                                                "color='#FF0000'>" + qiandao_bean.getData().getCheck_in().getContinuous_days() + "</font>天";
                                        tvSignTip.setText(Html.fromHtml(signTipText));


                                        // The grid adapter receives the constant 5 and the whole
                                        // bean, and builds its cells from them.
                                        Gri.setAdapter(new ChannelAdapter(qiandao_Activity.this, 5, qiandao_bean));

                                        // Popup text uses the same figures as the tip line,
                                        // coloured #ffe018 instead of red.
                                        String signedText = "今日已签到<font color='#ffe018'>+" + qiandao_bean.getData().getIncreased_coin() + "</font>";
                                        qdc_tvzi.setText(Html.fromHtml(signedText));

                                        String continuousText = "您已连续签到<font color='#ffe018'>" + qiandao_bean.getData().getCheck_in().getContinuous_days() + "</font>天了\n" + "明天在来可以获得更多金币";
                                        qdc_neirong.setText(Html.fromHtml(continuousText));

                                        // Each reply sets the popup explicitly: visible when
                                        // isCheck_in_res() is true, and hidden when it is false.
                                        if (qiandao_bean.getData().isCheck_in_res() == true) {
                                            tanchuang.setVisibility(View.VISIBLE);
                                        } else {
                                            tanchuang.setVisibility(View.GONE);
                                        }
                                    }

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }


                             }
                         }
                );
    }


    @Override
    public void onClick(View v) {

        // Separate ifs are enough because a click comes from exactly one view. renwu and fanhui
        // both finish the activity.
        if (v == renwu) {
            finish();
        }

        if (v == yaoqing) {

            // Opens yaoqing_Activity on top, so this screen stays in the back stack.
            startActivity(new Intent(this, yaoqing_Activity.class));
        }
        if (v == fanhui) {
            finish();

        }

        if (v == haode) {

            // Dismisses only the popup; the screen and the grid remain.
            tanchuang.setVisibility(View.GONE);

        }
    }
}
