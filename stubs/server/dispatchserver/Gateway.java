/*
 * Stand-in for the dispatch server's gateway (part of DispatchServer): HTTPS (the link's key) on 127.0.0.1 with the JSON
 * the app's retrofit interfaces read. POST api/sessions opens a session for a seed user and answers its token;
 * every other call needs "Authorization: Bearer <token>". Serves the status-message catalogue of the seed
 * (GET /api/status_messages), takes mails (POST /api/mail, kept in an outbox: nothing is sent), the issue tracker
 * (/api/emc/*, see Tracker), the dispatchers' connection (/actions/connection/*), the lone workers of the seed
 * (api/lone_workers, /actions/lone_workers/*) with the yellow alarm's periodic check, the call-request queue
 * (/api/calls/request_queue), emergencies (/actions/emergency/*, api/emergency_events), the user-action journal (/api/uaj/journal),
 * user profiles (/api/user_profile_schemas, /api/user_profiles), the map's zones, positions and waypoints (api/zones,
 * api/positions, api/waypoints), the fixed beacons and indoor positions resolved from them (api/beacons, api/indoor_positions),
 * file transfer (/actions/files, files kept by their SHA-1), the guard tours of the seed with their points, point tasks and task
 * reports (api/guard_tours, /actions/guard_tours/*, api/gt_point_tasks), the teams (api/tms_teams), and the event stream
 * (GET /actions/events/subscribe/sse, with GET /actions/events/sse/pong and the per-user filter PUT /actions/events/filters)
 * carrying ping and the events of those changes.
 */
package dispatchserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvivex.connectiongateway.retrofit.sse.dto.Event;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Gateway {

    /** A stored file: its name, type and bytes. */
    static final class StoredFile {
        final String name;
        final String type;
        final byte[] bytes;

        StoredFile(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An open event stream and the user it belongs to. */
    private static final class Subscriber {
        final int userId;
        final OutputStream out;

        Subscriber(int userId, OutputStream out) {
            this.userId = userId;
            this.out = out;
        }
    }

    private final DispatchServer server;
    private final HttpsServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** Session token to user id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** The status-message catalogue, as the seed gives it. */
    public final JsonArray statusMessages;
    /** Mails the app asked to send; a stand-in sends none. */
    public final List<JsonObject> outbox = new ArrayList<>();
    /** The issue tracker. */
    final Tracker tracker;
    /** The seed's dispatchers (user ids), and the users whose gateway connection is up. */
    private final Set<Integer> dispatchers = new HashSet<>();
    private final Set<Integer> connected = new HashSet<>();
    /** Lone-worker settings by user id, as the app reads them (LwpUserProperties). */
    final Map<Integer, JsonObject> loneWorkers = new LinkedHashMap<>();
    /** When each running yellow-alarm (periodic) check runs out, by user id. */
    final Map<Integer, Long> yellowDeadlines = new HashMap<>();
    /** The call-request queue, by request id. */
    final Map<Integer, JsonObject> callRequests = new LinkedHashMap<>();
    private int nextCallRequestId = 1;
    /** Emergency events by id, oldest first. */
    final Map<Long, JsonObject> emergencies = new LinkedHashMap<>();
    private long nextEmergencyId = 1;
    /** The seed's zones (GeoJSON features), the last position of each user, and the waypoint groups. */
    private final JsonArray zones;
    final Map<Integer, JsonObject> lastPositions = new LinkedHashMap<>();
    private int nextPositionId = 1;
    final List<JsonObject> waypoints = new ArrayList<>();
    /**
     * The fixed beacons by code (as the app reads them, plus their place on the floor plan, x and y), the levels
     * (id, locationId, floor) they are on, and how long an indoor position may take (ms).
     */
    final Map<String, JsonObject> beacons = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> levels = new HashMap<>();
    private final long indoorResolveTimeout;
    /** The user-action journal (missed calls and the like), by entry id. */
    final Map<Integer, JsonObject> journal = new LinkedHashMap<>();
    private int nextJournalId = 1;
    /** User-profile schemas by id, and the profiles ({id, userId, serverId, profile}). */
    private final Map<Integer, JsonObject> profileSchemas = new HashMap<>();
    final List<JsonObject> profiles = new ArrayList<>();
    /**
     * The guard tours by id, each with its guard (userId), its points in order ({id, code, delay: seconds to reach it},
     * a passed point gets state "checked" or "skipped"), its point tasks, run state (status) and time; the task reports by id.
     */
    final Map<Integer, JsonObject> tours = new LinkedHashMap<>();
    final Map<Integer, JsonObject> reports = new LinkedHashMap<>();
    private int nextReportId = 1;
    /** The teams (workgroups), as the seed gives them. */
    private final JsonArray teams;
    /** The newest app version (seed `appVersion`), which the app asks for to offer an update. */
    private final String appVersion;
    /** Uploaded files by their SHA-1 (the file id). */
    public final Map<String, StoredFile> files = new HashMap<>();
    /** The event names each user asked to be streamed; a user with none gets all. */
    final Map<Integer, Set<String>> filters = new HashMap<>();
    private final List<Subscriber> streams = new ArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "gateway sse ping");
        t.setDaemon(true);
        return t;
    });

    /** Reads its sections of the seed: statusMessages, taskManager, dispatchers, loneWorkers, zones, indoor, userProfiles, guardTours, teams. */
    Gateway(DispatchServer server, int port, javax.net.ssl.SSLContext tls, JsonObject seed) throws IOException {
        this.server = server;
        this.statusMessages = seed.has("statusMessages") ? seed.getAsJsonArray("statusMessages") : new JsonArray();
        tracker = new Tracker(server, seed.getAsJsonObject("taskManager"));
        if (seed.has("dispatchers")) {
            for (JsonElement e : seed.getAsJsonArray("dispatchers")) dispatchers.add(e.getAsInt());
        }
        if (seed.has("loneWorkers")) {
            for (JsonElement e : seed.getAsJsonArray("loneWorkers")) {
                JsonObject lw = e.getAsJsonObject().deepCopy();
                loneWorkers.put(lw.get("userId").getAsInt(), lw);
            }
        }
        zones = seed.has("zones") ? seed.getAsJsonArray("zones") : new JsonArray();
        JsonObject indoor = seed.has("indoor") ? seed.getAsJsonObject("indoor") : new JsonObject();
        indoorResolveTimeout = indoor.has("resolveTimeout") ? indoor.get("resolveTimeout").getAsLong() : 0;
        if (indoor.has("levels")) {
            for (JsonElement e : indoor.getAsJsonArray("levels")) levels.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        if (indoor.has("beacons")) {
            for (JsonElement e : indoor.getAsJsonArray("beacons")) beacons.put(e.getAsJsonObject().get("beacon_code").getAsString(), e.getAsJsonObject().deepCopy());
        }
        JsonObject up = seed.has("userProfiles") ? seed.getAsJsonObject("userProfiles") : new JsonObject();
        if (up.has("schemas")) {
            for (JsonElement e : up.getAsJsonArray("schemas")) profileSchemas.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        if (up.has("profiles")) {
            for (JsonElement e : up.getAsJsonArray("profiles")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("id", profiles.size() + 1);
                profiles.add(p);
            }
        }
        if (seed.has("guardTours")) {
            for (JsonElement e : seed.getAsJsonArray("guardTours")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("status", "stop");
                tours.put(t.get("id").getAsInt(), t);
            }
        }
        teams = seed.has("teams") ? seed.getAsJsonArray("teams") : new JsonArray();
        appVersion = seed.has("appVersion") ? seed.get("appVersion").getAsString() : null;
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
        pinger.scheduleAtFixedRate(() -> publish("ping", "{}", null), 30, 30, TimeUnit.SECONDS);
    }

    void close() {
        pinger.shutdownNow();
        http.stop(0);
    }

    private static final Pattern LONE_WORKER = Pattern.compile("/api/lone_workers/(\\d+)/(\\d+)");
    private static final Pattern CALL_REQUEST = Pattern.compile("/api/calls/request_queue/(\\d+)/(close|priority)");
    private static final Pattern JOURNAL_ITEM = Pattern.compile("/api/uaj/journal/(\\d+)(/state)?");
    private static final Pattern PROFILE_SCHEMA = Pattern.compile("/api/user_profile_schemas/(\\d+)");
    private static final Pattern PROFILE = Pattern.compile("/api/user_profiles/(\\d+)");
    private static final Pattern ISSUE = Pattern.compile("/api/emc/issues/(\\d+)\\.json");
    private static final Pattern GUARD_TOUR = Pattern.compile("/api/guard_tours/(\\d+)(/time_left)?");
    private static final Pattern GUARD_TOUR_SKIP = Pattern.compile("/api/guard_tours/(\\d+)/(\\d+)/skip");
    private static final Pattern POINT_TASKS = Pattern.compile("/api/gt_point_tasks/gt_id/(\\d+)");
    private static final Pattern TASK_REPORT = Pattern.compile("/api/gt_point_tasks/reports(?:/(\\d+))?");
    private static final Pattern ATTACHMENT = Pattern.compile("/api/emc/attachments/download/(\\d+)/.*");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "/");
            String method = ex.getRequestMethod();
            if (path.equals("/api/sessions") && method.equals("POST")) {
                login(ex);
                return;
            }
            Integer userId = userOf(ex);
            Matcher m;
            if (userId == null) {
                reply(ex, 401, status(false, "invalid session"));
            } else if (path.equals("/actions/events/subscribe/sse") && method.equals("GET")) {
                stream(ex, userId);
            } else if (path.equals("/actions/events/sse/pong") && method.equals("GET")) {
                reply(ex, 200, null);
            } else if (path.equals("/actions/events/filters") && method.equals("PUT")) {
                filter(ex, userId);
            } else if (path.equals("/api/status_messages") && method.equals("GET")) {
                JsonObject o = new JsonObject();
                synchronized (server) {
                    o.add("status_messages", statusMessages.deepCopy());
                }
                reply(ex, 200, o);
            } else if (path.equals("/api/mail") && method.equals("POST")) {
                mail(ex, userId);
            } else if (path.startsWith("/actions/connection/") && method.equals("GET")) {
                connection(ex, userId, path.substring("/actions/connection/".length()));
            } else if ((m = LONE_WORKER.matcher(path)).matches() && method.equals("GET")) {
                loneWorker(ex, userId, Integer.parseInt(m.group(1)));
            } else if (path.startsWith("/actions/lone_workers/yellow_alarm/") && method.equals("GET")) {
                yellowAlarm(ex, userId, path.substring("/actions/lone_workers/yellow_alarm/".length()));
            } else if (path.startsWith("/actions/lone_workers/")) {
                loneWorkerAction(ex, userId, path.substring("/actions/lone_workers/".length()));
            } else if (path.equals("/api/calls/request_queue")) {
                callRequests(ex, userId);
            } else if ((m = CALL_REQUEST.matcher(path)).matches() && method.equals("POST")) {
                callRequest(ex, Integer.parseInt(m.group(1)), m.group(2));
            } else if (path.equals("/actions/files") || path.equals("/actions/files/thumbnail")) {
                files(ex, path.endsWith("thumbnail"));
            } else if (path.startsWith("/actions/emergency/") && method.equals("POST")) {
                emergency(ex, userId, path.substring("/actions/emergency/".length()));
            } else if (path.equals("/api/emergency_events") && method.equals("GET")) {
                emergencyEvents(ex, userId);
            } else if (path.equals("/api/zones") && method.equals("GET")) {
                JsonObject o = status(true, "zones");
                synchronized (server) {
                    o.add("zones", zones.deepCopy());
                }
                reply(ex, 200, o);
            } else if (path.startsWith("/api/positions")) {
                positions(ex, userId, path);
            } else if (path.equals("/api/waypoints")) {
                waypoints(ex);
            } else if (path.equals("/api/beacons") || path.startsWith("/api/beacons/")) {
                beacons(ex, path);
            } else if (path.equals("/api/indoor_positions/settings") && method.equals("GET")) {
                JsonObject o = status(true, "settings");
                o.addProperty("value", indoorResolveTimeout);
                reply(ex, 200, o);
            } else if (path.equals("/api/indoor_positions") && method.equals("POST")) {
                indoorPosition(ex, userId);
            } else if (path.startsWith("/api/uaj/journal")) {
                journal(ex, userId, path);
            } else if ((m = PROFILE_SCHEMA.matcher(path)).matches() && method.equals("GET")) {
                profileSchema(ex, Integer.parseInt(m.group(1)));
            } else if (path.equals("/api/user_profiles") && method.equals("GET")) {
                profiles(ex);
            } else if ((m = PROFILE.matcher(path)).matches() && method.equals("PUT")) {
                updateProfile(ex, userId, Integer.parseInt(m.group(1)));
            } else if (path.startsWith("/api/emc/")) {
                tracker(ex, userId, path);
            } else if (path.equals("/api/guard_tours") && method.equals("GET")) {
                guardTours(ex, userId, false);
            } else if (path.equals("/api/guard_tours/count") && method.equals("GET")) {
                guardTours(ex, userId, true);
            } else if ((m = GUARD_TOUR.matcher(path)).matches() && method.equals("GET")) {
                guardTour(ex, userId, Integer.parseInt(m.group(1)), m.group(2) != null);
            } else if ((m = GUARD_TOUR_SKIP.matcher(path)).matches() && method.equals("POST")) {
                skipPoint(ex, userId, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            } else if (path.startsWith("/actions/guard_tours/") && method.equals("POST")) {
                guardTourAction(ex, userId, path.substring("/actions/guard_tours/".length()));
            } else if ((m = POINT_TASKS.matcher(path)).matches() && method.equals("GET")) {
                pointTasks(ex, userId, Integer.parseInt(m.group(1)));
            } else if ((m = TASK_REPORT.matcher(path)).matches()) {
                taskReports(ex, userId, m.group(1));
            } else if (path.equals("/api/tms_teams") && method.equals("GET")) {
                JsonObject o = status(true, "teams");
                synchronized (server) {
                    o.add("workgroups", teams.deepCopy());
                }
                reply(ex, 200, o);
            } else if (path.equals("/api/updates/version") && method.equals("GET") && appVersion != null) {
                JsonObject o = new JsonObject();
                o.addProperty("version", appVersion);
                reply(ex, 200, o);
            } else {
                reply(ex, 404, status(false, "no such endpoint"));
            }
        } catch (Tracker.Failure e) {
            reply(ex, e.code, status(false, e.getMessage()));
        } catch (RuntimeException e) {
            reply(ex, 400, status(false, String.valueOf(e.getMessage())));
        }
    }

    private static byte[] bytes(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(bytes(ex), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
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

    /** Holds the response open; publish() writes each event to the user's open streams. */
    private void stream(HttpExchange ex, int userId) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        out.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        synchronized (streams) {
            streams.add(new Subscriber(userId, out));
        }
    }

    /** Body {eventTypes: [...]}: the events (by the app's names or their wire names) this user's streams carry from now on. */
    private void filter(HttpExchange ex, int userId) throws IOException {
        Set<String> names = new HashSet<>();
        for (JsonElement e : body(ex).getAsJsonArray("eventTypes")) {
            Event known = null;
            for (Event event : Event.values()) {
                if (event.name().equals(e.getAsString())) known = event;
            }
            names.add(known == null ? e.getAsString() : known.getEventName());
        }
        synchronized (streams) {
            filters.put(userId, names);
        }
        reply(ex, 200, null);
    }

    /**
     * Sends one event to every subscriber (only to that user's streams when onlyUser is given) whose filter
     * lets it through (ping always goes); a stream that fails is dropped.
     */
    public void publish(String event, String data, Integer onlyUser) {
        byte[] frame = ("event: " + event + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8);
        synchronized (streams) {
            streams.removeIf(s -> {
                Set<String> wanted = filters.get(s.userId);
                if (onlyUser != null && s.userId != onlyUser || !event.equals("ping") && wanted != null && !wanted.contains(event)) return false;
                try {
                    s.out.write(frame);
                    s.out.flush();
                    return false;
                } catch (IOException e) {
                    return true;
                }
            });
        }
    }

    /** connect and disconnect: the user's gateway connection; a dispatcher's tells everyone whether one is on duty. */
    private void connection(HttpExchange ex, int userId, String action) throws IOException {
        synchronized (server) {
            boolean before = dispatcherOnDuty();
            if (action.equals("connect")) {
                connected.add(userId);
            } else if (action.equals("disconnect")) {
                connected.remove(userId);
            } else if (action.equals("connected_users")) {
                JsonArray list = new JsonArray();
                for (int id : connected) {
                    if (!dispatchers.contains(id)) continue;
                    JsonObject d = new JsonObject();
                    d.addProperty("id", id);
                    d.addProperty("name", server.users.get(id).name);
                    list.add(d);
                }
                JsonObject o = new JsonObject();
                o.add("dispatchers", list);
                reply(ex, 200, o);
                return;
            } else if (!action.equals("ping")) {
                reply(ex, 404, status(false, "no such endpoint"));
                return;
            }
            if (before != dispatcherOnDuty()) publish("has_dispatcher", "{\"status\":" + dispatcherOnDuty() + "}", null);
        }
        reply(ex, 200, null);
    }

    private boolean dispatcherOnDuty() {
        for (int id : connected) {
            if (dispatchers.contains(id)) return true;
        }
        return false;
    }

    private JsonObject ownLoneWorker(int userId) {
        JsonObject lw = loneWorkers.get(userId);
        if (lw == null) throw new Tracker.Failure(404, "no lone-worker settings");
        return lw;
    }

    /** The user's own lone-worker settings. */
    private void loneWorker(HttpExchange ex, int userId, int asked) throws IOException {
        if (asked != userId) throw new Tracker.Failure(403, "not your lone-worker settings");
        JsonObject o = new JsonObject();
        synchronized (server) {
            o.add("valviRo", ownLoneWorker(userId).deepCopy());
        }
        reply(ex, 200, o);
    }

    private static String date() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /**
     * activate/deactivate (an admin must have enabled the user), sensor_check (its result and time), release (the
     * guard's alarm, once) and reset (watching again after a release); each change goes to the user as lw_update.
     */
    private void loneWorkerAction(HttpExchange ex, int userId, String action) throws IOException {
        JsonObject check = action.equals("sensor_check") ? body(ex) : null;
        synchronized (server) {
            JsonObject lw = ownLoneWorker(userId);
            switch (action) {
                case "activate":
                case "deactivate":
                    if (!lw.has("enabled") || !lw.get("enabled").getAsBoolean()) throw new Tracker.Failure(403, "lone-worker mode not enabled");
                    lw.addProperty("active", action.equals("activate"));
                    break;
                case "sensor_check":
                    lw.addProperty("lastSensorCheck", date());
                    lw.addProperty("sensorCheckError", check.get("passed").getAsBoolean() ? 0 : 1);
                    break;
                case "release":
                    if (lw.has("released")) throw new Tracker.Failure(409, "already released");
                    lw.addProperty("released", true);
                    publish("lw_released", "{\"id\":" + userId + "}", userId);
                    reply(ex, 200, status(true, "released"));
                    return;
                case "reset":
                    if (lw.remove("released") == null) throw new Tracker.Failure(409, "not released");
                    reply(ex, 200, status(true, "watching"));
                    return;
                default:
                    throw new Tracker.Failure(404, "no such endpoint");
            }
            lw.addProperty("updatedAt", date());
            JsonArray update = new JsonArray();
            update.add(lw.deepCopy());
            publish("lw_update", update.toString(), userId);
        }
        reply(ex, 200, status(true, action));
    }

    /**
     * The yellow alarm's periodic check: start runs the user's check time (calriRenCheckTime, seconds) down, continue
     * runs it again from the full time, stop ends it, time_left answers the seconds left (0 when none runs).
     */
    private void yellowAlarm(HttpExchange ex, int userId, String action) throws IOException {
        synchronized (server) {
            JsonObject lw = ownLoneWorker(userId);
            long period = lw.has("calriRenCheckTime") ? lw.get("calriRenCheckTime").getAsLong() : 0;
            Long deadline = yellowDeadlines.get(userId);
            if (deadline != null && deadline <= System.currentTimeMillis()) {
                yellowDeadlines.remove(userId);
                deadline = null;
            }
            switch (action) {
                case "time_left":
                    JsonObject o = status(true, "time left");
                    o.addProperty("time_left", deadline == null ? 0 : (deadline - System.currentTimeMillis() + 999) / 1000);
                    reply(ex, 200, o);
                    return;
                case "start":
                    if (period <= 0) throw new Tracker.Failure(403, "no periodic check set");
                    if (deadline != null) throw new Tracker.Failure(409, "already running");
                    yellowDeadlines.put(userId, System.currentTimeMillis() + period * 1000);
                    publish("periodic_start", "{\"id\":" + userId + "}", userId);
                    break;
                case "continue":
                    if (deadline == null) throw new Tracker.Failure(409, "not running");
                    yellowDeadlines.put(userId, System.currentTimeMillis() + period * 1000);
                    break;
                case "stop":
                    if (deadline == null) throw new Tracker.Failure(409, "not running");
                    yellowDeadlines.remove(userId);
                    publish("periodic_stop", "{\"id\":" + userId + "}", userId);
                    break;
                default:
                    throw new Tracker.Failure(404, "no such endpoint");
            }
        }
        reply(ex, 200, status(true, action));
    }

    /**
     * GET ?filters=[{"user_id":..},{"target":..},{"status":[..]},{"type":[..]}]: the queue's matching requests (no list for none);
     * POST {call_request: {...}}: a new request of this user, status "new".
     */
    private void callRequests(HttpExchange ex, int userId) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            JsonObject in = body(ex).getAsJsonObject("call_request");
            JsonObject r;
            synchronized (server) {
                r = in == null ? new JsonObject() : in.deepCopy();
                r.addProperty("id", nextCallRequestId);
                r.addProperty("user_id", userId);
                r.addProperty("status", "new");
                r.addProperty("created_at", date());
                r.addProperty("updated_at", date());
                callRequests.put(nextCallRequestId++, r);
                publish("crq_new", r.toString(), null);
            }
            JsonObject o = new JsonObject();
            o.add("call_request", r.deepCopy());
            reply(ex, 200, o);
            return;
        }
        String raw = query(ex).get("filters");
        JsonArray filters = raw == null || raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
        JsonArray list = new JsonArray();
        synchronized (server) {
            for (JsonObject r : callRequests.values()) {
                boolean keep = true;
                for (JsonElement f : filters) {
                    JsonObject c = f.getAsJsonObject();
                    if (c.has("user_id")) keep &= r.get("user_id").getAsInt() == c.get("user_id").getAsInt();
                    if (c.has("target")) keep &= r.has("target_channel") && r.get("target_channel").getAsInt() == c.get("target").getAsInt();
                    if (c.has("status")) keep &= contains(c.getAsJsonArray("status"), r.get("status"));
                    if (c.has("type")) keep &= contains(c.getAsJsonArray("type"), r.get("type"));
                }
                if (keep) list.add(r.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        // none matching: no list (the app's queue takes that as a request still to be raised)
        if (list.size() > 0) o.add("call_requests", list);
        reply(ex, 200, o);
    }

    private static boolean contains(JsonArray values, JsonElement value) {
        if (value == null || value.isJsonNull()) return false;
        for (JsonElement v : values) {
            if (v.getAsString().equals(value.getAsString())) return true;
        }
        return false;
    }

    /** close: the request is done; priority: its priority, type or target change (body {call_request: {...}} or the bare content). */
    private void callRequest(HttpExchange ex, int id, String action) throws IOException {
        JsonObject in = action.equals("priority") ? body(ex) : null;
        synchronized (server) {
            JsonObject r = callRequests.get(id);
            if (r == null) throw new Tracker.Failure(404, "no call request " + id);
            if (r.get("status").getAsString().equals("closed")) throw new Tracker.Failure(409, "closed");
            if (action.equals("close")) {
                r.addProperty("status", "closed");
                r.addProperty("closed_at", date());
            } else {
                JsonObject content = in.has("call_request") ? in.getAsJsonObject("call_request") : in;
                for (String f : new String[]{"priority", "type", "target_channel"}) {
                    if (content.has(f) && !content.get(f).isJsonNull()) r.add(f, content.get(f));
                }
            }
            r.addProperty("updated_at", date());
            publish(action.equals("close") ? "crq_close" : "crq_update", r.toString(), null);
        }
        reply(ex, 200, status(true, action));
    }

    /**
     * POST (multipart, part "uploadfile", header Content-SHA1): stores the file under its SHA-1, refusing one whose
     * bytes don't match the header; GET (header File-Id): the file, or with thumbnail a small PNG of an image.
     */
    private void files(HttpExchange ex, boolean thumbnail) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            StoredFile file = multipart(ex);
            String sha1 = sha1Hex(file.bytes);
            String given = ex.getRequestHeaders().getFirst("Content-SHA1");
            if (given != null && !given.isEmpty() && !given.equalsIgnoreCase(sha1)) throw new Tracker.Failure(400, "checksum mismatch");
            synchronized (server) {
                files.put(sha1, file);
            }
            JsonObject o = status(true, "stored");
            JsonObject info = new JsonObject();
            info.addProperty("id", sha1);
            o.add("fileInfo", info);
            reply(ex, 200, o);
            return;
        }
        String id = ex.getRequestHeaders().getFirst("File-Id");
        StoredFile file;
        synchronized (server) {
            file = id == null ? null : files.get(id.toLowerCase(Locale.ROOT));
        }
        if (file == null) throw new Tracker.Failure(404, "no file " + id);
        if (!thumbnail) {
            ex.getResponseHeaders().set("File-Name", file.name);
            send(ex, file.type, file.bytes);
            return;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (image == null) throw new Tracker.Failure(404, "not an image");
        double scale = Math.min(1.0, 160.0 / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        small.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(small, "png", png);
        send(ex, "image/png", png.toByteArray());
    }

    private static String sha1Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file part of a multipart/form-data body: its file name, type and bytes. */
    private static StoredFile multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new Tracker.Failure(400, "not multipart");
        byte[] body = bytes(ex);
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char a byte, so indexes are byte offsets
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headersEnd);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                Matcher partType = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
                byte[] bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
                return new StoredFile(name.group(1), partType.find() ? partType.group(1).trim() : "application/octet-stream", bytes);
            }
            start = next + 2;
        }
        throw new Tracker.Failure(400, "no file part");
    }

    /**
     * start (body {event: {type, gps, ...}}): a new active event of this user, sent to everyone as "emergency", its id answered;
     * stop (body {event: {id}}): the user's active event ends, sent as "stop_emergency". On the link the user is in his
     * emergency channel meanwhile (Link.emergency).
     */
    private void emergency(HttpExchange ex, int userId, String action) throws IOException {
        JsonObject in = body(ex).getAsJsonObject("event");
        JsonObject e;
        synchronized (server) {
            if (action.equals("start")) {
                e = in.deepCopy();
                e.addProperty("id", nextEmergencyId);
                e.addProperty("userId", userId);
                e.addProperty("active", true);
                e.addProperty("createdAt", date());
                e.addProperty("updatedAt", date());
                emergencies.put(nextEmergencyId++, e);
                server.link.emergency(userId, true);
                publish("emergency", e.toString(), null);
            } else if (action.equals("stop")) {
                e = emergencies.get(in.get("id").getAsLong());
                if (e == null || e.get("userId").getAsInt() != userId) throw new Tracker.Failure(404, "no such emergency");
                if (!e.get("active").getAsBoolean()) throw new Tracker.Failure(409, "already stopped");
                e.addProperty("active", false);
                e.addProperty("updatedAt", date());
                publish("stop_emergency", e.toString(), null);
                server.link.emergency(userId, false);
            } else {
                throw new Tracker.Failure(404, "no such endpoint");
            }
        }
        JsonObject o = status(true, action);
        if (action.equals("start")) o.add("emergency_id", e.get("id"));
        reply(ex, 200, o);
    }

    /** ?page=N (1 the newest): the user's emergency journal, newest first, 20 a page. */
    private void emergencyEvents(HttpExchange ex, int userId) throws IOException {
        int page = Integer.parseInt(query(ex).getOrDefault("page", "1")) - 1;
        List<JsonObject> own = new ArrayList<>();
        synchronized (server) {
            for (JsonObject e : emergencies.values()) {
                if (e.get("userId").getAsInt() == userId) own.add(0, e.deepCopy());
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * 20; i < own.size() && i < (page + 1) * 20; i++) list.add(own.get(i));
        JsonObject o = status(true, "emergency events");
        o.add("emergency_events", list);
        reply(ex, 200, o);
    }

    /** POST: the user's own position (sent to everyone as pos_post); GET /last: the last position of each user. */
    private void positions(HttpExchange ex, int userId, String path) throws IOException {
        if (ex.getRequestMethod().equals("POST") && path.equals("/api/positions")) {
            JsonObject p = body(ex);
            long time;
            try {
                time = parseDate(p.get("time").getAsString());
            } catch (RuntimeException e) {
                time = System.currentTimeMillis();
            }
            synchronized (server) {
                p.addProperty("id", nextPositionId++);
                p.addProperty("createdAt", date());
                p.addProperty("time", time);
                p.addProperty("userId", userId);
                p.addProperty("serverId", server.serverId);
                lastPositions.put(userId, p);
                publish("pos_post", p.toString(), null);
            }
            reply(ex, 200, status(true, "stored"));
        } else if (ex.getRequestMethod().equals("GET") && path.equals("/api/positions/last")) {
            JsonArray list = new JsonArray();
            synchronized (server) {
                for (JsonObject p : lastPositions.values()) list.add(p.deepCopy());
            }
            JsonObject o = status(true, "positions");
            o.add("positions", list);
            reply(ex, 200, o);
        } else {
            throw new Tracker.Failure(404, "no such endpoint");
        }
    }

    /** GET ?group_id: the waypoint groups (of that group); POST: a new group, sent to everyone as waypoint_create. */
    private void waypoints(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        if (ex.getRequestMethod().equals("POST")) {
            JsonObject w = body(ex);
            synchronized (server) {
                w.addProperty("id", waypoints.size() + 1);
                if (!w.has("groupId") || w.get("groupId").getAsInt() == 0) w.addProperty("groupId", w.get("id").getAsInt());
                waypoints.add(w);
                list.add(w.deepCopy());
                publish("waypoint_create", list.toString(), null);
            }
        } else {
            String group = query(ex).get("group_id");
            synchronized (server) {
                for (JsonObject w : waypoints) {
                    if (group == null || w.get("groupId").getAsString().equals(group)) list.add(w.deepCopy());
                }
            }
        }
        JsonObject o = status(true, "waypoints");
        o.add("waypoints", list);
        reply(ex, 200, o);
    }

    /**
     * GET ?filter=[{field, eq}]: the beacons matching every filter; POST {beacon}: a new one; PUT /{code}?level_id and
     * DELETE /{code}?level_id: that beacon on that level, changed or removed.
     */
    private void beacons(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex);
        JsonObject in = method.equals("POST") || method.equals("PUT") ? body(ex).getAsJsonObject("beacon") : null;
        synchronized (server) {
            if (path.equals("/api/beacons") && method.equals("GET")) {
                JsonArray filters = q.get("filter") == null ? new JsonArray() : JsonParser.parseString(q.get("filter")).getAsJsonArray();
                JsonArray list = new JsonArray();
                for (JsonObject b : beacons.values()) {
                    boolean keep = true;
                    for (JsonElement f : filters) {
                        JsonElement v = b.get(f.getAsJsonObject().get("field").getAsString());
                        keep &= v != null && !v.isJsonNull() && v.getAsString().equals(f.getAsJsonObject().get("eq").getAsString());
                    }
                    if (keep) list.add(b.deepCopy());
                }
                JsonObject o = new JsonObject();
                o.add("beacons", list);
                reply(ex, 200, o);
                return;
            }
            if (path.equals("/api/beacons") && method.equals("POST")) {
                String code = in.get("beacon_code").getAsString();
                if (beacons.containsKey(code)) throw new Tracker.Failure(409, "beacon " + code + " exists");
                in.addProperty("updated_at", date());
                beacons.put(code, in);
                reply(ex, 201, status(true, "created"));
                return;
            }
            String code = URLDecoder.decode(path.substring("/api/beacons/".length()), StandardCharsets.UTF_8);
            JsonObject b = beacons.get(code);
            if (b == null || !b.get("level_id").getAsString().equals(q.get("level_id"))) throw new Tracker.Failure(404, "no beacon " + code + " on that level");
            if (method.equals("PUT")) {
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!e.getKey().equals("beacon_code")) b.add(e.getKey(), e.getValue());
                }
                b.addProperty("updated_at", date());
            } else if (method.equals("DELETE")) {
                beacons.remove(code);
            } else {
                throw new Tracker.Failure(404, "no such endpoint");
            }
        }
        reply(ex, 200, status(true, ex.getRequestMethod().equals("PUT") ? "updated" : "removed"));
    }

    /**
     * Body {beacons: {code: signal}, levelId?, batteryLevel?}: the position among the known beacons heard (on the given
     * level, else the level heard best), each weighted by its signal (a dBm reading as 10^(dBm/20)); the beacons' battery
     * levels and last-seen times are kept.
     */
    private void indoorPosition(HttpExchange ex, int userId) throws IOException {
        JsonObject in = body(ex);
        JsonObject heard = in.getAsJsonObject("beacons");
        Integer levelId = in.has("levelId") && !in.get("levelId").isJsonNull() ? in.get("levelId").getAsInt() : null;
        JsonObject o;
        synchronized (server) {
            Map<Integer, Double> levelWeight = new HashMap<>();
            Map<String, Double> weight = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : heard.entrySet()) {
                JsonObject b = beacons.get(e.getKey());
                if (b == null || !b.has("gps_coordinates")) continue;
                double signal = e.getValue().getAsDouble();
                double w = signal < 0 ? Math.pow(10, signal / 20) : signal;
                weight.put(e.getKey(), w);
                levelWeight.merge(b.get("level_id").getAsInt(), w, Double::sum);
                b.addProperty("updated_at", date());
                if (in.has("batteryLevel") && in.getAsJsonObject("batteryLevel").has(e.getKey())) {
                    b.add("battery_level", in.getAsJsonObject("batteryLevel").get(e.getKey()));
                }
            }
            if (levelId == null) {
                for (Map.Entry<Integer, Double> e : levelWeight.entrySet()) {
                    if (levelId == null || e.getValue() > levelWeight.get(levelId)) levelId = e.getKey();
                }
            }
            double total = 0, lat = 0, lon = 0, x = 0, y = 0;
            boolean pixels = true;
            for (Map.Entry<String, Double> e : weight.entrySet()) {
                JsonObject b = beacons.get(e.getKey());
                if (b.get("level_id").getAsInt() != (levelId == null ? -1 : levelId)) continue;
                double w = e.getValue();
                total += w;
                lat += w * b.getAsJsonObject("gps_coordinates").get("lat").getAsDouble();
                lon += w * b.getAsJsonObject("gps_coordinates").get("lon").getAsDouble();
                pixels &= b.has("x") && b.has("y");
                if (pixels) {
                    x += w * b.get("x").getAsDouble();
                    y += w * b.get("y").getAsDouble();
                }
            }
            if (total == 0) {
                reply(ex, 200, status(false, "no known beacon heard"));
                return;
            }
            JsonObject content = new JsonObject();
            JsonObject level = levels.get(levelId);
            if (level != null) content.add("locationId", level.get("locationId"));
            content.addProperty("levelId", levelId);
            content.addProperty("userId", userId);
            content.addProperty("time", date());
            JsonObject gps = new JsonObject();
            gps.addProperty("lat", lat / total);
            gps.addProperty("lon", lon / total);
            content.add("gpsCoordinates", gps);
            if (pixels) {
                double deviation = 0;
                for (String code : weight.keySet()) {
                    JsonObject b = beacons.get(code);
                    if (b.get("level_id").getAsInt() == levelId) {
                        deviation = Math.max(deviation, Math.hypot(b.get("x").getAsDouble() - x / total, b.get("y").getAsDouble() - y / total));
                    }
                }
                JsonObject px = new JsonObject();
                px.addProperty("x", x / total);
                px.addProperty("y", y / total);
                px.addProperty("maxDeviation", deviation);
                content.add("pixelCoordinates", px);
            }
            content.addProperty("level", level == null ? 0 : level.get("floor").getAsInt());
            o = status(true, "position");
            o.add("content", content);
        }
        reply(ex, 200, o);
    }

    /**
     * The journal of entries addressed to this user: POST a new entry (to another user, stamped now); GET by filters
     * ([{field, values}]) and created between from and to (unix seconds), or only the unread (/not_read); POST mark_as_read
     * (by filters, else all), {id}/state?is_read, DELETE {id}.
     */
    private void journal(HttpExchange ex, int userId, String path) throws IOException {
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex);
        Matcher m = JOURNAL_ITEM.matcher(path);
        JsonObject in = method.equals("POST") && path.equals("/api/uaj/journal") ? body(ex) : null;
        JsonObject out = status(true, "done");
        synchronized (server) {
            if (in != null) {
                if (!in.has("to_user") || in.get("to_user").isJsonNull()) throw new Tracker.Failure(422, "no addressee");
                in.addProperty("id", nextJournalId);
                if (!in.has("from_user") || in.get("from_user").isJsonNull()) in.addProperty("from_user", userId);
                in.addProperty("created_at", date());
                in.addProperty("is_read", in.has("auto_read") && in.get("auto_read").getAsBoolean());
                journal.put(nextJournalId++, in);
                out.add("item", in.deepCopy());
            } else if (m.matches()) {
                JsonObject item = journal.get(Integer.parseInt(m.group(1)));
                if (item == null || item.get("to_user").getAsInt() != userId) throw new Tracker.Failure(404, "no such entry");
                if (m.group(2) != null && method.equals("POST")) item.addProperty("is_read", Boolean.parseBoolean(q.get("is_read")));
                else if (m.group(2) == null && method.equals("DELETE")) journal.remove(item.get("id").getAsInt());
                else throw new Tracker.Failure(404, "no such endpoint");
            } else {
                boolean unread = path.equals("/api/uaj/journal/not_read");
                boolean mark = path.equals("/api/uaj/journal/mark_as_read") && method.equals("POST");
                if (!mark && !(method.equals("GET") && (unread || path.equals("/api/uaj/journal")))) throw new Tracker.Failure(404, "no such endpoint");
                JsonArray filters = q.get("filters") == null ? new JsonArray() : JsonParser.parseString(q.get("filters")).getAsJsonArray();
                long from = q.containsKey("from") ? Long.parseLong(q.get("from")) * 1000 : Long.MIN_VALUE;
                long to = q.containsKey("to") ? Long.parseLong(q.get("to")) * 1000 : Long.MAX_VALUE;
                JsonArray items = new JsonArray();
                for (JsonObject item : journal.values()) {
                    if (item.get("to_user").getAsInt() != userId || unread && item.get("is_read").getAsBoolean()) continue;
                    long at = parseDate(item.get("created_at").getAsString());
                    if (at < from || at > to) continue;
                    boolean keep = true;
                    for (JsonElement f : filters) {
                        keep &= contains(f.getAsJsonObject().getAsJsonArray("values"), item.get(f.getAsJsonObject().get("field").getAsString()));
                    }
                    if (!keep) continue;
                    if (mark) item.addProperty("is_read", true);
                    items.add(item.deepCopy());
                }
                if (!mark) {
                    out = new JsonObject();
                    out.add("items", items);
                }
            }
        }
        reply(ex, 200, out);
    }

    private static long parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A schema of the seed's userProfiles: its fields (metaInfo). */
    private void profileSchema(HttpExchange ex, int id) throws IOException {
        JsonObject o;
        synchronized (server) {
            JsonObject schema = profileSchemas.get(id);
            if (schema == null) throw new Tracker.Failure(404, "no schema " + id);
            o = status(true, "schema");
            JsonObject out = new JsonObject();
            out.add("metaInfo", schema.get("metaInfo").deepCopy());
            o.add("schema", out);
        }
        reply(ex, 200, o);
    }

    /** ?filters=[{"field": "user_id" or "server_id", "in": [...]}]: the matching profiles. */
    private void profiles(HttpExchange ex) throws IOException {
        String raw = query(ex).get("filters");
        JsonArray filters = raw == null || raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
        JsonArray list = new JsonArray();
        synchronized (server) {
            for (JsonObject p : profiles) {
                boolean keep = true;
                for (JsonElement f : filters) {
                    String field = f.getAsJsonObject().get("field").getAsString().equals("server_id") ? "serverId" : "userId";
                    keep &= contains(f.getAsJsonObject().getAsJsonArray("in"), p.get(field));
                }
                if (keep) list.add(p.deepCopy());
            }
        }
        JsonObject o = status(true, "profiles");
        o.add("userProfiles", list);
        reply(ex, 200, o);
    }

    /** PUT {field: value, ...} ?server_id: the user's own profile (a dispatcher may set anyone's) takes these values; sent as up_create or up_update. */
    private void updateProfile(HttpExchange ex, int userId, int target) throws IOException {
        JsonObject values = body(ex);
        int serverId = Integer.parseInt(query(ex).getOrDefault("server_id", String.valueOf(server.serverId)));
        JsonObject p = null;
        synchronized (server) {
            if (target != userId && !dispatchers.contains(userId)) throw new Tracker.Failure(403, "not your profile");
            for (JsonObject candidate : profiles) {
                if (candidate.get("userId").getAsInt() == target && candidate.get("serverId").getAsInt() == serverId) p = candidate;
            }
            boolean created = p == null;
            if (created) {
                p = new JsonObject();
                p.addProperty("id", profiles.size() + 1);
                p.addProperty("userId", target);
                p.addProperty("serverId", serverId);
                p.add("profile", new JsonObject());
                profiles.add(p);
            }
            for (Map.Entry<String, JsonElement> e : values.entrySet()) p.getAsJsonObject("profile").add(e.getKey(), e.getValue());
            publish(created ? "up_create" : "up_update", p.toString(), null);
        }
        JsonObject o = status(true, "stored");
        o.add("userProfile", p.deepCopy());
        reply(ex, 200, o);
    }

    /** The issue tracker's calls; creations and updates go out as issue_create and issue_update events (an update with the fields it changed). */
    private void tracker(HttpExchange ex, int userId, String path) throws IOException {
        String method = ex.getRequestMethod();
        String base = "https://" + ex.getRequestHeaders().getFirst("Host");
        Matcher m;
        if (method.equals("POST") && path.equals("/api/emc/uploads.json")) {
            byte[] bytes = bytes(ex);
            synchronized (server) {
                reply(ex, 201, tracker.upload(bytes));
            }
            return;
        }
        JsonObject in = method.equals("POST") || method.equals("PUT") ? body(ex) : null;
        JsonObject out;
        synchronized (server) {
            if (method.equals("GET") && (m = ATTACHMENT.matcher(path)).matches()) {
                Tracker.Upload file = tracker.attachments.get(Integer.parseInt(m.group(1)));
                if (file == null) throw new Tracker.Failure(404, "no attachment");
                send(ex, file.contentType, file.bytes);
                return;
            } else if (method.equals("GET") && path.equals("/api/emc/trackers.json")) {
                out = tracker.trackers();
            } else if (method.equals("GET") && path.equals("/api/emc/enumerations/issue_priorities.json")) {
                out = tracker.priorities();
            } else if (method.equals("GET") && path.equals("/api/emc/issue_statuses.json")) {
                out = tracker.statuses();
            } else if (method.equals("GET") && path.equals("/api/emc/custom_fields.json")) {
                out = tracker.customFields();
            } else if (method.equals("GET") && path.equals("/api/emc/groups.json")) {
                out = tracker.groups();
            } else if (method.equals("GET") && path.equals("/api/emc/projects.json")) {
                out = tracker.projects(query(ex));
            } else if (method.equals("GET") && path.equals("/api/emc/issues.json")) {
                out = tracker.issues(query(ex), userId);
            } else if (method.equals("POST") && path.equals("/api/emc/issues.json")) {
                out = tracker.create(in, userId, base);
                publish("issue_create", "[" + out.getAsJsonObject("issue").get("id") + "]", null);
                reply(ex, 201, out);
                return;
            } else if ((m = ISSUE.matcher(path)).matches() && method.equals("GET")) {
                out = tracker.issue(Integer.parseInt(m.group(1)));
            } else if ((m = ISSUE.matcher(path)).matches() && method.equals("PUT")) {
                out = tracker.update(Integer.parseInt(m.group(1)), in, userId, base);
                publish("issue_update", tracker.lastUpdate, null);
            } else {
                throw new Tracker.Failure(404, "no such endpoint");
            }
        }
        reply(ex, 200, out);
    }

    private JsonObject ownTour(int userId, int id) {
        JsonObject t = tours.get(id);
        if (t == null || t.get("userId").getAsInt() != userId) throw new Tracker.Failure(404, "no such guard tour");
        return t;
    }

    /**
     * A tour as the app reads it (WelsaFenDto): id, name, description, its run state, its route (schedule) and its points ({id, code, delay,
     * lat, lng and description where the seed gives them, status: visited, skipped or unvisited in the current run}).
     */
    private static JsonObject tourView(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "description", "status", "schedule"}) {
            if (t.has(key)) o.add(key, t.get(key).deepCopy());
        }
        JsonArray points = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("points")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String state = p.has("state") ? p.remove("state").getAsString() : "unvisited";
            p.addProperty("status", state.equals("checked") ? "visited" : state);
            points.add(p);
        }
        o.add("points", points);
        return o;
    }

    /** The user's guard tours (or how many there are). */
    private void guardTours(HttpExchange ex, int userId, boolean count) throws IOException {
        JsonArray list = new JsonArray();
        synchronized (server) {
            for (JsonObject t : tours.values()) {
                if (t.get("userId").getAsInt() == userId) list.add(tourView(t));
            }
        }
        JsonObject o = status(true, "guard tours");
        if (count) o.addProperty("count", list.size()); else o.add("guard_tours", list);
        reply(ex, 200, o);
    }

    /** One tour of the user, or the seconds left at its current point. */
    private void guardTour(HttpExchange ex, int userId, int id, boolean timeLeft) throws IOException {
        JsonObject o = status(true, "guard tour");
        synchronized (server) {
            JsonObject t = ownTour(userId, id);
            if (timeLeft) o.addProperty("timeLeft", secondsLeft(t)); else o.add("guard_tour", tourView(t));
        }
        reply(ex, 200, o);
    }

    /** Seconds left to reach the current point (its delay): running down while started, held while paused, 0 when stopped. */
    private static long secondsLeft(JsonObject t) {
        switch (t.get("status").getAsString()) {
            case "start":
                return Math.max(0, (t.get("deadline").getAsLong() - System.currentTimeMillis() + 999) / 1000);
            case "pause":
                return t.get("left").getAsLong();
            default:
                return 0;
        }
    }

    /** The first point not yet checked or skipped, or null. */
    private static JsonObject currentPoint(JsonObject t) {
        for (JsonElement e : t.getAsJsonArray("points")) {
            if (!e.getAsJsonObject().has("state")) return e.getAsJsonObject();
        }
        return null;
    }

    /** Marks a point of a running tour; the next point's time starts, and the last one finishes the tour. */
    private void passPoint(JsonObject t, JsonObject point, String state, int userId) {
        if (!t.get("status").getAsString().equals("start")) throw new Tracker.Failure(409, "tour not running");
        if (point.has("state")) throw new Tracker.Failure(409, "point already " + point.get("state").getAsString());
        point.addProperty("state", state);
        String ids = "{\"guard_tour_id\":" + t.get("id") + ",\"point_id\":" + point.get("id") + "}";
        publish(state.equals("checked") ? "guard_tour_checkpoint" : "guard_tour_point_skip", ids, userId);
        JsonObject next = currentPoint(t);
        if (next == null) {
            t.addProperty("status", "stop");
            publish("guard_tour_finish", ids, userId);
        } else {
            t.addProperty("deadline", System.currentTimeMillis() + next.get("delay").getAsLong() * 1000);
        }
    }

    /**
     * start (a stopped tour, from its first point), pause, resume and stop, each with body {id, comment}; qr and nfc
     * (body {data}) check the point of the user's running tour whose code was scanned. Each change goes out as guard_tour_*.
     */
    private void guardTourAction(HttpExchange ex, int userId, String action) throws IOException {
        JsonObject b = body(ex);
        synchronized (server) {
            if (action.equals("qr") || action.equals("nfc")) {
                String code = b.get("data").getAsString();
                for (JsonObject t : tours.values()) {
                    if (t.get("userId").getAsInt() != userId || !t.get("status").getAsString().equals("start")) continue;
                    for (JsonElement e : t.getAsJsonArray("points")) {
                        if (!e.getAsJsonObject().get("code").getAsString().equals(code)) continue;
                        passPoint(t, e.getAsJsonObject(), "checked", userId);
                        reply(ex, 200, status(true, "checked"));
                        return;
                    }
                }
                throw new Tracker.Failure(404, "no running tour has this point");
            }
            JsonObject t = ownTour(userId, b.get("id").getAsInt());
            String now = t.get("status").getAsString();
            switch (action) {
                case "start":
                    if (!now.equals("stop")) throw new Tracker.Failure(409, "already running");
                    for (JsonElement e : t.getAsJsonArray("points")) e.getAsJsonObject().remove("state");
                    t.addProperty("deadline", System.currentTimeMillis() + currentPoint(t).get("delay").getAsLong() * 1000);
                    t.addProperty("status", "start");
                    break;
                case "pause":
                    if (!now.equals("start")) throw new Tracker.Failure(409, "not running");
                    t.addProperty("left", secondsLeft(t));
                    t.addProperty("status", "pause");
                    break;
                case "resume":
                    if (!now.equals("pause")) throw new Tracker.Failure(409, "not paused");
                    t.addProperty("deadline", System.currentTimeMillis() + t.get("left").getAsLong() * 1000);
                    t.addProperty("status", "start");
                    break;
                case "stop":
                    if (now.equals("stop")) throw new Tracker.Failure(409, "not running");
                    t.addProperty("status", "stop");
                    break;
                default:
                    throw new Tracker.Failure(404, "no such endpoint");
            }
            publish("guard_tour_" + action, "{\"guard_tour_id\":" + t.get("id") + "}", userId);
        }
        reply(ex, 200, status(true, action));
    }

    /** Skips a point of the user's running tour (body {comment}). */
    private void skipPoint(HttpExchange ex, int userId, int tourId, int pointId) throws IOException {
        body(ex);
        synchronized (server) {
            JsonObject t = ownTour(userId, tourId);
            JsonObject point = null;
            for (JsonElement e : t.getAsJsonArray("points")) {
                if (e.getAsJsonObject().get("id").getAsInt() == pointId) point = e.getAsJsonObject();
            }
            if (point == null) throw new Tracker.Failure(404, "no such point");
            passPoint(t, point, "skipped", userId);
        }
        reply(ex, 200, status(true, "skipped"));
    }

    /** The point tasks of one of the user's tours. */
    private void pointTasks(HttpExchange ex, int userId, int tourId) throws IOException {
        JsonObject o = status(true, "tasks");
        synchronized (server) {
            JsonObject t = ownTour(userId, tourId);
            o.add("tasks", t.has("tasks") ? t.getAsJsonArray("tasks").deepCopy() : new JsonArray());
        }
        reply(ex, 200, o);
    }

    /**
     * GET ?filters=[{"field":..,"eq":..}]: the reports on the user's tours whose field equals each value ("editable" is
     * "1" while the report's tour is not stopped); POST {report}: a new report on a task of a running tour of the user;
     * PUT .../{id} {report}: its data replaced while the tour runs.
     */
    private void taskReports(HttpExchange ex, int userId, String id) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("GET") && id == null) {
            String raw = query(ex).get("filters");
            JsonArray filters = raw == null ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
            JsonArray list = new JsonArray();
            synchronized (server) {
                for (JsonObject r : reports.values()) {
                    JsonObject t = tours.get(r.get("guard_tour_id").getAsInt());
                    if (t.get("userId").getAsInt() != userId) continue;
                    boolean match = true;
                    for (JsonElement f : filters) {
                        String field = f.getAsJsonObject().get("field").getAsString();
                        String eq = f.getAsJsonObject().get("eq").getAsString();
                        String value = field.equals("editable") ? (t.get("status").getAsString().equals("stop") ? "0" : "1")
                                : r.has(field) ? r.get(field).getAsString() : null;
                        match &= eq.equals(value);
                    }
                    if (match) list.add(r.deepCopy());
                }
            }
            JsonObject o = status(true, "reports");
            o.add("reports", list);
            reply(ex, 200, o);
            return;
        }
        if (!(method.equals("POST") && id == null || method.equals("PUT") && id != null)) throw new Tracker.Failure(404, "no such endpoint");
        JsonObject in = body(ex).getAsJsonObject("report");
        JsonObject r;
        synchronized (server) {
            if (id != null) {
                r = reports.get(Integer.parseInt(id));
                if (r == null) throw new Tracker.Failure(404, "no such report");
            } else {
                r = new JsonObject();
                r.addProperty("guard_tour_id", in.get("guard_tour_id").getAsInt());
                r.addProperty("task_id", in.get("task_id").getAsInt());
            }
            JsonObject t = ownTour(userId, r.get("guard_tour_id").getAsInt());
            if (t.get("status").getAsString().equals("stop")) throw new Tracker.Failure(409, "tour not running");
            boolean known = false;
            for (JsonElement e : t.has("tasks") ? t.getAsJsonArray("tasks") : new JsonArray()) {
                known |= e.getAsJsonObject().get("id").getAsInt() == r.get("task_id").getAsInt();
            }
            if (!known) throw new Tracker.Failure(422, "no such task on this tour");
            if (id == null) {
                r.addProperty("id", nextReportId);
                r.addProperty("user_id", userId);
                reports.put(nextReportId++, r);
            }
            r.add("data", in.has("data") ? in.getAsJsonArray("data").deepCopy() : new JsonArray());
            r = r.deepCopy();
        }
        JsonObject o = status(true, "report");
        o.add("report", r);
        reply(ex, 200, o);
    }

    private static JsonObject status(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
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
