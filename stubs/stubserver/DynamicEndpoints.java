// Stand-in for the app server's video post (dynamic) endpoints: post detail, like check, like and
// unlike, comment add and list, and report. Posts with their likers and comments and the users (by
// token) live in memory, seeded from dynamic.json (the users from users.json); follows are
// UserEndpoints'. A like or comment changes what the next detail read returns.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes take the post id from the path after the prefix and the user from the token. Likes and
 * comments are JSON arrays inside the seeded post objects, so star and comment change them in
 * place, while detail hands out a deep copy with counts in place of the arrays.
 */
public class DynamicEndpoints implements StubServer.Module {

    static class User {
        @SerializedName("id")
        String userid;
        String token, nickname, mingjia;
    }

    static class Comment {
        String id, userid, nickname, content, type;
    }

    static class Report {
        String postid, userid, reason;
    }

    static class State {
        List<User> users = UserEndpoints.seeded(User.class);
        List<JsonObject> posts = new ArrayList<>();
    }

    final State state = StubServer.GSON.fromJson(StubServer.seed("dynamic"), State.class);
    final List<Report> reports = new ArrayList<>();
    private int nextCommentId = 100;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("post/detail/", req -> {
            JsonObject post = post(req, "post/detail/");
            return post == null ? StubServer.reply("404", "The post was deleted", null) : StubServer.ok(detail(post, user(req)));
        });
        server.route("post/isstar/", req -> {
            JsonObject post = post(req, "post/isstar/");
            if (post == null) {
                return StubServer.reply("404", "The post was deleted", null);
            }
            User u = user(req);
            JsonObject data = new JsonObject();
            data.addProperty("is_star", u != null && likes(post).contains(u.userid) ? "1" : "0");
            return StubServer.ok(data);
        });
        server.route("post/star/", req -> star(req, "post/star/", true));
        server.route("post/unstar/", req -> star(req, "post/unstar/", false));
        server.route("comment/add/post/", req -> {
            JsonObject post = post(req, "comment/add/post/");
            User u = user(req);
            if (post == null || u == null) {
                return StubServer.reply("404", post == null ? "The post was deleted" : "Please sign in", null);
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return StubServer.reply("400", "The comment is empty", null);
            }
            Comment c = new Comment();
            c.id = String.valueOf(nextCommentId++);
            c.userid = u.userid;
            c.nickname = u.nickname;
            c.content = content;
            c.type = "1".equals(u.mingjia) ? "type_ming_shi" : "type_normal";
            post.getAsJsonArray("comments").add(StubServer.GSON.toJsonTree(c));
            return StubServer.ok(c);
        });
        server.route("comment/list/post/", req -> {
            JsonObject post = post(req, "comment/list/post/");
            if (post == null) {
                return StubServer.reply("404", "The post was deleted", null);
            }
            String type = req.param("type", "type_normal");
            List<JsonElement> matching = new ArrayList<>();
            JsonArray comments = post.getAsJsonArray("comments");
            // Matching comments are collected newest first, and page counts from 1: page 2 with
            // num 20 gives matches 21 to 40. Page 0 makes from -20, so the bound from + num is 0
            // and nothing is returned.
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (type.equals(comments.get(i).getAsJsonObject().get("type").getAsString())) {
                    matching.add(comments.get(i));
                }
            }
            int num = req.intParam("num", 20);
            int from = (req.intParam("page", 1) - 1) * num;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < matching.size() && i < from + num; i++) {
                page.add(matching.get(i));
            }
            return StubServer.ok(page);
        });
        server.route("report/post/", req -> {
            JsonObject post = post(req, "report/post/");
            User u = user(req);
            if (post == null || u == null) {
                return StubServer.reply("404", post == null ? "The post was deleted" : "Please sign in", null);
            }
            Report r = new Report();
            r.postid = post.get("id").getAsString();
            r.userid = u.userid;
            r.reason = req.param("reason", "");
            reports.add(r);
            return StubServer.ok(null);
        });
    }

    private String star(StubServer.Req req, String prefix, boolean like) {
        JsonObject post = post(req, prefix);
        User u = user(req);
        if (post == null || u == null) {
            return StubServer.reply("404", post == null ? "The post was deleted" : "Please sign in", null);
        }
        List<String> likers = likes(post);
        if (like && !likers.contains(u.userid)) {
            post.getAsJsonArray("likes").add(u.userid);
        } else if (!like && likers.contains(u.userid)) {
            post.getAsJsonArray("likes").remove(likers.indexOf(u.userid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("like_num", String.valueOf(likes(post).size()));
        return StubServer.ok(data);
    }

    /** The post as the app reads it: counts, the asker's like, and whether the asker follows its author. */
    private JsonObject detail(JsonObject post, User asker) {
        JsonObject d = post.deepCopy();
        d.remove("likes");
        d.remove("comments");
        d.addProperty("like_num", String.valueOf(likes(post).size()));
        d.addProperty("comment_num", String.valueOf(post.getAsJsonArray("comments").size()));
        d.addProperty("iszan", asker != null && likes(post).contains(asker.userid) ? "1" : "0");
        JsonObject author = d.getAsJsonObject("user");
        author.addProperty("is_follow", asker != null && follows(asker.userid, author.get("id").getAsString()) ? "1" : "0");
        return d;
    }

    /** Follows are the user endpoints' state. */
    private boolean follows(String userid, String touserid) {
        UserEndpoints users = server.module(UserEndpoints.class);
        // With no UserEndpoints registered, nobody follows anyone.
        return users != null && users.follows(userid, touserid);
    }

    private static List<String> likes(JsonObject post) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : post.getAsJsonArray("likes")) {
            list.add(e.getAsString());
        }
        return list;
    }

    private JsonObject post(StubServer.Req req, String prefix) {
        String id = req.path.substring(prefix.length());
        for (JsonObject p : state.posts) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private User user(StubServer.Req req) {
        for (User u : state.users) {
            if (req.param("token", "").equals(u.token)) {
                return u;
            }
        }
        return null;
    }
}
