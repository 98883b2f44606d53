// Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 (a free
// port) that answers the endpoints the app calls from its own in-memory state, seeded from the
// JSON files beside this class. Each group of endpoints is a Module registered in MODULES.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One group of endpoints, with the state it keeps. */
    public interface Module {
        void register(StubServer server);
    }

    /** Answers one request with the body to send (JSON as a rule). */
    public interface Endpoint {
        String handle(Req req) throws Exception;
    }

    /** The modules every server starts with, registered in this order. */
    static final List<Class<? extends Module>> MODULES = new ArrayList<>();

    static {
        MODULES.add(RoomEndpoints.class);
        MODULES.add(ChatGroupEndpoints.class);
        MODULES.add(LiveEndpoints.class);
        MODULES.add(WeatherEndpoints.class);
        MODULES.add(ServiceSocketEndpoints.class);
        MODULES.add(XmppEndpoints.class);
        MODULES.add(StartShowEndpoints.class);
        MODULES.add(ViewerEndpoints.class);
        MODULES.add(DynamicEndpoints.class);
        MODULES.add(UserEndpoints.class);
        MODULES.add(GiftEndpoints.class);
    }

    /** A request as the endpoints read it: path, method, query and form parameters, body. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;

        Req(String method, String path, byte[] body, String contentType) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.contentType = contentType;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final List<Module> modules = new ArrayList<>();
    private final List<String[]> log = new ArrayList<>();
    private HttpServer http;

    public static StubServer start() {
        StubServer server = new StubServer();
        for (Class<? extends Module> m : MODULES) {
            try {
                Module module = m.getDeclaredConstructor().newInstance();
                server.modules.add(module);
                module.register(server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server.listen();
        return server;
    }

    /**
     * Answers the path (without the leading slash); a path ending in "/" or "*" takes all below it.
     * "PATH?action=NAME" answers only the requests of that path whose action parameter is NAME.
     */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The running module of that class (e.g. to read the room socket's url). */
    public <T extends Module> T module(Class<T> type) {
        for (Module m : modules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        return null;
    }

    /** The endpoint registered for exactly this path so far, or null. */
    public Endpoint routeOf(String path) {
        return routes.get(path);
    }

    public void stop() {
        for (Module m : modules) {
            if (m instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) m).close();
                } catch (Exception ignored) {
                }
            }
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app's HTTP hosts (ApiUrls) at this server. */
    public StubServer pointApp() {
        String base = baseUrl();
        com.bratetix.commonapp.api.ApiUrls.baseUrl = base;
        com.bratetix.commonapp.api.ApiUrls.listHostUrl = base;
        com.bratetix.commonapp.api.ApiUrls.apiHost = base;
        com.bratetix.commonapp.api.ApiUrls.roomShareHost = base;
        com.bratetix.commonapp.api.ApiUrls.imageHost = base.substring(0, base.length() - 1);
        RoomEndpoints rooms = module(RoomEndpoints.class);
        if (rooms != null) {
            com.bratetix.commonapp.api.ApiUrls.websocketHost = rooms.socketUrl();
            com.bratetix.commonapp.api.ApiUrls.websocketVoiceHost = rooms.socketUrl();
        }
        XmppEndpoints xmpp = module(XmppEndpoints.class);
        if (xmpp != null) {
            com.bratetix.commonapp.api.ApiUrls.imHost = xmpp.host();
        }
        return this;
    }

    /** The requests answered so far, as {method, path, query-and-form}. */
    public synchronized List<String[]> requests() {
        return new ArrayList<>(log);
    }

    /** The JSON seed data file NAME.json beside this class. */
    public static JsonObject seed(String name) {
        InputStream in = StubServer.class.getResourceAsStream(name + ".json");
        if (in == null) {
            throw new IllegalStateException("no seed " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** {"api_code":"200","msg":"","data":data} */
    public static String ok(Object data) {
        return reply("200", "", data);
    }

    public static String reply(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("api_code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o.toString();
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req req = new Req(ex.getRequestMethod(), path, body, type);
        parse(ex.getRequestURI().getRawQuery(), req.params);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), req.params);
        }
        synchronized (this) {
            log.add(new String[]{req.method, path, req.params.toString()});
        }
        Endpoint endpoint = routes.get(path + "?action=" + req.param("action"));
        if (endpoint == null) {
            endpoint = find(path);
        }
        int status = 200;
        String answer;
        if (endpoint == null) {
            status = 404;
            answer = reply("404", "no endpoint " + path, null);
        } else {
            try {
                synchronized (this) {
                    answer = endpoint.handle(req);
                }
            } catch (Exception e) {
                status = 500;
                answer = reply("500", String.valueOf(e), null);
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Endpoint find(String path) {
        Endpoint exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String r : routes.keySet()) {
            String prefix = r.endsWith("*") ? r.substring(0, r.length() - 1) : r;
            if ((r.endsWith("/") || r.endsWith("*")) && path.startsWith(prefix)
                    && (best == null || prefix.length() > best.length())) {
                best = r;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            k = URLDecoder.decode(k, StandardCharsets.UTF_8);
            if (!into.containsKey(k)) {
                into.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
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
}
