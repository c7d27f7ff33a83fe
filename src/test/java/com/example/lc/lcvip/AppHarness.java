package com.example.lc.lcvip;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lc.lcvip.App.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import apistub.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: one stand-in API server per JVM and a main-looper pump. */
public final class AppHarness {
    private static ApiServer server;
    private static final AtomicLong phones = new AtomicLong();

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

    /** Advances the main looper's clock by {@code clock} in steps, giving the network real time between steps. */
    public static void settle(Duration clock) {
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (i < 15) {
                shadowOf(getMainLooper()).idleFor(clock.dividedBy(15));
            } else {
                shadowOf(getMainLooper()).idle();
            }
        }
    }

    /** A phone number no test has used yet in this JVM. */
    public static String newPhone() {
        return String.format("139%08d", (System.currentTimeMillis() * 10 + phones.incrementAndGet()) % 100000000L);
    }

    /** Logs in by SMS through LoginActivity, the way a user does; returns the token the app keeps. */
    public static String login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.pcode_tv).performClick();
        settle();
        ((EditText) login.findViewById(R.id.et_login_yanzheng)).setText(server().lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        settle(Duration.ofSeconds(4));
        return fengzhuang.Token;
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
