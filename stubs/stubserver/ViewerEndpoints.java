// Stand-in for the app server's viewer side: a room's info for the viewer (get_room_info: anchor,
// pull url, counts (viewers from RoomEndpoints) and the neighbouring rooms of the live list to page to), from the rooms seeded
// in viewer.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ViewerEndpoints implements StubServer.Module {

    /** The live rooms in list order; a viewer pages up and down through them. */
    final List<JsonObject> rooms = new ArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        JsonArray seeded = StubServer.seed("viewer").getAsJsonArray("rooms");
        for (JsonElement e : seeded) {
            rooms.add(e.getAsJsonObject());
        }
        // One get_room_info for anchor and viewer: the live rooms here, the others from StartShowEndpoints.
        server.route(StartShowEndpoints.API + "?action=get_room_info", this::roomInfo);
    }

    private int indexOf(String roomnumber) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).get("usernumber").getAsString().equals(roomnumber)) {
                return i;
            }
        }
        return -1;
    }

    /** Raises the points (totalpoint) of the anchor's room by worth: its new points (null: no room). */
    String addPoints(String anchor, long worth) {
        List<JsonObject> all = new ArrayList<>(rooms);
        all.addAll(server.module(StartShowEndpoints.class).rooms.values());
        for (JsonObject room : all) {
            if (room.get("userid").getAsString().equals(anchor)) {
                long points = (room.has("totalpoint") ? room.get("totalpoint").getAsLong() : 0) + worth;
                room.addProperty("totalpoint", String.valueOf(points));
                return String.valueOf(points);
            }
        }
        return null;
    }

    String roomInfo(StubServer.Req req) {
        String roomnumber = req.param("roomnumber");
        int i = indexOf(roomnumber);
        if (i < 0) {
            return server.module(StartShowEndpoints.class).roomInfo(req);
        }
        JsonObject room = rooms.get(i).deepCopy();
        room.addProperty("download_video_add", "rtmp://127.0.0.1/live/" + roomnumber);
        UserEndpoints users = server.module(UserEndpoints.class);
        String me = users == null ? null : users.userOf(req.param("token", ""));
        boolean fav = me != null && users.follows(me, room.get("userid").getAsString());
        room.addProperty("isfav", fav ? "1" : "0");
        RoomEndpoints members = server.module(RoomEndpoints.class);
        if (members != null) {
            room.addProperty("viewnum", members.viewnum(roomnumber));
        }
        if (i > 0) {
            room.addProperty("room_top", rooms.get(i - 1).get("usernumber").getAsString());
            room.addProperty("room_top_upload_cover", rooms.get(i - 1).get("cover").getAsString());
        }
        if (i + 1 < rooms.size()) {
            room.addProperty("room_bottom", rooms.get(i + 1).get("usernumber").getAsString());
            room.addProperty("room_bottom_upload_cover", rooms.get(i + 1).get("cover").getAsString());
        }
        return StubServer.ok(room);
    }
}
