// Stand-in for the app's server, start-show part: the anchor's room info, the start-show request
// that opens the room as living (in LiveEndpoints' lists too; its viewers pull the stream of the
// anchor's push address), cover uploads, and the game list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StartShowEndpoints implements StubServer.Module {

    static final String API = "iumobile/apis/index.php";

    /** Rooms by room number: the seed's room info, and once started the show's settings. */
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** Uploaded covers by their path. */
    final Map<String, byte[]> covers = new LinkedHashMap<>();
    JsonArray games;
    StubServer server;
    int nextShowId = 1;

    @Override
    public void register(StubServer server) {
        JsonObject seed = StubServer.seed("startshow");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("rooms").entrySet()) {
            JsonObject room = e.getValue().getAsJsonObject().deepCopy();
            room.addProperty("roomnumber", e.getKey());
            room.addProperty("isLiving", "0");
            rooms.put(e.getKey(), room);
        }
        this.server = server;
        games = seed.getAsJsonArray("games");
        server.route(API + "?action=get_room_info", this::roomInfo);
        server.route(API + "?action=startshow", this::startShow);
        server.route(API + "?action=upload_cover", this::uploadCover);
        server.route("game/list", req -> StubServer.ok(games));
    }

    String roomInfo(StubServer.Req req) {
        JsonObject room = rooms.get(req.param("roomnumber"));
        if (room == null) {
            return StubServer.reply("201", "No such room", null);
        }
        JsonObject info = room.deepCopy();
        if (!"1".equals(req.param("need_img_list"))) {
            info.remove("img_list");
        }
        return StubServer.ok(info);
    }

    /** Opens the anchor's room as living with the show's settings; answers the push url. */
    String startShow(StubServer.Req req) {
        String number = req.param("roomnumber");
        JsonObject room = rooms.get(number);
        if (room == null) {
            return StubServer.reply("201", "No room for this anchor", null);
        }
        if (req.param("title", "").trim().isEmpty()) {
            return StubServer.reply("202", "The show needs a title", null);
        }
        String showId = String.valueOf(nextShowId++);
        room.addProperty("isLiving", "1");
        room.addProperty("showid", showId);
        room.addProperty("showtitle", req.param("title"));
        for (String key : new String[]{"tagid", "city", "lat", "lng", "gameid", "seat_count", "chattype", "groupid"}) {
            room.addProperty(key, req.param(key, ""));
        }
        // The app reads live_mode as an int: the act mode that sent "mingjia" (2) or "meeting" (3).
        String mode = req.param("live_mode", "");
        room.addProperty("live_mode", "mingjia".equals(mode) ? 2 : "meeting".equals(mode) ? 3 : 0);
        // The viewers pull the stream that the anchor pushes to (its push address's last part).
        JsonObject anchor = server.module(UserEndpoints.class).account(room.get("userid").getAsString());
        if (anchor != null && anchor.has("push_video_add")) {
            String push = anchor.get("push_video_add").getAsString().replaceFirst("\\?.*", "");
            room.addProperty("download_video_add", "rtmp://127.0.0.1/live/" + push.substring(push.lastIndexOf('/') + 1));
        }
        room.addProperty("pwd", "1".equals(req.param("roompwd")) ? "1" : "0");
        room.addProperty("paymode", "1".equals(req.param("paymode")) ? "1" : "0");
        LiveEndpoints lists = server.module(LiveEndpoints.class);
        if (lists != null) {
            lists.openRoom(listRoom(room));
        }
        JsonObject data = new JsonObject();
        data.addProperty("push_url", "rtmp://127.0.0.1/live/" + number + "?show=" + showId);
        data.addProperty("roomnumber", number);
        data.addProperty("showid", showId);
        return StubServer.ok(data);
    }

    /** The room as the live lists carry it. */
    static JsonObject listRoom(JsonObject room) {
        JsonObject r = new JsonObject();
        String number = room.get("roomnumber").getAsString();
        String tag = room.get("tagid").getAsString();
        r.addProperty("id", "r" + number);
        r.addProperty("live_type", "video");
        r.addProperty("is_live", "1");
        JsonArray tags = new JsonArray();
        if (!tag.isEmpty()) {
            tags.add(tag);
        }
        r.add("tags", tags);
        r.addProperty("cateid", tag);
        r.addProperty("groupid", room.get("groupid").getAsString());
        r.addProperty("title", room.get("showtitle").getAsString());
        r.addProperty("city", room.get("city").getAsString());
        r.addProperty("lat", number(room, "lat"));
        r.addProperty("lng", number(room, "lng"));
        r.addProperty("mingjia", room.get("live_mode").getAsInt() == 2 ? "1" : "0");
        r.addProperty("fav", "0");
        r.addProperty("hot", 0);
        JsonObject anchor = new JsonObject();
        anchor.addProperty("id", room.get("userid").getAsString());
        anchor.addProperty("haoma", number);
        anchor.addProperty("nickname", room.get("nickname").getAsString());
        r.add("anchor", anchor);
        return r;
    }

    private static double number(JsonObject room, String key) {
        String v = room.get(key).getAsString();
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** Stores the multipart "file" part as the room's cover. */
    String uploadCover(StubServer.Req req) {
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        String number = part(body, "roomnumber");
        String file = part(body, "file");
        JsonObject room = rooms.get(number);
        if (room == null || file == null || file.isEmpty()) {
            return StubServer.reply("201", "No cover uploaded", null);
        }
        String path = "/static_data/showcover/" + number + "_" + (covers.size() + 1) + ".jpg";
        covers.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        room.addProperty("upload_cover", path);
        JsonObject data = new JsonObject();
        data.addProperty("upload_cover", path);
        return StubServer.ok(data);
    }

    /** The content of the multipart part of that name (the body read as ISO-8859-1), or null. */
    static String part(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        int end = body.indexOf("\r\n" + boundary, start);
        return end < 0 ? null : body.substring(start, end);
    }
}
