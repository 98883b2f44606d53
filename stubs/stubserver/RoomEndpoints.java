// Stand-in for the app server's room side: the room WebSocket (members join a room by its number,
// what one member sends is relayed to the others, joins and leaves are announced as WelcomInfo and
// ByeInfo with the viewer counts kept here) and the room's HTTP endpoints. The same socket host serves
// the app's service socket: a client that joins no room (no roomnumber) goes to ServiceSocketEndpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RoomEndpoints implements StubServer.Module, AutoCloseable {

    /** One member of a room: its socket and the join parameters. */
    static class Member {
        final WebSocket socket;
        final Map<String, String> params;

        Member(WebSocket socket, Map<String, String> params) {
            this.socket = socket;
            this.params = params;
        }

        boolean isAnchor() {
            return "anchor".equals(params.get("role"));
        }
    }

    /** The notices members sent for the server alone (a viewer's TeamPkOver), in order. */
    public final List<String> toServer = new ArrayList<>();
    /** Members by room number, in join order. */
    final Map<String, List<Member>> rooms = new LinkedHashMap<>();
    private Relay relay;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        relay = new Relay();
        relay.start();
        try {
            if (!relay.started.await(5, TimeUnit.SECONDS)) {
                throw new IllegalStateException("room socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server.route("room/viewnum", req -> StubServer.ok(viewnum(req.param("roomnumber"))));
        JsonObject seed = StubServer.seed("room");
        users = new JsonObject();
        for (JsonObject u : UserEndpoints.seeded(JsonObject.class)) {
            if (u.has("balance")) {
                users.add(u.get("id").getAsString(), u);
            }
        }
        for (String list : new String[]{"topusers", "guards", "nobles", "admins", "blacks", "fans", "wanlist"}) {
            server.route("room/" + list, req -> StubServer.ok(roomList(seed, list, req.param("roomnumber"))));
        }
        server.route("room/products", req -> StubServer.ok(seed.getAsJsonObject("products").has(req.param("userid", ""))
                ? seed.getAsJsonObject("products").get(req.param("userid")) : new JsonArray()));
        server.route("pk/friends", req -> StubServer.ok(liveAnchors(req.param("userid", ""))));
        server.route("pk/list", req -> StubServer.ok(liveAnchors(req.param("userid", ""))));
        server.route("pk/invite", this::invitePk);
        server.route("pk/accept", this::acceptPk);
        server.route("room/option", this::roomOption);
        server.route("room/redpack/send", this::sendRedPack);
        server.route("room/redpack/grab", this::grabRedPack);
    }

    /** Users by id with their balances (seeded from users.json), changed by red packs. */
    JsonObject users;
    /** Red packs by sid: {sid, roomnumber, left, num}. */
    final Map<String, JsonObject> redPacks = new LinkedHashMap<>();

    private static JsonArray roomList(JsonObject seed, String list, String roomnumber) {
        JsonObject rooms = seed.getAsJsonObject(list);
        return rooms != null && roomnumber != null && rooms.has(roomnumber) ? rooms.getAsJsonArray(roomnumber) : new JsonArray();
    }

    long balance(String userid) {
        return users.has(userid) ? users.getAsJsonObject(userid).get("balance").getAsLong() : 0;
    }

    void setBalance(String userid, long balance) {
        if (!users.has(userid)) {
            users.add(userid, new JsonObject());
        }
        users.getAsJsonObject(userid).addProperty("balance", balance);
    }

    /** The sender pays amount into a pack of num parts; the room is told (HBFInfo). */
    private String sendRedPack(StubServer.Req req) {
        String userid = req.param("userid", "");
        long amount = Long.parseLong(req.param("amount", "0"));
        int num = Integer.parseInt(req.param("num", "0"));
        if (amount <= 0 || num <= 0 || num > amount) {
            return StubServer.reply("201", "amount or count not valid", null);
        }
        if (balance(userid) < amount) {
            return StubServer.reply("202", "balance not enough", null);
        }
        setBalance(userid, balance(userid) - amount);
        String sid = String.valueOf(redPacks.size() + 1);
        JsonObject pack = new JsonObject();
        pack.addProperty("sid", sid);
        pack.addProperty("roomnumber", req.param("roomnumber"));
        pack.addProperty("left", amount);
        pack.addProperty("num", num);
        redPacks.put(sid, pack);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "HBFInfo");
        msg.addProperty("sid", sid);
        msg.addProperty("fromid", userid);
        msg.addProperty("fromnickname", req.param("nickname"));
        msg.addProperty("fromyue", String.valueOf(balance(userid)));
        msg.addProperty("roomnumber", req.param("roomnumber"));
        broadcast(req.param("roomnumber"), msg.toString());
        JsonObject data = new JsonObject();
        data.addProperty("sid", sid);
        return StubServer.ok(data);
    }

    /** A grab takes an even share of what is left (the last grab takes the rest); the room is told (HBQInfo). */
    private String grabRedPack(StubServer.Req req) {
        JsonObject pack = redPacks.get(req.param("sid", ""));
        if (pack == null || pack.get("num").getAsInt() == 0) {
            return StubServer.reply("201", "red pack is empty", null);
        }
        long left = pack.get("left").getAsLong();
        int num = pack.get("num").getAsInt();
        long get = num == 1 ? left : left / num;
        pack.addProperty("left", left - get);
        pack.addProperty("num", num - 1);
        String userid = req.param("userid", "");
        setBalance(userid, balance(userid) + get);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "HBQInfo");
        msg.addProperty("sid", pack.get("sid").getAsString());
        msg.addProperty("userid", userid);
        msg.addProperty("username", req.param("username"));
        msg.addProperty("get", String.valueOf(get));
        broadcast(pack.get("roomnumber").getAsString(), msg.toString());
        JsonObject data = new JsonObject();
        data.addProperty("get", String.valueOf(get));
        return StubServer.ok(data);
    }

    /** The anchors live now (connected as anchor), other than the asking user. */
    private synchronized JsonArray liveAnchors(String exceptUserid) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Member>> room : rooms.entrySet()) {
            for (Member m : room.getValue()) {
                if (m.isAnchor() && !m.params.getOrDefault("userid", "").equals(exceptUserid)) {
                    JsonObject anchor = new JsonObject();
                    anchor.addProperty("userid", m.params.get("userid"));
                    anchor.addProperty("roomnumber", room.getKey());
                    anchor.addProperty("nickname", m.params.get("nickname"));
                    list.add(anchor);
                }
            }
        }
        return list;
    }

    private synchronized String anchorName(String roomnumber) {
        for (Member m : rooms.getOrDefault(roomnumber, new ArrayList<>())) {
            if (m.isAnchor()) {
                return m.params.get("nickname");
            }
        }
        return null;
    }

    /** The anchor of roomnumber invites the anchor of other: other's room is asked (PKApplyInfo). */
    private String invitePk(StubServer.Req req) {
        String from = req.param("roomnumber", "");
        String to = req.param("other", "");
        if (anchorName(to) == null) {
            return StubServer.reply("201", "the anchor is not live", null);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "PKApplyInfo");
        msg.addProperty("from", from);
        msg.addProperty("time", PK_SECONDS);
        broadcast(to, msg.toString());
        return StubServer.ok(null);
    }

    /** The anchor of roomnumber accepts other's invite: both rooms are told the PK started. */
    private String acceptPk(StubServer.Req req) {
        String to = req.param("roomnumber", "");
        String from = req.param("other", "");
        if (anchorName(from) == null) {
            return StubServer.reply("201", "the anchor is not live", null);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "PKStartInfo");
        msg.addProperty("from", from);
        msg.addProperty("to", to);
        msg.addProperty("time", PK_SECONDS);
        msg.addProperty("from_nickname", anchorName(from));
        msg.addProperty("to_nickname", anchorName(to));
        broadcast(from, msg.toString());
        broadcast(to, msg.toString());
        return StubServer.ok(null);
    }

    /** The anchor's option on a user: "admin" makes the user an admin of the room (AddAdmin). */
    private String roomOption(StubServer.Req req) {
        String room = req.param("roomnumber", "");
        if ("admin".equals(req.param("option"))) {
            JsonObject msg = new JsonObject();
            msg.addProperty("type", "AddAdmin");
            msg.addProperty("userid", req.param("userid"));
            broadcast(room, msg.toString());
            return StubServer.ok(null);
        }
        return StubServer.reply("201", "option not known", null);
    }

    static final String PK_SECONDS = "300";

    /** Sends a server message to every member of the room. */
    synchronized void broadcast(String roomnumber, String text) {
        relay(roomnumber, null, text);
    }

    /** ws://127.0.0.1:PORT/room */
    public String socketUrl() {
        return "ws://127.0.0.1:" + relay.getPort() + "/room";
    }

    @Override
    public void close() throws Exception {
        relay.stop(1000);
    }

    /** The room's viewers: its members other than the anchor. */
    synchronized String viewnum(String roomnumber) {
        int n = 0;
        for (Member m : rooms.getOrDefault(roomnumber, new ArrayList<>())) {
            if (!m.isAnchor()) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private synchronized void relay(String roomnumber, WebSocket from, String text) {
        for (Member m : rooms.getOrDefault(roomnumber, new ArrayList<>())) {
            if (m.socket != from && m.socket.isOpen()) {
                m.socket.send(text);
            }
        }
    }

    private synchronized Member find(WebSocket socket) {
        for (List<Member> list : rooms.values()) {
            for (Member m : list) {
                if (m.socket == socket) {
                    return m;
                }
            }
        }
        return null;
    }

    private class Relay extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Relay() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> params = query(handshake.getResourceDescriptor());
            if (!params.containsKey("roomnumber")) {
                return; // a service client: its login goes to ServiceSocketEndpoints
            }
            String room = params.getOrDefault("roomnumber", "");
            Member member = new Member(conn, params);
            synchronized (RoomEndpoints.this) {
                rooms.computeIfAbsent(room, k -> new ArrayList<>()).add(member);
            }
            JsonObject userinfo = new JsonObject();
            userinfo.addProperty("userid", params.get("userid"));
            userinfo.addProperty("nickname", params.get("nickname"));
            JsonObject welcome = new JsonObject();
            welcome.addProperty("type", "WelcomInfo");
            welcome.add("userinfo", userinfo);
            welcome.addProperty("viewnum", viewnum(room));
            relay(room, conn, welcome.toString());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Member member = find(conn);
            if (member == null) {
                server.module(ServiceSocketEndpoints.class).closed(conn);
                return;
            }
            String room = member.params.getOrDefault("roomnumber", "");
            synchronized (RoomEndpoints.this) {
                rooms.get(room).remove(member);
            }
            JsonObject bye = new JsonObject();
            bye.addProperty("type", "ByeInfo");
            bye.addProperty("userid", member.params.get("userid"));
            bye.addProperty("usernumber", member.params.get("usernumber"));
            bye.addProperty("nickname", member.params.get("nickname"));
            bye.addProperty("viewnum", viewnum(room));
            relay(room, conn, bye.toString());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Member member = find(conn);
            if (member == null) {
                server.module(ServiceSocketEndpoints.class).onMessage(conn, message);
                return;
            }
            String type = null;
            try {
                type = JsonParser.parseString(message).getAsJsonObject().get("type").getAsString();
            } catch (RuntimeException ignored) {
            }
            // a viewer's TeamPkOver is a notice for the server; a chat line reaches its sender too
            if ("TeamPkOver".equals(type) && !member.isAnchor()) {
                synchronized (RoomEndpoints.this) {
                    toServer.add(message);
                }
            } else {
                relay(member.params.getOrDefault("roomnumber", ""), "PublicMsg".equals(type) ? null : conn, message);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    static Map<String, String> query(String resource) {
        Map<String, String> out = new LinkedHashMap<>();
        String q = URI.create(resource).getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    out.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }
}
