package com.example.lc.lcvip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Atlas.Activity.pictuer_XQ_Activity;
import com.example.lc.lcvip.Atlas.Fragment.Atlas_fragment;
import com.example.lc.lcvip.Home.Activity.huifuye_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pictures tab, a picture set's viewer and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class AtlasTest {

    /**
     * Starts every test logged out, with cleared preferences.
     */
    @Before
    public void setUp() {
        AppHarness.reset();
    }

    // A screen tall enough for every set: no scrolling, so no row is bound except by the app's own updates.
    @Config(qualifiers = "h3000dp")
    @Test
    public void picturesTabListsTheSetsAndPullUpAppendsOnlySetsNotShown() {
        AppHarness.login(AppHarness.newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = picturesTab(main);
        RecyclerView list = tab.findViewById(R.id.rev_item);
        View refresh = tab.findViewById(R.id.refreshLayout);
        // Each row reads as "title count"; the first page holds four sets.
        assertEquals(Arrays.asList("秋日银杏 3", "老街记忆 6", "萌宠日常 4", "山间云海 3"), rows(list));

        // A pull-up (negative dy) loads the next page of three and appends it below the first
        // four.
        pull(refresh, -250);
        assertEquals(Arrays.asList("秋日银杏 3", "老街记忆 6", "萌宠日常 4", "山间云海 3", "海边日落 5", "城市夜景 3", "春日花田 4"),
                rows(list));
        // Every set is shown: nothing is appended, and the indicator stops so that a pull-down refreshes.
        pull(refresh, -250);
        assertEquals(7, rows(list).size());
        // A pull-down refreshes, replacing the seven rows with the first page only.
        pull(refresh, 250);
        assertEquals(Arrays.asList("秋日银杏 3", "老街记忆 6", "萌宠日常 4", "山间云海 3"), rows(list));

        // Row index 1 is the second set, which opens the viewer with id 506.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(pictuer_XQ_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(506, opened.getIntExtra("information_id", 0));
    }

    // Nothing listens on port 1, so every request fails the way it does without a network.
    @Config(qualifiers = "h3000dp")
    @Test
    public void afterAFailedRefreshAndAFailedPullUpTheNextPullUpShowsTheSets() {
        AppHarness.login(AppHarness.newPhone());
        // The tab is created and refreshed while the API is unreachable, so both its first load
        // and the pull fail; withApi then restores the real address.
        View tab = AppHarness.withApi(AppHarness.UNREACHABLE, () -> {
            View failed = picturesTab(Robolectric.buildActivity(MainActivity.class).setup().get());
            pull(failed.findViewById(R.id.refreshLayout), -250);
            return failed;
        });
        // On the same tab, a pull-up after those failures must load the first page, not an empty
        // or later one.
        pull(tab.findViewById(R.id.refreshLayout), -250);
        assertEquals(Arrays.asList("秋日银杏 3", "老街记忆 6", "萌宠日常 4", "山间云海 3"), rows(tab.findViewById(R.id.rev_item)));
    }

    @Test
    public void aSetShowsItsPicturesAndItsButtonsCommentFavouriteSaveAndOpenTheCommentPage() throws Exception {
        AppHarness.login(AppHarness.newPhone());
        pictuer_XQ_Activity set = open(503);
        // The banner's first child is its ViewPager, which holds one page per picture.
        ViewPager pager = (ViewPager) ((ViewGroup) set.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        // The caption follows the current page; it starts with two full-width spaces.
        assertEquals("　　夕阳染红海面", AppHarness.text(set, R.id.texts));
        // Two fake-drag steps of -120 px move left far enough that the pager settles on page 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(-120);
        pager.fakeDragBy(-120);
        pager.endFakeDrag();
        AppHarness.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("　　归航的渔船", AppHarness.text(set, R.id.texts));
        assertNotNull(page(pager, 1));

        // shu is the comment counter, read before posting so the +1 can be checked.
        int count = Integer.parseInt(AppHarness.text(set, R.id.shu));
        set.findViewById(R.id.fabiaodianji).performClick();
        ((EditText) set.findViewById(R.id.fabiaowenben)).setText("晚霞真美");
        set.findViewById(R.id.fabu).performClick();
        AppHarness.settle();
        assertEquals(String.valueOf(count + 1), AppHarness.text(set, R.id.shu));
        // After a post, the writing panel beijing is hidden again.
        assertEquals(View.GONE, set.findViewById(R.id.beijing).getVisibility());

        View favourite = set.findViewById(R.id.shouchang);
        favourite.performClick();
        AppHarness.settle();
        // The favourite state is read from the button's background colour, ga when on and
        // shouchang when off, and then checked against the server.
        assertEquals(pixel(drawable(set, R.drawable.ga)), pixel(favourite.getBackground()));
        assertTrue(favourites().contains("\"information_id\":503"));
        favourite.performClick();
        AppHarness.settle();
        assertEquals(pixel(drawable(set, R.drawable.shouchang)), pixel(favourite.getBackground()));
        assertFalse(favourites().contains("\"information_id\":503"));

        // fenx saves the picture to the public Pictures folder; the test waits up to 10 settles
        // for the save toast.
        set.findViewById(R.id.fenx).performClick();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        AppHarness.until(10, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The one saved file must match the server's image byte for byte, so it is written as
        // downloaded.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/img/slate.png").toPath()), Files.readAllBytes(saved[0].toPath()));

        // huifu opens the comment page for this set, which must list the comment posted above.
        set.findViewById(R.id.huifu).performClick();
        Intent comments = shadowOf(set).getNextStartedActivity();
        assertEquals(huifuye_Activity.class.getName(), comments.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(huifuye_Activity.class, comments).setup().get();
        AppHarness.settle();
        assertTrue(AppHarness.texts(page).toString(), AppHarness.texts(page).contains("晚霞真美"));
    }

    @Test
    public void loggedOutWritingOpensLoginAndFavouriteStaysOffThenABlankCommentIsRefused() {
        // Opened without a login, so writing and favouriting must be refused.
        pictuer_XQ_Activity set = open(502);
        View favourite = set.findViewById(R.id.shouchang);
        int off = pixel(favourite.getBackground());
        // Logged out, the write button starts LoginActivity and does not show the panel.
        set.findViewById(R.id.fabiaodianji).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, set.findViewById(R.id.beijing).getVisibility());
        // The background keeps its off colour recorded above, so no favourite was set.
        favourite.performClick();
        AppHarness.settle();
        assertEquals(off, pixel(favourite.getBackground()));

        // The token is set while the set stays open, and the same activity then lets the user
        // write.
        AppHarness.login(AppHarness.newPhone());
        String count = AppHarness.text(set, R.id.shu);
        set.findViewById(R.id.fabiaodianji).performClick();
        assertEquals(View.VISIBLE, set.findViewById(R.id.beijing).getVisibility());
        ((EditText) set.findViewById(R.id.fabiaowenben)).setText("   ");
        set.findViewById(R.id.fabu).performClick();
        AppHarness.settle();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, set.findViewById(R.id.beijing).getVisibility());
        assertEquals(count, AppHarness.text(set, R.id.shu));
    }

    @Test
    public void saveOnASetThatHasNoPicturesDoesNothing() {
        // Id 9999 is opened directly, without waiting for pages, because the set has no pictures.
        pictuer_XQ_Activity set = Robolectric.buildActivity(pictuer_XQ_Activity.class,
                new Intent(AppHarness.context(), pictuer_XQ_Activity.class).putExtra("information_id", 9999)).setup().get();
        AppHarness.settle();
        set.findViewById(R.id.fenx).performClick();
        AppHarness.settle();
        // Saving with no picture must not even toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the pictures tab and returns its view. */
    private static View picturesTab(MainActivity main) {
        // The first settle lets MainActivity finish loading before the tab is clicked; null comes
        // back if no Atlas_fragment is attached.
        AppHarness.settle();
        main.findViewById(R.id.rb_type).performClick();
        AppHarness.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Atlas_fragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Opens a set the way Atlas_Adapter does and waits until its pictures are in the banner's pages. */
    private static pictuer_XQ_Activity open(int informationId) {
        pictuer_XQ_Activity set = Robolectric.buildActivity(pictuer_XQ_Activity.class,
                new Intent(AppHarness.context(), pictuer_XQ_Activity.class).putExtra("information_id", informationId)).setup().get();
        AppHarness.settle();
        ViewPager pager = (ViewPager) ((ViewGroup) set.findViewById(R.id.banner)).getChildAt(0);
        // Up to 10 settles, until the pager has children and page 0 shows a drawable.
        AppHarness.until(10, () -> pager.getChildCount() != 0 && page(pager, 0) != null);
        return set;
    }

    /** The picture on the pager's page at that position (the page laid out at position x width). */
    private static Drawable page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager places page n at left n × width, e.g. page 1 at one width; matching by
            // left finds the page whatever the child order. If no child matches, the result is
            // null.
            if (child.getLeft() == position * pager.getWidth()) {
                return ((ImageView) child).getDrawable();
            }
        }
        return null;
    }

    /** The titles and picture counts of the list's rows as shown, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joins each row's title and picture count with one space, the form the tests compare
            // against.
            out.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.shuliang)).getText());
        }
        return out;
    }

    /** A finger drag over the refresh layout by dy pixels (negative: pull-up), then the answer. */
    private static void pull(View refresh, float dy) {
        long t = SystemClock.uptimeMillis();
        // A pull-up starts low (y 300) and a pull-down starts high (y 50), so both stay on the
        // layout; for dy -250 the moves go 250, 200, 150, 100, 50.
        float y = dy < 0 ? 300 : 50;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Five MOVE events 10 ms apart, each covering a fifth of dy, then UP at t + 60 ms; all
        // events share down time t.
        for (int i = 1; i <= 5; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 5, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + dy, 0));
        AppHarness.settle();
    }

    private static Drawable drawable(Activity activity, int id) {
        return activity.getResources().getDrawable(id, null);
    }

    /** The colour of a solid placeholder picture (from the layout or loaded by Glide). */
    private static int pixel(Drawable drawable) {
        // Layout drawables come as BitmapDrawable and Glide's as GlideBitmapDrawable; the centre
        // pixel stands for the whole solid picture.
        Bitmap b = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : ((GlideBitmapDrawable) drawable).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The logged-in user's favourites as the server keeps them (raw JSON). */
    private static String favourites() {
        // Uses the token held at call time, so the result follows the user currently logged in.
        return AppHarness.request(fengzhuang.Token, "/v2/record/favorite");
    }
}
