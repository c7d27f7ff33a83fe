/*
 * Tests the message centre against the server reached through AppHarness. Each test first creates
 * messages by calling the API as two freshly signed-in accounts, then builds screens with
 * Robolectric and reads what they show. The first test follows the path from the me tab into the
 * centre, checks the red dot on each category row, opens four categories and checks that the dots
 * clear on return. The other two tests build category screens directly. Every list read first
 * waits for its RecyclerView adapter, which stays null until a list has been filled.
 */
package com.example.lc.lcvip;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.User.Activity.daozhang_Activity;
import com.example.lc.lcvip.User.Activity.huifu_Activity;
import com.example.lc.lcvip.User.Activity.huodong_Activity;
import com.example.lc.lcvip.User.Activity.jiajin_2Activity;
import com.example.lc.lcvip.User.Activity.jinbi_Activity;
import com.example.lc.lcvip.User.Activity.tixian_Activity;
import com.example.lc.lcvip.User.Activity.xiaoxi_Activity;
import com.example.lc.lcvip.User.Activity.zanwo_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and its seven categories, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class XiaoxiActivityTest {

    /**
     * These hold the values returned by AppHarness.login for the two accounts; each is passed to
     * AppHarness.api to act as that account.
     */
    private String other;
    private String me;

    @Before
    public void setUp() {
        AppHarness.reset();
        other = AppHarness.login(AppHarness.newPhone());
        me = AppHarness.login(AppHarness.newPhone());
    }

    @Test
    public void theCentreDotsUnreadCategoriesAndEachOpensItsMessages() throws Exception {
        // me comments on information 10. The returned comment_id lets other like that comment and
        // reply to it with parent_id, giving me one like and one reply. me's check-in then adds a
        // coin message.
        int comment = AppHarness.ok(AppHarness.api(me, "/comment/post?information_id=10&content=" + URLEncoder.encode("好文章", "UTF-8")))
                .getAsJsonObject("data").get("comment_id").getAsInt();
        AppHarness.ok(AppHarness.api(other, "/comment/like?mode=1&comment_id=" + comment));
        AppHarness.ok(AppHarness.api(other, "/comment/post?information_id=10&parent_id=" + comment + "&content=" + URLEncoder.encode("同意", "UTF-8")));
        AppHarness.ok(AppHarness.api(me, "/v2/task/check_in"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        AppHarness.settle();
        main.findViewById(R.id.tv_user_xxtz).performClick();
        ActivityController<xiaoxi_Activity> centre =
                Robolectric.buildActivity(xiaoxi_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        final RecyclerView categories = centre.get().findViewById(R.id.rv_xiaoxi);
        // Waiting for the adapter keeps dots from reading an empty list before the categories have
        // loaded.
        AppHarness.until(8, () -> categories.getAdapter() != null);
        // categories 1 likes, 2 replies, 3 invitation bonuses, 4 coins, 5 money, 6 withdrawals, 7 activities
        assertEquals(Arrays.asList(true, true, false, true, false, false, true), dots(categories));
        // The centre is paused while the category screens are opened and resumed afterwards. The
        // wait after the resume relies on this to see the dots cleared.
        centre.pause();

        assertTrue(rows(open(centre.get(), categories, 0, zanwo_Activity.class)).get(0).contains("赞了你的评论"));
        assertTrue(rows(open(centre.get(), categories, 1, huifu_Activity.class)).get(0).contains("同意"));
        assertTrue(rows(open(centre.get(), categories, 3, jinbi_Activity.class)).get(0).contains("签到奖励 +10金币"));
        // Nothing in this test credits money, so the money category opens with an empty list.
        assertEquals(0, rows(open(centre.get(), categories, 4, daozhang_Activity.class)).size());

        centre.resume();
        // Waits for the likes dot to go out. Only the activities dot then remains: that category
        // was never opened, and it was dotted without any setup in this test.
        AppHarness.until(8, () -> !dots(categories).get(0));
        assertEquals(Arrays.asList(false, false, false, false, false, false, true), dots(categories));
    }

    @Test
    public void invitationBonusAndActivityCategoriesShowTheirMessages() {
        // me's invitation code is read from get_user and filled in by other. The bonus screen is
        // then expected to show a 1.00 invitation bonus for me.
        int code = AppHarness.ok(AppHarness.api(me, "/user/get_user")).getAsJsonObject("data").getAsJsonObject("account").get("invitation_code").getAsInt();
        AppHarness.ok(AppHarness.api(other, "/user/fill_invitation_code?invitation_code=" + code));

        Activity bonuses = Robolectric.buildActivity(jiajin_2Activity.class).setup().get();
        assertTrue(rows(waitForList(bonuses)).get(0).contains("邀请奖金 +1.00元"));
        Activity notices = Robolectric.buildActivity(huodong_Activity.class).setup().get();
        assertTrue(rows(waitForList(notices)).get(0).contains("待领取"));
    }

    @Test
    public void categoryScreensStayEmptyWhenTheAnswerHasNoMessages() {
        // Runs all seven category screens against the API from AppHarness.withoutEndpoints. It
        // expects every list to keep a null adapter after settling, meaning no list was filled.
        AppHarness.withApi(AppHarness.withoutEndpoints(), () -> {
            for (Class<? extends Activity> screen : Arrays.asList(zanwo_Activity.class, huifu_Activity.class, jiajin_2Activity.class,
                    jinbi_Activity.class, daozhang_Activity.class, tixian_Activity.class, huodong_Activity.class)) {
                Activity list = Robolectric.buildActivity(screen).setup().get();
                AppHarness.settle();
                assertNull(((RecyclerView) list.findViewById(R.id.rv_xiaoxi)).getAdapter());
            }
        });
    }

    /** Taps a category row and starts the screen it asks for; returns that screen's list. */
    private static RecyclerView open(xiaoxi_Activity centre, RecyclerView categories, int position, Class<? extends Activity> expected) {
        AppHarness.row(categories, position).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The captured intent is handed to the built screen, so any extras the centre put on it
        // reach that screen.
        return waitForList(Robolectric.buildActivity(expected, intent).setup().get());
    }

    private static RecyclerView waitForList(Activity screen) {
        final RecyclerView list = screen.findViewById(R.id.rv_xiaoxi);
        AppHarness.until(8, () -> list.getAdapter() != null);
        return list;
    }

    /**
     * The adapter must already be set; a null adapter throws. Returns one flag per row, true when
     * that row's viewdian is visible.
     */
    private static List<Boolean> dots(RecyclerView categories) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            out.add(AppHarness.row(categories, i).findViewById(R.id.viewdian).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    /** Each row's texts, joined. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // The null check makes a screen with no adapter read as an empty list rather than fail.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            StringBuilder b = new StringBuilder();
            collect(AppHarness.row(rv, i), b);
            out.add(b.toString());
        }
        return out;
    }

    /**
     * Walks the view tree depth first in child order, appending each TextView's text followed by
     * '|'. A row holding "a" then "b" gives "a|b|". Views that are neither, such as images, add
     * nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
