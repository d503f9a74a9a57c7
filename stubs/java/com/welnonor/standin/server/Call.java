package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of a logged-in session: the target, the URI's path and its parameters
 * (percent-escapes decoded, "+" kept, since callers also send raw JSON and base64).
 */
final class Call {
    final CentreServer server;
    final CentreState state;
    final Session session;
    final String target;
    final String path;
    private final Map<String, String> params = new HashMap<>();

    Call(CentreServer server, Session session, String target, String uri) {
        this.server = server;
        this.state = server.state;
        this.session = session;
        this.target = target;
        int question = uri.indexOf('?');
        path = question < 0 ? uri : uri.substring(0, question);
        if (question >= 0) {
            for (String pair : uri.substring(question + 1).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(pair.substring(0, equals), decode(pair.substring(equals + 1)));
                } else if (!pair.isEmpty()) {
                    params.put(pair, "");
                }
            }
        }
    }

    JsonObject account() {
        return session.account;
    }

    String tid() {
        return session.tid;
    }

    String param(String name, String fallback) {
        String value = params.get(name);
        return value == null ? fallback : value;
    }

    /** 200 with {"result": result}. */
    static Reply ok(JsonElement result) {
        JsonObject body = new JsonObject();
        body.add("result", result);
        return new Reply(200, body.toString());
    }

    /** 200 with the body as it is (requests the app reads bare). */
    static Reply bare(JsonElement body) {
        return new Reply(200, body.toString());
    }

    /** An error status with {"error": message}. */
    static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Reply(status, body.toString());
    }

    /** The entry a request names; when there is none the request ends with 404 "no such <what>". */
    static JsonObject found(JsonObject entry, String what) {
        if (entry == null) throw new Refused(404, "no such " + what);
        return entry;
    }

    /** rows[from, from + count), as many of them as there are. */
    static JsonArray page(List<JsonObject> rows, int from, int count) {
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + count; i++) page.add(rows.get(i));
        return page;
    }

    static String decode(String text) {
        if (text.indexOf('%') < 0) return text;
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            int high = i + 2 < bytes.length ? Character.digit(bytes[i + 1], 16) : -1;
            int low = i + 2 < bytes.length ? Character.digit(bytes[i + 2], 16) : -1;
            if (bytes[i] == '%' && high >= 0 && low >= 0) {
                out.write(high * 16 + low);
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Ends a request at once: CentreServer answers with the error reply. */
    static final class Refused extends RuntimeException {
        final Reply reply;

        Refused(int status, String message) {
            super(message, null, false, false);
            reply = error(status, message);
        }
    }

    /** Status and body of a reply. */
    static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
