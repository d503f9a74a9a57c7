package com.welnonor.standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One client connection of the stand-in centre: logs the account in, sends its follow list with
 * the var trees, then serves its requests, pushed messages and own vars (protocol: ThingsSDK).
 */
final class Session implements Runnable {
    private final CentreServer server;
    private final Socket socket;
    private final Writer out;
    JsonObject account;
    String tid;
    String sid;

    Session(CentreServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    /** The address the client reached this server on, for the file-server entries fs1/fs2. */
    String localHost() {
        return socket.getLocalAddress().getHostAddress();
    }

    synchronized void send(JsonObject line) {
        try {
            out.write(line.toString() + "\n");
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String first = in.readLine();
            if (first == null || !server.login(this, JsonParser.parseString(first).getAsJsonObject())) {
                return;
            }
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                String op = message.get("op").getAsString();
                if (op.equals("request")) {
                    int id = message.get("id").getAsInt();
                    Call.Reply reply = server.request(this, message.get("target").getAsString(),
                            message.get("uri").getAsString());
                    JsonObject response = new JsonObject();
                    response.addProperty("op", "response");
                    response.addProperty("id", id);
                    response.addProperty("status", reply.status);
                    response.addProperty("body", reply.body);
                    send(response);
                } else if (op.equals("push")) {
                    server.push(this, message.get("message").getAsString());
                } else if (op.equals("set-vars")) {
                    server.setLocalVars(this, message.get("key").getAsString(),
                            message.get("value").getAsString());
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!socket.isClosed()) e.printStackTrace();
        } finally {
            close();
            server.logout(this);
        }
    }
}
