/*
 * Stand-in for the dispatch server's gateway (part of DispatchServer): HTTPS (the link's key) on 127.0.0.1 with the JSON
 * the app's retrofit interfaces read. POST api/sessions opens a session for a seed user and answers its token;
 * every other call needs "Authorization: Bearer <token>". Serves the status-message catalogue of the seed
 * (GET /api/status_messages), takes mails (POST /api/mail, kept in an outbox: nothing is sent), and the event
 * stream (GET /actions/events/subscribe/sse, with GET /actions/events/sse/pong) carrying ping events.
 */
package dispatchserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Gateway {

    private final DispatchServer server;
    private final HttpsServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** Session token to user id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** The status-message catalogue, as the seed gives it. */
    final JsonArray statusMessages;
    /** Mails the app asked to send; a stand-in sends none. */
    public final List<JsonObject> outbox = new ArrayList<>();
    private final List<OutputStream> streams = new ArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "gateway sse ping");
        t.setDaemon(true);
        return t;
    });

    Gateway(DispatchServer server, int port, javax.net.ssl.SSLContext tls, JsonArray statusMessages) throws IOException {
        this.server = server;
        this.statusMessages = statusMessages == null ? new JsonArray() : statusMessages;
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    void start() {
        http.start();
        // the app's event stream times out after 90 s of silence
        pinger.scheduleAtFixedRate(() -> publish("ping", "{}"), 30, 30, TimeUnit.SECONDS);
    }

    void close() {
        pinger.shutdownNow();
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "/");
            String method = ex.getRequestMethod();
            if (path.equals("/api/sessions") && method.equals("POST")) {
                login(ex);
                return;
            }
            Integer userId = userOf(ex);
            if (userId == null) {
                reply(ex, 401, status(false, "invalid session"));
            } else if (path.equals("/actions/events/subscribe/sse") && method.equals("GET")) {
                stream(ex);
            } else if (path.equals("/actions/events/sse/pong") && method.equals("GET")) {
                reply(ex, 200, null);
            } else if (path.equals("/api/status_messages") && method.equals("GET")) {
                JsonObject o = new JsonObject();
                synchronized (server) {
                    o.add("status_messages", statusMessages.deepCopy());
                }
                reply(ex, 200, o);
            } else if (path.equals("/api/mail") && method.equals("POST")) {
                mail(ex, userId);
            } else {
                reply(ex, 404, status(false, "no such endpoint"));
            }
        } catch (RuntimeException e) {
            reply(ex, 400, status(false, String.valueOf(e.getMessage())));
        }
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Body {user_id, password, server_id?}: a seed user's id and phrase (plain or SHA-1 hex); answers {token}. */
    private void login(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        int id = b.get("user_id").getAsInt();
        String password = b.has("password") && !b.get("password").isJsonNull() ? b.get("password").getAsString() : null;
        synchronized (server) {
            DispatchServer.User u = server.users.get(id);
            boolean serverOk = !b.has("server_id") || b.get("server_id").isJsonNull() || b.get("server_id").getAsInt() == server.serverId;
            if (u == null || !serverOk || !u.checkPassword(password)) {
                reply(ex, 401, status(false, "wrong user or password"));
                return;
            }
            byte[] raw = new byte[24];
            random.nextBytes(raw);
            String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
            sessions.put(token, id);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            reply(ex, 200, o);
        }
    }

    private Integer userOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        synchronized (server) {
            return sessions.get(auth.substring(7).trim());
        }
    }

    private void mail(HttpExchange ex, int userId) throws IOException {
        JsonObject b = body(ex);
        if (!b.has("to") || !b.get("to").getAsString().contains("@")) {
            reply(ex, 400, status(false, "no address"));
            return;
        }
        b.addProperty("from_user_id", userId);
        synchronized (server) {
            outbox.add(b);
        }
        reply(ex, 200, status(true, "queued"));
    }

    /** Holds the response open; publish() writes each event to every open stream. */
    private void stream(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        out.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        synchronized (streams) {
            streams.add(out);
        }
    }

    /** Sends one event to every subscriber; a stream that fails is dropped. */
    public void publish(String event, String data) {
        byte[] frame = ("event: " + event + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8);
        synchronized (streams) {
            streams.removeIf(out -> {
                try {
                    out.write(frame);
                    out.flush();
                    return false;
                } catch (IOException e) {
                    return true;
                }
            });
        }
    }

    private static JsonObject status(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private void reply(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
