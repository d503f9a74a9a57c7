package com.welnonor.jnodesdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vendor's things SDK client (com.welnonor.jnodesdk, not obtainable): the static
 * calls the app makes, served by the stand-in alarm-centre server
 * (com.welnonor.standin.server.CentreServer) over one TCP connection that carries one JSON object
 * a line. The client sends {"op":"login",user,password}, {"op":"request",id,target,uri},
 * {"op":"push",type,message} and {"op":"set-vars",key,value}; the server answers
 * {"op":"login",code,session,tid} and sends {"op":"flow",type,tid[,vars]}, {"op":"vars",tid,vars},
 * {"op":"message",type,message} and {"op":"response",id,status,body}.
 */
public class ThingsSDK {

    /** Status given to a request that could not be sent, the connect code for "unreachable". */
    private static final int NOT_CONNECTED = -3;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static volatile Client sClient;

    /** Creates the client, releasing the one before. */
    public static void NewThing() {
        synchronized (ThingsSDK.class) {
            ReleaseThing();
            sClient = new Client();
        }
    }

    /** Closes the connection and drops the client with its listeners and var trees. */
    public static void ReleaseThing() {
        Client client;
        synchronized (ThingsSDK.class) {
            client = sClient;
            sClient = null;
        }
        if (client != null) {
            client.disconnect();
        }
    }

    public static void setOnConnectListener(SDKDefine.OnConnectListener listener) {
        Client client = sClient;
        if (client != null) client.connectListener = listener;
    }

    public static void setOnFlowedUpdateListener(SDKDefine.OnFlowedUpdateListener listener) {
        Client client = sClient;
        if (client != null) client.flowedListener = listener;
    }

    public static void setOnMessagePostListener(SDKDefine.OnMessagePostListener listener) {
        Client client = sClient;
        if (client != null) client.messageListener = listener;
    }

    public static void setOnVarsPostListener(SDKDefine.OnVarsPostListener listener) {
        Client client = sClient;
        if (client != null) client.varsListener = listener;
    }

    public static void setOnResponseListener(SDKDefine.OnResponseListener listener) {
        Client client = sClient;
        if (client != null) client.responseListener = listener;
    }

    /** Keeps the server address ("host:H;port:P") and the credentials for ConnectServer. */
    public static void SetLoginInfo(String address, String user, String password) {
        Client client = sClient;
        if (client != null) {
            client.address = address;
            client.user = user;
            client.password = password;
        }
    }

    /** Connects and logs in on a thread of its own; the result comes to OnConnectResult. */
    public static void ConnectServer() {
        Client client = sClient;
        if (client != null) client.connect();
    }

    /** Stops a pending connect (or drops the connection) without a callback. */
    public static void CancelConnectServer() {
        Client client = sClient;
        if (client != null) client.disconnect();
    }

