/*
 * Posts two text fields to a bind endpoint and closes the screen when the reply reports success.
 * The submit button first checks that both trimmed fields are non-empty, and the back button
 * closes the screen. dispatchTouchEvent hides the soft keyboard when a touch starts outside the
 * focused EditText, using isClickEt for the bounds test.
 */
package com.example.lc.lcvip.User.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick tells the two buttons apart by reference.
 */
public  class bangding_Activity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout ll;
    private ImageView fanhui;
    private EditText mingzi;
    private EditText zhanghao;
    private Button tijiao;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangding_);
        findViews();
    }

    private void findViews() {
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        mingzi = findViewById(R.id.mingzi);
        zhanghao = findViewById(R.id.zhanghao);
        tijiao = findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v==tijiao){
            // trim() makes a field holding only spaces count as empty, so the request is sent only
            // when both fields have text.
            if (mingzi.getText().toString().trim().equals("")||zhanghao.getText().toString().trim().equals("")){
                Toast.makeText(this, "姓名和帐号不能有空", Toast.LENGTH_SHORT).show();
            }else {
                OKGOintimg();
            }

        }
        if (v==fanhui){
            finish();
        }
    }

    //输入框外 点空白处 自动隐藏输入法
    public boolean isClickEt(View view, MotionEvent ev) {
        // When the focused view is null or not an EditText, this returns false and the keyboard is
        // left alone.
        if (view != null && view instanceof EditText) {
            // getLocationInWindow fills this array with the view's left and top in window
            // coordinates, which are then compared with the event's getX and getY.
            int[] left_top = {0, 0};
            view.getLocationInWindow(left_top);
            int left = left_top[0], top = left_top[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // with the view at left 100 and width 200, a touch at x 300 fails x < 300 and returns
            // true.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a drag that later leaves the field does not hide the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isClickEt(view, ev)) {
                InputMethodManager ibm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (ibm != null) ibm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events skip super.dispatchTouchEvent and go straight to the window, falling back
        // to onTouchEvent when no view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void OKGOintimg() {
        // The fields are read again when the request is built and sent as form params: the account
        // field as open_id and the name field as union_id. The other params are fixed.
        OkGo.<String>post(fengzhuang.API + "/user/bind_account")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", DeviceUtil.getDeviceId(this))
                .headers("Accept-Encoding", "gzip")
                .headers("User-Agent", "okhttp/3.7.0")
                .headers("X-Token", fengzhuang.Token)
                .params("key", "")
                .params("secret", "")
                .params("access_token", "")
                .params("full_name", "")
                .params("mode", "4")
                .params("open_id", zhanghao.getText().toString().trim())
                .params("union_id", mingzi.getText().toString().trim())
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 try {
                                     JSONObject jsonObject=new JSONObject(response.body());
                                    // optInt returns 0 when code is missing or not a number, and 0
                                    // takes the success branch.
                                    int reon=jsonObject.optInt("code");
                                    if (reon==0){
                                        Toast.makeText(bangding_Activity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else {
                                        Toast.makeText(bangding_Activity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                    }
                                 } catch (JSONException e) {
                                     // A body that is not a JSON object shows no message and
                                     // leaves the screen open.
                                     e.printStackTrace();
                                 }
                             }
                         }
                );
    }

}
