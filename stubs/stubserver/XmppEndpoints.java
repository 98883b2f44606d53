// Stand-in for the app's XMPP server (the chat host): the least of XMPP that Smack's login and chat
// need, on 127.0.0.1 (a free port): stream, SASL PLAIN against the users' tokens, resource binding,
// an empty roster, and delivery of messages between the connected users; headlines from the server
// itself as system messages.
package stubserver;

import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmppEndpoints implements StubServer.Module, AutoCloseable {

    /** Passwords by user name: the seeded users' ids and tokens. */
    final Map<String, String> users = new LinkedHashMap<>();
    /** The bound sessions. */
    final List<Session> online = new ArrayList<>();
    private ServerSocket server;
    private int nextId;

    @Override
    public void register(StubServer stub) {
        for (JsonObject u : UserEndpoints.seeded(JsonObject.class)) {
            if (u.has("token")) {
                users.put(u.get("id").getAsString(), u.get("token").getAsString());
            }
        }
        try {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(new Session(s), "xmpp-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "xmpp-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** "127.0.0.1:PORT", as ApiUrls.imHost takes it. */
    public String host() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The user names with a bound session now. */
    public synchronized List<String> onlineUsers() {
        List<String> out = new ArrayList<>();
        for (Session s : online) {
            out.add(s.user);
        }
        return out;
    }

    /** A system message (a headline from the server itself) to the user's sessions. */
    public void headline(String user, String body) {
        Element m = new Element("message");
        m.attrs.put("type", "headline");
        m.attrs.put("to", user + "@127.0.0.1");
        m.child("body").text = body;
        deliver(m, "127.0.0.1");
    }

    /** Cuts every client's connection without closing its stream, as a network drop would. */
    public synchronized void dropAll() {
        for (Session s : new ArrayList<>(online)) {
            s.close();
        }
    }

    @Override
    public void close() throws Exception {
        server.close();
        dropAll();
    }

    private void deliver(Element message, String from) {
        message.attrs.put("from", from);
        String to = message.attrs.getOrDefault("to", "");
        String bare = to.contains("/") ? to.substring(0, to.indexOf('/')) : to;
        List<Session> targets = new ArrayList<>();
        synchronized (this) {
            for (Session s : online) {
                if (bare.equals(s.user + "@" + s.domain)) {
                    targets.add(s);
                }
            }
        }
        // Every session of the bare JID gets the message, even when a full JID names one resource.
        // With no bound session it is silently lost, where RFC 6121 has the server store it or
        // answer service-unavailable.
        for (Session s : targets) {
            s.send(message.toXml());
        }
    }

    private class Session implements Runnable {
        final Socket socket;
        Writer out;
        String domain = "127.0.0.1";
        String user;
        String resource;
        boolean authed;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int streamDepth = 0;
                for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                    if (ev == XmlPullParser.START_TAG && p.getName().equals("stream:stream")) {
                        streamDepth = p.getDepth();
                        if (p.getAttributeValue(null, "to") != null) {
                            domain = p.getAttributeValue(null, "to");
                        }
                        openStream();
                    } else if (ev == XmlPullParser.START_TAG && p.getDepth() == streamDepth + 1) {
                        handle(Element.read(p));
                    } else if (ev == XmlPullParser.END_TAG && p.getName().equals("stream:stream")) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                close();
            }
        }

        private void openStream() {
            // Only PLAIN is offered and STARTTLS never is, though RFC 6120 makes TLS
            // mandatory-to-implement for servers; after authentication only binding is listed.
            String features = authed
                    ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                    : "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>";
            int id;
            synchronized (XmppEndpoints.this) {
                id = ++nextId;
            }
            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                    + " id='s" + id + "' from='" + domain + "' version='1.0'><stream:features>" + features + "</stream:features>");
        }

        private void handle(Element e) {
            switch (e.name) {
                case "auth": {
                    // PLAIN: [authzid] NUL user NUL password
                    String[] parts = new String(Base64.getDecoder().decode(e.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
                    String name = parts.length == 3 ? parts[1] : "";
                    synchronized (XmppEndpoints.this) {
                        // An authzid in the PLAIN payload is ignored here, so any value logs in as
                        // the named user, unlike a full server that checks it.
                        authed = parts.length == 3 && parts[2].equals(users.get(name));
                    }
                    if (authed) {
                        user = name;
                        send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                    } else {
                        send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                    }
                    break;
                }
                case "iq":
                    iq(e);
                    break;
                case "message":
                    if (resource != null) {
                        deliver(e, user + "@" + domain + "/" + resource);
                    }
                    break;
                // Presence is dropped here, so contacts get no presence broadcast or probe
                // answers, as a real server would send.
                default:
                    // presence and the rest: nothing to do
            }
        }

        private void iq(Element e) {
            String type = e.attrs.get("type");
            if (!"get".equals(type) && !"set".equals(type)) {
                return;
            }
            Element reply = new Element("iq");
            reply.attrs.put("type", "result");
            reply.attrs.put("id", e.attrs.get("id"));
            Element query = e.children.isEmpty() ? null : e.children.get(0);
            String ns = query == null ? "" : query.attrs.getOrDefault("xmlns", "");
            if (authed && ns.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
                Element r = query.find("resource");
                synchronized (XmppEndpoints.this) {
                    // A resource already bound by another session of the same user is handed out
                    // again, where a real server resolves the conflict.
                    resource = r != null && !r.text.isEmpty() ? r.text : "r" + (++nextId);
                    online.add(this);
                }
                Element bind = reply.child("bind");
                bind.attrs.put("xmlns", ns);
                bind.child("jid").text = user + "@" + domain + "/" + resource;
            } else if (resource != null && ns.equals("jabber:iq:roster")) {
                // The roster is always empty, and roster sets are acknowledged without being
                // stored.
                reply.child("query").attrs.put("xmlns", ns);
            } else {
                // Iq stanzas addressed to other users are never routed to them; each one gets this
                // error from the stub, unlike a real server.
                reply.attrs.put("type", "error");
                Element error = reply.child("error");
                error.attrs.put("type", "cancel");
                error.child("feature-not-implemented").attrs.put("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");
            }
            send(reply.toXml());
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (XmppEndpoints.this) {
                online.remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One XML element, as read from a client or built for one. */
    static class Element {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        Element(String name) {
            this.name = name;
        }

        Element child(String name) {
            Element c = new Element(name);
            children.add(c);
            return c;
        }

        Element find(String name) {
            for (Element c : children) {
                if (c.name.equals(name)) {
                    return c;
                }
            }
            return null;
        }

        /** Reads the element the parser stands on, through its end tag. */
        static Element read(XmlPullParser p) throws Exception {
            Element e = new Element(p.getName());
            for (int i = 0; i < p.getAttributeCount(); i++) {
                e.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    e.children.add(read(p));
                } else if (ev == XmlPullParser.TEXT) {
                    text.append(p.getText());
                }
            }
            e.text = text.toString();
            return e;
        }

        String toXml() {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("='").append(escape(a.getValue())).append('\'');
            }
            if (children.isEmpty() && text.isEmpty()) {
                return sb.append("/>").toString();
            }
            sb.append('>').append(escape(text));
            for (Element c : children) {
                sb.append(c.toXml());
            }
            return sb.append("</").append(name).append('>').toString();
        }

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }
    }
}
