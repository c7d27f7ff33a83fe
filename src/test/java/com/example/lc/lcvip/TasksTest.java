/*
 * Covers the earning features against the test server: the home screen's new-user prize, the tasks
 * tab, the daily check-in with its streak tiers, the invitation-code screen and the invite-friends
 * list. Each test logs in a fresh phone and, where server state matters, sets it up or reads it
 * back through AppHarness.api, so coins and money are checked on the server as well as on screen.
 * The streak test moves the server's clock day by day and always puts the system clock back.
 * Shared helpers lay out lists at a fixed height and collect visible texts, so rows can be matched
 * by their content.
 */
package com.example.lc.lcvip;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Assignment.Activity.yaoqingma_Activity;
import com.example.lc.lcvip.User.Activity.qiandao_Activity;
import com.example.lc.lcvip.User.Activity.yaoqing_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home prize, tasks tab, daily check-in, invitation code, invite friends. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void homePrizeIsShownClaimedOnceAndCredited() {
        String token = AppHarness.login(AppHarness.newPhone());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.settle();
        MainActivity main = controller.get();
        // The prize popup is tanchuang, visible on first start and showing 8.0元.
        View popup = main.findViewById(R.id.tanchuang);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("8.0元", ((TextView) main.findViewById(R.id.qdc_jinezi)).getText().toString());

        main.findViewById(R.id.lingqu).performClick();
        AppHarness.settle();
        assertEquals(View.GONE, popup.getVisibility());
        // After lingqu the server's money is 800 for the 8.0元 shown, that is 8.0 × 100.
        assertEquals(800, AppHarness.api(token, "/user/get_asset").getAsJsonObject("data").getAsJsonObject("asset").get("money").getAsInt());

        // Pausing and resuming reloads the home screen, and the popup stays hidden because the
        // prize was already claimed.
        controller.pause().resume();
        AppHarness.settle();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void tasksTabShowsProgressAndOpensCheckInAndCodeScreens() {
        String token = AppHarness.login(AppHarness.newPhone());
        // Checks in through the server first, so the first task row must already read done with
        // 1/1.
        AppHarness.api(token, "/v2/task/check_in");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tasksTab(main);
        // Exactly three task rows: check-in, invitation code, and an open-ended one whose text
        // contains "不封顶".
        assertEquals(3, list.getChildCount());
        List<String> signIn = texts(list.getChildAt(0));
        assertTrue(signIn.toString(), signIn.contains("每日签到") && signIn.contains("今日已签到")
                && signIn.contains("已完成") && signIn.contains("1/1"));
        List<String> code = texts(list.getChildAt(1));
        assertTrue(code.toString(), code.contains("填写邀请码") && code.contains("去填写") && !code.contains("已完成"));
        assertTrue(texts(list.getChildAt(2)).contains("不封顶"));

        // Tapping row 0 opens the check-in screen, row 1 the invitation-code screen.
        list.getChildAt(0).performClick();
        assertEquals(qiandao_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(yaoqingma_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstCheckInOfTheDayShowsThePopupAndPaysOnce() {
        String token = AppHarness.login(AppHarness.newPhone());
        qiandao_Activity first = openCheckIn();
        assertEquals(View.VISIBLE, first.findViewById(R.id.tanchuang).getVisibility());
        assertTrue(AppHarness.texts(first).toString(), AppHarness.texts(first).contains("今日已签到+10"));
        // Day one of a streak pays 10 coins; only the first tier row is coloured as reached.
        assertEquals("今日签到+10金币 连续签到1天", ((TextView) first.findViewById(R.id.tv_sign_tip)).getText().toString());
        assertTrue(tierReached(first, 0));
        assertFalse(tierReached(first, 2));
        first.findViewById(R.id.haode).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.tanchuang).getVisibility());

        // Opening the screen again the same day shows no popup and pays nothing more, so the
        // account still holds 10 coins.
        qiandao_Activity second = openCheckIn();
        assertEquals(View.GONE, second.findViewById(R.id.tanchuang).getVisibility());
        assertEquals("今日签到+10金币 连续签到1天", ((TextView) second.findViewById(R.id.tv_sign_tip)).getText().toString());
        assertEquals(10, AppHarness.api(token, "/user/get_user").getAsJsonObject("data").getAsJsonObject("account").get("coin").getAsInt());
    }

    @Test
    public void streakGrowsDayByDayPaysItsTierAndRestartsAfterAMissedDay() {
        String token = AppHarness.login(AppHarness.newPhone());
        LocalDate day = LocalDate.of(2030, 3, 1);
        try {
            // Days 0 to 3 build a four-day streak; day 4 is skipped, so the check-in on day 5
            // starts again at 1 day.
            int[] offsets = {0, 1, 2, 3, 5};
            String[] tips = {"今日签到+10金币 连续签到1天", "今日签到+20金币 连续签到2天", "今日签到+20金币 连续签到3天",
                    "今日签到+40金币 连续签到4天", "今日签到+10金币 连续签到1天"};
            for (int k = 0; k < offsets.length; k++) {
                ZoneId zone = ZoneId.systemDefault();
                // The server's clock is set to noon of each day in the local zone, so every
                // check-in lands on the intended calendar day.
                AppHarness.server().setClock(Clock.fixed(day.plusDays(offsets[k]).atTime(12, 0).atZone(zone).toInstant(), zone));
                if (k == 4) { // the tasks tab counts the day by the same calendar as the check-in
                    // Before the day-5 check-in the tasks tab must count a new day, showing 0/1.
                    assertTrue(checkInTask().contains("0/1"));
                }
                qiandao_Activity screen = openCheckIn();
                assertEquals(tips[k], ((TextView) screen.findViewById(R.id.tv_sign_tip)).getText().toString());
                assertEquals(View.VISIBLE, screen.findViewById(R.id.tanchuang).getVisibility());
                // Day three reaches tier row 1 and day four reaches row 2, matching tips that pay
                // 20 and then 40.
                if (k == 2) {
                    assertTrue(tierReached(screen, 1));
                    assertFalse(tierReached(screen, 2));
                } else if (k == 3) {
                    assertTrue(tierReached(screen, 2));
                    assertFalse(tierReached(screen, 3));
                }
            }
            assertTrue(checkInTask().contains("1/1"));
        } finally {
            // Restores the real clock even if an assertion failed, so later tests see today's
            // date.
            AppHarness.server().setClock(Clock.systemDefaultZone());
        }
        // The five check-ins pay 10 + 20 + 20 + 40 + 10 = 100 coins.
        assertEquals(100, AppHarness.api(token, "/user/get_user").getAsJsonObject("data").getAsJsonObject("account").get("coin").getAsInt());
    }

    @Test
    public void invitationCodeIsCheckedOnceAndTheFriendIsListedForTheOwner() {
        String ownerPhone = AppHarness.newPhone();
        String owner = AppHarness.login(ownerPhone);
        String ownerCode = AppHarness.api(owner, "/user/get_user").getAsJsonObject("data").getAsJsonObject("account").get("invitation_code").getAsString();
        String friend = AppHarness.login(AppHarness.newPhone());
        String friendCode = AppHarness.api(friend, "/user/get_user").getAsJsonObject("data").getAsJsonObject("account").get("invitation_code").getAsString();

        yaoqingma_Activity screen = Robolectric.buildActivity(yaoqingma_Activity.class).setup().get();
        // Blank, unknown and the friend's own code are refused; the owner's code is accepted once
        // and refused after that.
        assertEquals("邀请码不能为空", fill(screen, "  "));
        assertEquals("邀请码错误", fill(screen, "12345"));
        assertEquals("邀请码错误", fill(screen, friendCode));
        assertEquals("填写成功", fill(screen, ownerCode));
        assertEquals("不能重复邀请", fill(screen, ownerCode));
        // The accepted code pays the friend 50 coins.
        assertEquals(50, AppHarness.api(friend, "/user/get_user").getAsJsonObject("data").getAsJsonObject("account").get("coin").getAsInt());

        // Logging in again switches the app back to the owner, whose invite screen must show the
        // owner's code.
        AppHarness.login(ownerPhone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        main.findViewById(R.id.rb_user).performClick();
        AppHarness.settle();
        main.findViewById(R.id.tv_user_yqhy).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        yaoqing_Activity friends = Robolectric.buildActivity(yaoqing_Activity.class, invite).setup().get();
        AppHarness.settle();
        assertEquals(ownerCode, ((TextView) friends.findViewById(R.id.yaoqingma)).getText().toString());
        // fuzhi copies the shown code to the system clipboard.
        friends.findViewById(R.id.fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) AppHarness.context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ownerCode, clipboard.getText().toString());

        ((TabLayout) friends.findViewById(R.id.mTb)).getTabAt(1).select();
        AppHarness.settle();
        RecyclerView rows = friends.findViewById(R.id.rv_ls);
        AppHarness.layout(rows, 1920);
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).toString(), texts(rows.getChildAt(0)).get(1).endsWith("邀请，累计贡献50金币"));
    }

    /** The task list of the tasks tab, laid out. */
    private static RecyclerView tasksTab(MainActivity main) {
        // Waits for the main screen's loads, switches to the tasks tab, and lays the list out at
        // 1920 so its rows exist as children.
        AppHarness.settle();
        main.findViewById(R.id.rb_cart).performClick();
        AppHarness.settle();
        RecyclerView list = main.findViewById(R.id.rv_ass);
        AppHarness.layout(list, 1920);
        return list;
    }

    /** The texts of the check-in row on a newly started app's tasks tab. */
    private static List<String> checkInTask() {
        // A new MainActivity is built each time, so the row reflects the server's current day and
        // not a list loaded earlier.
        return texts(tasksTab(Robolectric.buildActivity(MainActivity.class).setup().get()).getChildAt(0));
    }

    private static qiandao_Activity openCheckIn() {
        qiandao_Activity screen = Robolectric.buildActivity(qiandao_Activity.class).setup().get();
        AppHarness.settle();
        return screen;
    }

    /** Whether the check-in grid shows tier row {@code row} in the "signed" colour. */
    private static boolean tierReached(qiandao_Activity screen, int row) {
        // Lays the grid out so its children exist; row indexes the grid's children, not days.
        GridView grid = screen.findViewById(R.id.Gri);
        AppHarness.layout(grid, 1920);
        TextView number = grid.getChildAt(row).findViewById(R.id.number);
        // A tier counts as reached only when its number uses the k3_num_tv2 colour.
        return number.getCurrentTextColor() == screen.getResources().getColor(R.color.k3_num_tv2);
    }

    private static String fill(yaoqingma_Activity screen, String code) {
        // Clears earlier toasts so the result is this tap's toast, or null if none was shown.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edt_yaoqingma)).setText(code);
        screen.findViewById(R.id.lingqu).performClick();
        AppHarness.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        // Only leaf TextViews are tested for visibility; groups are walked whatever their
        // visibility, and empty texts are kept, which fixes the indexes used above.
        if (row instanceof TextView && row.getVisibility() == View.VISIBLE) {
            out.add(((TextView) row).getText().toString());
        } else if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) row).getChildAt(i)));
            }
        }
        return out;
    }
}
