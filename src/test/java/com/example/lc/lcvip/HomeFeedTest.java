/*
 * Drives MainActivity and Shousuo_Activity under Robolectric and checks what their lists show
 * after taps, typed keywords and simulated drags. Each test starts from AppHarness.reset(), builds
 * its activities, and calls AppHarness.settle() after each action so pending responses are bound
 * before any rows are read. The helper search types a keyword and taps the search button. The
 * helper pull turns a drag distance into a touch sequence on the list's parent layout. Screens
 * opened from a row are checked through the next intent recorded by the activity's Robolectric
 * shadow: its class name and its "biaoti" and "information_id" extras.
 */
package com.example.lc.lcvip;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Home.Activity.Home_wy_Activity;
import com.example.lc.lcvip.Home.Activity.Shousuo_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feeds and search, from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Compared with assertEquals, so both the order and the count of six titles must match
     * exactly.
     */
    private static final List<String> FIRST_BATCH = Arrays.asList("地铁新线开通首日客流超预期",
            "春天来了，这些时令蔬菜正当季", "夜市回来了：十家老字号摊位重新开张", "小区垃圾分类一年 居民有哪些新习惯",
            "新能源公交线路今起试运行", "周末出行指南：城郊五条徒步路线");

    @Before
    public void setUp() {
        // Later assertions, such as the hot-keyword lookup, depend on what earlier actions in the
        // same test left behind, so each test begins from the harness's reset state.
        AppHarness.reset();
    }

    /**
     * Follows one channel from its first batch, through a pull-up append and a pull-down restart,
     * to the second home tab and the article opened from its first row.
     */
    @Test
    public void channelTabsRefreshAppendCycleAndOpenTheArticle() {
        AppHarness.login(AppHarness.newPhone()); // a viewer of its own, so the feed starts at its first batch
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first feed response to be bound. Without this, the row checks below would
        // see an empty list.
        AppHarness.settle();
        // the home tabs' lists share one id: take the shown one
        RecyclerView feed = (RecyclerView) AppHarness.shown(main.getWindow().getDecorView(), R.id.rev_item).get(0);
        assertEquals(FIRST_BATCH, AppHarness.rows(feed, R.id.tv_title));
        // rows by cover count: id 10 has 2 covers, id 9 has 3, id 8 none
        assertTrue(feed.getChildAt(0).findViewById(R.id.img_1) != null && feed.getChildAt(0).findViewById(R.id.img_2) != null
                && feed.getChildAt(0).findViewById(R.id.img_3) == null);
        assertNotNull(feed.getChildAt(1).findViewById(R.id.img_3));
        assertNull(feed.getChildAt(2).findViewById(R.id.img_1));

        // A negative dy moves the finger upward, which the refresh layout reads as load more. Four
        // rows are appended, so the list grows from 6 to 10 and the first new title sits at index
        // 6.
        pull(feed, -300);
        List<String> more = AppHarness.rows(feed, R.id.tv_title);
        assertEquals(10, more.size());
        assertEquals("社区图书馆延长开放时间至晚上九点", more.get(6));
        pull(feed, 300); // the channel has been shown to its end: a pull-down starts it over
        assertEquals(FIRST_BATCH, AppHarness.rows(feed, R.id.tv_title));

        main.findViewById(R.id.rbtn_home2).performClick();
        AppHarness.settle();
        // The list is looked up again because switching tabs changes which of the lists sharing
        // rev_item is shown.
        RecyclerView other = (RecyclerView) AppHarness.shown(main.getWindow().getDecorView(), R.id.rev_item).get(0);
        assertEquals("追剧指南：本月值得一看的五部新片", AppHarness.rows(other, R.id.tv_title).get(0));
        other.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Home_wy_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("追剧指南：本月值得一看的五部新片", open.getStringExtra("biaoti"));
        // getIntExtra falls back to 0, so an intent without the id extra fails this check rather
        // than throwing.
        assertEquals(65, open.getIntExtra("information_id", 0));
    }

    @Test
    public void aPullUpAfterAFailedFirstRefreshStartsTheList() {
        AppHarness.login(AppHarness.newPhone());
        // The original feed address is saved so the finally block can restore it, even if building
        // the activity throws. Later tests then see the working address.
        String feed0 = fengzhuang.home0;
        fengzhuang.home0 = "http://127.0.0.1:1/"; // no network for the first refresh: nothing listens there
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppHarness.settle();
        } finally {
            fengzhuang.home0 = feed0;
        }
        AppHarness.settle(Duration.ofSeconds(6)); // the pull-down header gives up
        RecyclerView feed = (RecyclerView) AppHarness.shown(main.getWindow().getDecorView(), R.id.rev_item).get(0);
        // The failed refresh left no rows, so the next pull-up has nothing to append to and must
        // load the list from its start.
        assertTrue(AppHarness.rows(feed, R.id.tv_title).isEmpty());
        pull(feed, -300);
        // The expected result is the first batch, not a second page or an empty list.
        assertEquals(FIRST_BATCH, AppHarness.rows(feed, R.id.tv_title));
    }

    @Test
    public void searchFindsPagesClearsAndOffersEarlierKeywords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        // Tapping the search icon only records an intent, so the search screen is built from that
        // intent to receive whatever extras MainActivity put in it.
        main.findViewById(R.id.shousuo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Shousuo_Activity search = Robolectric.buildActivity(Shousuo_Activity.class, intent).setup().get();
        AppHarness.settle();

        search(search, "指南");
        RecyclerView results = search.findViewById(R.id.rlv_xw_xq_hf);
        assertEquals(10, AppHarness.rows(results, R.id.tv_title).size());
        assertEquals("早餐吃什么 营养师给出搭配指南", AppHarness.rows(results, R.id.tv_title).get(0));
        pull(results, -300);
        // The second page adds three rows: 10 + 3 = 13.
        assertEquals(13, AppHarness.rows(results, R.id.tv_title).size());
        pull(results, -300); // no third page: the list stays
        assertEquals(13, AppHarness.rows(results, R.id.tv_title).size());
        // Child 12 exists only because pull laid out every row. A RecyclerView sized to fewer rows
        // would have fewer children.
        results.getChildAt(12).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(Home_wy_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("一份写给新手的家庭理财指南", open.getStringExtra("biaoti"));
        assertEquals(2, open.getIntExtra("information_id", 0));

        search(search, "不存在的词");
        assertTrue(AppHarness.texts(search).contains("没有找到相关内容"));
        // Clearing the field must also hide both the result list and the failure view, and return
        // the button text to "取消".
        search.findViewById(R.id.shanchu).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.shousuo)).getText().toString());
        assertFalse(search.findViewById(R.id.refreshLayout).isShown() || search.findViewById(R.id.shibei).isShown());
        assertEquals("取消", ((TextView) search.findViewById(R.id.quxiao)).getText().toString());

        // A second screen, built without an intent, must offer the earlier keyword in its
        // hot-keyword grid.
        Shousuo_Activity again = Robolectric.buildActivity(Shousuo_Activity.class).setup().get();
        AppHarness.settle();
        GridView hot = again.findViewById(R.id.Gri);
        int at = -1;
        // Scans every item and keeps the last match. If nothing matches, at stays at -1 and the
        // assertion below fails with its message.
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            if ("指南".equals(hot.getAdapter().getItem(i))) {
                at = i;
            }
        }
        assertTrue("hot keywords lack an earlier search", at >= 0);
        // A fresh item view for that position is passed in because performItemClick needs a view.
        // The tap must fill the field and run the search, giving a first page of ten rows.
        hot.performItemClick(hot.getAdapter().getView(at, null, hot), at, at);
        AppHarness.settle();
        assertEquals("指南", ((EditText) again.findViewById(R.id.shousuo)).getText().toString());
        assertEquals(10, AppHarness.rows((RecyclerView) again.findViewById(R.id.rlv_xw_xq_hf), R.id.tv_title).size());
    }

    /**
     * The second keyword must replace the results of the first, not append to them. After a
     * ten-row "指南" search, exactly four "春天" rows remain.
     */
    @Test
    public void aNewKeywordIsSearchedFromItsFirstResult() {
        Shousuo_Activity search = Robolectric.buildActivity(Shousuo_Activity.class).setup().get();
        AppHarness.settle();
        search(search, "指南");
        search(search, "春天");
        assertEquals(Arrays.asList("军营里的春天：新兵第一课", "人工智能写诗 能读懂春天吗", "春天来了，这些时令蔬菜正当季",
                "城市公园春天花开 市民踏青赏景"), AppHarness.rows((RecyclerView) search.findViewById(R.id.rlv_xw_xq_hf), R.id.tv_title));
        // the first result has two covers: both show
        assertNotNull(((RecyclerView) search.findViewById(R.id.rlv_xw_xq_hf)).getChildAt(0).findViewById(R.id.img_2));
    }

    @Test
    public void aSearchAnsweredWithoutDataClaimsNoEmptyResult() {
        // Under the API from withoutEndpoints, a search that gets no data back must not show the
        // failure view shibei.
        AppHarness.withApi(AppHarness.withoutEndpoints(), () -> {
            Shousuo_Activity search = Robolectric.buildActivity(Shousuo_Activity.class).setup().get();
            AppHarness.settle();
            search(search, "指南");
            assertFalse(search.findViewById(R.id.shibei).isShown());
        });
    }

    /**
     * quxiao works as the submit button. Tapped with text in the field, it runs the search, and
     * settle lets the results be bound.
     */
    private static void search(Shousuo_Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.shousuo)).setText(keyword);
        screen.findViewById(R.id.quxiao).performClick();
        AppHarness.settle();
    }

    /** A finger drag of dy pixels (negative: up) on the list's refresh layout, with every row in view. */
    private static void pull(RecyclerView list, float dy) {
        // Called for its side effect of laying out every row, so the list sits at its end. The
        // returned titles are discarded.
        AppHarness.rows(list, R.id.tv_title);
        // Events go to the parent refresh layout, not the list, so the layout can intercept the
        // drag.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = 100;
        float y = 200;
        // The sequence is down, a move of a third, a move of the full distance, then up, 10 ms
        // apart. For dy = -300 the y values are 200, 100, -100, -100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 3, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHarness.settle();
    }
}
