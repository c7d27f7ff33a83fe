/*
 * Exercises lishi_Activity, reached through MainActivity's user tab, across its three fragment
 * tabs: reading history, favourites and push records. setUp logs in a new phone number and keeps
 * the token. Tests use it with AppHarness.request to create records before the screen opens, and
 * with records() to count what the server still holds after deletions. Helpers locate each tab's
 * fragment by class in the support fragment manager and its rv_ls list. Because lists fill and
 * shrink after asynchronous responses, assertions wait with AppHarness.until. tv_bianji_edit
 * toggles edit mode, in which a row tap checks the row instead of opening it.
 */
package com.example.lc.lcvip;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Atlas.Activity.pictuer_XQ_Activity;
import com.example.lc.lcvip.Home.Activity.Home_wy_Activity;
import com.example.lc.lcvip.User.Activity.lishi_Activity;
import com.example.lc.lcvip.User.Fragment.ls_ls_fragment;
import com.example.lc.lcvip.User.Fragment.ls_tsjl_fragment;
import com.example.lc.lcvip.User.Fragment.ls_wosc_fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading history, favourites and push records, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class LishiActivityTest {

    /**
     * Set fresh in setUp for each test. It identifies the account whose records are created and
     * counted.
     */
    private String token;

    @Before
    public void setUp() {
        AppHarness.reset();
        // A new number gives an account with no reading history or favourites yet.
        token = AppHarness.login(AppHarness.newPhone());
    }

    @Test
    public void listsHistoryFavouritesAndPushesOpensARowAndDeletesSelectedRows() {
        // Article 10 is read first and 9 second. History lists the latest view first, so 9's title
        // comes before 10's.
        AppHarness.request(token, "/information/page?information_id=10");
        AppHarness.request(token, "/information/page?information_id=9");
        AppHarness.request(token, "/information/favor?information_id=10&mode=1");
        lishi_Activity lishi = openHistory();
        TextView edit = lishi.findViewById(R.id.tv_bianji_edit);

        final RecyclerView history = list(lishi, ls_ls_fragment.class);
        // The fragment sets its adapter only after its response arrives, so the test waits for it
        // before reading titles.
        AppHarness.until(() -> history.getAdapter() != null);
        assertEquals(Arrays.asList("春天来了，这些时令蔬菜正当季", "地铁新线开通首日客流超预期"), titles(history));
        // Outside edit mode, a row tap opens the article: row 0 is article 9.
        AppHarness.row(history, 0).performClick();
        Intent article = shadowOf(lishi).getNextStartedActivity();
        assertEquals(Home_wy_Activity.class.getName(), article.getComponent().getClassName());
        assertEquals(9, article.getIntExtra("information_id", 0));
        // Edit mode is entered, select-all checks both rows, they are deleted, and the server then
        // holds no view records. The second tap leaves edit mode before the tab changes.
        edit.performClick();
        page(lishi, ls_ls_fragment.class).findViewById(R.id.checkbox_all).performClick();
        assertTrue(checked(history, 0) && checked(history, 1));
        deleteChecked(lishi, ls_ls_fragment.class);
        assertEquals(0, records("/record/view"));
        edit.performClick();

        tab(lishi, 1);
        RecyclerView favourites = list(lishi, ls_wosc_fragment.class);
        assertEquals(Arrays.asList("地铁新线开通首日客流超预期"), titles(favourites));
        edit.performClick();
        // In edit mode this tap checks the row instead of opening the article, so the delete
        // removes it.
        AppHarness.row(favourites, 0).performClick();
        deleteChecked(lishi, ls_wosc_fragment.class);
        assertEquals(0, records("/v2/record/favorite"));
        edit.performClick();

        tab(lishi, 2);
        RecyclerView pushes = list(lishi, ls_tsjl_fragment.class);
        // No request in this test creates push records, yet the tab lists five.
        assertEquals(5, titles(pushes).size());
        edit.performClick();
        // Only row 1 is checked, so exactly one record goes: 5 - 1 = 4, both in the adapter and on
        // the server.
        AppHarness.row(pushes, 1).performClick();
        assertTrue(checked(pushes, 1));
        assertFalse(checked(pushes, 0));
        String removed = titles(pushes).get(1);
        deleteChecked(lishi, ls_tsjl_fragment.class);
        assertEquals(4, pushes.getAdapter().getItemCount());
        assertFalse(titles(pushes).contains(removed));
        assertEquals(4, records("/v2/record/push"));
    }

    @Test
    public void pullingUpAppendsTheNextPageAndAPictureSetRowOpensThePictureScreen() {
        // Request order is picture set 507, articles 1 to 10, then article 21: twelve records.
        // Newest first, the first page shows 21 and 10 down to 2. The pull-up brings 1 and 507,
        // putting 507 at index 11.
        AppHarness.request(token, "/information/get_picture_content?information_id=507");
        for (int id = 1; id <= 10; id++) {
            AppHarness.request(token, "/information/page?information_id=" + id);
        }
        AppHarness.request(token, "/information/page?information_id=21");
        lishi_Activity lishi = openHistory();
        final RecyclerView history = list(lishi, ls_ls_fragment.class);
        AppHarness.until(() -> history.getAdapter() != null);
        assertEquals(10, history.getAdapter().getItemCount());

        pull(history, true);
        // The appended page arrives asynchronously, so the test waits for the count of 12.
        AppHarness.until(() -> history.getAdapter().getItemCount() == 12);
        assertEquals("秋日银杏", titles(history).get(11));
        AppHarness.row(history, 11).performClick();
        Intent set = shadowOf(lishi).getNextStartedActivity();
        assertEquals(pictuer_XQ_Activity.class.getName(), set.getComponent().getClassName());
        assertEquals(507, set.getIntExtra("information_id", 0));
    }

    @Test
    public void pullsThatFailedLetTheNextRunAndPullingUpAnEmptyHistoryShowsNewRecords() {
        lishi_Activity lishi = openHistory();
        final RecyclerView history = list(lishi, ls_ls_fragment.class);
        // A null adapter confirms the empty history never set one.
        assertNull(history.getAdapter());
        AppHarness.withApi(AppHarness.UNREACHABLE, () -> {
            pull(history, false);
            AppHarness.settle();
            pull(history, true);
            AppHarness.settle();
        });
        for (int id = 1; id <= 10; id++) {
            AppHarness.request(token, "/information/page?information_id=" + id);
        }
        AppHarness.request(token, "/information/page?information_id=21");
        pull(history, true);
        AppHarness.until(() -> history.getAdapter() != null);
        assertEquals(10, history.getAdapter().getItemCount());
        pull(history, true);
        AppHarness.until(() -> history.getAdapter().getItemCount() == 11);
        assertEquals(11, history.getAdapter().getItemCount());
    }

    @Test
    public void aRowHidesItsDateOnlyWhenTheRowAboveHasTheSameTimeAlsoWhenRowsAreBoundAgain() {
        ZoneId zone = ZoneId.systemDefault();
        AppHarness.server().setClock(Clock.fixed(Instant.now(), zone));
        try {
            for (int id : new int[] {1, 2, 4}) {
                AppHarness.request(token, "/information/favor?information_id=" + id + "&mode=1");
            }
        } finally {
            // Restored in finally, so requests after this block, and in later tests, are timed by
            // the system clock again.
            AppHarness.server().setClock(Clock.systemDefaultZone());
        }
        lishi_Activity lishi = openHistory();
        tab(lishi, 1);
        RecyclerView favourites = list(lishi, ls_wosc_fragment.class);
        assertEquals(Arrays.asList(true, false, false), datesShown(favourites));
        lishi.findViewById(R.id.tv_bianji_edit).performClick(); // edit mode binds every row again
        assertEquals(Arrays.asList(true, false, false), datesShown(favourites));
    }

    @Test
    public void editOnAnEmptyTabAtTheFirstOpenDoesNotCrash() {
        // As in a freshly started app: no history page has been loaded in this process yet.
        ReflectionHelpers.setStaticField(ls_ls_fragment.class, "adapter", null);
        lishi_Activity lishi = openHistory();
        TextView edit = lishi.findViewById(R.id.tv_bianji_edit);
        edit.performClick();
        // The button text flips to "完成" and back to "编辑". The list still has no adapter because
        // nothing was loaded.
        assertEquals("完成", edit.getText().toString());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertNull(list(lishi, ls_ls_fragment.class).getAdapter());
    }

    /**
     * The user tab must be selected and settled first, so its page, which holds tv_user_lssc, is
     * on screen. The history screen is then built from the intent that tap records.
     */
    private lishi_Activity openHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        AppHarness.settle();
        main.findViewById(R.id.tv_user_lssc).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        lishi_Activity lishi = Robolectric.buildActivity(lishi_Activity.class, intent).setup().get();
        AppHarness.settle();
        return lishi;
    }

    private static void tab(final lishi_Activity lishi, int index) {
        ((TabLayout) lishi.findViewById(R.id.mTb)).getTabAt(index).select();
        // Index 1 maps to favourites and any other index to pushes. Index 0 is never passed, since
        // history is the tab shown on open.
        final Class<? extends Fragment> type = index == 1 ? ls_wosc_fragment.class : ls_tsjl_fragment.class;
        AppHarness.until(() -> list(lishi, type).getAdapter() != null);
    }

    /** A pull gesture on the list's SmartRefreshLayout: up (load more) or down (refresh). */
    private static void pull(RecyclerView rv, boolean up) {
        // A height of 8000 pixels fits every row, so the list is at its end and the layout accepts
        // a load-more drag.
        AppHarness.layout(rv, 8000); // every row on screen: the list is at its end
        View refresh = (View) rv.getParent();
        // Up runs y 1200, 900, 600. Down runs 600, 900, 1200. There is no settle here, so callers
        // wait for the result themselves.
        int from = up ? 1200 : 600;
        int to = up ? 600 : 1200;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, from, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, to, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, to, 0));
    }

    /** Taps "删除" on the tab and waits for the rows to go. */
    private static void deleteChecked(lishi_Activity lishi, Class<? extends Fragment> type) {
        final RecyclerView rv = list(lishi, type);
        // At least one row must be checked before this call, or the count never drops below
        // before.
        final int before = rv.getAdapter().getItemCount();
        page(lishi, type).findViewById(R.id.btn_check_out).performClick();
        AppHarness.until(() -> rv.getAdapter().getItemCount() < before);
    }

    private int records(String path) {
        // from_record_id=0 asks for the first page of records. The size of data.records is that
        // page's count.
        return AppHarness.api(token, path + "?from_record_id=0").getAsJsonObject("data").getAsJsonArray("records").size();
    }

    private static View page(lishi_Activity lishi, Class<? extends Fragment> type) {
        // Returns the first fragment of the requested class and fails the test with an
        // AssertionError if the screen has none.
        for (Fragment f : lishi.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(lishi_Activity lishi, Class<? extends Fragment> type) {
        return (RecyclerView) page(lishi, type).findViewById(R.id.rv_ls);
    }

    private static boolean checked(RecyclerView rv, int position) {
        return ((CheckBox) AppHarness.row(rv, position).findViewById(R.id.cb_gov)).isChecked();
    }

    private static List<Boolean> datesShown(RecyclerView rv) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(AppHarness.row(rv, i).findViewById(R.id.time).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // The null check makes this return an empty list for a tab whose adapter is not set yet.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) AppHarness.row(rv, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }
}