    /**
     * Reads the synced var tree of a followed thing at a dotted path: a scalar as its text, an
     * object as JSON text, "" when absent; ("", "") gives the own tid.
     */
    public static String GetSyncVar(String tid, String path) {
        Client client = sClient;
        if (client == null) return "";
        if (tid.isEmpty() && path.isEmpty()) return client.ownTid;
        JsonElement element = client.vars.get(tid.isEmpty() ? client.ownTid : tid);
        if (!path.isEmpty()) {
            for (String key : path.split("\\.")) {
                if (element == null || !element.isJsonObject()) return "";
                element = element.getAsJsonObject().get(key);
            }
        }
        if (element == null || element.isJsonNull()) return "";
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** Publishes one of the own vars (a JSON text) to the server. */
    public static void SetLocalVars(String key, String json) {
        JsonObject line = new JsonObject();
        line.addProperty("op", "set-vars");
        line.addProperty("key", key);
        line.addProperty("value", json);
        send(line);
    }

    /** Sends "toTid,,format,payload" as a message of the given type ("im"). */
    public static void PushMessage(String message, String type) {
        JsonObject line = new JsonObject();
        line.addProperty("op", "push");
        line.addProperty("type", type);
        line.addProperty("message", message);
        send(line);
    }

    /** Sends a request; the reply goes to the global OnResponseListener. Returns the request id. */
    public static int Request(String target, String uri, String tag) {
        return request(target, uri, tag, null, true);
    }

    /** Sends a request; the reply goes to the given listener (none when null). Returns the id. */
    public static int RequestEx(String target, String uri, String tag,
                                SDKDefine.CustomResponseListener listener) {
        return request(target, uri, tag, listener, false);
    }

    private static int request(String target, String uri, String tag,
                               SDKDefine.CustomResponseListener listener, boolean global) {
        final Client client = sClient;
        if (client == null) return -1;
        final int id = client.requestIds.incrementAndGet();
        final Pending pending = new Pending(client, tag, listener, global);
        Link link = client.link();
        if (link != null && link.loggedIn) {
            link.pending.put(id, pending);
            JsonObject line = new JsonObject();
            line.addProperty("op", "request");
            line.addProperty("id", id);
            line.addProperty("target", target);
            line.addProperty("uri", uri);
            if (link.send(line)) return id;
            link.pending.remove(id);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                pending.deliver(NOT_CONNECTED, id, "");
            }
        }).start();
        return id;
    }

    private static void send(JsonObject line) {
        Client client = sClient;
        Link link = client == null ? null : client.link();
        if (link != null && link.loggedIn) link.send(line);
    }

    /** The client of NewThing: listeners, login info, the own tid and the synced var trees. */
    private static class Client {
        volatile SDKDefine.OnConnectListener connectListener;
        volatile SDKDefine.OnFlowedUpdateListener flowedListener;
        volatile SDKDefine.OnMessagePostListener messageListener;
        volatile SDKDefine.OnVarsPostListener varsListener;
        volatile SDKDefine.OnResponseListener responseListener;
        volatile String address = "", user = "", password = "";
        volatile String ownTid = "";
        final Map<String, JsonObject> vars = new ConcurrentHashMap<>();
        final AtomicInteger requestIds = new AtomicInteger();
        private Link link;

        synchronized Link link() {
            return link;
        }

        synchronized void connect() {
            if (link != null) link.close();
            link = new Link(this);
            link.start();
        }

        synchronized void disconnect() {
            if (link != null) link.close();
            link = null;
        }
    }

    /** Where the reply of one request goes, with the caller's tag. */
    private static class Pending {
        final Client client;
        final String tag;
        final SDKDefine.CustomResponseListener listener;
        final boolean global;

        Pending(Client client, String tag, SDKDefine.CustomResponseListener listener, boolean global) {
            this.client = client;
            this.tag = tag;
            this.listener = listener;
            this.global = global;
        }

        void deliver(int status, int id, String body) {
            if (listener != null) {
                listener.OnResponse(status, id, body, tag);
            } else if (global) {
                SDKDefine.OnResponseListener responseListener = client.responseListener;
                if (responseListener != null) responseListener.OnResponse(status, id, body, tag);
            }
        }
    }

    /** One connection: connects, logs in, then reads the server's lines and calls the listeners. */
    private static class Link extends Thread {
        final Client client;
        final Socket socket = new Socket();
        final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
        volatile boolean loggedIn;
        private volatile boolean closed;
        private final Object writeLock = new Object();
        private Writer out;

        Link(Client client) {
            super("ThingsSDK-link");
            this.client = client;
            setDaemon(true);
        }

        /** Closes the socket; a closed link calls no listener any more. */
        void close() {
            closed = true;
            loggedIn = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        boolean send(JsonObject line) {
            synchronized (writeLock) {
                try {
                    out.write(GSON.toJson(line) + "\n");
                    out.flush();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        }

        @Override
        public void run() {
            try {
                socket.connect(address(client.address), CONNECT_TIMEOUT_MS);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                synchronized (writeLock) {
                    out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                }
                JsonObject login = new JsonObject();
                login.addProperty("op", "login");
                login.addProperty("user", client.user);
                login.addProperty("password", client.password);
                if (!send(login)) throw new IOException("login not sent");
                String first = in.readLine();
                if (first == null) throw new IOException("closed before login");
                JsonObject reply = JsonParser.parseString(first).getAsJsonObject();
                int code = reply.get("code").getAsInt();
                if (code <= 0) {
                    if (!closed) connectResult(code, "");
                    close();
                    return;
                }
                client.vars.clear();
                client.ownTid = reply.get("tid").getAsString();
                loggedIn = true;
                if (closed) return;
                connectResult(code, reply.get("session").getAsString());
                messagePost("status", "1");
                for (String line; (line = in.readLine()) != null; ) {
                    if (closed) return;
                    dispatch(JsonParser.parseString(line).getAsJsonObject());
                }
            } catch (IOException | JsonParseException | IllegalArgumentException e) {
                // the link is lost (or never made); reported below
            }
            boolean wasLoggedIn = loggedIn;
            if (closed) return;
            close();
            for (Map.Entry<Integer, Pending> entry : pending.entrySet()) {
                entry.getValue().deliver(NOT_CONNECTED, entry.getKey(), "");
            }
            pending.clear();
            if (wasLoggedIn) {
                messagePost("status", "0");
            } else {
                connectResult(NOT_CONNECTED, "");
            }
        }

        private void dispatch(JsonObject line) {
            String op = line.get("op").getAsString();
            if (op.equals("flow")) {
                int type = line.get("type").getAsInt();
                String tid = line.has("tid") ? line.get("tid").getAsString() : "";
                if (type == 17) client.vars.clear();
                if (line.has("vars")) client.vars.put(tid, line.getAsJsonObject("vars"));
                if (type == 20) client.vars.remove(tid);
                SDKDefine.OnFlowedUpdateListener listener = client.flowedListener;
                if (listener != null) listener.OnFlowedUpdate(type, tid);
            } else if (op.equals("vars")) {
                String tid = line.get("tid").getAsString();
                client.vars.put(tid, line.getAsJsonObject("vars"));
                SDKDefine.OnVarsPostListener listener = client.varsListener;
                if (listener != null) listener.OnVarsPost(0, tid);
            } else if (op.equals("message")) {
                messagePost(line.get("type").getAsString(), line.get("message").getAsString());
            } else if (op.equals("response")) {
                int id = line.get("id").getAsInt();
                Pending request = pending.remove(id);
                if (request != null) {
                    request.deliver(line.get("status").getAsInt(), id, line.get("body").getAsString());
                }
            }
        }

        private void connectResult(int code, String session) {
            SDKDefine.OnConnectListener listener = client.connectListener;
            if (listener != null) listener.OnConnectResult(code, session);
        }

        private void messagePost(String type, String message) {
            SDKDefine.OnMessagePostListener listener = client.messageListener;
            if (listener != null) listener.OnMessagePost(type, message);
        }

        /** "host:H;port:P" to a socket address; a malformed one throws IllegalArgumentException. */
        private static InetSocketAddress address(String address) {
            String host = null;
            int port = -1;
            for (String field : address.split(";")) {
                int colon = field.indexOf(':');
                if (colon < 0) continue;
                String key = field.substring(0, colon).trim();
                String value = field.substring(colon + 1).trim();
                if (key.equals("host")) host = value;
                if (key.equals("port")) port = Integer.parseInt(value);
            }
            if (host == null || host.isEmpty()) throw new IllegalArgumentException(address);
            return new InetSocketAddress(host, port);
        }
    }
}
