/*
 * Drives the profile and wallet screens end to end under Robolectric against the test server that
 * AppHarness talks to, checking both what the screens show and what the server stores afterwards.
 * Each test starts from AppHarness.reset(), logs in a fresh phone, and mostly reaches a screen the
 * way a user does: MainActivity's "me" tab, a tap, then building whatever Intent that tap
 * recorded. Because replies arrive asynchronously, assertions follow AppHarness.until or settle,
 * and screens are paused and resumed to make them reload. Server calls made directly through
 * AppHarness.api set up state, such as prizes, bindings and invitations, that would take many taps
 * to reach.
 */
package com.example.lc.lcvip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.User.Activity.bangding_Activity;
import com.example.lc.lcvip.User.Activity.geren_Activity;
import com.example.lc.lcvip.User.Activity.qb_txjl_Activity;
import com.example.lc.lcvip.User.Activity.shouru_Activity;
import com.example.lc.lcvip.User.Activity.user_wdqb_Activity;
import com.example.lc.lcvip.User.Activity.wytx_Activity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info, binding Alipay, the wallet (withdrawals, records, income). */
@RunWith(RobolectricTestRunner.class)
public class ProfileWalletTest {

    @Before
    public void setUp() {
        // Gives every test a fresh harness, so phones, tokens, recorded intents and the server's
        // users from one test never leak into the next.
        AppHarness.reset();
    }

