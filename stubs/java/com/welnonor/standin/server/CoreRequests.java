package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Requests of the start, the login and the service: server info, profile, new tasks, message
 * history, own profile values and password. Replies are built from the state and the parameters.
 */
final class CoreRequests {

    private CoreRequests() {
    }

    static void register(CentreServer server) {
        server.handle("/get_server_info", CoreRequests::serverInfo);
        server.handle("/sys/get-profile", CoreRequests::profile);
        server.handle("/get_profile", CoreRequests::profile);
        server.handle("/task/newlist", CoreRequests::newTasks);
        server.handle("/message/last", CoreRequests::lastMessages);
        server.handle("/user/set-profile", CoreRequests::setProfile);
        server.handle("/user/set-password", CoreRequests::setPassword);
    }

    /** The data file's server entry, the picture port (the HTTP side) and the time. */
    static Call.Reply serverInfo(Call call) {
        JsonObject info = call.state.root.getAsJsonObject("server").deepCopy();
        info.addProperty("default_jpg_download_port", String.valueOf(call.server.getHttpPort()));
        info.addProperty("time", CentreState.messageTime());
        return Call.bare(info);
    }

    /**
     * name, unreads (messages since the account last read its profile, per conversation), profile
     * (pub rights, priv), roles, ad, fs1/fs2 (the HTTP side as the client reaches this server),
     * isopeversion6; keys=a;b keeps only those entries.
     */
    static Call.Reply profile(Call call) {
        JsonObject account = call.account();
        String keys = call.param("keys", "");
        List<String> wanted = keys.isEmpty() ? null : Arrays.asList(keys.split(";"));
        JsonObject result = new JsonObject();
        result.addProperty("name", call.state.name(call.tid()));
        if (wanted == null || wanted.contains("unreads")) result.add("unreads", unreads(call));
        result.add("profile", account.get("profile").deepCopy());
        result.add("roles", account.get("roles").deepCopy());
        result.add("ad", account.get("ad").deepCopy());
        JsonObject fs = new JsonObject();
        fs.addProperty("host", call.session.localHost());
        fs.addProperty("port", String.valueOf(call.server.getHttpPort()));
        result.add("fs1", fs);
        result.add("fs2", fs.deepCopy());
        result.add("isopeversion6", account.get("isopeversion6"));
        if (wanted != null) {
            for (String key : new ArrayList<>(result.keySet())) {
                if (!wanted.contains(key)) result.remove(key);
            }
        }
        return Call.ok(result);
    }

    /** Counts the messages other parties sent after seen_mid, and moves seen_mid to the newest. */
    private static JsonObject unreads(Call call) {
        JsonObject account = call.account();
        long seen = account.get("seen_mid").getAsLong();
        long newest = seen;
        JsonObject unreads = new JsonObject();
        for (JsonElement element : call.state.root.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            long mid = message.get("mid").getAsLong();
            newest = Math.max(newest, mid);
            if (mid <= seen || message.get("from").getAsString().equals(call.tid())
                    || !call.state.visible(account, message)) {
                continue;
            }
            String tid = CentreState.conversation(message, call.tid());
            JsonObject count = CentreState.child(unreads, tid);
            count.addProperty("cnt", count.has("cnt") ? count.get("cnt").getAsInt() + 1 : 1);
        }
        account.addProperty("seen_mid", newest);
        return unreads;
    }

    /** Tasks assigned to this user and not yet accepted, counted per type. */
    static Call.Reply newTasks(Call call) {
        JsonObject counts = new JsonObject();
        for (JsonElement element : call.state.root.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("to").getAsString().equals(call.tid())
                    && task.get("status").getAsString().equals("assigned")) {
                String type = task.get("type").getAsString();
                counts.addProperty(type, counts.has(type) ? counts.get(type).getAsInt() + 1 : 1);
            }
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : counts.entrySet()) {
            JsonObject count = new JsonObject();
            count.addProperty("type", entry.getKey());
            count.addProperty("count", entry.getValue().getAsInt());
            result.add(count);
        }
        return Call.ok(result);
    }

    /**
     * History the account sees, newest first: of=tid keeps one conversation, dir=before|after with
     * mid pages older or newer than that message, limit (default 10).
     */
    static Call.Reply lastMessages(Call call) {
        String of = call.param("of", "");
        String dir = call.param("dir", "");
        long mid = Long.parseLong(call.param("mid", "0"));
        int limit = Integer.parseInt(call.param("limit", "10"));
        JsonArray messages = call.state.root.getAsJsonArray("messages");
        List<JsonObject> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i).getAsJsonObject();
            long id = message.get("mid").getAsLong();
            if ((dir.equals("before") && id >= mid) || (dir.equals("after") && id <= mid)
                    || !call.state.visible(call.account(), message)
                    || (!of.isEmpty() && !CentreState.conversation(message, call.tid()).equals(of))) {
                continue;
            }
            page.add(message);
        }
        page.sort((a, b) -> Long.compare(b.get("mid").getAsLong(), a.get("mid").getAsLong()));
        if (dir.equals("after")) {
            page = page.subList(Math.max(0, page.size() - limit), page.size());
        } else if (page.size() > limit) {
            page = page.subList(0, limit);
        }
        JsonArray result = new JsonArray();
        for (JsonObject message : page) result.add(message.deepCopy());
        return Call.ok(result);
    }

    /** location=pub|priv, key, value (parsed as JSON with type=object) into the account's profile. */
    static Call.Reply setProfile(Call call) {
        String location = call.param("location", "priv");
        String key = call.param("key", "");
        String value = call.param("value", "");
        if (key.isEmpty()) return Call.error(400, "key missing");
        JsonElement stored = new JsonPrimitive(value);
        if (call.param("type", "").equals("object")) {
            try {
                stored = JsonParser.parseString(value);
            } catch (JsonParseException e) {
                return Call.error(400, "value is not JSON");
            }
        }
        CentreState.child(call.account().getAsJsonObject("profile"), location).add(key, stored);
        JsonObject result = new JsonObject();
        result.add(key, stored);
        return Call.ok(result);
    }

    /** old must be the current password; new replaces it. */
    static Call.Reply setPassword(Call call) {
        String current = call.account().get("password").getAsString();
        String newPassword = call.param("new", "");
        if (!call.param("old", "").equals(current)) return Call.error(403, "wrong old password");
        if (newPassword.isEmpty()) return Call.error(400, "new password missing");
        call.account().addProperty("password", newPassword);
        return Call.ok(new JsonPrimitive("ok"));
    }
}
