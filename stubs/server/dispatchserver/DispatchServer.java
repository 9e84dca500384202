/*
 * Stand-in for the dispatch server, which can't be had here: a small working replacement written from the
 * app's own callers. It holds users (passwords, config flags), channels and messages in memory, loaded from
 * the seed file beside it (stubs/server/seed.json), and serves the TLS/UDP link of NorvivexProto messages
 * (Link) and the gateway's REST API with its event stream (Gateway) on 127.0.0.1. It grants no licence.
 */
package dispatchserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvivex.flex.NorvivexProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DispatchServer implements AutoCloseable {

    /** A user account of the seed: config holds the per-user flags an admin would set. */
    public static final class User {
        public final int id;
        public final String name;
        final String password;
        public int channel;
        public final Map<String, String> config = new LinkedHashMap<>();
        public long lastOnline;

        User(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }

        /** The stored phrase, or its SHA-1 hex as the app sends it once the server's version asks for hashing. */
        boolean checkPassword(String given) {
            return given != null && (given.equals(password) || given.equalsIgnoreCase(sha1Hex(password)));
        }
    }

    public static final class Channel {
        /** The rights a channel gives, each a bit of PermissionQuery.permissions in this order (enter is 4); the seed names them. */
        static final List<String> RIGHTS = List.of("write", "traverse", "enter", "speak", "mute_deafen", "move", "make_channel",
                "link_channel", "whisper", "text_message", "make_temp_channel", "listen");

        public final int id;
        public String name;
        public int parent;
        public int permissions;
        public final Map<String, String> config = new LinkedHashMap<>();
        /** Made by a client (a call's channel): removed when its last member leaves. */
        boolean temporary;

        Channel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        NorvivexProto.ChannelState toState() {
            NorvivexProto.ChannelState.Builder b = NorvivexProto.ChannelState.newBuilder().setChannelId(id).setName(name);
            if (parent != 0) b.setParent(parent);
            for (Map.Entry<String, String> e : config.entrySet()) {
                b.addConfig(NorvivexProto.KeyValue.newBuilder().setKey(e.getKey()).setValue(e.getValue()));
            }
            return b.build();
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Channel> channels = new LinkedHashMap<>();
    /** Text messages and file offers, oldest first. */
    public final List<NorvivexProto.TAMessage> messages = new ArrayList<>();
    public final Map<String, String> serverConfig = new LinkedHashMap<>();
    public final int serverId;
    public final int version;
    public final long pingInterval;
    int nextMessageId = 1;

    public final Link link;
    public final Gateway gateway;

    /** Loads the seed; ports 0 take free ones (then read link.port() and gateway.port()). */
    public DispatchServer(File seedFile, int linkPort, int gatewayPort) throws Exception {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        serverId = seed.get("serverId").getAsInt();
        version = parseVersion(seed.get("version").getAsString());
        pingInterval = seed.get("pingInterval").getAsLong();
        putAll(serverConfig, seed.getAsJsonObject("serverConfig"));
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel(o.get("id").getAsInt(), o.get("name").getAsString());
            if (o.has("parent")) c.parent = o.get("parent").getAsInt();
            if (o.has("permissions")) for (JsonElement r : o.getAsJsonArray("permissions")) {
                int bit = Channel.RIGHTS.indexOf(r.getAsString());
                if (bit < 0) throw new IllegalArgumentException("no right " + r);
                c.permissions |= 1 << bit;
            }
            putAll(c.config, o.getAsJsonObject("config"));
            channels.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o.get("id").getAsInt(), o.get("name").getAsString(), o.get("password").getAsString());
            u.channel = o.has("channel") ? o.get("channel").getAsInt() : 0;
            putAll(u.config, o.getAsJsonObject("config"));
            users.put(u.id, u);
        }
        if (seed.has("messages")) {
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject o = e.getAsJsonObject();
                NorvivexProto.TAMessage.Builder m = NorvivexProto.TAMessage.newBuilder()
                        .setSenderId(o.get("from").getAsInt()).setText(o.get("text").getAsString())
                        .setState(NorvivexProto.TAMessage.State.Sent);
                if (o.has("toUser")) m.setUserId(o.get("toUser").getAsInt()).setEventType(NorvivexProto.TAMessage.Type.IndividualMessage);
                else m.setChannelId(o.get("channel").getAsInt()).setEventType(NorvivexProto.TAMessage.Type.GroupMessage);
                store(m);
            }
        }
        if (linkPort < 0) linkPort = seed.get("linkPort").getAsInt();
        if (gatewayPort < 0) gatewayPort = seed.get("gatewayPort").getAsInt();
        File keyFile = new File(seedFile.getAbsoluteFile().getParentFile(), seed.get("keystore").getAsString());
        SSLContext tls = tls(keyFile, seed.get("keystorePassword").getAsString().toCharArray());
        link = new Link(this, linkPort, tls);
        gateway = new Gateway(this, gatewayPort, tls, seed);
        serverConfig.putIfAbsent("srv_uri", "https://127.0.0.1:" + gateway.port());
    }

    private static void putAll(Map<String, String> into, JsonObject from) {
        if (from == null) return;
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.put(e.getKey(), e.getValue().getAsString());
    }

    /** "a.b.c" packed as a << 16 | b << 8 | c, the form of Version.version. */
    static int parseVersion(String text) {
        String[] parts = text.split("\\.");
        int v = 0;
        for (int i = 0; i < 3; i++) v = v << 8 | (i < parts.length ? Integer.parseInt(parts[i]) & 255 : 0);
        return v;
    }

    static SSLContext tls(File keyStoreFile, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static String sha1Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized User userByName(String name) {
        for (User u : users.values()) {
            if (u.name.equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    /** Stores a message under a new id, stamped now unless it carries a time. */
    synchronized NorvivexProto.TAMessage store(NorvivexProto.TAMessage.Builder b) {
        b.setMsgId(nextMessageId++);
        if (!b.hasTimestamp()) b.setTimestamp(System.currentTimeMillis());
        NorvivexProto.TAMessage m = b.build();
        messages.add(m);
        return m;
    }

    public DispatchServer start() {
        link.start();
        gateway.start();
        return this;
    }

    @Override
    public void close() {
        link.close();
        gateway.close();
    }

    /** Usage: [seed.json] [linkPort] [gatewayPort]; ports default to the seed's. */
    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/seed.json");
        DispatchServer s = new DispatchServer(seed, args.length > 1 ? Integer.parseInt(args[1]) : -1,
                args.length > 2 ? Integer.parseInt(args[2]) : -1).start();
        System.out.println("stand-in dispatch server: link tls+udp 127.0.0.1:" + s.link.port()
                + ", gateway https://127.0.0.1:" + s.gateway.port() + "/");
        Thread.currentThread().join(); // its threads are daemons: serve until killed
    }
}
