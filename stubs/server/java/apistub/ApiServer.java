/*
 * Stand-in for the app's API server (and for the SMS gateway and the object store it uses), which
 * can't be had: a small working replacement on the JDK's com.sun.net.httpserver, written from
 * what the app sends and reads. All state is in memory, seeded from
 * stubs/server/seed.json; images are the plain placeholders in stubs/server/img.
 * Every API answer is HTTP 200, uncompressed JSON with code, message and data.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import apistub.Model.Comment;
import apistub.Model.Info;
import apistub.Model.Invite;
import apistub.Model.Msg;
import apistub.Model.Rec;
import apistub.Model.Txn;
import apistub.Model.User;

public final class ApiServer {

    /** The check_code formula of App/LoginActivity: MD5 of this prefix + phone + this suffix. */
    private static final String CHECK_PREFIX = "TOUTIAO";
    private static final String CHECK_SUFFIX = "kan2";
    private static final int NOT_LOGGED_IN = 1001;
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();

    private final JsonObject seed;
    private final Map<Integer, String> channelNames = new HashMap<Integer, String>();
    private final Map<Integer, Info> infos = new HashMap<Integer, Info>();
    private final List<Info> articles = new ArrayList<Info>(); // newest (highest id) first
    private final List<Info> sets = new ArrayList<Info>();     // newest first
    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<Integer, JsonObject>();

    private final Map<Integer, User> users = new HashMap<Integer, User>();
    private final Map<String, User> byPhone = new HashMap<String, User>();
    private final Map<String, User> byToken = new HashMap<String, User>();
    private final Map<Integer, User> byCode = new HashMap<Integer, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Integer> cursors = new HashMap<String, Integer>();
    private final Map<String, String> lastKeyword = new HashMap<String, String>();
    private final Map<String, Integer> searchCounts = new HashMap<String, Integer>();
    private final Map<String, Integer> searchOrder = new HashMap<String, Integer>();
    private final List<Comment> comments = new ArrayList<Comment>(); // oldest first
    private final Map<String, byte[]> objects = new HashMap<String, byte[]>();
    private int seq;
    /** The one calendar every time and "today" of the stand-in comes from: the real one unless a test sets another. */
    private Clock clock = Clock.systemDefaultZone();

    private ApiServer(int port) throws IOException {
        dir = new File(System.getProperty("apistub.dir", "stubs/server"));
        Reader in = new InputStreamReader(new FileInputStream(new File(dir, "seed.json")), StandardCharsets.UTF_8);
        try {
            seed = gson.fromJson(in, JsonObject.class);
        } finally {
            in.close();
        }
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "apistub");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts the stand-in on the port (0 = a free one). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets the calendar the stand-in counts times and days by (tests move it to reach streak rules). */
    public void setClock(Clock clock) {
        synchronized (lock) {
            this.clock = clock;
        }
    }

    /** The code last "sent" by SMS to that phone, null if none. */
    public String lastSmsCode(String phone) {
        synchronized (lock) {
            return smsCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + server.baseUrl());
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            channelNames.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            Info i = newInfo(a, 1);
            i.channel = a.get("channel").getAsInt();
            for (JsonElement c : a.getAsJsonArray("covers")) {
                i.covers.add(c.getAsString());
            }
            for (JsonElement p : a.getAsJsonArray("body")) {
                i.body.add(p.getAsString());
            }
            articles.add(i);
        }
        for (JsonElement e : seed.getAsJsonArray("picture_sets")) {
            JsonObject a = e.getAsJsonObject();
            Info i = newInfo(a, 2);
            for (JsonElement p : a.getAsJsonArray("pictures")) {
                String image = p.getAsJsonObject().get("image").getAsString();
                i.pictures.add(new String[]{image, p.getAsJsonObject().get("title").getAsString()});
                i.covers.add(image);
            }
            sets.add(i);
        }
        Comparator<Info> newest = new Comparator<Info>() {
            @Override
            public int compare(Info a, Info b) {
                return b.id - a.id;
            }
        };
        Collections.sort(articles, newest);
        Collections.sort(sets, newest);
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            tasks.put(e.getAsJsonObject().get("task_id").getAsInt(), e.getAsJsonObject());
        }
    }

    private Info newInfo(JsonObject a, int type) {
        Info i = new Info();
        i.id = a.get("id").getAsInt();
        i.type = type;
        i.title = a.get("title").getAsString();
        i.source = a.get("source").getAsString();
        i.views = a.get("views").getAsInt();
        infos.put(i.id, i);
        return i;
    }

    private int seedInt(String name) {
        return seed.get(name).getAsInt();
    }

    private int taskInt(int taskId, String name) {
        JsonElement v = tasks.get(taskId).get(name);
        return v == null ? 0 : v.getAsInt();
    }

    private String taskText(int taskId, String name) {
        JsonElement v = tasks.get(taskId).get(name);
        return v == null ? "" : v.getAsString();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static final class Req {
        String method;
        String path;
        Map<String, String> p = new HashMap<String, String>();
        byte[] body;
        User user;
        String base;
        String client;

        String s(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final class Reply {
        final int code;
        final String message;
        final JsonElement data;

        Reply(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static Reply ok(JsonElement data) {
        return new Reply(0, "成功", data);
    }

    private static Reply fail(int code, String message, JsonElement data) {
        return new Reply(code, message, data);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            r.body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
            r.client = ex.getRemoteAddress().getAddress().getHostAddress();
            parse(ex.getRequestURI().getRawQuery(), r.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!"GET".equals(r.method) && type != null && type.contains("x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            if (r.path.startsWith("/img/")) {
                sendFile(ex, r.path.substring(5));
                return;
            }
            if (r.path.startsWith("/oss/")) {
                objectStore(ex, r);
                return;
            }
            String html = null;
            Reply reply;
            synchronized (lock) {
                String token = ex.getRequestHeaders().getFirst("X-Token");
                r.user = byToken.get(token == null || token.isEmpty() ? r.s("user_id") : token);
                if (r.path.equals("/information/page")) {
                    html = page(r);
                    reply = null;
                } else {
                    reply = route(r);
                }
            }
            if (html != null) {
                send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, fail(500, "stand-in error: " + e, new JsonObject()));
        }
    }

    private void sendJson(HttpExchange ex, Reply reply) throws IOException {
        JsonObject o = o("code", reply.code, "message", reply.message, "data", reply.data);
        send(ex, JSON, gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dir, "img"), name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        InputStream in = new FileInputStream(f);
        try {
            send(ex, "image/png", readAll(in));
        } finally {
            in.close();
        }
    }

    /** The object store: PUT or POST raw bytes at /oss/<name>, GET them back at the same URL. */
    private void objectStore(HttpExchange ex, Req r) throws IOException {
        String name = r.path.substring(5);
        if ("GET".equals(r.method)) {
            byte[] b;
            synchronized (lock) {
                b = objects.get(name);
            }
            if (b == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String lower = name.toLowerCase();
            String type = lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            send(ex, type, b);
            return;
        }
        if (name.isEmpty() || !name.matches("[A-Za-z0-9._/-]+") || name.contains("..") || r.body.length == 0) {
            sendJson(ex, fail(4001, "empty upload or bad object name", o("url", "")));
            return;
        }
        synchronized (lock) {
            objects.put(name, r.body);
        }
        sendJson(ex, ok(o("url", r.base + "/oss/" + name, "name", name, "size", r.body.length)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], el(kv[i + 1]));
        }
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    private long now() {
        return clock.millis() / 1000;
    }

    private LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(clock.getZone()).toLocalDate();
    }

    private String time(long seconds) {
        return TIME.format(Instant.ofEpochSecond(seconds).atZone(clock.getZone()));
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private String img(Req r, String name) {
        return r.base + "/img/" + name;
    }

    private String avatar(Req r, User u) {
        if (u.avatar.isEmpty()) {
            return img(r, "avatar.png");
        }
        return u.avatar.startsWith("/") ? r.base + u.avatar : u.avatar;
    }

    private JsonObject infoJson(Req r, Info i) {
        List<String> covers = new ArrayList<String>();
        for (String c : i.covers) {
            covers.add(img(r, c));
        }
        return o("information_id", i.id, "type", i.type, "title", i.title,
                "url", r.base + "/information/page?information_id=" + i.id, "source", i.source,
                "view_count", i.views, "channel_name", i.type == 2 ? "美图" : channelNames.get(i.channel),
                "cover_images", covers);
    }

    // ------------------------------------------------------------------ routes

    private Reply route(Req r) {
        switch (r.path) {
            case "/user/get_sms_code": return smsCode(r);
            case "/user/login": return login(r);
            case "/user/get_user": return getUser(r);
            case "/v2/user/center_list": return centerList(r);
            case "/information/dropdownlist": return dropdown(r);
            case "/information/list_recommendations": return recommendations(r);
            case "/information/get_picture_content": return pictureContent(r);
            case "/information/favor": return favor(r);
            case "/comment/list": return commentList(r);
            case "/comment/post": return commentPost(r);
            case "/comment/like": return commentLike(r);
            case "/task/view_information": return viewReward(r);
            case "/search/search_information": return search(r);
            case "/search/list_hot_keywords": return hotKeywords();
            case "/v2/task/list": return taskList(r);
            case "/v2/task/check_in": return checkIn(r);
            case "/user/fill_invitation_code": return fillInvitationCode(r);
            case "/v2/user/friends": return friends(r);
            case "/user/activity": return activity(r);
            case "/asset/get_prize": return getPrize(r);
            case "/user/edit_user": return editUser(r);
            case "/user/bind_account": return bindAccount(r);
            case "/user/get_asset": return getAsset(r);
            case "/asset/withdraw_rule": return ok(o("withdrawRule", seed.getAsJsonArray("withdraw_rules")));
            case "/asset/withdraw": return withdraw(r);
            case "/v2/asset/list_withdrawal": return transactions(r, true);
            case "/v2/asset/income": return transactions(r, false);
            case "/record/view": return records(r, 0);
            case "/v2/record/favorite": return records(r, 1);
            case "/v2/record/push": return records(r, 2);
            case "/record/clear_view": return clearRecords(r, 0);
            case "/record/clear_favorite": return clearRecords(r, 1);
            case "/v2/record/clear_push": return clearRecords(r, 2);
            case "/v2/message/list": return messageList(r);
            case "/v2/message/read": return messageRead(r);
            default: return fail(404, "no such endpoint: " + r.path, new JsonObject());
        }
    }

    private static Reply needLogin(JsonElement data) {
        return fail(NOT_LOGGED_IN, "请先登录", data);
    }

    // ---- login and user

    private Reply smsCode(Req r) {
        String phone = r.s("telephone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1002, "手机号码错误", new JsonObject());
        }
        if (!md5(CHECK_PREFIX + phone + CHECK_SUFFIX).equalsIgnoreCase(r.s("check_code"))) {
            return fail(1003, "校验码错误", new JsonObject());
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The SMS gateway is imitated by printing the code on standard output, where lastSmsCode
        // also hands it back. No text message reaches the phone, unlike a real gateway, which
        // delivers the code by SMS.
        System.out.println("SMS to " + phone + ": " + code);
        return ok(o("telephone", phone));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply login(Req r) {
        if (!"2".equals(r.s("mode"))) {
            return fail(1004, "不支持的登录方式", o("token", ""));
        }
        String phone = r.s("key");
        String code = smsCodes.get(phone);
        if (code == null || r.s("secret").isEmpty() || !code.equals(r.s("secret"))) {
            return fail(1005, "验证码错误", o("token", ""));
        }
        User u = byPhone.get(phone);
        boolean created = u == null;
        if (created) {
            u = newUser(phone);
        }
        u.lastLogin = now();
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        byToken.put(token, u);
        return ok(o("token", token, "user_id", u.id, "is_new", created));
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        u.createdAt = now();
        do {
            u.inviteCode = 100000 + random.nextInt(900000);
        } while (byCode.containsKey(u.inviteCode));
        JsonObject prize = seed.getAsJsonObject("new_user_prize");
        u.prizeTask = prize.get("task_id").getAsInt();
        u.prizeMoney = prize.get("money").getAsInt();
        u.prizeCoin = prize.get("coin").getAsInt();
        u.prizeTitle = prize.get("title").getAsString();
        users.put(u.id, u);
        byPhone.put(phone, u);
        byCode.put(u.inviteCode, u);
        message(u, 7, u.prizeTitle + "待领取", "",
                "您有一个" + (u.prizeMoney > 0 ? yuan(u.prizeMoney) + "元" : u.prizeCoin + "金币")
                        + "的" + u.prizeTitle + "，打开首页即可领取", "");
        // The push service stand-in: each new account is pushed the newest articles of channel 0.
        int n = seedInt("push_count");
        List<Info> pushed = new ArrayList<Info>();
        for (Info i : articles) {
            if (i.channel == 0 && pushed.size() < n) {
                pushed.add(i);
            }
        }
        for (int k = pushed.size() - 1; k >= 0; k--) {
            Rec rec = new Rec();
            rec.id = ++seq;
            rec.info = pushed.get(k);
            rec.at = u.createdAt - k;
            u.pushes.add(0, rec);
        }
        return u;
    }

    private JsonObject userJson(Req r, User u) {
        return o("user_id", u.id, "avatar", avatar(r, u), "nickname", u.nickname, "sex", u.sex);
    }

    private Reply getUser(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("user", o("avatar", "", "nickname", "", "sex", 0),
                    "account", o("telephone", "", "invitation_code", 0, "level", 0,
                            "alipay_name", null, "alipay_openid", null, "coin", 0)));
        }
        return ok(o("user", userJson(r, u),
                "account", o("telephone", u.phone, "invitation_code", u.inviteCode, "level", u.level,
                        "alipay_name", u.alipayName, "alipay_openid", u.alipayOpenid, "coin", u.coins)));
    }

    private Reply centerList(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("check_in", o("allow_check_in", false), "userCenter", new JsonArray()));
        }
        boolean allow = !LocalDate.now(clock).equals(u.lastCheckIn);
        int coins = 0;
        int money = 0;
        for (Txn t : u.txns) {
            if (!t.withdrawal && day(t.at).equals(LocalDate.now(clock))) {
                coins += t.coin;
                money += t.money;
            }
        }
        String income = "今日+" + coins + "金币" + (money > 0 ? " +" + yuan(money) + "元" : "");
        String[] titles = {"今日任务", "邀请好友", "收入明细", "我的钱包", "历史收藏", "消息通知", "设置"};
        String[] values = {
                allow ? "0" : "1",
                u.invites.size() > u.friendsSeen ? "0" : "1",
                income,
                u.unreadCats.contains(5) || u.unreadCats.contains(6) ? "0" : "1",
                !u.pushSeen && !u.pushes.isEmpty() ? "0" : "1",
                u.unreadCats.isEmpty() ? "1" : "0",
                "1"};
        JsonArray items = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            items.add(o("center_id", i + 1, "title", titles[i], "value", values[i]));
        }
        return ok(o("check_in", o("allow_check_in", allow, "continuous_days", streak(u)), "userCenter", items));
    }

    private Reply editUser(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("user", new JsonObject()));
        }
        if (!r.s("avatar").isEmpty()) {
            u.avatar = r.s("avatar");
        }
        int sex = r.i("sex", 0);
        if (sex == 1 || sex == 2) {
            u.sex = sex;
        }
        if (!r.s("nickname").isEmpty()) {
            u.nickname = r.s("nickname");
        }
        return ok(o("user", userJson(r, u)));
    }

    private Reply bindAccount(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        if (u.alipayOpenid != null) {
            return fail(1101, "已绑定支付宝", o("alipay_name", u.alipayName, "alipay_openid", u.alipayOpenid));
        }
        String account = r.s("open_id");
        String name = r.s("union_id").isEmpty() ? r.s("full_name") : r.s("union_id");
        if (account.isEmpty() || name.isEmpty()) {
            return fail(1102, "姓名和帐号不能为空", new JsonObject());
        }
        u.alipayOpenid = account;
        u.alipayName = name;
        return ok(o("alipay_name", name, "alipay_openid", account));
    }

    // ---- feeds, articles, pictures

    private Reply dropdown(Req r) {
        int type = r.i("type", 1);
        int channel = r.i("channel", 0);
        List<Info> list = new ArrayList<Info>();
        if (type == 2) {
            list.addAll(sets);
        } else {
            for (Info i : articles) {
                if (i.channel == channel) {
                    list.add(i);
                }
            }
        }
        int size = seedInt(type == 2 ? "picture_batch" : "feed_batch");
        String key = viewer(r) + "|" + type + "|" + (type == 2 ? 0 : channel);
        Integer at = cursors.get(key);
        int from = at == null || at >= list.size() ? 0 : at;
        // Picture sets: a pull-up (max_information_id set) brings only sets not shown since the
        // viewer's last refresh, none once all are shown.
        boolean pullUp = type == 2 && r.i("max_information_id", 0) != 0;
        Integer shown = cursors.get(key + "|shown");
        if (pullUp && shown != null) {
            size = Math.min(size, list.size() - shown);
        }
        List<Info> batch = list.subList(from, Math.min(from + size, list.size()));
        cursors.put(key, from + size);
        if (type == 2) {
            cursors.put(key + "|shown", (pullUp && shown != null ? shown : 0) + batch.size());
        }
        JsonArray items = new JsonArray();
        for (Info i : batch) {
            items.add(infoJson(r, i));
        }
        return ok(o("informations", items,
                "max_information_id", batch.isEmpty() ? 0 : batch.get(0).id,
                "min_information_id", batch.isEmpty() ? 0 : batch.get(batch.size() - 1).id,
                "refreshtime", now()));
    }

    /** The user, or for anonymous calls the connecting device (its address; X-Device varies in the app). */
    private static String viewer(Req r) {
        return r.user != null ? "user:" + r.user.id : "device:" + r.client;
    }

    private Reply recommendations(Req r) {
        Info info = infos.get(r.i("information_id", 0));
        JsonArray items = new JsonArray();
        if (info != null) {
            for (Info i : info.type == 2 ? sets : articles) {
                if (i != info && i.channel == info.channel && items.size() < 6) {
                    items.add(infoJson(r, i));
                }
            }
        }
        return info == null ? fail(1404, "内容不存在", o("informations", items)) : ok(o("informations", items));
    }

    private Reply pictureContent(Req r) {
        Info info = infos.get(r.i("information_id", 0));
        if (info == null || info.type != 2) {
            return fail(1404, "图集不存在", o("pictures", new JsonArray()));
        }
        info.views++;
        if (r.user != null) {
            recordView(r.user, info);
        }
        JsonArray pictures = new JsonArray();
        for (String[] p : info.pictures) {
            pictures.add(o("image", img(r, p[0]), "title", p[1]));
        }
        return ok(o("information_id", info.id, "title", info.title, "view_count", info.views, "pictures", pictures));
    }

    private void recordView(User u, Info info) {
        removeInfo(u.history, info.id);
        Rec rec = new Rec();
        rec.id = ++seq;
        rec.info = info;
        rec.at = now();
        u.history.add(0, rec);
    }

    /** The article's HTML for WebView.loadData: absolute image URLs, and no '#' or '%' anywhere. */
    private String page(Req r) {
        Info info = infos.get(r.i("information_id", 0));
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>"
                + "body{margin:12px;color:rgb(34,34,34);font-size:17px;line-height:1.6}"
                + "h1{font-size:21px;line-height:1.4}.src{color:gray;font-size:13px}"
                + "img{display:block;width:90vw;height:auto;margin:10px 0}.cap{color:dimgray;font-size:14px}"
                + "</style></head><body>");
        if (info == null) {
            b.append("<p>文章不存在</p>");
        } else {
            info.views++;
            if (r.user != null) {
                recordView(r.user, info);
            }
            b.append("<h1>").append(esc(info.title)).append("</h1><p class=\"src\">").append(esc(info.source))
                    .append(" ").append(info.views).append("阅读</p>");
            for (int k = 0; k < info.body.size(); k++) {
                b.append("<p>").append(esc(info.body.get(k))).append("</p>");
                if (k == 0 && info.type == 1) {
                    for (String c : info.covers) {
                        b.append("<img src=\"").append(img(r, c)).append("\">");
                    }
                }
            }
            for (String[] p : info.pictures) {
                b.append("<img src=\"").append(img(r, p[0])).append("\"><p class=\"cap\">").append(esc(p[1])).append("</p>");
            }
        }
        return b.append("</body></html>").toString().replace("%", "&percnt;").replace("#", "&num;");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply favor(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("favorite_count", 0));
        }
        Info info = infos.get(r.i("information_id", 0));
        if (info == null) {
            return fail(1404, "内容不存在", o("favorite_count", 0));
        }
        removeInfo(u.favorites, info.id);
        if (r.i("mode", 1) == 1) {
            Rec rec = new Rec();
            rec.id = ++seq;
            rec.info = info;
            rec.at = now();
            u.favorites.add(0, rec);
            info.favoredBy.add(u.id);
        } else {
            info.favoredBy.remove(u.id);
        }
        return ok(o("favorite_count", info.favoredBy.size(), "favored", info.favoredBy.contains(u.id)));
    }

    // ---- comments

    private JsonObject commentJson(Req r, Comment c) {
        JsonArray children = new JsonArray();
        for (Comment k : c.children) {
            children.add(o("comment_id", k.id, "content", k.content, "created_at", k.at,
                    "commentator", o("user_id", k.author.id, "nickname", k.author.nickname, "avatar", avatar(r, k.author))));
        }
        return o("comment_id", c.id, "information_id", c.infoId, "parent_id", c.parentId, "content", c.content,
                "created_at", c.at, "like_count", c.likedBy.size(),
                "liked", r.user != null && c.likedBy.contains(r.user.id), "reply_count", c.children.size(),
                "commentator", o("user_id", c.author.id, "nickname", c.author.nickname, "avatar", avatar(r, c.author)),
                "children", children);
    }

    private Reply commentList(Req r) {
        int infoId = r.i("information_id", 0);
        int parent = r.i("parent_id", 0);
        int from = r.i("last_comment_id", r.i("from_comment_id", 0));
        JsonArray list = new JsonArray();
        int total = 0;
        int last = 0;
        for (int k = comments.size() - 1; k >= 0; k--) {
            Comment c = comments.get(k);
            if (c.infoId != infoId || c.parentId != parent) {
                continue;
            }
            total++;
            if ((from <= 0 || c.id < from) && list.size() < 20) {
                list.add(commentJson(r, c));
                last = c.id;
            }
        }
        return ok(o("comments", list, "total", total, "last_comment_id", last));
    }

    private Comment findComment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Reply commentPost(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        String content = r.s("content");
        if (content.isEmpty()) {
            return fail(1201, "评论内容不能为空", new JsonObject());
        }
        Info info = infos.get(r.i("information_id", 0));
        if (info == null) {
            return fail(1404, "内容不存在", new JsonObject());
        }
        Comment parent = null;
        if (r.i("parent_id", 0) != 0) {
            parent = findComment(r.i("parent_id", 0));
            if (parent == null || parent.infoId != info.id) {
                return fail(1202, "回复的评论不存在", new JsonObject());
            }
        }
        Comment root = parent;
        while (root != null && root.parentId != 0) {
            root = findComment(root.parentId);
        }
        Comment c = new Comment();
        c.id = ++seq;
        c.infoId = info.id;
        c.parentId = root == null ? 0 : root.id;
        c.author = u;
        c.content = content;
        c.at = now();
        comments.add(c);
        if (root != null) {
            root.children.add(c);
        }
        if (parent != null && parent.author != u) {
            message(parent.author, 2, u.nickname, "回复了你的评论：" + parent.content, content, u.avatar);
        }
        return ok(commentJson(r, c));
    }

    private Reply commentLike(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        Comment c = findComment(r.i("comment_id", 0));
        if (c == null) {
            return fail(1203, "评论不存在", new JsonObject());
        }
        if (r.i("mode", 1) == 1) {
            if (!c.likedBy.add(u.id)) {
                return fail(1204, "已经赞过了", o("like_count", c.likedBy.size(), "liked", true));
            }
            if (c.author != u) {
                message(c.author, 1, u.nickname, "赞了你的评论", c.content, u.avatar);
            }
        } else if (!c.likedBy.remove(u.id)) {
            return fail(1205, "还没有赞过", o("like_count", c.likedBy.size(), "liked", false));
        }
        return ok(o("like_count", c.likedBy.size(), "liked", c.likedBy.contains(u.id)));
    }

    // ---- search

    private Reply search(Req r) {
        String keyword = r.s("keyword");
        int from = r.i("from_information_id", 0);
        JsonArray items = new JsonArray();
        int last = from;
        if (!keyword.isEmpty()) {
            String viewer = viewer(r);
            if (from == 0 || !keyword.equals(lastKeyword.get(viewer))) {
                Integer n = searchCounts.get(keyword);
                searchCounts.put(keyword, n == null ? 1 : n + 1);
                searchOrder.put(keyword, ++seq);
            }
            lastKeyword.put(viewer, keyword);
            String k = keyword.toLowerCase();
            for (Info i : articles) {
                if (items.size() < seedInt("page_size") && (from <= 0 || i.id < from) && i.title.toLowerCase().contains(k)) {
                    items.add(infoJson(r, i));
                    last = i.id;
                }
            }
        }
        return ok(o("informations", items, "last_information_id", last));
    }

    private Reply hotKeywords() {
        List<String> words = new ArrayList<String>(searchCounts.keySet());
        Collections.sort(words, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = searchCounts.get(b) - searchCounts.get(a);
                return c != 0 ? c : searchOrder.get(b) - searchOrder.get(a);
            }
        });
        return ok(o("keywords", words.subList(0, Math.min(8, words.size()))));
    }

    // ---- tasks, rewards, check-in, invitations

    private Reply viewReward(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("increased_coin", 0));
        }
        Info info = infos.get(r.i("information_id", 0));
        if (info == null) {
            return fail(1404, "内容不存在", o("increased_coin", 0));
        }
        if (!u.rewarded.add(info.id)) {
            return fail(1301, "这篇已经领过阅读奖励了", o("increased_coin", 0));
        }
        int coins = taskInt(204, "coins");
        income(u, 204, "阅读奖励", "阅读《" + info.title + "》", 0, coins);
        return ok(o("increased_coin", coins, "coin", u.coins));
    }

    private int readsToday(User u) {
        int n = 0;
        for (Txn t : u.txns) {
            if (t.task == 204 && day(t.at).equals(LocalDate.now(clock))) {
                n++;
            }
        }
        return n;
    }

    private Reply taskList(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("tasks", new JsonArray()));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : tasks.entrySet()) {
            int id = e.getKey();
            boolean done;
            int progress;
            if (id == 2) {
                done = LocalDate.now(clock).equals(u.lastCheckIn);
                progress = done ? 1 : 0;
            } else if (id == 200) {
                done = u.invitedBy != 0;
                progress = done ? 1 : 0;
            } else {
                done = false;
                progress = readsToday(u);
            }
            list.add(o("task_id", id, "icon_url", img(r, taskText(id, "icon")), "title", taskText(id, "title"),
                    "description", taskText(id, "description"), "total_times", taskInt(id, "total_times"),
                    "current_progress", progress, "coins", taskInt(id, "coins"),
                    "action_name", done ? taskText(id, "done_name") : taskText(id, "action_name")));
        }
        return ok(o("tasks", list));
    }

    /** The streak still running: the last check-in was today or yesterday. */
    private int streak(User u) {
        LocalDate today = LocalDate.now(clock);
        return today.equals(u.lastCheckIn) || today.minusDays(1).equals(u.lastCheckIn) ? u.streak : 0;
    }

    private Reply checkIn(Req r) {
        JsonArray tiers = seed.getAsJsonArray("check_in_tiers");
        List<Integer> tierCoins = new ArrayList<Integer>();
        for (JsonElement t : tiers) {
            tierCoins.add(t.getAsJsonObject().get("coins").getAsInt());
        }
        User u = r.user;
        if (u == null) {
            return needLogin(o("increased_coin", 0, "increased_money", 0,
                    "check_in", o("allow_check_in", false, "continuous_days", 0),
                    "check_in_res", false, "check_in_coins", tierCoins));
        }
        LocalDate today = LocalDate.now(clock);
        boolean signedNow = !today.equals(u.lastCheckIn);
        if (signedNow) {
            u.streak = today.minusDays(1).equals(u.lastCheckIn) ? u.streak + 1 : 1;
            u.lastCheckIn = today;
            int coins = 0;
            for (JsonElement t : tiers) {
                if (t.getAsJsonObject().get("days").getAsInt() <= u.streak) {
                    coins = t.getAsJsonObject().get("coins").getAsInt();
                }
            }
            u.lastCheckInCoins = coins;
            income(u, 2, "签到奖励", "连续签到" + u.streak + "天", 0, coins);
        }
        return ok(o("increased_coin", u.lastCheckInCoins, "increased_money", 0,
                "check_in", o("allow_check_in", false, "continuous_days", u.streak),
                "check_in_res", signedNow, "check_in_coins", tierCoins));
    }

    private Reply fillInvitationCode(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        if (u.invitedBy != 0) {
            return fail(2006, "不能重复邀请", new JsonObject());
        }
        User owner = byCode.get(r.i("invitation_code", -1));
        if (owner == null || owner == u) {
            return fail(2005, "邀请码错误", new JsonObject());
        }
        u.invitedBy = owner.id;
        int coins = taskInt(200, "coins");
        income(u, 200, "填写邀请码奖励", "填写了" + owner.nickname + "的邀请码", 0, coins);
        int reward = seedInt("invite_reward_money");
        Invite inv = new Invite();
        inv.id = ++seq;
        inv.friend = u;
        inv.at = now();
        inv.paid = reward;
        owner.invites.add(0, inv);
        income(owner, 300, "邀请好友奖励", "好友" + u.nickname + "填写了你的邀请码", reward, 0);
        message(owner, 3, "邀请奖金 +" + yuan(reward) + "元", "",
                "好友" + u.nickname + "填写了你的邀请码，奖励" + yuan(reward) + "元已到账", u.avatar);
        return ok(o("increased_coin", coins));
    }

    private Reply friends(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("last_friend_id", 0, "friends", new JsonArray()));
        }
        int from = r.i("from_friend_id", r.i("last_friend_id", 0));
        if (from <= 0) {
            u.friendsSeen = u.invites.size();
        }
        JsonArray list = new JsonArray();
        int last = from;
        for (Invite inv : u.invites) {
            if (list.size() >= seedInt("page_size") || (from > 0 && inv.id >= from)) {
                continue;
            }
            User f = inv.friend;
            int coins = 0;
            int week = 0;
            for (Txn t : f.txns) {
                coins += t.coin;
                week += t.at >= now() - 7 * 86400 ? t.coin : 0;
            }
            String phone = f.phone.substring(0, 3) + "****" + f.phone.substring(7);
            list.add(o("invite_id", inv.id,
                    "user", o("user_id", f.id, "nickname", f.nickname, "avatar", avatar(r, f), "sex", f.sex,
                            "invite_code", f.inviteCode, "last_login_on", time(f.lastLogin), "last_out_on", ""),
                    "earnings", o("contribu_income", coins, "week_income", week,
                            "current_income", inv.paid / 100, "expected_income", 0),
                    "telephone", phone, "promote_threshold", 0,
                    "invited_at", time(inv.at), "joined_at", time(f.createdAt), "wake_up_value", 0));
            last = inv.id;
        }
        return ok(o("last_friend_id", last, "friends", list));
    }

    private Reply activity(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        if (u.prizeTask == 0 || u.prizeClaimed) {
            return fail(1401, "没有可领取的奖励", new JsonObject());
        }
        return ok(o("tasks", o("task_id", u.prizeTask, "title", u.prizeTitle,
                "increased_money", u.prizeMoney, "increased_coin", u.prizeCoin)));
    }

    private Reply getPrize(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        if (u.prizeTask == 0 || u.prizeClaimed || r.i("task_id", 0) != u.prizeTask) {
            return fail(1402, "没有可领取的奖励", new JsonObject());
        }
        u.prizeClaimed = true;
        income(u, u.prizeTask, u.prizeTitle, "活动奖励", u.prizeMoney, u.prizeCoin);
        return ok(o("increased_money", u.prizeMoney, "increased_coin", u.prizeCoin));
    }

    /** Credits money (fen) and/or coins, with an income record and a coin or money message. */
    private void income(User u, int task, String title, String description, int money, int coin) {
        Txn t = new Txn();
        t.id = ++seq;
        t.task = task;
        t.title = title;
        t.description = description;
        t.money = money;
        t.coin = coin;
        t.at = now();
        u.txns.add(0, t);
        u.money += money;
        u.totalMoney += money;
        u.coins += coin;
        if (coin > 0) {
            message(u, 4, title + " +" + coin + "金币", "", description + "，获得" + coin + "金币", "");
        }
        if (money > 0 && task != 300) {
            message(u, 5, title + " +" + yuan(money) + "元", "", description + "，" + yuan(money) + "元已存入钱包", "");
        }
    }

    // ---- wallet

    private Reply getAsset(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("asset", o("money", 0, "total_money", 0, "withdrawal_money", 0, "coin", 0)));
        }
        return ok(o("asset", o("money", u.money, "total_money", u.totalMoney, "withdrawal_money", u.withdrawn,
                "coin", u.coins)));
    }

    private Reply withdraw(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        JsonArray rules = seed.getAsJsonArray("withdraw_rules");
        int sum = r.i("money", 0);
        int index = -1;
        for (int k = 0; k < rules.size(); k++) {
            if (rules.get(k).getAsJsonObject().get("withdraw_sum").getAsInt() == sum) {
                index = k;
            }
        }
        if (index < 0) {
            return fail(3001, "提现金额有误", new JsonObject());
        }
        if (u.alipayOpenid == null) {
            return fail(3003, "未绑定支付宝", new JsonObject());
        }
        if (!u.alipayOpenid.equals(r.s("account")) || !u.alipayName.equals(r.s("full_name"))) {
            return fail(3005, "收款人与绑定的支付宝不一致", new JsonObject());
        }
        if (index == 0 && streak(u) < seedInt("streak_for_first_withdraw")) {
            return fail(3002, "一元提现需要连续签到" + seedInt("streak_for_first_withdraw") + "天", new JsonObject());
        }
        if (u.money < sum) {
            return fail(3004, "余额不足", new JsonObject());
        }
        u.money -= sum;
        u.withdrawn += sum;
        Txn t = new Txn();
        t.id = ++seq;
        t.withdrawal = true;
        t.title = "提现" + yuan(sum) + "元到支付宝";
        t.description = "审核中";
        t.money = sum;
        t.status = 1;
        t.account = u.alipayOpenid;
        t.at = now();
        u.txns.add(0, t);
        message(u, 6, "提现申请已提交", "", "提现" + yuan(sum) + "元到支付宝" + u.alipayOpenid + "，审核中", "");
        return ok(o("record_id", t.id, "money", u.money));
    }

    private Reply transactions(Req r, boolean withdrawals) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("transaction_records", new JsonArray(), "last_record_id", 0));
        }
        int from = r.i("from_record_id", 0);
        JsonArray list = new JsonArray();
        int last = from;
        for (Txn t : u.txns) {
            if (t.withdrawal != withdrawals || (from > 0 && t.id >= from) || list.size() >= 20) {
                continue;
            }
            list.add(withdrawals
                    ? o("record_id", t.id, "title", t.title, "status", t.status, "money", t.money,
                    "account", t.account, "recorded_at", t.at)
                    : o("record_id", t.id, "title", t.title, "description",
                    t.description + (t.coin > 0 ? "，" + t.coin + "金币" : ""), "money", t.money, "coin", t.coin,
                    "recorded_at", t.at));
            last = t.id;
        }
        return ok(o("transaction_records", list, "last_record_id", last));
    }

    // ---- history, favourites, pushes

    private static List<Rec> recList(User u, int kind) {
        return kind == 0 ? u.history : kind == 1 ? u.favorites : u.pushes;
    }

    private static int removeInfo(List<Rec> list, int infoId) {
        int n = 0;
        for (Iterator<Rec> it = list.iterator(); it.hasNext(); ) {
            if (it.next().info.id == infoId) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    private Reply records(Req r, int kind) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("records", new JsonArray(), "last_record_id", 0));
        }
        if (kind == 2) {
            u.pushSeen = true;
        }
        int from = r.i("from_record_id", 0);
        JsonArray items = new JsonArray();
        int last = from;
        for (Rec rec : recList(u, kind)) {
            if ((from <= 0 || rec.id < from) && items.size() < seedInt("page_size")) {
                items.add(o("record_id", rec.id, "view_on", rec.at, "information", infoJson(r, rec.info)));
                last = rec.id;
            }
        }
        return ok(o("records", items, "last_record_id", last));
    }

    private Reply clearRecords(Req r, int kind) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonObject());
        }
        int n = 0;
        for (String id : r.s("ids").split(",")) {
            try {
                int infoId = Integer.parseInt(id.trim());
                n += removeInfo(recList(u, kind), infoId);
                if (kind == 1 && infos.containsKey(infoId)) {
                    infos.get(infoId).favoredBy.remove(u.id);
                }
            } catch (NumberFormatException e) {
                // not an id: skipped
            }
        }
        return ok(o("removed", n));
    }

    // ---- messages

    private void message(User to, int cat, String title, String subtitle, String main, String avatar) {
        Msg m = new Msg();
        m.id = ++seq;
        m.cat = cat;
        m.title = title;
        m.subtitle = subtitle;
        m.main = main;
        m.avatar = avatar;
        m.at = now();
        to.messages.add(0, m);
        to.unreadCats.add(cat);
    }

    private Reply messageList(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("message_categories")) {
            int cat = e.getAsJsonObject().get("message_id").getAsInt();
            String content = "";
            for (Msg m : u.messages) {
                if (m.cat == cat) {
                    content = cat <= 2 ? m.title + m.subtitle : m.title; // likes and replies: "<who> <what>"
                    break;
                }
            }
            list.add(o("message_id", cat, "title", e.getAsJsonObject().get("title").getAsString(),
                    "icon_url", img(r, e.getAsJsonObject().get("icon").getAsString()), "content", content,
                    "read", u.unreadCats.contains(cat) ? 0 : 1));
        }
        return ok(list);
    }

    private Reply messageRead(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin(o("message", new JsonArray(), "last_message_id", 0));
        }
        int cat = r.i("message_id", 0);
        int size = Math.max(1, Math.min(50, r.i("pagesize", 5)));
        int from = r.i("from_comment_id", r.i("from_message_id", 0));
        JsonArray list = new JsonArray();
        int last = from;
        for (Msg m : u.messages) {
            if (m.cat == cat && (from <= 0 || m.id < from) && list.size() < size) {
                list.add(o("message_id", m.id, "created_at", m.at, "title", m.title, "subtitle", m.subtitle,
                        "main_content", m.main,
                        "avatar", m.avatar == null || m.avatar.isEmpty() ? img(r, "avatar.png")
                                : m.avatar.startsWith("/") ? r.base + m.avatar : m.avatar));
                last = m.id;
            }
        }
        u.unreadCats.remove(cat);
        return ok(o("message", list, "last_message_id", last));
    }
}
