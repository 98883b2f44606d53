// Stand-in for the app server's chat-group and friend endpoints (v4/chatGroup/*, v4/friend/*,
// v4/get/group_*, v4/delete/group_msg): groups, members, join applications, reports, friends'
// remark names and prices, and group messages kept in memory, seeded from chatgroup.json (the users
// from users.json).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each route finds the caller by the token parameter (me) and the group by groupid, then answers
 * through StubServer.ok or reply while changing the one in-memory State in place, so nothing
 * outlives the process. A user's role in a group comes only from player(), which gives "0" for no
 * user, no group or no membership; list, friendGroupList, applyNotice, myFreeNum, group_msg and
 * group_list_msg all filter on that value.
 */
public class ChatGroupEndpoints implements StubServer.Module {

    static class User {
        @SerializedName("id")
        String userid;
        String token, nickname, avatar, balance;
    }

    static class Member {
        String userid, player;
    }

    static class Group {
        String groupid, name, avatar, parent_groupid, announcement, money, son_group_option;
        List<String> require_str = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<String> signed = new ArrayList<>();
    }

    static class Dynamic {
        String id, groupid, cateid, content, like_num, comment_num, iszan, is_collect, is_buy;
    }

    static class Apply {
        String apply_id, groupid, group_name, userid, nickname, require_str, apply_info;
    }

    static class BakName {
        String userid, touserid, bak_name;
    }

    static class Msg {
        String msg_id, groupid, userid, nickname, content, addtime;
    }

    static class Report {
        String userid, groupid, reason;
    }

    static class State {
        List<User> users = UserEndpoints.seeded(User.class);
        int free_create_num;
        List<Group> groups = new ArrayList<>();
        List<Apply> applications = new ArrayList<>();
        List<BakName> bak_names = new ArrayList<>();
        Map<String, String> prices = new HashMap<>();
        List<Msg> messages = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        List<Dynamic> dynamics = new ArrayList<>();
    }

    final State state = StubServer.GSON.fromJson(StubServer.seed("chatgroup"), State.class);

