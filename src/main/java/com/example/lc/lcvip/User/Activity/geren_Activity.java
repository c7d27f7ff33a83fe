/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, phone and Alipay binding.
 * OKGOint loads the profile from /user/get_user into the views and into the fields img_url, namezi
 * and sex. It runs from findViews and again on every onResume. Each edit path changes only its own
 * field and then calls OKGOintimg: the image picker plus OSS upload for the avatar, the nickname
 * popup, and the sex popup. OKGOintimg posts all three fields together to /user/edit_user and, on
 * code 0, reloads the profile. Requests are tagged with the activity so onDestroy can cancel them.
 */
package com.example.lc.lcvip.User.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.Home.View.MyRadioGroup;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.User_Bean;
import com.example.lc.lcvip.User.Utils.GlideImageLoadersss;
import com.example.lc.lcvip.User.Utils.SelectDialog;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.Utils.MyOSSUtils;
import com.example.lc.lcvip.Utils.VirtualkeyboardHeight;
import com.example.lc.lcvip.View.ImageViewPlus;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back arrow and all five rows, telling them apart by comparing the clicked
 * view with each field.
 */
public class geren_Activity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout largeLabel1;
    private LinearLayout largeLabel2;
    private LinearLayout largeLabel3;
    private LinearLayout largeLabel4;
    private LinearLayout largeLabel5;
    private ImageView fanhui;
    private ImageViewPlus iconAvator;
    private TextView name,xinbie,dianhua,zhifubao;
    public static final int REQUEST_CODE_SELECT = 100;
    //预览图片的请求码
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Overlay shown behind either popup; each way a popup closes sets it back to GONE.
     */
    private RelativeLayout ll;
    /**
     * Nickname sent by OKGOintimg; the profile fills it only when the nickname differs from 新用户,
     * so it stays empty for a user still on that default.
     */
    private String namezi="";
    /**
     * Sex code sent by OKGOintimg: 1 for 男 and 2 for 女, as the radio buttons set it. The sex popup
     * changes it live while open.
     */
    private int  sex;
    private int  sexYuan;
    private User_Bean user_bean;
    /**
     * Avatar URL resent with every edit; comes from the loaded profile and is replaced by the OSS
     * address after an upload.
     */
    private String img_url;
    /**
     * Empty string when the profile has no Alipay name, otherwise that name.
     */
    private String zhifubaozi;
    /**
     * Items returned by the image picker; only the first is ever read.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren_);
        findViews();
        // ImagePicker.getInstance returns a shared instance, configured here so it is ready before
        // largeLabel1 can open the picker.
        initImagePicker();
    }

    private void findViews() {
        ll = findViewById(R.id.ll);

        fanhui = findViewById(R.id.fanhui);
        largeLabel1 = findViewById(R.id.largeLabel1);
        iconAvator = findViewById(R.id.icon_avator);
        largeLabel2 = findViewById(R.id.largeLabel2);
        name = findViewById(R.id.name);
        largeLabel3 = findViewById(R.id.largeLabel3);
        xinbie = findViewById(R.id.xinbie);
        largeLabel4 = findViewById(R.id.largeLabel4);
        dianhua = findViewById(R.id.dianhua);
        largeLabel5 = findViewById(R.id.largeLabel5);
        zhifubao = findViewById(R.id.zhifubao);


        fanhui.setOnClickListener(this);
        largeLabel1.setOnClickListener(this);
        largeLabel2.setOnClickListener(this);
        largeLabel3.setOnClickListener(this);
        largeLabel4.setOnClickListener(this);
        largeLabel5.setOnClickListener(this);

        // First profile load; onResume also calls OKGOint, so on first start two requests go out
        // and whichever answers last sets the views.
        OKGOint();
    }
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoadersss());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // onActivityResult reads only images.get(0), which this limit of one keeps meaningful.
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(315);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(315);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(315);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(315);                         //保存文件的高度。单位像素
    }
    /**
     * Builds the choice dialog from the given labels and shows it only while the activity is not
     * finishing, but returns it either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names );
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onClick(View v) {
        if (v == largeLabel1){
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position follows the order of names: 0 is 拍照 and 1 is 相册. Both come back
                    // through onActivityResult with REQUEST_CODE_SELECT.
                    switch (position) {
                        case 0: // 直接调起相机
                            Intent intent = new Intent(geren_Activity.this, ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                            break;
                        case 1:
                            Intent intent1 = new Intent(geren_Activity.this, ImageGridActivity.class);
                            startActivityForResult(intent1, REQUEST_CODE_SELECT);
                            break;
                    }
                }
            },names);
        }else if (v == largeLabel2){
            // The overlay is made visible before the popup opens and hidden again by that popup's
            // close handlers.
            ll.setVisibility(View.VISIBLE);
            showPopwindow();
        }else if (v == largeLabel3){
            ll.setVisibility(View.VISIBLE);
            showPopwindow2();
        }else if (v == largeLabel4){

        }else if (v == largeLabel5 && zhifubaozi != null){
            // zhifubaozi stays null until a profile answer gives the account; until then the tap does nothing
            if (zhifubaozi.equals("")){
                // An empty string means no Alipay account, so the binding screen opens; a bound
                // account only gets a toast.
                startActivity(new Intent(geren_Activity.this,bangding_Activity.class));
            }else {
                Toast.makeText(geren_Activity.this,"您以绑定支付宝，暂不支持修改",Toast.LENGTH_SHORT).show();
            }
        }else if (v == fanhui){
            finish();
        }
    }

    /**
     * user_id in the query and the X-Token header both carry fengzhuang.Token. Only onSuccess is
     * overridden, and it updates nothing on an unparsable body or a nonzero code, so the views
     * keep their last values.
     */
    private void OKGOint() {
        OkGo.<String>get(fengzhuang.API + "/user/get_user?user_id="+ fengzhuang.Token)//
                .tag(this)//
                .headers("Content-Type" , "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept"       , "*/*")
                .headers("X-Device"     , DeviceUtil.getDeviceId(this))
                .headers("Accept-Encoding"     , "gzip")
                .headers("User-Agent"     , "okhttp/3.7.0")
                .headers("X-Token"     , fengzhuang.Token )
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            user_bean = gson.fromJson(response.body(), User_Bean.class);
                            if (user_bean != null && user_bean.getCode()==0){
                                // Refreshing img_url makes a later nickname or sex edit resend the
                                // current avatar rather than an empty one.
                                img_url=user_bean.getData().getUser().getAvatar();
                                Glide.with(geren_Activity.this).load(user_bean.getData().getUser().getAvatar()).asBitmap().into(iconAvator);
                                name.setText(""+user_bean.getData().getUser().getNickname());
                                if (!user_bean.getData().getUser().getNickname().equals("新用户")){
                                    name.setText(""+user_bean.getData().getUser().getNickname());
                                    namezi=user_bean.getData().getUser().getNickname();
                                }
                                // sex is taken from the server each load, so a popup edit that was
                                // cancelled or failed is overwritten here.
                                sex=user_bean.getData().getUser().getSex();
                                // Any value other than 1, including 0, shows 女.
                                if (user_bean.getData().getUser().getSex()==1){
                                    xinbie.setText("男");
                                }else {
                                    xinbie.setText("女");
                                }
                                dianhua.setText(""+user_bean.getData().getAccount().getTelephone());

                                // Separate try: an exception while reading the Alipay name skips
                                // only this block, keeping the fields already set above.
                                try {
                                    // A null Alipay name becomes an empty zhifubaozi, which
                                    // onClick treats as not bound.
                                    if (user_bean.getData().getAccount().getAlipay_name()==null){
                                        zhifubaozi = "";
                                        zhifubao.setText("您还未绑定支付宝");
                                    }else {
                                        zhifubaozi = user_bean.getData().getAccount().getAlipay_name();
                                        zhifubao.setText("" + user_bean.getData().getAccount().getAlipay_name());
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result for REQUEST_CODE_SELECT with data uploads anything; the preview
        // branch below only logs the first path.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {  //图片选择结果的返回码
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Uploads the first picked file with the token. On success, the remote address
                // replaces img_url and OKGOintimg saves it together with the current sex and
                // nickname.
                MyOSSUtils.getInstance().upImage(geren_Activity.this, new MyOSSUtils.OssUpCallback() {
                    @Override
                    public void inProgress(long currentSize, long totalSize) {
                    }
                    @Override
                    public void successImg(String remote) {
                        Log.e("FFF", "img_url:" + remote);
                        img_url = remote;
                        OKGOintimg();
                    }
                    @Override
                    public void successVideo(String remote) {
                        Log.e("FFF", "video_url:" + remote);
                    }
                },fengzhuang.Token,images.get(0).path);
            }
        } else if (resultCode == 1005) {  //图片预览的返回码
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);

                Log.e("FFF","地址2"+images.get(0).path);
            }
        }
    }

    /**
     * Nickname popup: prefilled with namezi, or with 新用户 while namezi is empty.
     */
    private void showPopwindow(){
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popView = mLayoutInflater.inflate(R.layout.popupwindow_add_tra, null);
        final PopupWindow window = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take the keyboard and a touch outside closes the window.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touomg)));
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        final EditText shuru=popView.findViewById(R.id.shuru);
        Button queding=popView.findViewById(R.id.queding);
        Button quxiao=popView.findViewById(R.id.quxiao);
        if (!namezi.equals("")){
            shuru.setText(""+namezi);
        }else {
            shuru.setText("新用户");
        }



        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must not be empty. For example, "  Tom " is saved as "Tom",
                // while "   " shows 输入有误 and leaves the popup open.
                if (!shuru.getText().toString().trim().equals("")){

                    // namezi is set before OKGOintimg because that call reads it while building
                    // the request.
                    namezi=shuru.getText().toString().trim();
                    OKGOintimg();
                    window.dismiss();
                    ll.setVisibility(View.GONE);
                }else {
                    Toast.makeText(geren_Activity.this,"输入有误",Toast.LENGTH_SHORT).show();

                }

            }

        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                ll.setVisibility(View.GONE);
            }
        });
        // Also runs when the window closes by back or an outside touch, so the overlay is hidden
        // on every close.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
                ll.setVisibility(View.GONE);
            }
        });
        //window需要在某个view上面显示，就需要传递显示的控件进去
        window.showAtLocation((View) findViewById(R.id.ji), Gravity.CENTER, 0, VirtualkeyboardHeight.getBottomStatusHeight(this));
    }
    /**
     * Sex popup: radio taps change sex at once, 确定 posts it, and any other close puts back the
     * earlier value through sexYuan.
     */
    private void showPopwindow2(){
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popView = mLayoutInflater.inflate(R.layout.popupwindow_add_tra2, null);
        final PopupWindow window = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touomg)));
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        Button queding=popView.findViewById(R.id.queding);
        Button quxiao=popView.findViewById(R.id.quxiao);
        MyRadioGroup rg_mainw=popView.findViewById(R.id.rg_mainw);
        // The sex a dismissal puts back: the one shown now, or the picked one once 确定 is tapped
        sexYuan = sex;
        rg_mainw.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {

                // Worked case: sex is 1 and the user taps 女, so sex becomes 2. 取消 then dismisses
                // and the dismiss listener sets sex back to 1, while 确定 posts 2 and keeps it.
                switch (checkedId){
                    case R.id.nan:
                        sex=1;
                        break;
                    case R.id.nv:
                        sex=2;
                        break;
                }
            }
        });
        //默认选中当前性别
        if (sex==1){
            rg_mainw.check(R.id.nan);
        }else {
            // Any sex other than 1 preselects 女, matching the label OKGOint shows.
            rg_mainw.check(R.id.nv);
        }
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OKGOintimg reads sex now, before the dismissal can touch it.
                OKGOintimg();
                // Must come before dismiss, since the dismiss listener copies sexYuan back into
                // sex; in the other order the picked value would be lost locally.
                sexYuan = sex;
                window.dismiss();
                ll.setVisibility(View.GONE);
            }

        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                ll.setVisibility(View.GONE);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sex = sexYuan;
                window.dismiss();
                ll.setVisibility(View.GONE);
            }
        });
        //window需要在某个view上面显示，就需要传递显示的控件进去
        window.showAtLocation((View) findViewById(R.id.ji), Gravity.CENTER, 0, VirtualkeyboardHeight.getBottomStatusHeight(this));
    }
    /**
     * Saves avatar, sex and nickname in one post, using whatever the three fields hold at call
     * time. A code of 0 calls OKGOint so the screen shows the stored profile. optInt gives 0 when
     * code is missing, so such a body also reloads, while bad JSON only prints the stack trace.
     */
    private void OKGOintimg() {
        OkGo.<String>post(fengzhuang.API + "/user/edit_user") //
                .tag(this)//
                .headers("Content-Type" , "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept"       , "*/*")
                .headers("X-Device"     , DeviceUtil.getDeviceId(this))
                .headers("Accept-Encoding"     , "gzip")
                .headers("User-Agent"     , "okhttp/3.7.0")
                .headers("X-Token"     , fengzhuang.Token )
                .params("avatar",img_url)
                .params("sex",sex)
                .params("nickname", namezi)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.optInt("code") == 0) {
                                OKGOint();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用来判断点击的是否是EditText
     *
     * @return 返回true 点击的是EditText，返回false 不是EditText
     */
    public boolean isClickEt(View view, MotionEvent event) {
        // True only when view is an EditText and the touch lies outside its window bounds.
        // Example: a field at (100,200) sized 300x50 spans x 100–400 and y 200–250, so a tap at
        // (150,220) gives false and one at (50,220) gives true. Points on the edge count as
        // outside because the comparisons are strict.
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, hide the keyboard when the touch misses the focused field, then dispatch
        // as usual so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, as Activity's own
        // dispatch does.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, such as after returning from
        // bangding_Activity.
        OKGOint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still running are cancelled, so no answer loads into the closed screen
        OkGo.getInstance().cancelTag(this);
    }
}
