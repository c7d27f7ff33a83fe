/*
 * Runs the article screen (Home_wy_Activity), the comment page (huifuye_Activity) and the video
 * screen (VieoPlayer_Activity) under Robolectric, then checks both what their views show and what
 * the server records, using direct API calls. Each UI step is followed by AppHarness.settle, so
 * network answers and main-looper posts land before any assertion. Tests that need a user log in
 * with a fresh phone number, so the server-side coins, favourites and likes start empty. The last
 * three tests skip the screens and call the comment, like and reward endpoints directly; coins,
 * favourites, code and data unwrap the JSON replies.
 */
package com.example.lc.lcvip;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc.lcvip.App.MainActivity;
import com.example.lc.lcvip.Home.Activity.Home_wy_Activity;
import com.example.lc.lcvip.Home.Activity.VieoPlayer_Activity;
import com.example.lc.lcvip.Home.Activity.huifuye_Activity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article, the comment page and the video screen against the stand-in server, and the
 * server's comment and reward rules they rest on. The article and video screens report the read
 * from a thread 10 s after they open, with the token current then; tests that open them logged in
 * wait for that report, so it never lands on a later test's user.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Runs before every test, so no token or saved preference carries over from the previous one.
     */
    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void articleShowsBodyRelatedAndCommentsTakesLikesAndFavouritesAndPaysForReading() {
        // A new phone gives a new account, which is why the coin count can be asserted as exactly
        // 0 and later 10.
        String token = AppHarness.login(AppHarness.newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        main.findViewById(R.id.rbtn_home9).performClick(); // 旅游: newest article 205
        AppHarness.settle();
        // shown keeps only visible views, so get(0) is the feed of the tab just selected, not a
        // hidden tab's list with the same id.
        RecyclerView feed = (RecyclerView) AppHarness.shown(main.getWindow().getDecorView(), R.id.rev_item).get(0);
        assertEquals("博物馆里过假期 成新潮流", AppHarness.rows(feed, R.id.tv_title).get(0));
        // The row click only records the start intent on the shadow; building the activity from
        // that intent opens the article the way the app would.
        feed.getChildAt(0).performClick();
        Home_wy_Activity article = Robolectric.buildActivity(Home_wy_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHarness.settle();
        // One settle advances the looper clock by only 1.5 s, well before the delayed read report,
        // so no coins are paid yet.
        assertEquals(0, coins(token));

        assertEquals("博物馆里过假期 成新潮流", ((TextView) article.findViewById(R.id.biaoti)).getText().toString());
        // Reads the HTML the screen handed to the WebView; "</p><p>" shows that the body was split
        // into more than one paragraph.
        String html = shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>博物馆里过假期 成新潮流</h1>") && html.contains("</p><p>"));
        RecyclerView related = article.findViewById(R.id.rlv_xw_xq_);
        assertEquals(Arrays.asList("露营热持续升温 营地一位难求", "赏花季到了 南方油菜花海正盛", "古镇旅游指南：避开人流的三个时段",
                "五一假期热门目的地出炉"), AppHarness.rows(related, R.id.tv_title));
        // Row index 1 is the second related title, and its click must carry that article's id,
        // 203.
        related.getChildAt(1).performClick();
        assertEquals(203, shadowOf(article).getNextStartedActivity().getIntExtra("information_id", 0));
        // pinglun is the empty-comments view, shown while the article has no comments.
        assertTrue(article.findViewById(R.id.pinglun).isShown());

        article.findViewById(R.id.fabiaodianji).performClick();
        // Submitting with an empty box must only toast; the comment list below proves nothing was
        // posted.
        article.findViewById(R.id.fabu).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) article.findViewById(R.id.fabiaowenben)).setText("周末就去看看");
        article.findViewById(R.id.fabu).performClick();
        AppHarness.settle();
        RecyclerView comments = article.findViewById(R.id.rlv_xw_xq_hf);
        // After posting, the list holds exactly the new comment, and the empty-comments view goes
        // away.
        assertEquals(Arrays.asList("周末就去看看"), AppHarness.rows(comments, R.id.tv_neirong));
        assertFalse(article.findViewById(R.id.pinglun).isShown());
        // Like is a toggle: the first click raises the count to 1 and the second brings it back to
        // 0.
        comments.getChildAt(0).findViewById(R.id.dianzan).performClick();
        AppHarness.settle();
        assertEquals(Arrays.asList("1"), AppHarness.rows(comments, R.id.zanzi));
        comments.getChildAt(0).findViewById(R.id.dianzan).performClick();
        AppHarness.settle();
        assertEquals(Arrays.asList("0"), AppHarness.rows(comments, R.id.zanzi));

        // Favourite also toggles; each state is checked against the server's record list rather
        // than the button.
        article.findViewById(R.id.shouchang).performClick();
        AppHarness.settle();
        assertTrue(favourites(token).contains(205));
        article.findViewById(R.id.shouchang).performClick();
        AppHarness.settle();
        assertFalse(favourites(token).contains(205));

        // Waits for the delayed read report so its 10 coins land while this test's token is still
        // current.
        awaitCoins(token, 10);
    }

    @Test
    public void commentPageCountsCommentsAndTakesAReplyToACommenter() {
        // The intent is built before login, and it is reused for the second reader's page at 486.
        Intent open = new Intent(AppHarness.context(), huifuye_Activity.class).putExtra("information_id", 505);
        AppHarness.login(AppHarness.newPhone());
        huifuye_Activity page = Robolectric.buildActivity(huifuye_Activity.class, open).setup().get();
        AppHarness.settle();
        RecyclerView list = page.findViewById(R.id.rlv_xw_xq_hf);
        // The adapter can be null while the article has no comments, so that counts as 0.
        int before = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        page.findViewById(R.id.fabiaodianji).performClick();
        ((EditText) page.findViewById(R.id.fabiaowenben)).setText("银杏叶真好看");
        page.findViewById(R.id.fabu).performClick();
        AppHarness.settle();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The title counter must show one more than before, e.g. before 3 gives "4条回复".
        assertEquals((before + 1) + "条回复", ((TextView) page.findViewById(R.id.title_number)).getText().toString());

        // A second login replaces the app's token; a freshly built page is then seen by the other
        // reader.
        AppHarness.login(AppHarness.newPhone()); // another reader replies to that commenter
        page = Robolectric.buildActivity(huifuye_Activity.class, open).setup().get();
        AppHarness.settle();
        list = page.findViewById(R.id.rlv_xw_xq_hf);
        // The comment posted above is at row 0, the top of the list.
        assertEquals("银杏叶真好看", AppHarness.rows(list, R.id.tv_neirong).get(0));
        // Tapping yxt1 on a comment sets up a reply to its author; the hint takes the author's
        // name after "@".
        list.getChildAt(0).findViewById(R.id.yxt1).performClick();
        AppHarness.settle();
        assertEquals("@新用户", ((EditText) page.findViewById(R.id.fabiaowenben)).getHint().toString());
        ((EditText) page.findViewById(R.id.fabiaowenben)).setText("同感");
        page.findViewById(R.id.fabu).performClick();
        AppHarness.settle();
        assertEquals("银杏叶真好看", AppHarness.rows(list, R.id.tv_neirong).get(0));
        // The reply shows in the nested rv_hflb list under its parent, while the parent keeps row
        // 0.
        assertEquals(Arrays.asList("同感"), AppHarness.rows((RecyclerView) list.getChildAt(0).findViewById(R.id.rv_hflb), R.id.tv_neirong));
        list.getChildAt(0).findViewById(R.id.dianzan).performClick();
        AppHarness.settle();
        // The second reader's like raises the count on the first reader's comment to 1.
        assertEquals("1", AppHarness.rows(list, R.id.zanzi).get(0));
    }

    @Test
    public void videoScreenShowsPlayerRelatedAndCommentsAndTakesACommentAndAFavourite() {
        String token = AppHarness.login(AppHarness.newPhone());
        Intent open = new Intent(AppHarness.context(), VieoPlayer_Activity.class).putExtra("information_id", 184);
        VieoPlayer_Activity video = Robolectric.buildActivity(VieoPlayer_Activity.class, open).setup().get();
        AppHarness.settle();
        // Walks every shown view under the player in view order: TextViews give the overlay text,
        // and ImageViews must have some drawable.
        ViewGroup player = video.findViewById(R.id.nice_video_player);
        List<String> overlay = new ArrayList<>();
        for (View v : AppHarness.shown(player, View.NO_ID)) {
            if (v instanceof TextView) {
                overlay.add(((TextView) v).getText().toString());
            } else if (v instanceof ImageView) {
                // the cover (content on its own host) or, until it loads, its placeholder
                assertNotNull(((ImageView) v).getDrawable());
            }
        }
        // The overlay holds exactly the title and the duration, in that order.
        assertEquals(Arrays.asList("办公室小野开番外了，居然在办公室开澡堂！老板还点赞？", "01:38"), overlay);
        assertEquals(Arrays.asList("体检报告看不懂 这几项要重点关注", "睡前刷手机影响睡眠吗", "久坐一族护腰指南", "春季过敏高发 医生教你这样防"),
                AppHarness.rows((RecyclerView) video.findViewById(R.id.rlv_xw_xq_), R.id.tv_title));

        video.findViewById(R.id.fabiaodianji).performClick();
        ((EditText) video.findViewById(R.id.fabiaowenben)).setText("每天一万步");
        video.findViewById(R.id.fabu).performClick();
        AppHarness.settle();
        assertEquals("每天一万步", AppHarness.rows((RecyclerView) video.findViewById(R.id.rlv_xw_xq_hf), R.id.tv_neirong).get(0));
        assertFalse(video.findViewById(R.id.pinglun).isShown());
        video.findViewById(R.id.shouchang).performClick();
        AppHarness.settle();
        assertTrue(favourites(token).contains(184));

        awaitCoins(token, 10);
    }

    @Test
    public void screensStayUpWhenTheServerAnswersWithoutTheirData() {
        // The url extra is built from the real API address, because fengzhuang.API is only swapped
        // inside withApi below.
        Intent open = new Intent().putExtra("information_id", 205).putExtra("url", fengzhuang.API + "/information/page?information_id=205");
        // Against a path the server lacks, every call answers 404 with empty data, and all three
        // screens must still start.
        AppHarness.withApi(AppHarness.withoutEndpoints(), () -> {
            Home_wy_Activity article = Robolectric.buildActivity(Home_wy_Activity.class, open).setup().get();
            huifuye_Activity page = Robolectric.buildActivity(huifuye_Activity.class, open).setup().get();
            VieoPlayer_Activity video = Robolectric.buildActivity(VieoPlayer_Activity.class, open).setup().get();
            AppHarness.settle();
            // no list, and no "no comments yet" for a failed answer
            for (Activity screen : Arrays.asList(article, page, video)) {
                assertNull(((RecyclerView) screen.findViewById(R.id.rlv_xw_xq_hf)).getAdapter());
                assertFalse(screen.findViewById(R.id.pinglun).isShown());
            }
        });
    }

    @Test
    public void repliesHangUnderTheirTopCommentAndLikesCountOncePerUser() {
        String token = AppHarness.login(AppHarness.newPhone());
        // parent_id 0 makes a top comment; its returned comment_id is the parent for the next
        // post.
        int top = data(AppHarness.api(token, "/comment/post", "information_id", "164", "parent_id", "0", "content", "期待")).get("comment_id").getAsInt();
        int reply = data(AppHarness.api(token, "/comment/post", "information_id", "164", "parent_id", "" + top, "content", "一起去")).get("comment_id").getAsInt();
        // A reply to a reply is still accepted; the listing below shows it under the top comment,
        // giving two children.
        assertEquals(0, code(AppHarness.api(token, "/comment/post", "information_id", "164", "parent_id", "" + reply, "content", "好")));
        // Lists top comments from the start (from_comment_id 0) with an empty token, so reading
        // needs no login.
        JsonObject listed = data(AppHarness.api("", "/comment/list?information_id=164&parent_id=0&from_comment_id=0")).getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals(top, listed.get("comment_id").getAsInt());
        assertEquals(2, listed.getAsJsonArray("children").size());
        // A parent that belongs to another article (165 vs 164) gets code 1202.
        assertEquals(1202, code(AppHarness.api(token, "/comment/post", "information_id", "165", "parent_id", "" + top, "content", "错地方")));
        // Content of only a space gets code 1201, and an empty token gets 1001 on the next line.
        assertEquals(1201, code(AppHarness.api(token, "/comment/post", "information_id", "164", "parent_id", "0", "content", " ")));
        assertEquals(1001, code(AppHarness.api("", "/comment/post", "information_id", "164", "parent_id", "0", "content", "匿名")));

        // mode 1 likes and mode 0 unlikes; repeating either gives 1204 or 1205, and the count
        // stays at 1 after the repeat.
        assertEquals(0, code(AppHarness.api(token, "/comment/like", "comment_id", "" + top, "mode", "1")));
        JsonObject twice = AppHarness.api(token, "/comment/like", "comment_id", "" + top, "mode", "1");
        assertEquals(1204, code(twice));
        assertEquals(1, data(twice).get("like_count").getAsInt());
        assertEquals(0, code(AppHarness.api(token, "/comment/like", "comment_id", "" + top, "mode", "0")));
        assertEquals(1205, code(AppHarness.api(token, "/comment/like", "comment_id", "" + top, "mode", "0")));
    }

    @Test
    public void theReadingRewardIsPaidOncePerArticle() {
        String token = AppHarness.login(AppHarness.newPhone());
        // Reporting article 181 a second time gives 1301 and no coins, while a different article
        // pays again: 2 × 10 = 20.
        assertEquals(0, code(AppHarness.api(token, "/task/view_information", "information_id", "181")));
        assertEquals(1301, code(AppHarness.api(token, "/task/view_information", "information_id", "181")));
        assertEquals(0, code(AppHarness.api(token, "/task/view_information", "information_id", "182")));
        assertEquals(20, coins(token));
        // An empty token gets code 1001.
        assertEquals(1001, code(AppHarness.api("", "/task/view_information", "information_id", "183")));
    }

    /**
     * Polls for up to 25 s of wall-clock time, each settle sleeping about 0.75 s and advancing the
     * looper 1.5 s; the final assertion reports the last value if the deadline passes.
     */
    private static void awaitCoins(String token, int expected) {
        long deadline = System.currentTimeMillis() + 25000;
        while (coins(token) != expected && System.currentTimeMillis() < deadline) {
            AppHarness.settle();
        }
        assertEquals(expected, coins(token));
    }

    private static int coins(String token) {
        // Reads data.account.coin from the user's profile reply.
        return data(AppHarness.api(token, "/user/get_user")).getAsJsonObject("account").get("coin").getAsInt();
    }

    private static List<Integer> favourites(String token) {
        List<Integer> ids = new ArrayList<>();
        // Each favourite record nests the article under "information"; only its id is kept, in
        // server order.
        for (JsonElement r : data(AppHarness.api(token, "/v2/record/favorite")).getAsJsonArray("records")) {
            ids.add(r.getAsJsonObject().getAsJsonObject("information").get("information_id").getAsInt());
        }
        return ids;
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    private static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }
}
