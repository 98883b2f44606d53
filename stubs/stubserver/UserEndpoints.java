// Stand-in for the app server's user endpoints: profiles with follow counts, one-to-one prices,
// live and mic state, voice intros, follows, gifts received, guards, contribution ranks, the user
// page's tabs and dynamics, and avatar uploads; kept in memory, seeded from users.json, whose users
// (ids, tokens, nicknames, avatars, balances, push addresses) are every module's users.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserEndpoints implements StubServer.Module {

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** "follower>followed" */
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<JsonObject> gifts = new ArrayList<>();
    private final Map<String, List<String>> guards = new HashMap<>();
    private final List<JsonObject> contributions = new ArrayList<>();
    private JsonArray bottomTags;
    private final List<JsonObject> dynamics = new ArrayList<>();
    /** The uploaded avatars' bytes, by user id. */
    public final Map<String, byte[]> avatars = new HashMap<>();

    @Override
    public void register(StubServer server) {
        JsonObject seed = StubServer.seed("users");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(str(user, "id"), user);
            if (user.has("token")) {
                tokens.put(str(user, "token"), str(user, "id"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
        seed.getAsJsonArray("gifts").forEach(e -> gifts.add(e.getAsJsonObject()));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("guards").entrySet()) {
            List<String> ids = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            guards.put(e.getKey(), ids);
        }
        seed.getAsJsonArray("contributions").forEach(e -> contributions.add(e.getAsJsonObject()));
        bottomTags = seed.getAsJsonArray("bottomtags");
        seed.getAsJsonArray("dynamics").forEach(e -> dynamics.add(e.getAsJsonObject()));

        server.route("users/detail/", req -> {
            JsonObject user = users.get(req.path.substring("users/detail/".length()));
            return user == null ? StubServer.reply("404", "no such user", null) : StubServer.ok(profile(user, viewer(req)));
        });
        server.route("onetoone/status", req -> withUser(req, user -> {
            JsonObject info = new JsonObject();
            info.addProperty("money", str(user, "_oto_money"));
            info.addProperty("voice_money", str(user, "_oto_voice"));
            info.addProperty("status", str(user, "oto_status"));
            return info;
        }));
        server.route("person/online", req -> withUser(req, user -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", str(user, "_live"));
            status.addProperty("roomnumber", str(user, "_room"));
            return status;
        }));
        server.route("person/onmic", req -> withUser(req, user -> {
            JsonObject mic = new JsonObject();
            mic.addProperty("roomnumber", str(user, "_mic_room"));
            return mic;
        }));
        server.route("users/voice", req -> withUser(req, user -> {
            JsonObject voice = new JsonObject();
            voice.addProperty("record", str(user, "_voice"));
            return voice;
        }));
        server.route("follow/", req -> follow(req, req.path.substring("follow/".length()), true));
        server.route("unfollow/", req -> follow(req, req.path.substring("unfollow/".length()), false));
        server.route("users/save", req -> {
            JsonObject me = users.get(viewer(req));
            if (me == null) {
                return StubServer.reply("401", "not signed in", null);
            }
            if (req.param("gender") != null) {
                me.addProperty("gender", req.param("gender"));
            }
            return StubServer.ok(null);
        });
        server.route("totalrank/show", req -> {
            String to = req.param("userid", "");
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject c : contributions) {
                if (to.equals(str(c, "to"))) {
                    ranked.add(c);
                }
            }
            ranked.sort((a, b) -> Long.compare(b.get("value").getAsLong(), a.get("value").getAsLong()));
            int num = req.intParam("num", 10);
            int from = req.intParam("page", 0) * num;
            JsonArray list = new JsonArray();
            for (int i = from; i < ranked.size() && i < from + num; i++) {
                JsonObject giver = users.get(str(ranked.get(i), "from"));
                list.add(brief(giver));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.ok(data);
        });
        server.route("user/gift/receive/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : gifts) {
                if (req.param("userid", "").equals(str(g, "to"))) {
                    list.add(g);
                }
            }
            return StubServer.ok(list);
        });
        server.route("guard/list", req -> {
            List<String> ids = guards.getOrDefault(req.param("roomnumber", ""), new ArrayList<>());
            JsonArray list = new JsonArray();
            for (String id : ids) {
                JsonObject guard = brief(users.get(id));
                guard.addProperty("userid", id);
                list.add(guard);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("isGuard", ids.contains(viewer(req)));
            return StubServer.ok(data);
        });
        server.route("users/bottomtag", req -> StubServer.ok(bottomTags));
        server.route("users/dynamic/list", req -> {
            String userid = req.param("userid", "");
            String type = req.param("type", "");
            int total = 0;
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonObject d : dynamics) {
                if (userid.equals(str(d, "userid"))) {
                    total++;
                    if (type.equals(str(d, "type"))) {
                        ofType.add(d);
                    }
                }
            }
            int num = req.intParam("num", 20);
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * num;
            JsonArray list = new JsonArray();
            for (int i = from; i < ofType.size() && i < from + num; i++) {
                list.add(ofType.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalnum", String.valueOf(total));
            data.add("list", list);
            return StubServer.ok(data);
        });
        server.route("upload_avatar", req -> {
            Map<String, byte[]> parts = multipart(req);
            JsonObject me = users.get(tokens.get(new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8)));
            if (me == null) {
                return StubServer.reply("401", "not signed in", null);
            }
            if (parts.get("file") == null || parts.get("file").length == 0) {
                return StubServer.reply("400", "no picture", null);
            }
            String id = str(me, "id");
            avatars.put(id, parts.get("file"));
            me.addProperty("update_avatar_time", String.valueOf(System.currentTimeMillis()));
            JsonObject data = new JsonObject();
            data.addProperty("avatar", "/apis/avatar.php?uid=" + id + "&" + str(me, "update_avatar_time"));
            return StubServer.ok(data);
        });
    }

    private interface UserAnswer {
        JsonObject answer(JsonObject user);
    }

    private String withUser(StubServer.Req req, UserAnswer answer) {
        JsonObject user = users.get(req.param("userid", ""));
        return user == null ? StubServer.reply("404", "no such user", null) : StubServer.ok(answer.answer(user));
    }

    private String follow(StubServer.Req req, String target, boolean on) {
        String me = viewer(req);
        if (me == null) {
            return StubServer.reply("401", "not signed in", null);
        }
        if (!users.containsKey(target)) {
            return StubServer.reply("404", "no such user", null);
        }
        if (on) {
            follows.add(me + ">" + target);
        } else {
            follows.remove(me + ">" + target);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_follow", on ? "1" : "0");
        return StubServer.ok(data);
    }

    /** Whether the one user follows the other (the video posts' author follow state). */
    public boolean follows(String follower, String followed) {
        return follows.contains(follower + ">" + followed);
    }

    /** The user signed in with the token (null when none). */
    public String userOf(String token) {
        return tokens.get(token);
    }

    /** The user's nickname by the token the user signed in with (null when none). */
    public String nicknameOf(String token) {
        JsonObject user = users.get(tokens.get(token));
        return user == null ? null : str(user, "nickname");
    }

    /** The user's own record as the app keeps its signed-in user (UserCache's fields), or null. */
    public JsonObject account(String id) {
        JsonObject user = users.get(id);
        if (user == null) {
            return null;
        }
        JsonObject me = new JsonObject();
        me.addProperty("userid", id);
        me.addProperty("usernumber", str(user, "haoma"));
        for (String key : new String[]{"nickname", "token", "push_video_add", "balance", "mingjia"}) {
            if (user.has(key)) {
                me.add(key, user.get(key));
            }
        }
        return me;
    }

    /** The seeded users (every module's), a new copy of them as the class reads them. */
    static <T> List<T> seeded(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonElement e : StubServer.seed("users").getAsJsonArray("users")) {
            out.add(StubServer.GSON.fromJson(e, type));
        }
        return out;
    }

    private String viewer(StubServer.Req req) {
        return tokens.get(req.param("token", ""));
    }

    /** The user's public fields with the counts and follow state as the viewer sees them. */
    private JsonObject profile(JsonObject user, String viewer) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getKey().equals("token")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        String id = str(user, "id");
        int fans = 0;
        int followed = 0;
        int friends = 0;
        for (String f : follows) {
            String[] p = f.split(">");
            if (p[1].equals(id)) {
                fans++;
                if (follows.contains(id + ">" + p[0])) {
                    friends++;
                }
            }
            if (p[0].equals(id)) {
                followed++;
            }
        }
        out.addProperty("fans_num", String.valueOf(fans));
        out.addProperty("follow_num", String.valueOf(followed));
        out.addProperty("haoyou_num", String.valueOf(friends));
        boolean follow = follows.contains(viewer + ">" + id);
        out.addProperty("is_follow", follow ? "1" : "0");
        out.addProperty("is_friend", follow && follows.contains(id + ">" + viewer) ? "1" : "0");
        return out;
    }

    private static JsonObject brief(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(user, "id"));
        out.addProperty("nickname", str(user, "nickname"));
        return out;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(StubServer.Req req) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = req.contentType == null ? "" : req.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String delimiter = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headEnd + 4, part.length() - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
