/*
 * Tests the "me" tab of MainActivity signed out and signed in. Each test starts after
 * AppHarness.reset, reaches the tab through openMeTab, and checks which screen each tap starts
 * through opened.
 */
package com.example.lc.lcvip;

import android.view.View;
import android.widget.TextView;

import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.User.Activity.lishi_Activity;
import com.example.lc.lcvip.User.Activity.qiandao_Activity;
import com.example.lc.lcvip.User.Activity.shezhi_Activity;
import com.example.lc.lcvip.User.Activity.shouru_Activity;
import com.example.lc.lcvip.User.Activity.user_wdqb_Activity;
import com.example.lc.lcvip.User.Activity.xiaoxi_Activity;
import com.example.lc.lcvip.User.Activity.yaoqing_Activity;
import com.example.lc.lcvip.User.Activity.geren_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    /**
     * Builds MainActivity through its full start-up and taps the rb_user radio button. It then
     * calls AppHarness.settle before returning, so callers read the tab's views only after that
     * step.
     */
    private MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        AppHarness.settle();
        return main;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call reports
     * only what this click started. If the click starts nothing, it returns null and the helper
     * fails with a NullPointerException.
     */
    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutItOffersLoginForProtectedEntries() {
        MainActivity main = openMeTab();
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.qiandao).getVisibility());
        // While signed out, the wallet entry and the avatar both lead to LoginActivity, whereas
        // settings opens directly.
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.tv_user_wdqb));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.ib_user_icon_avator));
        assertEquals(shezhi_Activity.class.getName(), opened(main, R.id.tv_user_sz));
    }

    @Test
    public void loggedInItShowsTheUserAndOpensEachEntry() {
        // Signs a fresh phone number in before MainActivity is built, so the tab is created for a
        // signed-in account.
        AppHarness.login(AppHarness.newPhone());
        MainActivity main = openMeTab();
        assertEquals("新用户", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("签到有奖", ((TextView) main.findViewById(R.id.qiandao)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view1).getVisibility());
        // Checks only that some income text is shown, not its amount.
        assertFalse(((TextView) main.findViewById(R.id.srmxzi)).getText().toString().isEmpty());
        assertEquals(geren_Activity.class.getName(), opened(main, R.id.ib_user_icon_avator));
        assertEquals(qiandao_Activity.class.getName(), opened(main, R.id.qiandao));
        assertEquals(yaoqing_Activity.class.getName(), opened(main, R.id.tv_user_yqhy));
        assertEquals(shouru_Activity.class.getName(), opened(main, R.id.tv_user_srmx));
        assertEquals(user_wdqb_Activity.class.getName(), opened(main, R.id.tv_user_wdqb));
        assertEquals(lishi_Activity.class.getName(), opened(main, R.id.tv_user_lssc));
        assertEquals(xiaoxi_Activity.class.getName(), opened(main, R.id.tv_user_xxtz));
        // The today's-tasks entry starts no activity. It switches MainActivity to the rb_cart tab,
        // so the check is on that radio button after settling.
        main.findViewById(R.id.tv_user_jrrw).performClick();
        AppHarness.settle();
        assertEquals(true, ((android.widget.RadioButton) main.findViewById(R.id.rb_cart)).isChecked());
    }
}
