package com.example.lc.lcvip;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lc.lcvip.App.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import apistub.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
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

    /** Settles until the condition holds, at most 20 times: answers that chain several requests can take a while on a busy machine. */
    public static void until(BooleanSupplier done) {
        until(20, done);
    }

    /** Settles until the condition holds, at most {@code settles} times. */
    public static void until(int settles, BooleanSupplier done) {
        for (int i = 0; i < settles && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /** An API address nothing listens on: every request fails, as without a network. */
    public static final String UNREACHABLE = "http://127.0.0.1:1";

    /** The stand-in server under a path it lacks: every call answers code 404 with empty data. */
    public static String withoutEndpoints() {
        return server().baseUrl() + "/none";
    }

    /** Runs steps with the app's API address set to api, then puts the address back. */
    public static void withApi(String api, Runnable steps) {
        withApi(api, () -> {
            steps.run();
            return null;
        });
    }

    /** Runs steps with the app's API address set to api, puts the address back and returns what steps gave. */
    public static <T> T withApi(String api, Supplier<T> steps) {
        String before = fengzhuang.API;
        fengzhuang.API = api;
        try {
            return steps.get();
        } finally {
            fengzhuang.API = before;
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

    /** The body of a call to the stand-in server the way the app makes it: X-Token, and a form body (name, value, ...) for a POST. */
    public static String request(String token, String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestProperty("X-Token", token);
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder out = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.append(buf, 0, n);
                }
                return out.toString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JSON reply of that call (GET without form pairs, POST with them). */
    public static JsonObject api(String token, String path, String... form) {
        return new Gson().fromJson(request(token, path, form), JsonObject.class);
    }

    /** The reply, once it is checked to have code 0 (success). */
    public static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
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

    /** The text of the activity's TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown views under root with that id (any id: View.NO_ID), in view order. */
    public static List<View> shown(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.isShown() && (id == View.NO_ID || root.getId() == id)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Measures and lays out the view 1080 px wide and {@code height} px tall. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The text of view textId in each row of the list, laid out tall enough (4000 px) for every row. */
    public static List<String> rows(RecyclerView list, int textId) {
        layout(list, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row at an adapter position, laid out in a screen tall enough (8000 px) for every row. */
    public static View row(RecyclerView rv, int position) {
        layout(rv, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
