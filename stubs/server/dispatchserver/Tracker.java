/*
 * Stand-in for the gateway's issue tracker (/api/emc/*.json, part of the stand-in DispatchServer's Gateway): the trackers,
 * priorities, statuses, projects, custom fields, groups and issues of the seed's "taskManager" section, held in memory.
 * Issues are created and updated with journals of what changed; uploads become attachments that are downloaded again.
 */
package dispatchserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Tracker {

    /** A request the tracker refuses: the HTTP code and why. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file: its bytes, and once attached, its attachment's name and type. */
    static final class Upload {
        final byte[] bytes;
        String filename;
        String contentType;

        Upload(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private final DispatchServer server;
    private final JsonArray trackers;
    private final JsonArray priorities;
    private final JsonArray statuses;
    private final JsonArray projects;
    private final JsonArray customFields;
    private final JsonArray groups;
    final Map<Integer, JsonObject> issues = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    final Map<Integer, Upload> attachments = new HashMap<>();
    private int nextIssueId = 1;
    private int nextJournalId = 1;
    private int nextAttachmentId = 1;
    private final SecureRandom random = new SecureRandom();

    Tracker(DispatchServer server, JsonObject seed) {
        this.server = server;
        JsonObject s = seed == null ? new JsonObject() : seed;
        trackers = array(s, "trackers");
        priorities = array(s, "issue_priorities");
        statuses = array(s, "issue_statuses");
        projects = array(s, "projects");
        customFields = array(s, "custom_fields");
        groups = array(s, "groups");
        for (JsonElement e : array(s, "issues")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.add("journals", new JsonArray());
            i.add("attachments", new JsonArray());
            i.addProperty("created_on", now());
            i.addProperty("updated_on", now());
            issues.put(i.get("id").getAsInt(), i);
            nextIssueId = Math.max(nextIssueId, i.get("id").getAsInt() + 1);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items.deepCopy());
        return o;
    }

    JsonObject trackers() {
        return list("trackers", trackers);
    }

    JsonObject priorities() {
        return list("issue_priorities", priorities);
    }

    JsonObject statuses() {
        return list("issue_statuses", statuses);
    }

    JsonObject customFields() {
        return list("custom_fields", customFields);
    }

    /** Each group with its members' ids and names. */
    JsonObject groups() {
        JsonArray out = new JsonArray();
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonArray users = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("users")) {
                users.add(ref(id.getAsInt(), userName(id.getAsInt())));
            }
            g.add("users", users);
            out.add(g);
        }
        return list("groups", out);
    }

    JsonObject projects(Map<String, String> query) {
        JsonObject o = page(projects, query);
        o.add("projects", o.remove("items"));
        return o;
    }

    /** offset and limit (25 unless given) of items, with the total count. */
    private static JsonObject page(JsonArray items, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < items.size() && out.size() < limit; i++) out.add(items.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.add("items", out);
        o.addProperty("total_count", items.size());
        o.addProperty("offset", offset);
        o.addProperty("limit", limit);
        return o;
    }

    /**
     * The issues matching project_id, tracker_id, parent_id, assigned_to_id ("me" or an id) and status_id
     * ("open", "closed", "*" or an id; open unless given), as the list shows them (no journals).
     */
    JsonObject issues(Map<String, String> query, int userId) {
        JsonArray matching = new JsonArray();
        String status = query.getOrDefault("status_id", "open");
        String assignee = query.get("assigned_to_id");
        for (JsonObject i : issues.values()) {
            if (!matches(query.get("project_id"), i, "project_id") || !matches(query.get("tracker_id"), i, "tracker_id")
                    || !matches(query.get("parent_id"), i, "parent_issue_id")) continue;
            if (assignee != null && !matches("me".equals(assignee) ? String.valueOf(userId) : assignee, i, "assigned_to_id")) continue;
            if (status.equals("open") || status.equals("closed")) {
                if (isClosed(i.get("status_id").getAsInt()) != status.equals("closed")) continue;
            } else if (!status.equals("*") && !matches(status, i, "status_id")) {
                continue;
            }
            matching.add(show(i, false));
        }
        JsonObject o = page(matching, query);
        o.add("issues", o.remove("items"));
        return o;
    }

    private static boolean matches(String wanted, JsonObject issue, String field) {
        if (wanted == null) return true;
        JsonElement v = issue.get(field);
        return v != null && !v.isJsonNull() && v.getAsString().equals(wanted);
    }

    private boolean isClosed(int statusId) {
        JsonObject s = find(statuses, statusId);
        return s != null && s.has("is_closed") && s.get("is_closed").getAsBoolean();
    }

    JsonObject issue(int id) {
        JsonObject o = new JsonObject();
        o.add("issue", show(existing(id), true));
        return o;
    }

    private JsonObject existing(int id) {
        JsonObject i = issues.get(id);
        if (i == null) throw new Failure(404, "no issue " + id);
        return i;
    }

    /** Body {issue: {project_id, subject, ...}}: the new issue, by this user, in the default status unless one is given. */
    JsonObject create(JsonObject body, int userId, String baseUrl) {
        JsonObject in = body.getAsJsonObject("issue");
        JsonObject i = new JsonObject();
        if (!has(in, "project_id") || find(projects, in.get("project_id").getAsInt()) == null) throw new Failure(422, "Project is invalid");
        if (!has(in, "subject") || in.get("subject").getAsString().trim().isEmpty()) throw new Failure(422, "Subject cannot be blank");
        i.addProperty("id", nextIssueId);
        i.addProperty("project_id", in.get("project_id").getAsInt());
        i.addProperty("tracker_id", firstId(trackers));
        i.addProperty("status_id", defaultStatus());
        i.addProperty("priority_id", defaultPriority());
        i.addProperty("author_id", userId);
        i.addProperty("done_ratio", 0);
        i.add("custom_fields", new JsonArray());
        i.add("journals", new JsonArray());
        i.add("attachments", new JsonArray());
        i.addProperty("created_on", now());
        apply(i, in, userId, baseUrl, null);
        issues.put(nextIssueId++, i);
        return issue(i.get("id").getAsInt());
    }

    /** Body {issue: {...}}: sets the given fields, adds the notes and uploads, and journals what changed. */
    JsonObject update(int id, JsonObject body, int userId, String baseUrl) {
        JsonObject i = existing(id);
        JsonObject in = body.getAsJsonObject("issue");
        JsonObject journal = new JsonObject();
        journal.addProperty("id", nextJournalId);
        journal.add("user", ref(userId, userName(userId)));
        journal.addProperty("created_on", now());
        JsonArray details = new JsonArray();
        journal.add("details", details);
        apply(i, in, userId, baseUrl, details);
        if (has(in, "notes") && !in.get("notes").getAsString().isEmpty()) journal.addProperty("notes", in.get("notes").getAsString());
        if (details.size() > 0 || journal.has("notes")) {
            i.getAsJsonArray("journals").add(journal);
            nextJournalId++;
        }
        JsonArray fields = new JsonArray();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            String property = d.get("property").getAsString();
            String name = property.equals("attr") ? d.get("name").getAsString().replace("_id", "") : property.equals("cf") ? "custom_fields" : "attachments";
            JsonArray of = name.equals("status") ? statuses : name.equals("priority") ? priorities : name.equals("tracker") ? trackers : null;
            fields.add(notifyField(name, of != null ? find(of, i.get(name + "_id").getAsInt()).get("name").getAsString()
                    : d.get("new_value").isJsonNull() ? "" : d.get("new_value").getAsString()));
        }
        if (journal.has("notes")) fields.add(notifyField("notes", journal.get("notes").getAsString()));
        JsonArray ids = new JsonArray();
        ids.add(id);
        JsonObject event = new JsonObject();
        event.add("id", ids);
        event.add("notifyFields", fields);
        lastUpdate = event.toString();
        return issue(id);
    }

    /** The issue_update event of the last update: the issue's id and, as notifyFields, each field it changed with its new value
     *  (a status, priority or tracker by its name) and its notes. */
    String lastUpdate;

    private static JsonObject notifyField(String name, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("value", value);
        return f;
    }

    private static final String[] FIELDS = {"subject", "description", "status_id", "priority_id", "tracker_id", "done_ratio", "parent_issue_id"};

    private void apply(JsonObject issue, JsonObject in, int userId, String baseUrl, JsonArray details) {
        for (String f : FIELDS) {
            if (!has(in, f)) continue;
            check(f, in.get(f));
            JsonElement old = issue.get(f);
            if (old != null && old.equals(in.get(f))) continue;
            issue.add(f, in.get(f));
            if (details != null) details.add(detail("attr", f, old, in.get(f)));
        }
        if (has(in, "custom_fields")) {
            JsonArray values = issue.getAsJsonArray("custom_fields");
            for (JsonElement e : in.getAsJsonArray("custom_fields")) {
                int fieldId = e.getAsJsonObject().get("id").getAsInt();
                if (find(customFields, fieldId) == null) throw new Failure(422, "no custom field " + fieldId);
                JsonElement value = e.getAsJsonObject().get("value");
                JsonObject current = find(values, fieldId);
                if (current == null) {
                    current = new JsonObject();
                    current.addProperty("id", fieldId);
                    values.add(current);
                }
                JsonElement old = current.get("value");
                if (old != null && old.equals(value)) continue;
                current.add("value", value);
                if (details != null) details.add(detail("cf", String.valueOf(fieldId), old, value));
            }
        }
        if (has(in, "uploads")) {
            for (JsonElement e : in.getAsJsonArray("uploads")) {
                JsonObject u = e.getAsJsonObject();
                Upload file = uploads.remove(u.get("token").getAsString());
                if (file == null) throw new Failure(422, "no upload " + u.get("token").getAsString());
                file.filename = has(u, "filename") ? u.get("filename").getAsString() : "file";
                file.contentType = has(u, "content_type") ? u.get("content_type").getAsString() : "application/octet-stream";
                int attachmentId = nextAttachmentId++;
                attachments.put(attachmentId, file);
                JsonObject a = new JsonObject();
                a.addProperty("id", attachmentId);
                a.addProperty("filename", file.filename);
                a.addProperty("content_type", file.contentType);
                a.addProperty("content_url", baseUrl + "/api/emc/attachments/download/" + attachmentId + "/" + file.filename);
                if (has(u, "description")) a.add("description", u.get("description"));
                a.add("author", ref(userId, userName(userId)));
                issue.getAsJsonArray("attachments").add(a);
                if (details != null) details.add(detail("attachment", String.valueOf(attachmentId), null, new JsonPrimitive(file.filename)));
            }
        }
        issue.addProperty("updated_on", now());
    }

    /** A reference field must name something the tracker has. */
    private void check(String field, JsonElement value) {
        JsonArray of = field.equals("status_id") ? statuses : field.equals("priority_id") ? priorities
                : field.equals("tracker_id") ? trackers : null;
        if (of != null && find(of, value.getAsInt()) == null) throw new Failure(422, field + " is invalid");
        if (field.equals("parent_issue_id") && !value.isJsonNull() && !issues.containsKey(value.getAsInt())) {
            throw new Failure(422, "Parent task is invalid");
        }
        if (field.equals("subject") && value.getAsString().trim().isEmpty()) throw new Failure(422, "Subject cannot be blank");
    }

    private static JsonObject detail(String property, String name, JsonElement old, JsonElement now) {
        JsonObject d = new JsonObject();
        d.addProperty("property", property);
        d.addProperty("name", name);
        d.addProperty("old_value", old == null || old.isJsonNull() ? null : old.getAsString());
        d.addProperty("new_value", now == null || now.isJsonNull() ? null : now.getAsString());
        return d;
    }

    /** The file's token, to be named in an issue's uploads. */
    JsonObject upload(byte[] bytes) {
        if (bytes.length == 0) throw new Failure(422, "empty file");
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        uploads.put(token.toString(), new Upload(bytes));
        JsonObject u = new JsonObject();
        u.addProperty("token", token.toString());
        JsonObject o = new JsonObject();
        o.add("upload", u);
        return o;
    }

    /** The issue as the app reads it: references as {id, name}, start and due days ("yyyy-MM-dd"), children, and with details
     *  its journals and attachments. */
    private JsonObject show(JsonObject i, boolean details) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.get("id").getAsInt());
        o.add("project", named(projects, i, "project_id"));
        o.add("tracker", named(trackers, i, "tracker_id"));
        o.add("status", named(statuses, i, "status_id"));
        o.add("priority", named(priorities, i, "priority_id"));
        o.add("author", user(i, "author_id"));
        o.add("assigned_to", user(i, "assigned_to_id"));
        if (has(i, "parent_issue_id")) o.add("parent", ref(i.get("parent_issue_id").getAsInt(), null));
        o.add("subject", i.get("subject"));
        o.add("description", i.get("description"));
        o.addProperty("done_ratio", has(i, "done_ratio") ? i.get("done_ratio").getAsInt() : 0);
        o.add("start_date", i.get("start_date"));
        o.add("due_date", i.get("due_date"));
        JsonArray fields = new JsonArray();
        if (i.has("custom_fields")) {
            for (JsonElement e : i.getAsJsonArray("custom_fields")) {
                JsonObject f = find(customFields, e.getAsJsonObject().get("id").getAsInt()).deepCopy();
                f.add("value", e.getAsJsonObject().get("value"));
                fields.add(f);
            }
        }
        o.add("custom_fields", fields);
        JsonArray children = new JsonArray();
        for (JsonObject c : issues.values()) {
            if (matches(i.get("id").getAsString(), c, "parent_issue_id")) children.add(ref(c.get("id").getAsInt(), c.get("subject").getAsString()));
        }
        o.add("children", children);
        if (details) {
            o.add("journals", i.get("journals").deepCopy());
            o.add("attachments", i.get("attachments").deepCopy());
        }
        o.add("created_on", i.get("created_on"));
        o.add("updated_on", i.get("updated_on"));
        return o;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static int firstId(JsonArray items) {
        if (items.size() == 0) throw new Failure(422, "the tracker has none");
        return items.get(0).getAsJsonObject().get("id").getAsInt();
    }

    private int defaultStatus() {
        for (JsonElement e : statuses) {
            if (e.getAsJsonObject().has("is_default") && e.getAsJsonObject().get("is_default").getAsBoolean()) return e.getAsJsonObject().get("id").getAsInt();
        }
        return firstId(statuses);
    }

    private int defaultPriority() {
        for (JsonElement e : priorities) {
            if (e.getAsJsonObject().has("is_default") && e.getAsJsonObject().get("is_default").getAsBoolean()) return e.getAsJsonObject().get("id").getAsInt();
        }
        return firstId(priorities);
    }

    private static JsonElement named(JsonArray items, JsonObject issue, String field) {
        if (!has(issue, field)) return JsonNull.INSTANCE;
        JsonObject item = find(items, issue.get(field).getAsInt());
        return ref(issue.get(field).getAsInt(), item == null ? null : item.get("name").getAsString());
    }

    private JsonElement user(JsonObject issue, String field) {
        return has(issue, field) ? ref(issue.get(field).getAsInt(), userName(issue.get(field).getAsInt())) : JsonNull.INSTANCE;
    }

    private String userName(int id) {
        synchronized (server) {
            DispatchServer.User u = server.users.get(id);
            return u == null ? null : u.name;
        }
    }

    private static JsonObject ref(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        if (name != null) o.addProperty("name", name);
        return o;
    }
}
