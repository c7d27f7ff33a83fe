/*
 * Drives the user-center screen: it builds the layout once, routes taps on its menu buttons to
 * other screens, and refreshes profile data every time it resumes. Login state is read from the
 * shared fengzhuang.Token, where an empty string means logged out, and both onClick and onResume
 * branch on it. When logged in, onResume starts two independent requests: one fills the avatar,
 * name, level badge and shared payment and invitation values, and the other sets the check-in
 * button text, an income figure and seven marker views. When logged out, it hides the badge and
 * check-in button and shows the default avatar and a login prompt.
 */
package com.example.lc.lcvip.User.Fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Activity.geren_Activity;
import com.example.lc.lcvip.User.Activity.lishi_Activity;
import com.example.lc.lcvip.User.Activity.qiandao_Activity;
import com.example.lc.lcvip.User.Activity.shezhi_Activity;
import com.example.lc.lcvip.User.Activity.shouru_Activity;
import com.example.lc.lcvip.User.Activity.user_wdqb_Activity;
import com.example.lc.lcvip.User.Activity.xiaoxi_Activity;
import com.example.lc.lcvip.User.Activity.yaoqing_Activity;
import com.example.lc.lcvip.User.Bean.User_Bean;
import com.example.lc.lcvip.User.Bean.User_libiao_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.View.ImageViewPlus;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout RRe;
    private ImageViewPlus ibUserIconAvator;
    private TextView tvUsername;
    private TextView tvUsercenter;
    private ScrollView scrollview;
    private Button tvUserJrrw,tvUserYqhy,tvUserSrmx,tvUserWdqb,tvUserLssc,tvUserXxtz,tvUserSz,tvUserCallcenter,tvUserFeedback;
    private User_Bean user_bean;
    private Button qiandao;
    private User_libiao_Bean user_libiao_bean;
    private ImageView LV;
    private TextView srmxzi;
    private View view1,view2,view3,view4,view5,view6,view7;
    /**
     * Seven marker views matched by index to the first seven entries of the center list in
     * onResume.
     */
    private View[]views=new View[7];
    /**
     * Level badges indexed by account level: 18 entries, where indexes 0 and 1 share one image and
     * 10 through 17 share another; a level outside 0 to 17 throws, and the badge keeps its old
     * image.
     */
    private int[] img={R.mipmap.pp,R.mipmap.pp, R.mipmap.pr, R.mipmap.ps, R.mipmap.pt, R.mipmap.pu, R.mipmap.pv,R.mipmap.pw, R.mipmap.px, R.mipmap.py,
            R.mipmap.pq,R.mipmap.pq, R.mipmap.pq, R.mipmap.pq, R.mipmap.pq, R.mipmap.pq, R.mipmap.pq,R.mipmap.pq};

    @Override
    public View initView() {
        // Inflated without a parent; findViews fills every field here, so it must run before any
        // handler or onResume touches them.
        view=View.inflate(mcontext,R.layout.user_fragment,null);
        findViews();
        return view;
    }
    private void findViews() {
        LV=view.findViewById(R.id.LV);
        srmxzi=view.findViewById(R.id.srmxzi);
        qiandao=view.findViewById(R.id.qiandao);
        RRe=view.findViewById(R.id.RRe);
        ibUserIconAvator=view.findViewById(R.id.ib_user_icon_avator);
        tvUsername=view.findViewById(R.id.tv_username);
        tvUsercenter=view.findViewById(R.id.tv_usercenter);
        scrollview=view.findViewById(R.id.scrollview);
        tvUserJrrw=view.findViewById(R.id.tv_user_jrrw);
        tvUserYqhy=view.findViewById(R.id.tv_user_yqhy);
        tvUserSrmx=view.findViewById(R.id.tv_user_srmx);
        tvUserWdqb=view.findViewById(R.id.tv_user_wdqb);
        tvUserLssc=view.findViewById(R.id.tv_user_lssc);
        tvUserXxtz=view.findViewById(R.id.tv_user_xxtz);
        tvUserSz=view.findViewById(R.id.tv_user_sz);
        tvUserCallcenter=view.findViewById(R.id.tv_user_callcenter);
        tvUserFeedback=view.findViewById(R.id.tv_user_feedback);

        views[0]=view.findViewById(R.id.view1);
        views[1]=view.findViewById(R.id.view2);
        views[2]=view.findViewById(R.id.view3);
        views[3]=view.findViewById(R.id.view4);
        views[4]=view.findViewById(R.id.view5);
        views[5]=view.findViewById(R.id.view6);
        views[6]=view.findViewById(R.id.view7);

        ibUserIconAvator.setOnClickListener(this);
        tvUserJrrw.setOnClickListener(this);
        tvUserYqhy.setOnClickListener(this);
        tvUserSrmx.setOnClickListener(this);
        tvUserWdqb.setOnClickListener(this);
        tvUserLssc.setOnClickListener(this);
        tvUserXxtz.setOnClickListener(this);
        tvUserSz.setOnClickListener(this);
        tvUserCallcenter.setOnClickListener(this);
        tvUserFeedback.setOnClickListener(this);
        qiandao.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Protected entries fall through to the login screen when not logged in
        if (view==tvUserJrrw && !fengzhuang.Token.equals("")){
            // Sends message code 100 to MainActivity's static handler instead of starting an
            // activity from this fragment.
            Message message = MainActivity.mainHandler.obtainMessage(100);
            MainActivity.mainHandler.sendMessage(message);
        }else if (view==tvUserYqhy && !fengzhuang.Token.equals("")){
            startActivity(new Intent(mcontext,yaoqing_Activity.class));
        } else if(view==tvUserSrmx && !fengzhuang.Token.equals("")){
            startActivity(new Intent(mcontext,shouru_Activity.class));
        }else if (view==tvUserWdqb && !fengzhuang.Token.equals("")){
            startActivity(new Intent(mcontext,user_wdqb_Activity.class));
        }else if (view==tvUserLssc && !fengzhuang.Token.equals("")){
            startActivity(new Intent(mcontext,lishi_Activity.class));
        }else if (view==tvUserXxtz && !fengzhuang.Token.equals("")){
            startActivity(new Intent(mcontext,xiaoxi_Activity.class));
        }else if (view==tvUserSz){

            startActivity(new Intent(mcontext,shezhi_Activity.class));

        }else if (view==tvUserCallcenter || view==tvUserFeedback){
            // no action
        } else if(view==ibUserIconAvator){
            if (fengzhuang.Token.equals("")){
                startActivity(new Intent(mcontext,LoginActivity.class));
            }else {
                startActivity(new Intent(mcontext,geren_Activity.class));
            }
        }else if(view==qiandao && !fengzhuang.Token.equals("")){
            startActivity(new Intent(mcontext,qiandao_Activity.class));
        }else {
         // Only the seven token-gated buttons can reach here, because each of the other four
         // listened views has its own branch above.
         startActivity(new Intent(mcontext,LoginActivity.class));
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login, logout or another screen refreshes what
        // is shown.
        if(!fengzhuang.Token.equals(""))
        {
            LV.setVisibility(View.VISIBLE);
            qiandao.setVisibility(View.VISIBLE);
            // The token goes both into the user_id query parameter and the X-Token header, and
            // tag(this) groups the request under this fragment so OkGo can cancel it by tag.
            OkGo.<String>get(fengzhuang.API + "/user/get_user?user_id="+fengzhuang.Token)
                    .tag(this)
                    .headers("Content-Type","application/x-www-form-urlencoded; charset=UTF-8")
                    .headers("Accept","*/*")
                    .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                    .headers("Accept-Encoding","gzip")
                    .headers("User-Agent","okhttp/3.7.0")
                    .headers("X-Token",fengzhuang.Token)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson=new Gson();
                            try {
                                // Only JsonSyntaxException is caught around parsing, and a
                                // non-zero code leaves the previous avatar, name and badge in
                                // place.
                                user_bean = gson.fromJson(response.body(), User_Bean.class);
                                if (user_bean.getCode()==0){
                                    Glide.with(mcontext).load(user_bean.getData().getUser().getAvatar()).asBitmap().into(ibUserIconAvator);
                                    tvUsername.setText(""+user_bean.getData().getUser().getNickname());
                                    // A null alipay_name leaves the previously stored shared value
                                    // untouched instead of clearing it.
                                    if(user_bean.getData().getAccount().getAlipay_name()!=null) {
                                        fengzhuang.alipay_name=user_bean.getData().getAccount().getAlipay_name();
                                    }
                                    fengzhuang.yaoqingma=user_bean.getData().getAccount().getInvitation_code();
                                    try {
                                        // The level indexes img directly; for example, level 3
                                        // loads R.mipmap.ps, and the inner catch absorbs an
                                        // out-of-range level.
                                        Glide.with(mcontext).load(img[user_bean.getData().getAccount().getLevel()])
                                                .asBitmap().into(LV);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // Sent right after the first request without waiting for it, so the two callbacks may
            // run in either order; they write to different views.
            OkGo.<String>get(fengzhuang.API + "/v2/user/center_list")
                    .tag(this)
                    .headers("Content-Type","application/x-www-form-urlencoded; charset=UTF-8")
                    .headers("Accept","*/*")
                    .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                    .headers("Accept-Encoding","gzip")
                    .headers("User-Agent","okhttp/3.7.0")
                    .headers("X-Token",fengzhuang.Token)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson=new Gson();
                            try {
                                user_libiao_bean = gson.fromJson(response.body(), User_libiao_Bean.class);
                                if(user_libiao_bean.getCode()==0){
                                    // allow_check_in true shows the reward prompt, and false shows
                                    // the already-checked-in text.
                                    if(user_libiao_bean.getData().getCheck_in().isAllow_check_in()){
                                        qiandao.setText("签到有奖");
                                    }else {
                                        qiandao.setText("今日已签到");
                                    }

                                    // Reads exactly indexes 0 to 6, so the list must have at least
                                    // seven entries; the entry whose center_id is 3 supplies the
                                    // income text, e.g. a value of "12.5" is shown as 12.5.
                                    for(int i=0;i<7;i++){
                                        if(user_libiao_bean.getData().getUserCenter().get(i).getCenter_id()==3){
                                            srmxzi.setText(""+user_libiao_bean.getData().getUserCenter().get(i).getValue());
                                        }
                                        // A marker is shown when its entry's value is the string
                                        // "0" and hidden otherwise; a null value would throw here.
                                        if(user_libiao_bean.getData().getUserCenter().get(i).getValue().equals("0")){
                                            views[i].setVisibility(View.VISIBLE);
                                        }else {
                                            views[i].setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });


        }else {
            // Resets the header so a previous user's avatar and name do not linger, while srmxzi
            // and the seven markers keep whatever they last showed.
            LV.setVisibility(View.GONE);
            qiandao.setVisibility(View.GONE);
            Glide.with(mcontext).load(R.drawable.new_user_icon).asBitmap().into(ibUserIconAvator);
            tvUsername.setText("登录/注册");

        }
    }
}
