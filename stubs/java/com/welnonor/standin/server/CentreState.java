package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stand-in centre's state: the data file's JSON (accounts, things with their var trees,
 * clients, cases, tasks, install requests, message history), kept in memory and changed by
 * requests and commands, plus the uploaded files. Callers hold its lock.
 */
final class CentreState {
    final JsonObject root;
    private final Map<String, byte[]> files = new HashMap<>();

    private CentreState(JsonObject root) {
        this.root = root;
    }

    static CentreState load(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return new CentreState(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The account of a login name, or null. */
    JsonObject account(String user) {
        JsonElement account = root.getAsJsonObject("accounts").get(user);
        return account == null ? null : account.getAsJsonObject();
    }

    /** The account whose user thing is tid, or null. */
    JsonObject accountOf(String tid) {
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("accounts").entrySet()) {
            JsonObject account = entry.getValue().getAsJsonObject();
            if (account.get("tid").getAsString().equals(tid)) return account;
        }
        return null;
    }

    /** The var tree of a thing (name, type, part_id, foreignkey, online, sessions), or null. */
    JsonObject vars(String tid) {
        JsonElement thing = root.getAsJsonObject("things").get(tid);
        return thing == null ? null : thing.getAsJsonObject().getAsJsonObject("vars");
    }

    /** A thing's own data beside its vars (e.g. the command password), or null. */
    JsonObject thing(String tid) {
        JsonElement thing = root.getAsJsonObject("things").get(tid);
        return thing == null ? null : thing.getAsJsonObject();
    }

    /** sessions.1.runtime of a thing, created when missing. */
    JsonObject runtime(String tid) {
        JsonObject session = child(child(vars(tid), "sessions"), "1");
        return child(session, "runtime");
    }

    String type(String tid) {
        JsonObject vars = vars(tid);
        return vars == null ? "" : vars.get("type").getAsString();
    }

    String name(String tid) {
        JsonObject vars = vars(tid);
        return vars == null ? tid : vars.get("name").getAsString();
    }

    List<String> follows(JsonObject account) {
        List<String> tids = new ArrayList<>();
        for (JsonElement tid : account.getAsJsonArray("follows")) tids.add(tid.getAsString());
        return tids;
    }

    boolean isMember(String groupTid, String tid) {
        JsonObject members = "group".equals(type(groupTid))
                ? object(vars(groupTid), "sessions.1.runtime.members") : null;
        return members != null && members.has(tid);
    }

    /** Stores a message with the next mid and the current time; returns it. */
    JsonObject addMessage(String type, String from, String to, String format, String body, String code) {
        JsonArray messages = root.getAsJsonArray("messages");
        JsonObject message = new JsonObject();
        message.addProperty("mid", String.valueOf(nextId(messages, "mid")));
        message.addProperty("time", messageTime());
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("type", type);
        message.addProperty("format", format);
        message.addProperty("body", body);
        message.addProperty("code", code);
        messages.add(message);
        return message;
    }

    /** One more than the highest number under key among the entries (1 for none). */
    static long nextId(JsonArray entries, String key) {
        long highest = 0;
        for (JsonElement entry : entries) highest = Math.max(highest, entry.getAsJsonObject().get(key).getAsLong());
        return highest + 1;
    }

    /** The tid a message is filed under for a viewer: an event's thing, else the other party. */
    static String conversation(JsonObject message, String viewerTid) {
        String from = message.get("from").getAsString();
        String to = message.get("to").getAsString();
        if (message.get("type").getAsString().equals("e")) return from;
        return !from.equals(viewerTid) && to.equals(viewerTid) ? from : to;
    }

    /** Whether an account sees a message: events of followed things, its own IMs, its groups'. */
    boolean visible(JsonObject account, JsonObject message) {
        String tid = account.get("tid").getAsString();
        String from = message.get("from").getAsString();
        String to = message.get("to").getAsString();
        if (message.get("type").getAsString().equals("e")) return follows(account).contains(from);
        return from.equals(tid) || to.equals(tid) || isMember(to, tid)
                || ("device".equals(type(to)) && follows(account).contains(to));
    }

    String storeFile(byte[] data) {
        String fid = "f" + (files.size() + 1) + "-" + Long.toHexString(System.nanoTime() & 0xffffff);
        files.put(fid, data);
        return fid;
    }

    byte[] file(String fid) {
        return files.get(fid);
    }

    /** Message time as the server sends it: UTC with milliseconds. */
    static String messageTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Var time of a state change, as panels report it. */
    static String varTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The object at a dotted path below parent, or null. */
    static JsonObject object(JsonObject parent, String path) {
        JsonElement element = parent;
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) return null;
            element = element.getAsJsonObject().get(key);
        }
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The object under key, created when missing. */
    static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    /** The array under key, created when missing. */
    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    /** A value as text; "" when missing or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The JSON object that text holds, or null. */
    static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
