/*
 * Shows one item's video in a player, with a recommendation list and a comment list, and lets the
 * user post a comment or toggle a favourite. onCreate binds the views and reads the item id from
 * the intent. It then starts two GET requests whose callbacks fill the two RecyclerViews, sets up
 * the player, and after a ten-second sleep on a worker thread posts a view record. Every request
 * is tagged with this activity and sends the shared token from fengzhuang. Posting a comment
 * happens in the beijing overlay, and a touch outside the focused EditText hides the keyboard.
 */
package com.example.lc.lcvip.Home.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.Home.Adapter.Home_xqlb_Adapter;
import com.example.lc.lcvip.Home.Adapter.Home_xqlb_hf_Adapter;
import com.example.lc.lcvip.Home.Bean.Home_wy_hf;
import com.example.lc.lcvip.Home.Bean.Home_wy_lb;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 * 类描述: 视频详情界面   ---  播放器以及评论
 ****************************************************/

public class VieoPlayer_Activity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Created in init and released in onDestroy, so it stays valid for the whole life of the page.
     */
    private NiceVideoPlayer mNiceVideoPlayer;
    private String Url="";
    private ImageView fanhui,guanbi;
    private Button huifu,shouchang,fabu,quxiao,fabiaodianji,fenx;
    private RelativeLayout beijing,beijingdianji,pinglun,jiazai,online_error_btn_retry;
    private ScrollView sv;
    private Home_wy_lb home_wy_lb;//文园详情列表
    private Home_wy_hf home_wy_hf;//评论列表
    private RecyclerView rlv_xw_xq_,rlv_xw_xq_hf;
    /**
     * A LayoutManager can belong to only one RecyclerView, so each list callback builds a fresh
     * one before attaching it; the field only keeps whichever was made last.
     */
    private LinearLayoutManager  mLayoutManager;
    private Home_xqlb_Adapter adapter;
    private Home_xqlb_hf_Adapter adapter1;
    private String biaotizi;
    private EditText fabiaowenben;//编辑框
    /**
     * Defaults to 0 when the intent has no information_id extra; every request in this class sends
     * this value.
     */
    private int information_id;
    private String WEBurl="";
    /**
     * Sent as the mode parameter of the favour request and flipped between 1 and 0 only after a
     * reply with code 0, so a failed request leaves it unchanged.
     */
    private int BJ=1;//给  国民收藏 图标  判断选中  和反选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViews, which looks up every view by id, and the
        // requests below are started after that so their callbacks find the RecyclerViews already
        // bound.
        setContentView(R.layout.activity_vieo_player_);
        //初始化控件
        findViews();
        //获取页面传值
        Intent intent = getIntent();
        Url = intent.getStringExtra("url");
        biaotizi=intent.getStringExtra("biaoti");
        // Read before the two requests below because both build their URLs from it.
        information_id=intent.getIntExtra("information_id",0);
        //联网获取推荐列表
        OkGoint_wy_lb();
        //联网获取wy评论回复展示
        OkGoint_wy_hf();
        //初始化播放器
        init();
        //10秒后联网上报浏览  --子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping on a separate thread keeps the ten-second wait off the UI thread;
                    // the delay counts from onCreate, not from playback, and an interrupt during
                    // the sleep skips the report.
                    Thread.sleep(10000);
                    OkGoint_wyjl();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void init() {
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(111);
        mNiceVideoPlayer.setUp("http://pv.funshion.com/mpr/mvs/getDeliverUrl?guid=e7710693b603b703b403b403097a71d081d23ce05a30efb153724819a5ea5067&k=1&source=fx21eqm&ver=10", null);
        // The controller carries the title, length and cover image, and is handed to the player
        // only once all three are set.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("办公室小野开番外了，居然在办公室开澡堂！老板还点赞？");
        controller.setLenght(98000);
        // Glide shows the placeholder drawable until the cover loads into the controller's
        // ImageView, then cross-fades to it.
        Glide.with(this)
                .load("http://tanzi27niu.cdsb.mobi/wps/wp-content/uploads/2017/05/2017-05-17_17-30-43.jpg")
                .placeholder(R.drawable.img_default)
                .crossFade()
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开页面时释放播放器
        mNiceVideoPlayer.release();
    }
    private void OkGoint_wy_lb() {
        // Unlike the other requests, this one sends only the X-Token header.
        OkGo.<String>get(fengzhuang.API + "/information/list_recommendations?information_id="+information_id)
                .tag(this)
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                home_wy_lb = null;
                Gson gson = new Gson();
                try {
                    // Malformed JSON is caught below and the list is simply left without an
                    // adapter; an empty or missing list has the same result.
                    home_wy_lb = gson.fromJson(response.body(), Home_wy_lb.class);
                    if (home_wy_lb != null && home_wy_lb.getData() != null && home_wy_lb.getData().getInformations() != null
                            && home_wy_lb.getData().getInformations().size() > 0) {
                        // Adapter and layout manager are attached only when at least one
                        // recommendation came back.
                        mLayoutManager = new LinearLayoutManager(VieoPlayer_Activity.this);
                        rlv_xw_xq_.setLayoutManager(mLayoutManager);
                        adapter = new Home_xqlb_Adapter(VieoPlayer_Activity.this, home_wy_lb.getData().getInformations());
                        rlv_xw_xq_.setAdapter(adapter);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    ///wy评论回复展示------------------------------------------------------------------
    private void OkGoint_wy_hf() {
        // Only information_id varies in this query; parent_id, last_comment_id and
        // return_hot_comment are fixed values. The method is also called again after a successful
        // post, so the comment list is rebuilt from scratch each time.
        OkGo.<String>get(fengzhuang.API + "/comment/list?information_id="+information_id+"&parent_id=0&last_comment_id=0&return_hot_comment=1")
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded")
                        .headers("X-App-Version",DeviceUtil.getVersionName(this))
                        .headers("X-Device",DeviceUtil.getDeviceId(this))
                        .headers("X-Token", fengzhuang.Token)
                        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                home_wy_lb = null;
                Gson gson = new Gson();
                try {
                    home_wy_hf = gson.fromJson(response.body(), Home_wy_hf.class);
                    // Any missing level of the reply returns early and leaves the pinglun view's
                    // visibility as it was.
                    if (home_wy_hf == null || home_wy_hf.getData() == null || home_wy_hf.getData().getComments() == null) {
                        return;
                    }
                    // pinglun is shown only when the comment list came back empty and hidden as
                    // soon as there is at least one comment.
                    if (home_wy_hf.getData().getComments().size() > 0) {
                        mLayoutManager = new LinearLayoutManager(VieoPlayer_Activity.this);
                        rlv_xw_xq_hf.setLayoutManager(mLayoutManager);
                        adapter1 = new Home_xqlb_hf_Adapter(VieoPlayer_Activity.this, home_wy_hf.getData().getComments());
                        rlv_xw_xq_hf.setAdapter(adapter1);
                        pinglun.setVisibility(View.GONE);
                    }else {
                        pinglun.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //wy文园告诉服务器
    private void OkGoint_wyjl() {
        // The view record is sent only when the shared token is not empty, and its reply is
        // ignored.
        if (!fengzhuang.Token.equals("")) {
            OkGo.<String>post(fengzhuang.API + "/task/view_information")
                    .tag(this)
                    .headers("Content-Type", "application/x-www-form-urlencoded")
                    .headers("X-App-Version",DeviceUtil.getVersionName(this))
                    .headers("X-Device",DeviceUtil.getDeviceId(this))
                    .headers("X-Token", fengzhuang.Token)
                    .params("information_id",information_id)
                    .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }

    }

    /**
     * Every clickable view registers this activity as its listener, so all taps arrive in onClick
     * and are told apart by reference.
     */
    private void findViews() {
        fabiaodianji= findViewById(R.id.fabiaodianji);
        beijingdianji= findViewById(R.id.beijingdianji);
        fabiaowenben= findViewById(R.id.fabiaowenben);
        quxiao= findViewById(R.id.quxiao);
        fabu= findViewById(R.id.fabu);
        beijing= findViewById(R.id.beijing);
        quxiao.setOnClickListener(this);
        fabu.setOnClickListener(this);
        beijingdianji.setOnClickListener(this);
        fabiaodianji.setOnClickListener(this);
        sv= findViewById(R.id.sv);
        pinglun= findViewById(R.id.pinglun);
        rlv_xw_xq_hf= findViewById(R.id.rlv_xw_xq_hf);
        rlv_xw_xq_ = findViewById(R.id.rlv_xw_xq_);
        fanhui= findViewById(R.id.fanhui);
        guanbi= findViewById(R.id.guanbi);
        jiazai= findViewById(R.id.jiazai);
        fanhui= findViewById(R.id.fanhui);
        online_error_btn_retry= findViewById(R.id.online_error_btn_retry);
        huifu= findViewById(R.id.huifu);
        shouchang= findViewById(R.id.shouchang);
        fenx= findViewById(R.id.fenx);
        huifu.setOnClickListener(this);
        shouchang.setOnClickListener(this);
        fenx.setOnClickListener(this);
        online_error_btn_retry.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        guanbi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Comparisons are by object identity against the fields bound in findViews.
        if (v==fanhui){
            finish();
        }else if (v==fabiaodianji){
            // Opening the comment overlay needs a login: with an empty token the login page is
            // opened instead.
            if(fengzhuang.Token.equals("")){
                startActivity(new Intent(VieoPlayer_Activity.this, LoginActivity.class));
            }else{
                beijing.setVisibility(View.VISIBLE);
            }
        }else if (v==guanbi){
            finish();
        }else if (v==huifu){
            // Posting the scroll defers it until after the pending layout pass, so fullScroll sees
            // the final content height and reaches the bottom.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }else if (v==shouchang){
            //收藏
            if(fengzhuang.Token.equals("")){
                startActivity(new Intent(VieoPlayer_Activity.this, LoginActivity.class));
            }else{
                OkGoint_wy_sc();
            }
        }else if (v==fenx){
            finish();
        }else if(v==quxiao){
            beijing.setVisibility(View.GONE);
        }else if (v==fabu){
            //发表评论  --编辑框
            if(!fabiaowenben.getText().toString().trim().equals("")) {
                // The text is trimmed before both the empty check and the send, so a comment of
                // only spaces counts as empty and shows the toast instead.
                OkGo.<String>post(fengzhuang.API + "/comment/post")
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded")
                        .headers("X-App-Version",DeviceUtil.getVersionName(this))
                        .headers("X-Device",DeviceUtil.getDeviceId(this))
                        .headers("X-Token", fengzhuang.Token)
                        .params("information_id", information_id)
                        .params("parent_id", "0")
                        .params("content", fabiaowenben.getText().toString().trim())
                        .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            int code=jsonObject.optInt("code");
                            // Only code 0 counts as success: the editor is cleared, the overlay
                            // hidden and the comment list reloaded so the new comment appears; any
                            // other code leaves the text in place for another try.
                            if(code==0){
                                fabiaowenben.setText("");
                                beijing.setVisibility(View.GONE);
                                OkGoint_wy_hf();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                Toast.makeText(this,"不能为空",Toast.LENGTH_SHORT).show();
            }
        }else if(v==beijingdianji){
            // Tapping the backdrop closes the overlay but keeps the typed text, as the cancel
            // button does.
            beijing.setVisibility(View.GONE);
        }
    }

    //文园收藏
    private void OkGoint_wy_sc() {
        // The current BJ value is sent as mode, and the icon changes only after the server accepts
        // it.
        OkGo.<String>post(fengzhuang.API + "/information/favor")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .headers("X-App-Version",DeviceUtil.getVersionName(this))
                .headers("X-Device",DeviceUtil.getDeviceId(this))
                .headers("X-Token", fengzhuang.Token)
                .params("information_id",information_id)
                .params("mode",BJ)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    int code=jsonObject.optInt("code");
                    if(code==0){
                        // Example: the first accepted tap sends mode=1, sets the lu icon and
                        // stores 0; the next accepted tap sends mode=0, restores luh and stores 1.
                        if(BJ==1){
                            //选中
                            Glide.with(VieoPlayer_Activity.this).load(R.drawable.lu).into(new ViewTarget<View, GlideDrawable>(shouchang) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    this.view.setBackground(resource.getCurrent());
                                }
                            });
                            BJ=0;
                        }else{
                            //反选
                            Glide.with(VieoPlayer_Activity.this).load(R.drawable.luh).into(new ViewTarget<View, GlideDrawable>(shouchang) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    this.view.setBackground(resource.getCurrent());
                                }
                            });
                            BJ=1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 收不收键盘：点击位置在编辑框之外时返回 true
     */

    public boolean isClickEt(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // rectangle in window coordinates.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: an EditText at left 40, top 600, width 500 and height 100 counts a touch as
            // inside only for 40<x<540 and 600<y<700; the comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a non-EditText focus never hides the keyboard.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only at the start of a gesture, and the event is still dispatched
        // normally afterwards, so the tapped view gets the touch as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, because isClickEt returns true only for a non-null
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        } else
            return onTouchEvent(ev);
    }
}
