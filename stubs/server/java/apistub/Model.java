/*
 * Stand-in for the real API server's data: the in-memory state of the stand-in API server
 * (ApiServer). Plain holders, no logic; ApiServer guards them with one lock.
 */
package apistub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Model {

    private Model() {
    }

    /** An article (type 1) or a picture set (type 2). */
    static class Info {
        int id;
        int type;
        int channel;
        String title;
        String source;
        int views;
        List<String> covers = new ArrayList<String>();
        List<String> body = new ArrayList<String>();
        List<String[]> pictures = new ArrayList<String[]>(); // {image, caption}
        Set<Integer> favoredBy = new HashSet<Integer>();
    }

    static class User {
        int id;
        String phone;
        String nickname = "新用户";
        String avatar = "";
        int sex;
        int inviteCode;
        int level;
        String alipayName;
        String alipayOpenid;
        int coins;
        int money;
        int totalMoney;
        int withdrawn;
        long createdAt;
        long lastLogin;
        int invitedBy;
        LocalDate lastCheckIn;
        int streak;
        int lastCheckInCoins;
        int prizeTask;
        int prizeMoney;
        int prizeCoin;
        String prizeTitle;
        boolean prizeClaimed;
        int friendsSeen;
        boolean pushSeen;
        List<Rec> history = new ArrayList<Rec>();
        List<Rec> favorites = new ArrayList<Rec>();
        List<Rec> pushes = new ArrayList<Rec>();
        List<Txn> txns = new ArrayList<Txn>();
        List<Msg> messages = new ArrayList<Msg>();
        Set<Integer> unreadCats = new HashSet<Integer>();
        Set<Integer> rewarded = new HashSet<Integer>();
        List<Invite> invites = new ArrayList<Invite>();
    }

    /** A reading-history, favourite or push record. */
    static class Rec {
        int id;
        Info info;
        long at;
    }

    /** A wallet record: income (money in fen and/or coins) or a withdrawal. */
    static class Txn {
        int id;
        int task;
        boolean withdrawal;
        String title;
        String description;
        int money;
        int coin;
        int status;
        String account;
        long at;
    }

    static class Msg {
        int id;
        int cat;
        String title;
        String subtitle;
        String main;
        String avatar;
        long at;
    }

    static class Comment {
        int id;
        int infoId;
        int parentId;
        User author;
        String content;
        long at;
        Set<Integer> likedBy = new HashSet<Integer>();
        List<Comment> children = new ArrayList<Comment>();
    }

    /** A friend who filled in the owner's invitation code. */
    static class Invite {
        int id;
        User friend;
        long at;
        int paid;
    }
}
