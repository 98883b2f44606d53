// Stand-in for the app server's service socket (the app's background WebSocket): a client signs in
// with {"type":"login","userid":...,"lastmsgid":...}; the server then sends, gzip-compressed, each of
// that user's notices {"msgid","tip"} after lastmsgid, and every later one as it is added. It shares
// the one socket host (ApiUrls.websocketHost) with the rooms: RoomEndpoints hands it the clients that
// join no room.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class ServiceSocketEndpoints implements StubServer.Module {

    /** The notices in msgid order: {"msgid","userid","tip"}. */
    final List<JsonObject> messages = new ArrayList<>();
    /** Signed-in sockets and their user ids. */
    final Map<WebSocket, String> users = new LinkedHashMap<>();

    @Override
    public void register(StubServer server) {
        for (JsonElement e : StubServer.seed("servicesocket").getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
    }

    /** Adds a notice for the user and sends it to the user's open sockets. */
    public synchronized void notice(String userid, String tip) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", String.valueOf(messages.size() + 1));
        m.addProperty("userid", userid);
        m.addProperty("tip", tip);
        messages.add(m);
        for (Map.Entry<WebSocket, String> u : users.entrySet()) {
            if (u.getValue().equals(userid) && u.getKey().isOpen()) {
                u.getKey().send(gzip(frame(m)));
            }
        }
    }

    /** Sends the bytes as they are, one binary frame to every signed-in socket. */
    public synchronized void sendRaw(byte[] bytes) {
        for (WebSocket s : users.keySet()) {
            if (s.isOpen()) {
                s.send(bytes);
            }
        }
    }

    /** Closes every signed-in socket from the server's side. */
    public synchronized void dropAll() {
        for (WebSocket s : new ArrayList<>(users.keySet())) {
            s.close();
        }
    }

    /** The user ids signed in now, one per socket. */
    public synchronized List<String> signedIn() {
        return new ArrayList<>(users.values());
    }

    private synchronized void login(WebSocket conn, JsonObject login) {
        String userid = login.get("userid").getAsString();
        long last = Long.parseLong(login.has("lastmsgid") ? login.get("lastmsgid").getAsString() : "0");
        users.put(conn, userid);
        for (JsonObject m : messages) {
            if (m.get("userid").getAsString().equals(userid) && Long.parseLong(m.get("msgid").getAsString()) > last) {
                conn.send(gzip(frame(m)));
            }
        }
    }

    private static String frame(JsonObject m) {
        JsonObject f = new JsonObject();
        f.add("msgid", m.get("msgid"));
        f.add("tip", m.get("tip"));
        return f.toString();
    }

    static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A service client left. */
    synchronized void closed(WebSocket conn) {
        users.remove(conn);
    }

    /** A message from a service client: its login signs it in. */
    void onMessage(WebSocket conn, String message) {
        JsonObject m;
        try {
            m = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (m.has("type") && "login".equals(m.get("type").getAsString())) {
            login(conn, m);
        }
    }
}