    @Override
    public void register(StubServer server) {
        server.route("v4/chatGroup/getInfo", req -> {
            Group g = group(req.param("groupid"));
            return g == null ? noGroup() : StubServer.ok(info(g, me(req)));
        });
        server.route("v4/chatGroup/sonGroupList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Group g : state.groups) {
                if (g.parent_groupid.equals(req.param("groupid"))) {
                    list.add(info(g, me(req)));
                }
            }
            return StubServer.ok(page(list, req));
        });
        server.route("v4/chatGroup/list", req -> {
            User me = me(req);
            String search = req.param("search", "");
            List<JsonObject> list = new ArrayList<>();
            for (Group g : state.groups) {
                boolean take = "mine".equals(req.param("type"))
                        ? "3".equals(player(g, me))
                        : g.name.contains(search) || g.groupid.equals(search);
                if (take) {
                    list.add(info(g, me));
                }
            }
            return StubServer.ok(page(list, req));
        });
        server.route("v4/chatGroup/friendGroupList", req -> {
            User me = me(req);
            List<JsonObject> list = new ArrayList<>();
            for (Group g : state.groups) {
                String player = player(g, me);
                if (!"0".equals(player) && !"3".equals(player)) {
                    list.add(info(g, me));
                }
            }
            return StubServer.ok(page(list, req));
        });
        server.route("v4/chatGroup/dynamicList", req -> {
            List<Dynamic> list = groupDynamics(req.param("groupid", ""), req.param("cateid", ""));
            int offset = Math.min(list.size(), req.intParam("offset", 0));
            return StubServer.ok(list.subList(offset, Math.min(list.size(), offset + req.intParam("num", 10))));
        });
        server.route("v4/chatGroup/memberList", req -> {
            Group g = group(req.param("groupid"));
            if (g == null) {
                return noGroup();
            }
            List<JsonObject> admins = new ArrayList<>();
            List<JsonObject> members = new ArrayList<>();
            // Role "1" goes to member_list; every other role, "2" and "3" included, goes to
            // admin_list.
            for (Member m : g.members) {
                ("1".equals(m.player) ? members : admins).add(member(m));
            }
            JsonObject data = new JsonObject();
            data.add("admin_list", StubServer.GSON.toJsonTree(admins));
            data.add("member_list", StubServer.GSON.toJsonTree(members));
            return StubServer.ok(data);
        });
        server.route("v4/chatGroup/apply", req -> {
            User me = me(req);
            Group g = group(req.param("groupid"));
            if (me == null) {
                return notSignedIn();
            }
            if (g == null) {
                return noGroup();
            }
            // Only a non-member is charged and added with role "1"; a member's repeat call still
            // gets ok. With balance "50" and money "30" the balance becomes "20", and a later call
            // at "20" is refused with 201. num() reads an unparsable money as 0, so it costs
            // nothing.
            if ("0".equals(player(g, me))) {
                long money = num(g.money);
                if (num(me.balance) < money) {
                    return StubServer.reply("201", "余额不足", null);
                }
                me.balance = String.valueOf(num(me.balance) - money);
                Member m = new Member();
                m.userid = me.userid;
                m.player = "1";
                g.members.add(m);
            }
            return StubServer.ok(null);
        });
        server.route("v4/chatGroup/applyMember", req -> {
            User me = me(req);
            Group g = group(req.param("groupid"));
            if (me == null) {
                return notSignedIn();
            }
            if (g == null) {
                return noGroup();
            }
            Apply a = new Apply();
            // Ids are the count plus one; applications are never removed, so they stay distinct.
            a.apply_id = String.valueOf(state.applications.size() + 1);
            a.groupid = g.groupid;
            a.group_name = g.name;
            a.userid = me.userid;
            a.nickname = me.nickname;
            a.require_str = req.param("require_str");
            a.apply_info = req.param("apply_info");
            state.applications.add(a);
            return StubServer.ok(a);
        });
        server.route("v4/chatGroup/applyNotice", req -> {
            User me = me(req);
            List<Apply> list = new ArrayList<>();
            for (Apply a : state.applications) {
                String player = player(group(a.groupid), me);
                if ("2".equals(player) || "3".equals(player)) {
                    list.add(a);
                }
            }
            return StubServer.ok(list);
        });
        server.route("v4/chatGroup/myFreeNum", req -> {
            User me = me(req);
            int owned = 0;
            for (Group g : state.groups) {
                if ("3".equals(player(g, me))) {
                    owned++;
                }
            }
            return StubServer.ok(String.valueOf(Math.max(0, state.free_create_num - owned)));
        });
        server.route("v4/chatGroup/report", req -> {
            User me = me(req);
            if (me == null) {
                return notSignedIn();
            }
            if (group(req.param("groupid")) == null) {
                return noGroup();
            }
            Report r = new Report();
            r.userid = me.userid;
            r.groupid = req.param("groupid");
            r.reason = req.param("reason");
            state.reports.add(r);
            return StubServer.ok(null);
        });
        server.route("v4/chatGroup/memberOpt", req -> {
            Group g = group(req.param("groupid"));
            if (g == null) {
                return noGroup();
            }
            for (Member m : g.members) {
                if (m.userid.equals(req.param("touserid"))) {
                    // Player "0" takes the member out of the group.
                    if ("0".equals(req.param("player"))) {
                        // Removing inside the for-each is sound only because the next statement
                        // returns before the iterator advances.
                        g.members.remove(m);
                    } else {
                        m.player = req.param("player");
                    }
                    return StubServer.ok(null);
                }
            }
            return StubServer.reply("404", "不是群成员", null);
        });
        server.route("v4/friend/setPrice", req -> {
            User me = me(req);
            if (me == null) {
                return notSignedIn();
            }
            state.prices.put(me.userid, req.param("price"));
            return StubServer.ok(null);
        });
        server.route("v4/friend/bakNameList", req -> {
            User me = me(req);
            List<BakName> list = new ArrayList<>();
            for (BakName b : state.bak_names) {
                if (me != null && b.userid.equals(me.userid)) {
                    list.add(b);
                }
            }
            return StubServer.ok(list);
        });
        server.route("v4/friend/setBakName", req -> {
            User me = me(req);
            if (me == null) {
                return notSignedIn();
            }
            state.bak_names.removeIf(b -> b.userid.equals(me.userid) && b.touserid.equals(req.param("touserid")));
            BakName b = new BakName();
            b.userid = me.userid;
            b.touserid = req.param("touserid");
            b.bak_name = req.param("bak_name");
            state.bak_names.add(b);
            return StubServer.ok(null);
        });
        server.route("v4/get/group_msg", req -> {
            User me = me(req);
            // A missing msg_id parses to 0, so every message with a positive id from a group the
            // caller belongs to is returned.
            long after = num(req.param("msg_id"));
            List<Msg> list = new ArrayList<>();
            for (Msg m : state.messages) {
                if (num(m.msg_id) > after && !"0".equals(player(group(m.groupid), me))) {
                    list.add(m);
                }
            }
            return StubServer.ok(list);
        });
        server.route("v4/get/group_list_msg", req -> {
            User me = me(req);
            List<Msg> list = new ArrayList<>();
            for (Group g : state.groups) {
                Msg last = null;
                for (Msg m : state.messages) {
                    if (m.groupid.equals(g.groupid)) {
                        last = m;
                    }
                }
                if (last != null && !"0".equals(player(g, me))) {
                    list.add(last);
                }
            }
            return StubServer.ok(list);
        });
        server.route("v4/get/group_history_msg", req -> {
            // The page before msg_id (the newest page when msg_id is empty or 0), oldest first.
            long before = num(req.param("msg_id"));
            List<Msg> list = new ArrayList<>();
            for (Msg m : state.messages) {
                if (m.groupid.equals(req.param("groupid")) && (before <= 0 || num(m.msg_id) < before)) {
                    list.add(m);
                }
            }
            // With 25 matching messages this returns the 16th to the 25th.
            return StubServer.ok(list.subList(Math.max(0, list.size() - HISTORY_PAGE), list.size()));
        });
        server.route("v4/delete/group_msg", req -> {
            boolean removed = state.messages.removeIf(m -> m.groupid.equals(req.param("groupid"))
                    && m.msg_id.equals(req.param("msg_id")));
            return removed ? StubServer.ok(null) : StubServer.reply("404", "消息不存在", null);
        });
    }

    static final int HISTORY_PAGE = 10;

    /** The group's dynamics, newest first, of the photo tag cateid (empty: all). */
    List<Dynamic> groupDynamics(String groupid, String cateid) {
        List<Dynamic> list = new ArrayList<>();
        for (Dynamic d : state.dynamics) {
            if (d.groupid.equals(groupid) && (cateid.isEmpty() || cateid.equals(d.cateid))) {
                list.add(0, d);
            }
        }
        return list;
    }

    User me(StubServer.Req req) {
        for (User u : state.users) {
            if (req.param("token", "").equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    Group group(String groupid) {
        for (Group g : state.groups) {
            if (g.groupid.equals(groupid)) {
                return g;
            }
        }
        return null;
    }

    User user(String userid) {
        for (User u : state.users) {
            if (u.userid.equals(userid)) {
                return u;
            }
        }
        return null;
    }

    /** The user's role in the group: "0" when not joined (or no user or group). */
    String player(Group g, User me) {
        if (g != null && me != null) {
            for (Member m : g.members) {
                if (m.userid.equals(me.userid)) {
                    return m.player;
                }
            }
        }
        return "0";
    }

    JsonObject member(Member m) {
        User u = user(m.userid);
        JsonObject o = new JsonObject();
        o.addProperty("userid", m.userid);
        o.addProperty("player", m.player);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        return o;
    }

    JsonObject info(Group g, User me) {
        JsonObject o = new JsonObject();
        String player = player(g, me);
        Group parent = group(g.parent_groupid);
        o.addProperty("groupid", g.groupid);
        o.addProperty("name", g.name);
        o.addProperty("avatar", g.avatar);
        o.addProperty("parent_groupid", g.parent_groupid);
        o.addProperty("parent_avatar", parent == null ? "" : parent.avatar);
        o.addProperty("announcement", g.announcement);
        o.addProperty("money", g.money);
        o.addProperty("player", player);
        o.addProperty("member_num", String.valueOf(g.members.size()));
        o.addProperty("photo_num", String.valueOf(groupDynamics(g.groupid, "").size()));
        o.addProperty("is_sign", me != null && g.signed.contains(me.userid) ? "1" : "0");
        o.addProperty("son_group_option", g.son_group_option);
        o.addProperty("publish_dynamic", "0".equals(player) ? "0" : "1");
        o.add("require_str", StubServer.GSON.toJsonTree(g.require_str));
        List<JsonObject> members = new ArrayList<>();
        for (Member m : g.members) {
            members.add(member(m));
        }
        o.add("member_arr", StubServer.GSON.toJsonTree(members));
        List<JsonObject> sons = new ArrayList<>();
        for (Group s : state.groups) {
            if (s.parent_groupid.equals(g.groupid)) {
                JsonObject son = new JsonObject();
                son.addProperty("groupid", s.groupid);
                son.addProperty("name", s.name);
                son.addProperty("avatar", s.avatar);
                sons.add(son);
            }
        }
        o.add("son_group_arr", StubServer.GSON.toJsonTree(sons));
        return o;
    }

    static <T> List<T> page(List<T> list, StubServer.Req req) {
        int num = req.intParam("num", 10);
        // page counts from 0: with num 10, page 2 over 15 groups clamps from to 15 and gives an
        // empty list.
        int from = Math.min(list.size(), req.intParam("page", 0) * num);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + num)));
    }

    static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String noGroup() {
        return StubServer.reply("404", "群不存在", null);
    }

    static String notSignedIn() {
        return StubServer.reply("401", "请先登录", null);
    }
}
