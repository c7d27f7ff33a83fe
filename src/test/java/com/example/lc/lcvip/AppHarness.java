package com.example.lc.lcvip;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: one stand-in API server per JVM and a main-looper pump. */
public final class AppHarness {
    private static ApiServer server;

    private AppHarness() {
    }

    /** Starts the stand-in server once and points the app's API setting at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("lcvip.api", server.baseUrl());
            System.setProperty("lcvip.oss", server.baseUrl() + "/oss");
        }
        return server;
    }

    /** Starts each test logged out, with the server running. */
    public static void reset() {
        server();
        fengzhuang.Token = "";
        context().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Lets network answers arrive and the main looper (and its delayed posts) run. */
    public static void settle() {
        settle(Duration.ofMillis(1500));
    }

    public static void settle(Duration clock) {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(getMainLooper()).idleFor(clock.dividedBy(15));
        }
        shadowOf(getMainLooper()).idle();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The texts the activity's window shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