    @Test
    public void personalInfoShowsAndSavesSexNicknameAndAvatar() throws Exception {
        String phone = AppHarness.newPhone();
        final String token = AppHarness.login(phone);
        // The avatar in the "me" tab opens geren_Activity; the helper also checks that this is the
        // screen that was started.
        ActivityController<geren_Activity> c = openFromMeTab(R.id.ib_user_icon_avator, geren_Activity.class);
        final geren_Activity geren = c.get();
        // The phone field is filled only once the profile reply arrives, so waiting on it is the
        // signal that the screen has loaded.
        AppHarness.until(() -> phone.equals(AppHarness.text(geren, R.id.dianhua)));
        assertTrue(AppHarness.texts(geren).containsAll(Arrays.asList("新用户", "女", phone, "您还未绑定支付宝")));

        // sex first: a new user's form posts an empty nickname, which must leave "新用户" as it was
        geren.findViewById(R.id.largeLabel3).performClick();
        // popup() is fetched again before each tap because it returns whichever popup window was
        // shown last.
        popup().findViewById(R.id.nan).performClick();
        popup().findViewById(R.id.queding).performClick();
        AppHarness.until(() -> "男".equals(AppHarness.text(geren, R.id.xinbie)));
        assertEquals(Arrays.asList("新用户", "男"), shown(geren, R.id.name, R.id.xinbie));

        geren.findViewById(R.id.largeLabel2).performClick();
        View nameForm = popup();
        ((EditText) nameForm.findViewById(R.id.shuru)).setText("  ");
        nameForm.findViewById(R.id.queding).performClick();
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) nameForm.findViewById(R.id.shuru)).setText("小林");
        nameForm.findViewById(R.id.queding).performClick();
        AppHarness.until(() -> "小林".equals(AppHarness.text(geren, R.id.name)));

        // The picture is written into the public pictures folder so that the image picker's grid
        // lists it among the photos it finds.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me-" + phone + ".png");
        picture.getParentFile().mkdirs();
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/img/green.png"));
        Files.write(picture.toPath(), bytes);
        geren.findViewById(R.id.largeLabel1).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView options = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        options.performItemClick(null, 1, 1); // 相册
        ShadowActivity.IntentForResult pick = shadowOf(geren).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        GridView cells = (GridView) root.getChildAt(0);
        // Picks the grid cell whose File has the written picture's name; the cells hold File
        // objects, so the cast matches what the picker lists.
        for (int i = 0; i < cells.getCount(); i++) {
            if (((File) cells.getItemAtPosition(i)).getName().equals(picture.getName())) {
                cells.performItemClick(null, i, i);
            }
        }
        // Hands the picker's result code and Intent back to geren as its activity result, which is
        // what starts the upload.
        shadowOf(geren).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // The lcvip.oss system property gives the prefix an uploaded avatar URL must start with,
        // so the wait ends only once the server stores the new address.
        String oss = System.getProperty("lcvip.oss");
        AppHarness.until(() -> avatarOf(token).startsWith(oss));
        String avatar = avatarOf(token);
        assertTrue(avatar, avatar.startsWith(oss));
        // Downloads the stored avatar and compares it byte for byte with the picture that was
        // picked.
        assertArrayEquals(bytes, fetch(avatar));

        // Stops the first screen and builds a brand-new one, so the name and sex it shows come
        // from the server and not from the old views.
        c.pause().stop();
        final geren_Activity again = Robolectric.buildActivity(geren_Activity.class).setup().get();
        AppHarness.until(() -> phone.equals(AppHarness.text(again, R.id.dianhua)));
        assertEquals(Arrays.asList("小林", "男"), shown(again, R.id.name, R.id.xinbie));
    }

    @Test
    public void bindAlipayRefusesBlanksSavesOnceAndShowsTheName() throws Exception {
        String token = AppHarness.login(AppHarness.newPhone());
        ActivityController<geren_Activity> c = openFromMeTab(R.id.ib_user_icon_avator, geren_Activity.class);
        final geren_Activity geren = c.get();
        geren.findViewById(R.id.largeLabel5).performClick();
        bangding_Activity bind = Robolectric.buildActivity(bangding_Activity.class,
                shadowOf(geren).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.mingzi)).setText("张三");
        bind.findViewById(R.id.tijiao).performClick();
        assertEquals("姓名和帐号不能有空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.zhanghao)).setText("zhangsan@example.com");
        bind.findViewById(R.id.tijiao).performClick();
        expectToast("添加成功");
        // A successful binding closes the form.
        assertTrue(bind.isFinishing());

        // Resuming the profile screen makes it fetch the user again, which is how the bound name
        // appears in zhifubao.
        c.pause().resume();
        AppHarness.until(() -> "张三".equals(AppHarness.text(geren, R.id.zhifubao)));
        assertEquals("张三", AppHarness.text(geren, R.id.zhifubao));
        geren.findViewById(R.id.largeLabel5).performClick();
        // Once bound, the row only shows a toast; assertNull proves no further screen was started.
        assertEquals("您以绑定支付宝，暂不支持修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(geren).getNextStartedActivity());

        // a second binding (the wallet's row can still open the form) is refused and changes nothing
        bind = Robolectric.buildActivity(bangding_Activity.class).setup().get();
        ((EditText) bind.findViewById(R.id.mingzi)).setText("李四");
        ((EditText) bind.findViewById(R.id.zhanghao)).setText("lisi@example.com");
        bind.findViewById(R.id.tijiao).performClick();
        expectToast("添加失败");
        // The refused second binding must leave the first account's openid and name on the server.
        JsonObject account = AppHarness.ok(AppHarness.api(token, "/user/get_user")).getAsJsonObject("data").getAsJsonObject("account");
        assertEquals("zhangsan@example.com", account.get("alipay_openid").getAsString());
        assertEquals("张三", account.get("alipay_name").getAsString());
    }

    @Test
    public void walletWithdrawsAfterTheChecksAndListsRecordsAndIncome() throws Exception {
        String token = AppHarness.login(AppHarness.newPhone());
        ActivityController<user_wdqb_Activity> c = openFromMeTab(R.id.tv_user_wdqb, user_wdqb_Activity.class);
        final user_wdqb_Activity wallet = c.get();
        // Claims the prize of task 206 straight from the server; resuming the wallet then shows
        // it, the three fields being yuer, shouru and tixian.
        AppHarness.ok(AppHarness.api(token, "/asset/get_prize", "task_id", "206"));
        c.pause().resume();
        AppHarness.until(() -> "8.0".equals(AppHarness.text(wallet, R.id.yuer)));
        assertEquals(Arrays.asList("8.0", "8.0", "0.0"), shown(wallet, R.id.yuer, R.id.shouru, R.id.tixian));

        wytx_Activity withdraw = openWithdraw(wallet);
        // With nothing bound the withdrawal is refused first; the binding is then made directly on
        // the server and the screen is reopened so it loads it.
        withdraw.findViewById(R.id.tixian).performClick();
        assertEquals("未绑定支付宝", ShadowToast.getTextOfLatestToast());
        AppHarness.ok(AppHarness.api(token, "/user/bind_account", "mode", "4", "full_name", "", "open_id", "wu@example.com", "union_id", "吴一"));
        withdraw = openWithdraw(wallet);
        // The default option now reaches the check-in rule, and dian2 with an 8.0 balance is
        // refused for lack of money: dian2 is the 10 option, as the fee test below shows.
        withdraw.findViewById(R.id.tixian).performClick();
        expectToast("一元提现需要连续签到7天");
        withdraw.findViewById(R.id.dian2).performClick();
        withdraw.findViewById(R.id.tixian).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        int code = AppHarness.ok(AppHarness.api(token, "/user/get_user")).getAsJsonObject("data").getAsJsonObject("account")
                .get("invitation_code").getAsInt();
        // Each friend who fills in the owner's code adds 1.0, so 8.0 + 2 × 1.0 gives the 10.0
        // awaited below, and the income list later shows two "+1.0元" rows.
        for (int i = 0; i < 2; i++) {
            String friend = AppHarness.login(AppHarness.newPhone());
            AppHarness.ok(AppHarness.api(friend, "/user/fill_invitation_code", "invitation_code", "" + code));
        }
        // Puts the owner's token back in fengzhuang.Token after the two friend logins, so the
        // reload that follows runs as the owner.
        fengzhuang.Token = token;
        c.pause().resume();
        AppHarness.until(() -> "10.0".equals(AppHarness.text(wallet, R.id.yuer)));
        withdraw = openWithdraw(wallet);
        // Withdrawing the 10 option from a 10.0 balance succeeds and leaves 0.0, which the screen
        // shows in jinerzi.
        withdraw.findViewById(R.id.dian2).performClick();
        withdraw.findViewById(R.id.tixian).performClick();
        expectToast("提现成功");
        assertEquals("（钱包余额0.0）", AppHarness.text(withdraw, R.id.jinerzi));
        // the screen still holds the old balance; the server refuses the second withdrawal
        withdraw.findViewById(R.id.tixian).performClick();
        expectToast("余额不足");

        c.pause().resume();
        AppHarness.until(() -> "10.0".equals(AppHarness.text(wallet, R.id.tixian)));
        // After the reload, the balance is 0.0, income stays 10.0 and withdrawn is 10.0, so only
        // the first withdrawal counted.
        assertEquals(Arrays.asList("0.0", "10.0", "10.0"), shown(wallet, R.id.yuer, R.id.shouru, R.id.tixian));
        wallet.findViewById(R.id.largeLabel2).performClick();
        // largeLabel2 opens the withdrawal records; rows() flattens every visible non-empty text
        // in the list.
        List<String> records = rows(openNext(wallet, qb_txjl_Activity.class));
        assertEquals(records.toString(), 4, records.size()); // title, date, status, footer
        assertEquals(Arrays.asList("提现10.00元到支付宝", "审核中"), Arrays.asList(records.get(0), records.get(2)));
        wallet.findViewById(R.id.largeLabel1).performClick();
        List<String> income = rows(openNext(wallet, shouru_Activity.class));
        // largeLabel1 opens the income list, which holds the new-user prize of 8.0 and one +1.0
        // row for each of the two invited friends.
        assertTrue(income.toString(), income.contains("新人红包") && income.contains("+8.0元"));
        assertEquals(income.toString(), 2, count(income, "+1.0元"));
    }

    @Test
    public void theSixWithdrawOptionsShowTheirButtonsAmountAndFee() {
        wytx_Activity withdraw = Robolectric.buildActivity(wytx_Activity.class).setup().get();
        // No login is needed here because only the fixed option labels and local fee texts are
        // read.
        AppHarness.settle();
        int[] options = {R.id.dian1, R.id.dian2, R.id.dian3, R.id.dian4, R.id.dian5, R.id.dian6};
        int[] marks = {R.id.bu1, R.id.bu2, R.id.bu3, R.id.bu4, R.id.bu5, R.id.bu6};
        List<String> shown = new ArrayList<>();
        // Walks from dian6 back to dian1, so each tap moves the selection off the option chosen
        // before, and inserting at index 0 keeps the list in dian1..dian6 order.
        for (int i = options.length - 1; i >= 0; i--) {
            ViewGroup option = (ViewGroup) withdraw.findViewById(options[i]);
            option.performClick();
            // The label is the option's second child, such as "10元"; the amount between the fee
            // text's first '￥' and first '，' must equal it, e.g. 10.0 for dian2.
            String label = ((TextView) option.getChildAt(1)).getText().toString();
            String fee = ((TextView) withdraw.findViewById(R.id.shouxufei)).getText().toString();
            assertEquals(label + " / " + fee, Double.parseDouble(label.replace("元", "")),
                    Double.parseDouble(fee.substring(fee.indexOf('￥') + 1, fee.indexOf('，'))), 0);
            // Exactly one mark is visible, the one at the same index as the tapped option.
            for (int k = 0; k < marks.length; k++) {
                assertEquals(k == i, withdraw.findViewById(marks[k]).getVisibility() == View.VISIBLE);
            }
            // Records the fee after the last '￥' and the total shown in hji, e.g. "0.1 ￥10.1" for
            // the 10 option with fee 0.1.
            shown.add(0, fee.substring(fee.lastIndexOf('￥') + 1) + " " + ((TextView) withdraw.findViewById(R.id.hji)).getText());
        }
        assertEquals(Arrays.asList("0.00 ￥1.00", "0.1 ￥10.1", "0.2 ￥20.2", "0.25 ￥50.25", "0.5 ￥100.5", "0.0 ￥200.0"), shown);
    }

    @Test
    public void personalInfoIgnoresAnEarlyTapKeepsACancelledSexAndLoadsNothingOnceClosed() {
        final String phone = AppHarness.newPhone();
        String token = AppHarness.login(phone);
        // The screen opens while the server cannot be reached, so its first profile load fails and
        // the tap on largeLabel5 has no profile to act on.
        ActivityController<geren_Activity> c = AppHarness.withApi(AppHarness.UNREACHABLE, () -> {
            ActivityController<geren_Activity> opened = Robolectric.buildActivity(geren_Activity.class).setup();
            AppHarness.settle();
            opened.get().findViewById(R.id.largeLabel5).performClick(); // no profile has arrived
            return opened;
        });
        final geren_Activity geren = c.get();
        // The early tap must not have started the binding form.
        assertNull(shadowOf(geren).getNextStartedActivity());
        // Resuming after withApi returns loads the profile from the reachable server.
        c.pause().resume();
        AppHarness.until(() -> phone.equals(AppHarness.text(geren, R.id.dianhua)));

        geren.findViewById(R.id.largeLabel3).performClick();
        popup().findViewById(R.id.nan).performClick();
        // Choosing 男 and then cancelling must keep 女 both on screen and on the server, where it is
        // stored as 0.
        popup().findViewById(R.id.quxiao).performClick();
        geren.findViewById(R.id.largeLabel2).performClick();
        ((EditText) popup().findViewById(R.id.shuru)).setText("小林");
        popup().findViewById(R.id.queding).performClick();
        AppHarness.until(() -> "小林".equals(AppHarness.text(geren, R.id.name)));
        assertEquals("女", AppHarness.text(geren, R.id.xinbie));
        assertEquals(0, AppHarness.ok(AppHarness.api(token, "/user/get_user")).getAsJsonObject("data")
                .getAsJsonObject("user").get("sex").getAsInt());

        geren.findViewById(R.id.largeLabel2).performClick();
        ((EditText) popup().findViewById(R.id.shuru)).setText("小李");
        popup().findViewById(R.id.queding).performClick();
        // The screen is destroyed with the save and its reload still pending; settle then delivers
        // their replies, and the test passes only if that throws nothing.
        c.pause().stop().destroy(); // closed while the saving and the reload after it are on their way
        AppHarness.settle();
    }

    @Test
    public void walletAndWithdrawTapsDoNothingWhileTheServerIsUnreachable() {
        // With the server unreachable, none of these taps may start a screen, move the withdrawal
        // selection away from bu1 or show any toast.
        AppHarness.withApi(AppHarness.UNREACHABLE, () -> {
            user_wdqb_Activity wallet = Robolectric.buildActivity(user_wdqb_Activity.class).setup().get();
            wytx_Activity withdraw = Robolectric.buildActivity(wytx_Activity.class).setup().get();
            AppHarness.settle();
            wallet.findViewById(R.id.tijiao).performClick();
            assertNull(shadowOf(wallet).getNextStartedActivity());
            withdraw.findViewById(R.id.dian3).performClick();
            withdraw.findViewById(R.id.tixian).performClick();
            assertEquals(View.VISIBLE, withdraw.findViewById(R.id.bu1).getVisibility());
            assertNull(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void walletListsStayEmptyWhenTheAnswerHasNoRecords() {
        // The server answers without the record endpoints, so neither list screen may ever set an
        // adapter on rv_xiaoxi.
        AppHarness.withApi(AppHarness.withoutEndpoints(), () -> {
            for (Class<? extends Activity> screen : Arrays.asList(qb_txjl_Activity.class, shouru_Activity.class)) {
                Activity list = Robolectric.buildActivity(screen).setup().get();
                AppHarness.settle();
                assertNull(((RecyclerView) list.findViewById(R.id.rv_xiaoxi)).getAdapter());
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Opens MainActivity's "me" tab, taps the view and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> openFromMeTab(int viewId, Class<T> screen) {
        // settle after setup lets the main screen's own loads finish before its tabs are tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        main.findViewById(R.id.rb_user).performClick();
        AppHarness.settle();
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails with the expected class name if the tap started a different screen; a null Intent
        // fails here too.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        AppHarness.settle();
        return c;
    }

    /**
     * Builds the screen from the next Intent that from started, after checking its class, and lets
     * its first loads finish.
     */
    private static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        AppHarness.settle();
        return a;
    }

    private static wytx_Activity openWithdraw(user_wdqb_Activity wallet) {
        wallet.findViewById(R.id.tijiao).performClick();
        return openNext(wallet, wytx_Activity.class);
    }

    private static View popup() {
        // Reads the latest popup window recorded for the application, so it is the one opened by
        // the most recent tap.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    private static void expectToast(String text) {
        // Waits for the toast and then asserts, so a timeout still reports which toast was shown
        // last.
        AppHarness.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String avatarOf(String token) {
        // Reads data.user.avatar from the server's get_user reply for that token.
        return AppHarness.ok(AppHarness.api(token, "/user/get_user")).getAsJsonObject("data")
                .getAsJsonObject("user").get("avatar").getAsString();
    }

    /**
     * Returns the texts of the given views in the order of ids.
     */
    private static List<String> shown(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(AppHarness.text(a, id));
        }
        return out;
    }

    /** The texts of the list's rows, in order. */
    private static List<String> rows(Activity a) {
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_xiaoxi);
        // The adapter is set only after the reply arrives, and the fixed 1920 layout then creates
        // the row views so their children can be read.
        AppHarness.until(() -> rv.getAdapter() != null);
        AppHarness.layout(rv, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            collect(rv.getChildAt(i), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Skips a view that is not VISIBLE and all its children, so hidden and gone views add
        // nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so placeholder views do not shift the row indexes.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Counts the entries equal to s; for the income list two invited friends give 2.
     */
    private static int count(List<String> list, String s) {
        int n = 0;
        for (String x : list) {
            n += x.equals(s) ? 1 : 0;
        }
        return n;
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the stream into memory until read stops returning bytes; the connection's
            // stream is closed by the try block.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
