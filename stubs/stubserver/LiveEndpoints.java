// Stand-in for the app server's live-list and tag endpoints: rooms, tags, follows and the posted
// tags live in memory, seeded from live.json; each list is filtered and paged from the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public class LiveEndpoints implements StubServer.Module {

    private final List<JsonObject> rooms = new ArrayList<>();
    private final List<JsonObject> tags = new ArrayList<>();
    private final Map<String, String> groupNames = new HashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final List<String> nearbyUsers = new ArrayList<>();
    /** Tag ids posted through v4/join/post, by the poster's token. */
    private final Map<String, List<String>> postedTags = new HashMap<>();
    /** Users greeted through immsg/sayHi, by the greeter's token. */
    private final Map<String, Set<String>> greeted = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        JsonObject seed = StubServer.seed("live");
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            rooms.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            tags.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            groupNames.put(str(e.getAsJsonObject(), "groupid"), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("nearby_users")) {
            nearbyUsers.add(e.getAsString());
        }

        server.route("v4/live/list/", this::liveList);
        server.route("v4/onetoone/list/", req -> {
            String what = req.path.substring("v4/onetoone/list/".length());
            Predicate<JsonObject> f = r -> is(r, "oto");
            if (what.startsWith("anchor-tag/")) {
                f = f.and(hasTag(what.substring("anchor-tag/".length())));
                return page(req, f, null);
            }
            if (what.startsWith("new")) {
                return page(req, f, Comparator.comparingInt((JsonObject r) -> num(r)).reversed());
            }
            return page(req, f, byHot());
        });
        server.route("v4/onetoone_list", req -> {
            String par1 = req.param("par1", "");
            Predicate<JsonObject> f = r -> is(r, "oto");
            if (par1.equals("follow")) {
                return page(req, f.and(followed()), null);
            }
            if (par1.equals("new")) {
                return page(req, f, Comparator.comparingInt((JsonObject r) -> num(r)).reversed());
            }
            return page(req, f, byHot());
        });
        server.route("v4/edu/list", req -> {
            if (req.param("type", "").equals("search")) {
                return page(req, matches(req.param("condition", "")), null);
            }
            return page(req, r -> is(r, "guard"), null);
        });
        server.route("v4/guizhu/recommendList", req -> page(req, r -> is(r, "guizu"), null));
        // The same path lists groups (a search, or type=mine) for the chat-group module registered
        // before this one; any other request lists the group lives.
        StubServer.Endpoint groups = server.routeOf("v4/chatGroup/list");
        server.route("v4/chatGroup/list", req -> {
            if (groups != null && (req.param("search") != null || "mine".equals(req.param("type")))) {
                return groups.handle(req);
            }
            Predicate<JsonObject> f = r -> true;
            String type = req.param("type", "");
            if (type.equals("recommend")) {
                f = f.and(r -> is(r, "recommend"));
            } else if (type.equals("cate")) {
                f = f.and(eq("cateid", req.param("cateid", "")));
            }
            if (req.param("is_mingjia", "").equals("1")) {
                f = f.and(r -> is(r, "mingjia"));
            }
            if (!req.param("city", "").isEmpty()) {
                f = f.and(eq("city", req.param("city")));
            }
            Comparator<JsonObject> order = null;
            if (!req.param("lat", "").isEmpty() && !req.param("lng", "").isEmpty()) {
                order = byDistance(req);
            }
            List<JsonObject> list = filter(f, order);
            if (req.param("orderby", "").equals("rand")) {
                Collections.shuffle(list, random);
            }
            return StubServer.ok(paged(req, list));
        });
        server.route("v4/show_list_cate", req -> {
            JsonArray cates = new JsonArray();
            for (JsonObject t : tagsOf("cate", eq("parentid", "102"))) {
                JsonObject cate = new JsonObject();
                cate.addProperty("id", str(t, "id"));
                cate.addProperty("name", str(t, "name"));
                cate.add("data", paged(req, filter(eq("cateid", str(t, "id")), byHot())));
                cates.add(cate);
            }
            return StubServer.ok(cates);
        });
        server.route("v4/live/catelist", req -> tagList(req, tagsOf("cate", eq("parentid", "0"))));
        server.route("v4/live/tag/list", req -> tagList(req, tagsOf("live", t -> true)));
        server.route("v4/chatGroup/cateList", req -> {
            String parent = req.param("parentid", "");
            return tagList(req, tagsOf("cate", t -> parent.isEmpty() || parent.equals(str(t, "parentid"))));
        });
        server.route("v4/chatGroup/getPhotoCate", req -> {
            Predicate<JsonObject> f = t -> true;
            if (!req.param("groupid", "").isEmpty()) {
                f = f.and(eq("groupid", req.param("groupid")));
            }
            if (!req.param("classid", "").isEmpty()) {
                f = f.and(eq("classid", req.param("classid")));
            }
            List<JsonObject> list = tagsOf("photo", f);
            if (req.param("is_rand", "").equals("1")) {
                Collections.shuffle(list, random);
            }
            return tagList(req, list);
        });
        server.route("v4/yinxiang/list", req -> tagList(req, tagsOf("yinxiang", t -> true)));
        server.route("v4/rankinglist/giftstarlist", req -> tagList(req, tagsOf("giftstar", t -> true)));
        server.route("v4/join/post", req -> {
            String token = req.param("token", "");
            String ids = req.param("post_cateid");
            if (ids != null) {
                List<String> stored = new ArrayList<>();
                for (String id : ids.split(",")) {
                    if (!id.isEmpty()) {
                        stored.add(id);
                    }
                }
                postedTags.put(token, stored);
            }
            List<String> stored = postedTags.getOrDefault(token, Collections.emptyList());
            JsonArray out = new JsonArray();
            for (String id : stored) {
                JsonObject t = findTag(id);
                out.add(t != null ? t : idOnly(id));
            }
            return StubServer.ok(out);
        });
        server.route("immsg/sayHi", req -> {
            Set<String> done = greeted.computeIfAbsent(req.param("token", ""), k -> new HashSet<>());
            int before = done.size();
            done.addAll(nearbyUsers);
            JsonObject data = new JsonObject();
            data.addProperty("num", done.size() - before);
            return StubServer.ok(data);
        });
    }

    /** v4/live/list/KIND[/ARG]: hot lists, tags, follows, one-to-one, clan, nearby, search, groups. */
    private String liveList(StubServer.Req req) {
        String rest = req.path.substring("v4/live/list/".length());
        int slash = rest.indexOf('/');
        String kind = slash < 0 ? rest : rest.substring(0, slash);
        String arg = slash < 0 ? "" : rest.substring(slash + 1);
        switch (kind) {
            case "videohot":
                return page(req, eq("live_type", "video"), byHot());
            case "voicehot":
                return page(req, eq("live_type", "audio"), byHot());
            case "follow":
                return page(req, followed(), null);
            case "anchor-tag": {
                Predicate<JsonObject> f = hasTag(arg);
                if (req.param("is_mingjia", "").equals("1")) {
                    f = f.and(r -> is(r, "mingjia"));
                }
                return page(req, f, null);
            }
            case "voice-tag":
                return page(req, hasTag(arg).and(eq("live_type", "audio")), null);
            case "onetoone": {
                Predicate<JsonObject> f = r -> is(r, "oto");
                if (!req.param("fav", "").isEmpty()) {
                    f = f.and(eq("fav", req.param("fav")));
                }
                String score = req.param("score", "0");
                if (!score.equals("0")) {
                    f = f.and(eq("score", score));
                }
                return page(req, f, null);
            }
            case "clan":
                return page(req, eq("clanid", req.param("clanid", "")), null);
            case "nearby": {
                Predicate<JsonObject> f = r -> true;
                if (!arg.isEmpty() && !arg.equals("0")) {
                    f = f.and(r -> arg.equals(str(r.getAsJsonObject("anchor"), "sex")));
                }
                boolean located = !req.param("lat", "").isEmpty() && !req.param("lng", "").isEmpty();
                return page(req, f, located ? byDistance(req) : null);
            }
            case "search":
                return page(req, matches(req.param("condition", "")), null);
            case "chatGroup": {
                JsonArray out = new JsonArray();
                for (JsonElement e : paged(req, filter(eq("groupid", req.param("groupid", "")), null))) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.addProperty("name", groupNames.get(str(r, "groupid")));
                    out.add(r);
                }
                return StubServer.ok(out);
            }
            default:
                return StubServer.reply("404", "no list " + kind, null);
        }
    }

    /** Opens (or reopens) a living room that a start-show made; the lists show it from then on. */
    void openRoom(JsonObject room) {
        rooms.removeIf(r -> str(r, "id").equals(str(room, "id")));
        rooms.add(room);
    }

    private String page(StubServer.Req req, Predicate<JsonObject> f, Comparator<JsonObject> order) {
        return StubServer.ok(paged(req, filter(f, order)));
    }

    private List<JsonObject> filter(Predicate<JsonObject> f, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rooms) {
            if (f.test(r)) {
                out.add(r);
            }
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    /** Page "page" (from 0) of "num" items; without num, the whole list. */
    private static JsonArray paged(StubServer.Req req, List<JsonObject> list) {
        int num = req.intParam("num", list.size());
        int from = Math.min(list.size(), req.intParam("page", 0) * num);
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(from, Math.min(list.size(), from + num))) {
            out.add(o);
        }
        return out;
    }

    private static String tagList(StubServer.Req req, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : paged(req, list)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(t, "id"));
            item.addProperty("name", str(t, "name"));
            out.add(item);
        }
        return StubServer.ok(out);
    }

    private List<JsonObject> tagsOf(String kind, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tags) {
            if (kind.equals(str(t, "kind")) && f.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    private JsonObject findTag(String id) {
        for (JsonObject t : tags) {
            if (id.equals(str(t, "id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("name", str(t, "name"));
                return item;
            }
        }
        return null;
    }

    private static JsonObject idOnly(String id) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        return item;
    }

    private Predicate<JsonObject> followed() {
        return r -> follows.contains(str(r.getAsJsonObject("anchor"), "id"));
    }

    private static Predicate<JsonObject> hasTag(String tag) {
        return r -> {
            for (JsonElement t : r.getAsJsonArray("tags")) {
                if (t.getAsString().equals(tag)) {
                    return true;
                }
            }
            return false;
        };
    }

    private static Predicate<JsonObject> matches(String condition) {
        return r -> {
            JsonObject a = r.getAsJsonObject("anchor");
            return !condition.isEmpty() && (str(a, "nickname").contains(condition) || str(a, "haoma").contains(condition));
        };
    }

    private static Predicate<JsonObject> eq(String key, String value) {
        return o -> value.equals(str(o, key));
    }

    private static boolean is(JsonObject o, String key) {
        return "1".equals(str(o, key));
    }

    private static Comparator<JsonObject> byHot() {
        return Comparator.comparingInt((JsonObject r) -> r.get("hot").getAsInt()).reversed();
    }

    private static Comparator<JsonObject> byDistance(StubServer.Req req) {
        double lat = Double.parseDouble(req.param("lat"));
        double lng = Double.parseDouble(req.param("lng"));
        return Comparator.comparingDouble((JsonObject r) -> {
            double dLat = r.get("lat").getAsDouble() - lat;
            double dLng = r.get("lng").getAsDouble() - lng;
            return dLat * dLat + dLng * dLng;
        });
    }

    /** The room's number in the seed ("r12" is 12), the newer the higher. */
    private static int num(JsonObject r) {
        return Integer.parseInt(str(r, "id").substring(1));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
