package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the alarm-centre server the app logs in to (not obtainable): a small program that
 * serves the things-SDK stand-in (com.welnonor.jnodesdk.ThingsSDK) on a TCP port and the file
 * server the app reaches through getFsAddress() on an HTTP port, from the state of a data file
 * (stubs/data/centre.json) kept in memory.
 * <p>
 * Run: {@code java -cp <classes>:<gson.jar> com.welnonor.standin.server.CentreServer <port> <data
 * file> [http port]} (loopback only; the HTTP port defaults to port + 1). Each request area adds
 * its URIs with {@link #handle} (and HTTP paths with {@link #handleHttp}) from a class of its own,
 * as {@link CoreRequests} and {@link VideoRequests} do.
 */
public class CentreServer {

    /** Answers one request URI from the state. */
    interface Handler {
        Call.Reply handle(Call call);
    }

    final CentreState state;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, HttpHandler> httpHandlers = new HashMap<>();
    /** HTTP exchanges run side by side: a live stream lasts as long as its client stays. */
    private final ExecutorService httpThreads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "centre-http");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicInteger sessionIds = new AtomicInteger(1000);
    private ServerSocket serverSocket;
    private HttpServer http;

    public CentreServer(File dataFile) throws IOException {
        state = CentreState.load(dataFile);
        CoreRequests.register(this);
        QueryRequests.register(this);
        FieldRequests.register(this);
        MessageRequests.register(this);
        VideoRequests.register(this);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: CentreServer <port> <data file> [http port]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : port + 1;
        CentreServer server = new CentreServer(new File(args[1]));
        server.start(port, httpPort);
        System.out.println("centre on 127.0.0.1:" + server.getPort() + ", files on http://127.0.0.1:"
                + server.getHttpPort());
    }

    /** Adds the handler of a request path. */
    void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Adds the HTTP handler of the paths under a prefix (the longest prefix wins; "/" is the file server). */
    void handleHttp(String prefix, HttpHandler handler) {
        httpHandlers.put(prefix, handler);
    }

    /** Listens on loopback; port 0 picks a free one. */
    public void start(int port, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        serverSocket = new ServerSocket(port, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::serveHttp);
        for (Map.Entry<String, HttpHandler> entry : httpHandlers.entrySet()) {
            http.createContext(entry.getKey(), entry.getValue());
        }
        http.setExecutor(httpThreads);
        http.start();
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Session session = new Session(this, socket);
                    Thread thread = new Thread(session, "centre-session");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "centre-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        http.stop(0);
        httpThreads.shutdownNow();
        timer.shutdownNow();
        for (Session session : sessions) session.close();
    }

    // ----- sessions -----

    /** Checks account and password, answers the login and sends the follow list. */
    boolean login(Session session, JsonObject login) {
        synchronized (state) {
            String user = login.get("user").getAsString();
            JsonObject account = state.account(user);
            JsonObject reply = new JsonObject();
            reply.addProperty("op", "login");
            if (account == null || !account.get("password").getAsString()
                    .equals(login.get("password").getAsString())) {
                reply.addProperty("code", -2);
                session.send(reply);
                return false;
            }
            int sid = sessionIds.incrementAndGet();
            session.account = account;
            session.tid = account.get("tid").getAsString();
            session.sid = String.valueOf(sid);
            reply.addProperty("code", sid);
            reply.addProperty("session", session.sid);
            reply.addProperty("tid", session.tid);
            session.send(reply);
            sessions.add(session);
            session.send(flow(17, "", false));
            for (String tid : state.follows(account)) {
                if (state.vars(tid) != null) session.send(flow(19, tid, true));
            }
            session.send(flow(18, "", false));
            setOnline(session.tid, true);
            return true;
        }
    }

    void logout(Session session) {
        synchronized (state) {
            if (!sessions.remove(session)) return;
            for (Session other : sessions) {
                if (other.tid.equals(session.tid)) return;
            }
            setOnline(session.tid, false);
        }
    }

    /** Whether a session id belongs to a logged-in session (the token of the HTTP side). */
    boolean isSession(String sid) {
        for (Session session : sessions) {
            if (session.sid.equals(sid)) return true;
        }
        return false;
    }

    private JsonObject flow(int type, String tid, boolean withVars) {
        JsonObject line = new JsonObject();
        line.addProperty("op", "flow");
        line.addProperty("type", type);
        line.addProperty("tid", tid);
        if (withVars) line.add("vars", state.vars(tid));
        return line;
    }

    private void setOnline(String tid, boolean online) {
        JsonObject vars = state.vars(tid);
        if (vars != null) {
            vars.addProperty("online", online);
            postVars(tid);
        }
    }

    // ----- what sessions send -----

    Call.Reply request(Session session, String target, String uri) {
        synchronized (state) {
            Call call = new Call(this, session, target, uri);
            Handler handler = handlers.get(call.path);
            if (handler == null) return Call.error(404, "no such request: " + call.path);
            try {
                return handler.handle(call);
            } catch (Call.Refused e) {
                return e.reply;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Call.error(500, String.valueOf(e));
            }
        }
    }

    /** "toTid,,format,payload": stored and delivered; a command also goes to the thing. */
    void push(Session session, String message) {
        String[] fields = message.split(",", 4);
        if (fields.length < 4) return;
        synchronized (state) {
            String to = fields[0];
            String format = fields[2];
            String payload = fields[3];
            if (format.equals("cim")) payload = storePictures(payload);
            postIm(session.tid, to, format, payload);
            if (format.equals("cmd") && "device".equals(state.type(to))) {
                PanelCommands.execute(this, to, payload);
            }
        }
    }

    /** An own var of a user (e.g. "geo") under sessions.1.runtime, sent to its followers. */
    void setLocalVars(Session session, String key, String value) {
        synchronized (state) {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(value);
            } catch (JsonParseException e) {
                parsed = new JsonPrimitive(value);
            }
            state.runtime(session.tid).add(key, parsed);
            postVars(session.tid);
        }
    }

    // ----- delivery -----

    /** Sends a thing's var tree to the sessions that follow it. */
    void postVars(String tid) {
        JsonObject line = new JsonObject();
        line.addProperty("op", "vars");
        line.addProperty("tid", tid);
        line.add("vars", state.vars(tid));
        for (Session session : sessions) {
            if (state.follows(session.account).contains(tid)) session.send(line);
        }
    }

    /** Stores an event (code 8) of a thing and sends it to the sessions that follow the thing. */
    void postEvent(String tid, JsonObject body) {
        JsonObject stored = state.addMessage("e", tid, "", "json", body.toString(), "8");
        String text = stored.get("mid").getAsString() + "," + stored.get("time").getAsString() + ","
                + tid + ",8," + body;
        for (Session session : sessions) {
            if (state.follows(session.account).contains(tid)) send(session, stored, message("e", text));
        }
    }

    /**
     * Stores an IM and sends it to the addressee, a group's members, a device's followers and
     * back to the sender.
     */
    void postIm(String from, String to, String format, String payload) {
        JsonObject stored = state.addMessage("im", from, to, format, payload, "0");
        String text = stored.get("mid").getAsString() + "," + stored.get("time").getAsString() + ","
                + from + "," + to + "," + format + "," + payload;
        for (Session session : sessions) {
            if (session.tid.equals(from) || state.visible(session.account, stored)) {
                send(session, stored, message("im", text));
            }
        }
    }

    /** Sends a stored message; one delivered live no longer counts as unread at the next login. */
    private static void send(Session session, JsonObject stored, JsonObject line) {
        long mid = stored.get("mid").getAsLong();
        if (session.account.get("seen_mid").getAsLong() < mid) session.account.addProperty("seen_mid", mid);
        session.send(line);
    }

    private static JsonObject message(String type, String text) {
        JsonObject line = new JsonObject();
        line.addProperty("op", "message");
        line.addProperty("type", type);
        line.addProperty("message", text);
        return line;
    }

    /** Stores the jpg items of a cim payload as files and gives each its fid as "url". */
    private String storePictures(String payload) {
        try {
            JsonObject cim = JsonParser.parseString(payload).getAsJsonObject();
            if (!cim.has("content")) return payload;
            for (JsonElement item : cim.getAsJsonArray("content")) {
                JsonObject content = item.getAsJsonObject();
                if (content.get("format").getAsString().equals("jpg") && !content.has("url")) {
                    byte[] data = Base64.getMimeDecoder().decode(content.get("data").getAsString());
                    content.addProperty("url", state.storeFile(data));
                }
            }
            return cim.toString();
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            return payload;
        }
    }

    // ----- HTTP side: the file server -----

    void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) params.put(pair.substring(0, equals), Call.decode(pair.substring(equals + 1)));
            }
        }
        byte[] body;
        int status = 200;
        String type = "application/json";
        synchronized (state) {
            if (path.equals("/file/upload") && exchange.getRequestMethod().equals("POST")) {
                JsonArray fids = new JsonArray();
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                for (byte[] data : parts(contentType, readAll(exchange.getRequestBody()), "img")) {
                    JsonObject fid = new JsonObject();
                    fid.addProperty("fid", state.storeFile(data));
                    fids.add(fid);
                }
                body = fids.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/cms/status")) {
                status = isSession(params.get("token")) ? 200 : 401;
                JsonObject result = new JsonObject();
                result.addProperty("status", status == 200 ? "ok" : "invalid token");
                result.addProperty("sessions", sessions.size());
                body = result.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/file/") || path.startsWith("/download/")) {
                byte[] file = state.file(path.substring(path.indexOf('/', 1) + 1));
                boolean allowed = path.startsWith("/file/") || isSession(params.get("sid"));
                status = !allowed ? 403 : file == null ? 404 : 200;
                if (!allowed) file = null;
                type = "image/jpeg";
                body = file == null ? new byte[0] : file;
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The contents of the multipart/form-data parts with the given name. */
    private static List<byte[]> parts(String contentType, byte[] body, String name) {
        List<byte[]> parts = new ArrayList<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0 && start + delimiter.length + 2 <= data.length
                && data[start + delimiter.length] != '-') {
            int headers = start + delimiter.length + 2;
            int content = indexOf(data, headerEnd, headers);
            int next = content < 0 ? -1 : indexOf(data, delimiter, content + 4);
            if (next < 0) break;
            String header = new String(data, headers, content - headers, StandardCharsets.UTF_8);
            if (header.contains("name=\"" + name + "\"")) parts.add(Arrays.copyOfRange(data, content + 4, next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i + pattern.length <= data.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) j++;
            if (j == pattern.length) return i;
        }
        return -1;
    }
}
