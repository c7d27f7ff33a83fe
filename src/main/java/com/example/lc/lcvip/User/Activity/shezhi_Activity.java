/*
 * Settings screen that shows the installed package's version name and the current cache size when
 * it is created, then handles clicks from its rows and buttons. Cache clearing runs on a worker
 * thread (clearCache), which reports back by sending message 0 to handler, so the toast and the
 * size label are updated on the thread that created the handler. Logging out clears both the
 * static fengzhuang.Token field and the "Token" entry in the "data" preferences, and an empty
 * token is what marks the user as logged out.
 */
package com.example.lc.lcvip.User.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Utils.CacheDataManager;
import com.example.lc.lcvip.fengzhuang;
import com.sdsmdg.tastytoast.TastyToast;

public class shezhi_Activity extends Activity implements View.OnClickListener {
    private ImageView fanhui;
    private LinearLayout tongzhi;
    private LinearLayout zhuanchang;
    private LinearLayout jingxuan;
    private LinearLayout fankui;
    private LinearLayout gengxin;
    private Button btn_login;

    private PackageInfo info;
    private String versionName;
    private TextView app_version;
    private TextView app_huancun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi_);
        // findViews must run first, since the steps below write into app_version and app_huancun.
        findViews();
        //获取包管理器
        PackageManager pm = getPackageManager();
        //获取包信息
        try {
            // Flag 0 asks for no extra package details, because only versionName is read. If the
            // lookup fails, versionName stays null and is still passed to setText below.
            info = pm.getPackageInfo(getPackageName(), 0);
            versionName=info.versionName;
            System.out.println("版本名称："+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The cache size is measured on the main thread during creation; if this throws, the
            // label keeps its layout text.
            String totalCacheSize = CacheDataManager.getTotalCacheSize(shezhi_Activity.this);
            app_huancun.setText(totalCacheSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        app_version.setText(versionName);
    }

    /**
     * Binds every view and registers this activity as the one click listener for all of them, so
     * onClick tells the sources apart by comparing references.
     */
    private void findViews() {
        gengxin = findViewById(R.id.gengxin);
        app_version = findViewById(R.id.app_version);
        app_huancun = findViewById(R.id.app_huancun);
        fanhui = findViewById(R.id.fanhui);
        tongzhi = findViewById(R.id.tongzhi);
        zhuanchang = findViewById(R.id.zhuanchang);
        jingxuan = findViewById(R.id.jingxuan);
        fankui = findViewById(R.id.fankui);
        btn_login = findViewById(R.id.btn_login);
        fanhui.setOnClickListener(this);
        tongzhi.setOnClickListener(this);
        zhuanchang.setOnClickListener(this);
        jingxuan.setOnClickListener(this);
        fankui.setOnClickListener(this);
        gengxin.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fanhui) {
            finish();
        } else if (v == tongzhi) {

        } else if (v == zhuanchang) {
            // Clearing runs off the main thread, and its result reaches the UI only through
            // handler.
            new Thread(new clearCache()).start();
        } else if (v == jingxuan) {

        } else if (v == fankui) {
            Intent intent = new Intent(shezhi_Activity.this, guanyu_Activity.class);
            startActivity(intent);
        } else if (v == gengxin) {

            // Only an informational dialog is shown and no version check is made; the button just
            // dismisses it.
            new AlertDialog.Builder(this).setTitle("").setMessage("已是最新版本")
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();  //在按键响应事件中显示此对话框
        } else if (v == btn_login) {

            // An empty token means no one is logged in, so only a warning toast is shown and the
            // screen stays open.
            if(fengzhuang.Token.equals("")){
                TastyToast.makeText(shezhi_Activity.this, "未登录帐号", Toast.LENGTH_SHORT, TastyToast.WARNING);
            }else {
                // The in-memory token and its stored copy are both cleared, so neither the static
                // field nor the "data" preferences still holds the old token.
                fengzhuang.Token = "";
                SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("Token", "");
                // apply() writes asynchronously, so finish() below does not wait for the disk
                // write.
                editor.apply();
                TastyToast.makeText(shezhi_Activity.this, "退出成功", Toast.LENGTH_SHORT, TastyToast.SUCCESS);
                finish();
            }
        }
    }

    /**
     * Worker task that clears the cache, sleeps 2000 ms, then measures again. It signals the
     * handler only if the new size string begins with "0". Any exception, including an interrupted
     * sleep, is swallowed, so no toast appears in that case.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {

            try {
                CacheDataManager.clearAllCache(shezhi_Activity.this);
                Thread.sleep(2000);
                String totalCacheSize = CacheDataManager.getTotalCacheSize(shezhi_Activity.this);
                // A reading that begins with "0" sends message 0; any other reading ends the task
                // silently and leaves the label unchanged.
                if(totalCacheSize.startsWith("0")){
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }
    }

    //用于在handler中处理相关操作
    public Handler handler = new Handler() {
        // The handler is created with the no-argument constructor during field initialisation on
        // the main thread, so it is bound to that thread's Looper and this callback may touch
        // views.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                TastyToast.makeText(getApplicationContext(), "清理完成", Toast.LENGTH_SHORT, TastyToast.SUCCESS);
                try {
                    // The size is read again here because sendEmptyMessage carries only the what
                    // code and no data.
                    String totalCacheSize = CacheDataManager.getTotalCacheSize(shezhi_Activity.this);
                    app_huancun.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
