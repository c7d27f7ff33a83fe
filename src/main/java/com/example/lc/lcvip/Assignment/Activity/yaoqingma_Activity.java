/*
 * Screen where the user types an invitation code and submits it. The submit button checks the
 * trimmed field for emptiness, then posts the code with device and token headers. The numeric code
 * in the JSON reply picks which toast appears. The back button closes the screen. Touch dispatch
 * is overridden so that a press outside the focused text field hides the soft keyboard before the
 * event goes on to the views.
 */
package com.example.lc.lcvip.Assignment.Activity;

import android.content.Context;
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
import com.sdsmdg.tastytoast.TastyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class yaoqingma_Activity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout ll;
    private ImageView fanhui;
    private Button lingqu;
    private EditText edtYaoqingma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqingma_);
        findViews();
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated layout. Both
     * clickable views send their clicks to this activity's onClick.
     */
    private void findViews() {
        ll = findViewById(R.id.ll);
        fanhui = findViewById(R.id.fanhui);
        edtYaoqingma = findViewById(R.id.edt_yaoqingma);
        lingqu = findViewById(R.id.lingqu);
        lingqu.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v==lingqu){
            // Whitespace-only input counts as empty, so no request is sent for it.
            if (!edtYaoqingma.getText().toString().trim().equals("")) {
                OKGOint();
            }else {
                Toast.makeText(this,"邀请码不能为空",Toast.LENGTH_SHORT).show();
            }
        }
        if (v==fanhui){
            finish();
        }
    }

    private void OKGOint() {

        // The activity is the tag, so OkGo can cancel these requests by that tag. The token is
        // read from a static field at send time, so it must already be set.
        OkGo.<String>post(fengzhuang.API + "/user/fill_invitation_code")
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", DeviceUtil.getDeviceId(yaoqingma_Activity.this))
                .headers("Accept-Encoding", "gzip")
                .headers("User-Agent", "okhttp/3.7.0")
                .headers("X-Token", fengzhuang.Token)
                .params("invitation_code", edtYaoqingma.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt yields 0 when the field is absent, so a reply without a code
                            // shows the success toast. Any code other than the three checked
                            // values gets the same warning as 2005.
                            int code = jsonObject.optInt("code");
                            if (code==0) {
                                TastyToast.makeText(yaoqingma_Activity.this,"填写成功", Toast.LENGTH_SHORT, TastyToast.SUCCESS);
                            } else if (code==2005) {
                                TastyToast.makeText(yaoqingma_Activity.this,"邀请码错误", Toast.LENGTH_SHORT, TastyToast.WARNING);
                            } else if (code==2006) {
                                TastyToast.makeText(yaoqingma_Activity.this,"不能重复邀请", Toast.LENGTH_SHORT, TastyToast.WARNING);
                            } else {
                                TastyToast.makeText(yaoqingma_Activity.this,"邀请码错误", Toast.LENGTH_SHORT, TastyToast.WARNING);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, and the user sees no toast.
                            e.printStackTrace();
                        }

                    }
                });
    }

    // 判断触摸点是否落在输入框之外
    public boolean isClickEt(View v, MotionEvent motionEvent) {
        // A null focus, or a focused view that is not an EditText, returns false, so the keyboard
        // is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // For example, a field at (40, 200) sized 300 by 50 spans x 40 to 340 and y 200 to
            // 250. The comparisons are strict, so a touch exactly on the border counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked; move and up events skip the keyboard logic.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // v cannot be null here, since isClickEt returns true only for an EditText.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

}
