/*
 * Checks LoginActivity's SMS flow. A successful login stores the token in the "data" preferences.
 * A short number, a missing code or a wrong code is refused with a toast, and the token stays
 * empty. The agreement link opens guanyu_Activity. The server's lastSmsCode shows whether a code
 * was sent and which one, so the test can pick a code that is certain to be wrong.
 */
package com.example.lc.lcvip;

import android.content.Context;
import android.widget.EditText;

import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.User.Activity.guanyu_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void smsLoginKeepsTheToken() {
        String token = AppHarness.login(AppHarness.newPhone());
        assertFalse(token.isEmpty());
        // The stored token must equal the returned one. The default "" would fail the check,
        // because the token was just shown to be non-empty.
        assertEquals(token, AppHarness.context().getSharedPreferences("data", Context.MODE_PRIVATE).getString("Token", ""));
    }

    @Test
    public void wrongNumberOrCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_login_phone);
        phone.setText("1390000");
        login.findViewById(R.id.pcode_tv).performClick();
        assertEquals("号码错误", ShadowToast.getTextOfLatestToast());
        // A null code shows the seven-digit number was rejected before any SMS request.
        assertNull(AppHarness.server().lastSmsCode("1390000"));

        String number = AppHarness.newPhone();
        phone.setText(number);
        // Login is tapped before any code is requested, so the code field is still empty.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.pcode_tv).performClick();
        AppHarness.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Whichever code was sent, this picks the other of 000000 and 111111, so the entry is
        // always wrong.
        String wrong = AppHarness.server().lastSmsCode(number).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_login_yanzheng)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        AppHarness.settle(Duration.ofSeconds(4));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // The failed login must leave the token empty and the activity open.
        assertEquals("", fengzhuang.Token);
        assertFalse(login.isFinishing());
    }

    @Test
    public void userAgreementOpensTheAboutPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.yonhu).performClick();
        assertEquals(guanyu_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
