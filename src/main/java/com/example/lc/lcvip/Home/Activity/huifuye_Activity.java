/*
 * Shows the replies to one information item and lets the user post a new top-level comment or a
 * reply to an existing one. onCreate reads information_id from the Intent, binds the views, starts
 * the list request in OkGoint_wy_hf and then installs hfxqyHandler. Tapping fabiaodianji, or
 * receiving handler message 100, opens the beijing input panel and sets fasong to pick the target
 * of the next post. Tapping fabu posts the trimmed text, and a success response reloads the whole
 * list through OkGoint_wy_hf. Every request carries the token from fengzhuang plus the version and
 * device headers from DeviceUtil.
 */
package com.example.lc.lcvip.Home.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.Home.Adapter.Home_hfxq_hf_Adapter;
import com.example.lc.lcvip.Home.Bean.hfxq_Bean;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sdsmdg.tastytoast.TastyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; onClick tells the buttons apart by comparing the clicked
 * view with the stored view fields.
 */
public class huifuye_Activity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout ll, pinglun, beijingdianji, beijing;
    private ImageView fanhui, yizi;
    private RecyclerView rlvXwXqHf;
    /**
     * Item whose replies are listed and posted to; it is 0 when the Intent lacks the extra, and
     * that 0 is then sent unchanged in every request.
     */
    private int information_id;
    private hfxq_Bean hfxq_bean;
    private TextView titleNumber;
    /**
     * Replaced by a new instance on every successful load rather than updated in place.
     */
    private Home_hfxq_hf_Adapter adapter1;
    private LinearLayoutManager mLayoutManager;
    private Button fabiaodianji, quxiao, fabu;
    private EditText fabiaowenben;
    /**
     * Chooses the target of the next post: 0 sends parent_id 0, 1 sends fengzhuang.hfxqid. It
     * starts at 0 as an int field, fabiaodianji sets it to 0 and handler message 100 sets it to 1;
     * any other value makes fabu do nothing.
     */
    private int fasong;
    /**
     * Static, so it can be reached without a reference to this activity; iniHandler replaces it on
     * every onCreate, so it always points at the newest instance.
     */
    public static Handler hfxqyHandler;
    private int BJ = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huifuye_);
        information_id = getIntent().getIntExtra("information_id", 0);

        // Views must be bound before the request starts, because its callback writes to
        // titleNumber, rlvXwXqHf and pinglun.
        findViews();

        OkGoint_wy_hf();

        iniHandler();
    }

    /**
     * Fetches the top-level replies (parent_id=0) for information_id and rebuilds the list. It
     * runs once from onCreate and again after each successful post, so a reload swaps in a new
     * layout manager and adapter instead of appending.
     */
    private void OkGoint_wy_hf() {


        // tag(this) keys the request to this activity, which is the handle OkGo uses to cancel
        // requests by tag.
        OkGo.<String>get(fengzhuang.API + "/comment/list?" +
                "information_id=" + information_id + "&parent_id=0&from_comment_id=0&return_hot_comment=0")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .headers("X-App-Version", DeviceUtil.getVersionName(this))
                .headers("X-Device", DeviceUtil.getDeviceId(this))
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Cleared first, so a failed parse leaves it null instead of still holding
                        // the previous response.
                        hfxq_bean = null;
                        Gson gson = new Gson();
                        try {
                            hfxq_bean = gson.fromJson(response.body(), hfxq_Bean.class);
                            // A null body, data or comments list ends the callback quietly and
                            // leaves the screen exactly as it was.
                            if (hfxq_bean == null || hfxq_bean.getData() == null || hfxq_bean.getData().getComments() == null) {
                                return;
                            }

                            // With 4 comments, for example, the title reads 4 followed by the
                            // reply suffix and the empty-state view pinglun is hidden; with 0
                            // comments only pinglun is shown.
                            if (hfxq_bean.getData().getComments().size()>0){
                                titleNumber.setText(hfxq_bean.getData().getComments().size()+"条回复");
                                mLayoutManager = new LinearLayoutManager(huifuye_Activity.this);
                                rlvXwXqHf.setLayoutManager(mLayoutManager);

                                adapter1 = new Home_hfxq_hf_Adapter(huifuye_Activity.this, hfxq_bean.getData().getComments());
                                rlvXwXqHf.setAdapter(adapter1);
                                pinglun.setVisibility(View.GONE);
                            }else {
                                pinglun.setVisibility(View.VISIBLE);
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is only logged; the user sees no message.
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void findViews() {

        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        titleNumber = findViewById(R.id.title_number);
        rlvXwXqHf = findViewById(R.id.rlv_xw_xq_hf);
        pinglun = findViewById(R.id.pinglun);
        yizi = findViewById(R.id.yizi);
        fabiaodianji = findViewById(R.id.fabiaodianji);
        beijingdianji = findViewById(R.id.beijingdianji);
        fabiaowenben = findViewById(R.id.fabiaowenben);
        quxiao = findViewById(R.id.quxiao);
        fabu = findViewById(R.id.fabu);
        beijing = findViewById(R.id.beijing);


        quxiao.setOnClickListener(this);
        fabu.setOnClickListener(this);
        beijingdianji.setOnClickListener(this);
        fabiaodianji.setOnClickListener(this);
        fanhui.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == fabiaodianji) {
            // Without a token the login screen opens instead of the input panel.
            if (fengzhuang.Token.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                fasong = 0;//说明是直接发布评论
                fabiaowenben.setHint("请文明发言，遵守本站规则，被小编加精的评论，可获得金币奖励！（200字内）\n\n\n");
                beijing.setVisibility(View.VISIBLE);
            }

        } else if (v == fanhui) {
            finish();
        } else if (v == quxiao) {
            // Cancelling hides the panel but keeps the typed text, so reopening the panel shows it
            // again.
            beijing.setVisibility(View.GONE);
        } else if (v == fabu) {

            if (fasong == 0) {//说明是直接发布评论

                // The trimmed text is checked, so input made only of spaces gets the warning
                // toast, and the trimmed text is what gets sent.
                if (!fabiaowenben.getText().toString().trim().equals("")) {
                    OkGo.<String>post(fengzhuang.API + "/comment/post")
                            .tag(this)
                            .headers("Content-Type", "application/x-www-form-urlencoded")
                            .headers("X-App-Version", DeviceUtil.getVersionName(this))
                            .headers("X-Device", DeviceUtil.getDeviceId(this))
                            .headers("X-Token", fengzhuang.Token)
                            .params("information_id", information_id)
                            .params("parent_id", "0")
                            .params("content", fabiaowenben.getText().toString().trim())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        // Only code 0 counts as success: the input is cleared, the
                                        // panel is closed and the list is reloaded. Any other code
                                        // leaves the panel open with the text in place and shows
                                        // nothing.
                                        if (jsonObject.optInt("code") == 0) {
                                            fabiaowenben.setText("");
                                            beijing.setVisibility(View.GONE);
                                            OkGoint_wy_hf();
                                            TastyToast.makeText(huifuye_Activity.this, "发表成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } else {
                    Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
                }

            } else if (fasong == 1) {//说明是回复
                // Same request as the top-level branch except for parent_id, which is read from
                // fengzhuang.hfxqid at the moment fabu is tapped.
                if (!fabiaowenben.getText().toString().trim().equals("")) {
                    OkGo.<String>post(fengzhuang.API + "/comment/post")
                            .tag(this)
                            .headers("Content-Type", "application/x-www-form-urlencoded")
                            .headers("X-App-Version", DeviceUtil.getVersionName(this))
                            .headers("X-Device", DeviceUtil.getDeviceId(this))
                            .headers("X-Token", fengzhuang.Token)
                            .params("information_id", information_id)
                            .params("parent_id", fengzhuang.hfxqid)
                            .params("content", fabiaowenben.getText().toString().trim())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        if (jsonObject.optInt("code") == 0) {
                                            fabiaowenben.setText("");
                                            beijing.setVisibility(View.GONE);
                                            OkGoint_wy_hf();
                                            TastyToast.makeText(huifuye_Activity.this, "发表成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {

                    Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();

                }

            }

        } else if (v == beijingdianji) {
            // Tapping beijingdianji closes the panel the same way quxiao does, keeping the text.
            beijing.setVisibility(View.GONE);
        }
    }


    /**
     * The handler is created on the thread running onCreate, the main thread, so handleMessage can
     * change views directly. Message 100 switches the next post to reply mode and opens the panel
     * with a hint built from fengzhuang.hfxqname; other message codes are ignored.
     */
    public void iniHandler() {
        hfxqyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    fasong = 1;//说明是回复评论
                    beijing.setVisibility(View.VISIBLE);
                    fabiaowenben.setHint("@" + fengzhuang.hfxqname);
                }
            }
        };
    }



}
