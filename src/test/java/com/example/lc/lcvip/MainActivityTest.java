/*
 * Checks MainActivity's tab bar and back key. These tests cover the default home tab and its
 * channel bar, keeping one page per tab across recreate(), the login requirement of the tasks tab,
 * and a double back press that exits. The exit test installs a SecurityManager whose checkExit
 * throws, so System.exit(0) becomes a SecurityException the test can catch. The previous manager
 * is restored in finally.
 */
package com.example.lc.lcvip;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Atlas.Fragment.Atlas_fragment;
import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.Home.Fragment.Home_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void startsOnTheHomeTabWithItsChannelBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("美图") && texts.contains("任务") && texts.contains("我的"));
        assertTrue(texts.toString(), texts.contains("推荐"));
    }

    @Test
    public void turningTheDeviceKeepsOnePageOfEachTabAndTheTabShown() {
        // recreate() rebuilds the activity as on a configuration change. The restored fragment
        // manager must then hold one home page, hidden, and one atlas page, shown, with no
        // duplicates.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.settle();
        controller.get().findViewById(R.id.rb_type).performClick();
        AppHarness.settle();
        controller.recreate();
        AppHarness.settle();
        List<Fragment> pages = new ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        pages.removeIf(f -> !(f instanceof BaseFragment)); // Glide keeps a fragment of its own there
        assertEquals(pages.toString(), 2, pages.size());
        assertTrue(pages.get(0) instanceof Home_Fragment && pages.get(0).isHidden());
        assertTrue(pages.get(1) instanceof Atlas_fragment && !pages.get(1).isHidden());
    }

    @Test
    public void tasksTabAsksForLoginFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no login since reset, the tasks tab opens LoginActivity instead of its page.
        activity.findViewById(R.id.rb_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // checkExit turns exit into an exception so the JVM keeps running. The empty
        // checkPermission lets every other permission check pass, including restoring the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException leaving) {
            // The message carries the exit status, so this confirms the second press called exit
            // with 0.
            assertEquals("exit 0", leaving.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity must already be finishing when exit is called.
        assertTrue(activity.isFinishing());
    }
}
