/*
 * Shows one picture gallery, picked by the "information_id" intent extra, with captions, a comment
 * count, a comment composer, a favourite toggle and an image download. onCreate wires the views
 * and clicks, requests the comment count through OkGoint_wy_hf, then requests the picture list.
 * That list fills LISI with image URLs and LISIname with titles in step, and both feed the banner.
 * The page-change listener stores the current index in Position and shows its caption, and onClick
 * uses Position to choose the image to download. A posted comment triggers a new count, and the
 * favourite request flips BJ between 1 and 0 and swaps the button background.
 */
package com.example.lc.lcvip.Atlas.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.Atlas.Bean.Atlas_xq_Bean;
import com.example.lc.lcvip.Atlas.Utils.ImgDonwload;
import com.example.lc.lcvip.Home.Activity.huifuye_Activity;
import com.example.lc.lcvip.Home.Bean.hfxq_Bean;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.Utils.banner.GlideImageLoader;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sdsmdg.tastytoast.TastyToast;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class pictuer_XQ_Activity extends AppCompatActivity implements View.OnClickListener {
    private Banner banner;
    private Atlas_xq_Bean atlas_xq_bean;
    /**
     * Image URLs in server order; index i matches LISIname index i and banner page i.
     */
    private List<String> LISI = new ArrayList<>();
    private int information_id;     //图集ID
    private Button quxiao;          //取消
    private Button fabu;             //发布
    private EditText fabiaowenben;      //发表框
    private RelativeLayout beijingdianji;         //背景点击
    private Button fabiaodianji;      //发表
    private Button huifu;             //文本回复点击
    private Button shouchang;         //文本收藏点击
    private Button fenx;
    private ImageView brek;
    private TextView texts;
    private TextView shu;
    private List<String> LISIname = new ArrayList<>();
    private Bitmap bitmap = null;
    /**
     * Index of the selected banner page; it starts at 0, so a download before any swipe takes the
     * first picture.
     */
    private int Position = 0;
    /**
     * Overlay holding the comment composer; fabiaodianji shows it and quxiao, beijingdianji or a
     * successful post hides it.
     */
    private RelativeLayout beijing;
    private hfxq_Bean hfxq_bean;
    /**
     * Value sent as "mode" to the favour endpoint; it starts at 1, and each successful response
     * flips it (1 to 0, 0 to 1) along with the button image.
     */
    private int BJ = 1;
    /**
     * Set by screenshot to the full path of the PNG it writes.
     */
    private String imagePath;
    private String pictureName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictuer__xq_);
        //通过intent来获取图片的id
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent, and that 0 is then sent in every request.
        information_id = intent.getIntExtra("information_id", 0);
        shu = findViewById(R.id.shu);
        banner = findViewById(R.id.banner);
        texts = findViewById(R.id.texts);


        fabiaodianji = findViewById(R.id.fabiaodianji);
        huifu = findViewById(R.id.huifu);
        shouchang = findViewById(R.id.shouchang);
        fenx = findViewById(R.id.fenx);
        brek = findViewById(R.id.brek);
        beijingdianji = findViewById(R.id.beijingdianji);
        fabiaowenben = findViewById(R.id.fabiaowenben);
        quxiao = findViewById(R.id.quxiao);
        fabu = findViewById(R.id.fabu);
        beijing = findViewById(R.id.beijing);

        //点击事件
        quxiao.setOnClickListener(this);
        fabu.setOnClickListener(this);
        beijingdianji.setOnClickListener(this);
        fabiaodianji.setOnClickListener(this);
        huifu.setOnClickListener(this);
        shouchang.setOnClickListener(this);
        fenx.setOnClickListener(this);
        brek.setOnClickListener(this);

        // The count request is sent before the picture request; both are asynchronous, so their
        // callbacks may return in either order.
        OkGoint_wy_hf();


        //图片详情
        OkGo.<String>get(fengzhuang.API + "/information/get_picture_content?information_id=" + information_id)
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", "00000000-0000-0000-0000-000000000000")
                .headers("Accept-Encoding", "gzip")
                .headers("X-Token", fengzhuang.Token)
                .headers("User-Agent", "okhttp/3.7.0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        atlas_xq_bean = null;
                        Gson gson = new Gson();
                        try {
                            atlas_xq_bean = gson.fromJson(response.body(), Atlas_xq_Bean.class);
                            // Only a response with a data block and at least one picture fills the
                            // lists and the banner; otherwise the banner stays empty.
                            if (atlas_xq_bean != null && atlas_xq_bean.getData() != null && atlas_xq_bean.getData().getPictures().size() != 0) {
                                for (int i = 0; i < atlas_xq_bean.getData().getPictures().size(); i++) {
                                    // Entries are appended to the existing lists, and the URL and
                                    // title of each picture go in at the same index.
                                    LISI.add(atlas_xq_bean.getData().getPictures().get(i).getImage());
                                    LISIname.add(atlas_xq_bean.getData().getPictures().get(i).getTitle());

                                    // The banner holds a reference to the shared LISI list, uses a
                                    // page-number indicator and does not auto-play, so pages
                                    // change only by swiping.
                                    banner.setImages(LISI)                             //数据源
                                            .setImageLoader(new GlideImageLoader())    //图片加载器
                                            .setBannerAnimation(Transformer.Accordion) // 设置轮播的动画效果
                                            .setBannerStyle(BannerConfig.NUM_INDICATOR)
                                            .isAutoPlay(false)                  //禁止自动轮播
                                            .start();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

//点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });


        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stored for onClick, which downloads LISI.get(Position).
                Position = position;

                // Two full-width spaces indent the caption; LISIname lines up with the banner
                // pages because it is filled together with LISI.
                texts.setText("　　" + LISIname.get(position));
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // The isEmpty check keeps a download from indexing LISI before the picture response has
        // filled it.
        if (v == fenx && !LISI.isEmpty()) {

            ImgDonwload.donwloadImg(pictuer_XQ_Activity.this, LISI.get(Position), true);

        } else if (v == huifu) {

            Intent intent = new Intent(pictuer_XQ_Activity.this, huifuye_Activity.class);
            // The reply screen gets the same gallery id, so it works on the same comment thread.
            intent.putExtra("information_id", information_id);

            startActivity(intent);


        } else if (v == shouchang) {

            OkGoint_wy_sc();


        } else if (v == brek) {

            finish();


        } else if (v == quxiao) {

            // Hides the composer but keeps the typed text for the next time it opens.
            beijing.setVisibility(View.GONE);

        } else if (v == fabu) {

            // The text is trimmed, so input made only of whitespace counts as empty and shows the
            // "不能为空" toast instead of posting.
            if (!fabiaowenben.getText().toString().trim().equals("")) {

                // parent_id "0" matches the parent_id=0 used by the count query in OkGoint_wy_hf,
                // so the new comment belongs to the list that is counted.
                OkGo.<String>post(fengzhuang.API + "/comment/post")
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded")
                        .headers("X-App-Version", DeviceUtil.getVersionName(pictuer_XQ_Activity.this))
                        .headers("X-Device", DeviceUtil.getDeviceId(pictuer_XQ_Activity.this))
                        .headers("X-Token", fengzhuang.Token)
                        .params("information_id", information_id)
                        .params("parent_id", "0")
                        .params("content", fabiaowenben.getText().toString().trim())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());

                                    int code = jsonObject.optInt("code");
                                    // Only code 0 clears the box, closes the overlay, refreshes
                                    // the count and shows the success toast; any other code does
                                    // nothing visible.
                                    if (code == 0) {

                                        fabiaowenben.setText("");
                                        beijing.setVisibility(View.GONE);

                                        OkGoint_wy_hf();

                                        TastyToast.makeText(pictuer_XQ_Activity.this, "发表成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                Toast.makeText(pictuer_XQ_Activity.this, "不能为空", Toast.LENGTH_SHORT).show();
            }


        } else if (v == beijingdianji) {

            beijing.setVisibility(View.GONE);

        } else if (v == fabiaodianji) {

            // An empty Token sends the user to LoginActivity instead of opening the composer.
            if (fengzhuang.Token.equals("")) {

                startActivity(new Intent(pictuer_XQ_Activity.this, LoginActivity.class));
            } else {

                beijing.setVisibility(View.VISIBLE);
            }


        }
    }

    //截屏
    private void screenshot() {
        // The file name is 20 random decimal digits, each from (int)(Math.random() * 10), so it is
        // in the range 0 to 9.
        String path = "";
        for (int i = 0; i < 20; i++) {
            path = path + (int) (Math.random() * 10);
        }
        View dView = getWindow().getDecorView();
        // The decor view's drawing cache captures the whole window, including the status area
        // drawn by the activity.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap = dView.getDrawingCache();
        if (bitmap != null) {
            FileOutputStream outputStream = null;
            try {

                // The PNG goes into the root of external storage as <digits>.png, and its path is
                // kept in imagePath.
                imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + path + ".png";
                File file = new File(imagePath);
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
            }
        }
    }

    //收藏
    private void OkGoint_wy_sc() {
        // Sends the current BJ as the mode; the UI and BJ change only once the server answers with
        // code 0.
        OkGo.<String>post(fengzhuang.API + "/information/favor")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .headers("X-App-Version", DeviceUtil.getVersionName(pictuer_XQ_Activity.this))
                .headers("X-Device", DeviceUtil.getDeviceId(pictuer_XQ_Activity.this))
                .headers("X-Token", fengzhuang.Token)
                .params("information_id", information_id)
                .params("mode", BJ)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // When BJ was 1 the button shows the ga drawable and BJ becomes 0;
                                // otherwise it shows shouchang and BJ goes back to 1.
                                if (BJ == 1) {
                                    // A ViewTarget is used so the loaded drawable becomes the
                                    // button background rather than an image source.
                                    Glide.with(pictuer_XQ_Activity.this).load(R.drawable.ga).into(new ViewTarget<View, GlideDrawable>(shouchang) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            //使用glide 回调获取到GlideDrawable 设置背景
                                            this.view.setBackground(resource.getCurrent());
                                        }
                                    });
                                    BJ = 0;
                                } else {
                                    Glide.with(pictuer_XQ_Activity.this).load(R.drawable.shouchang).into(new ViewTarget<View, GlideDrawable>(shouchang) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            //使用glide 回调获取到GlideDrawable 设置背景
                                            this.view.setBackground(resource.getCurrent());
                                        }
                                    });
                                    BJ = 1;
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


    //回复 数量
    private void OkGoint_wy_hf() {
        // Asks for top-level comments (parent_id=0) from the start (from_comment_id=0) without hot
        // comments; the page reuses this call after a successful post.
        OkGo.<String>get(fengzhuang.API + "/comment/list?information_id=" + information_id + "&parent_id=0&from_comment_id=0&return_hot_comment=0")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .headers("X-App-Version", DeviceUtil.getVersionName(pictuer_XQ_Activity.this))
                .headers("X-Device", DeviceUtil.getDeviceId(pictuer_XQ_Activity.this))
                .headers("X-Token", fengzhuang.Token)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hfxq_bean = null;
                        Gson gson = new Gson();
                        try {
                            hfxq_bean = gson.fromJson(response.body(), hfxq_Bean.class);
                            // A missing data block leaves the count text as it was.
                            if (hfxq_bean == null || hfxq_bean.getData() == null) {
                                return;
                            }
                            // The count shown is the number of comments in this one response, for
                            // example 3 entries display "3".
                            if (hfxq_bean.getData().getComments().size() > 0) {
                                shu.setText(hfxq_bean.getData().getComments().size() + "");

                            } else {
                                shu.setText("0");
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }




}
