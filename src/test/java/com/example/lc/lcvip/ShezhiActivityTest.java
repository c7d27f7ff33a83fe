/*
 * Checks the settings screen reached from the "me" tab: its version and cache size, clearing the
 * cache, the update check, the about page and logging out. openSettings builds MainActivity,
 * switches to the "me" tab and builds shezhi_Activity from the Intent the settings row starts.
 * Logging out is checked both ways: with a login it clears the token in fengzhuang and in the
 * "data" preferences, and without one it is refused.
 */
package com.example.lc.lcvip;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.User.Activity.guanyu_Activity;
import com.example.lc.lcvip.User.Activity.shezhi_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class ShezhiActivityTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void showsVersionAndCacheClearsTheCacheOpensAboutAndLogsOut() throws Exception {
        AppHarness.login(AppHarness.newPhone());
        // A 4096-byte file in the cache folder makes the shown cache size non-zero before the
        // screen opens.
        try (FileOutputStream out = new FileOutputStream(new File(AppHarness.context().getCacheDir(), "page.cache"))) {
            out.write(new byte[4096]);
        }
        shezhi_Activity settings = openSettings();
        assertEquals("1.0", AppHarness.text(settings, R.id.app_version));
        // The cache size text is only checked for a leading "0", before clearing and again after.
        assertFalse(AppHarness.text(settings, R.id.app_huancun), AppHarness.text(settings, R.id.app_huancun).startsWith("0"));

        // The home and me tabs' pictures go to Glide's disk cache in the cache folder: let those writes end first.
        for (long before = -1; before != bytes(AppHarness.context().getCacheDir()); ) {
            before = bytes(AppHarness.context().getCacheDir());
            AppHarness.settle();
        }
        settings.findViewById(R.id.zhuanchang).performClick();
        AppHarness.until(10, () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHarness.text(settings, R.id.app_huancun), AppHarness.text(settings, R.id.app_huancun).startsWith("0"));

        settings.findViewById(R.id.gengxin).performClick();
        // The update check answers with an alert dialog rather than a toast.
        assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        settings.findViewById(R.id.fankui).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        guanyu_Activity page = Robolectric.buildActivity(guanyu_Activity.class, about).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("file:///android_asset/kantoutiao.html", url);
        try (InputStream in = AppHarness.context().getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(in.read() >= 0);
        }

        settings.findViewById(R.id.btn_login).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logging out clears the token both in the static field and in the "data" preferences, and
        // closes the screen.
        assertEquals("", fengzhuang.Token);
        assertEquals("", AppHarness.context().getSharedPreferences("data", Context.MODE_PRIVATE).getString("Token", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOutWhenLoggedOutIsRefused() {
        shezhi_Activity settings = openSettings();
        settings.findViewById(R.id.btn_login).performClick();
        // Without a login the button is refused with a toast and the screen stays open.
        assertEquals("未登录帐号", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    private static shezhi_Activity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        AppHarness.settle();
        main.findViewById(R.id.tv_user_sz).performClick();
        return Robolectric.buildActivity(shezhi_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static long bytes(File file) {
        // Adds the length of this file or folder entry to the sizes of everything below it;
        // listFiles is null for a plain file, which ends the recursion.
        long n = file.length();
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            n += bytes(children[i]);
        }
        return n;
    }
}
