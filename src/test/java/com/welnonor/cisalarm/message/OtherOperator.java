package com.welnonor.cisalarm.message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A second operator logged in to the stand-in centre beside the app (the app's things SDK holds
 * one connection only): a plain connection in the SDK's line protocol that logs in, sends IMs and
 * requests.
 */
public class OtherOperator implements AutoCloseable {
    private final Socket mSocket;
    private final Writer mOut;

    public OtherOperator(int port, String user, String password) throws IOException, JSONException {
        mSocket = new Socket(InetAddress.getLoopbackAddress(), port);
        mOut = new OutputStreamWriter(mSocket.getOutputStream(), StandardCharsets.UTF_8);
        send(new JSONObject().put("op", "login").put("user", user).put("password", password));
        BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
        if (new JSONObject(in.readLine()).getInt("code") <= 0) {
            throw new IOException("login of " + user + " refused");
        }
    }

    /** "toTid,,format,payload", as the app pushes it. */
    void push(String message) throws IOException, JSONException {
        send(new JSONObject().put("op", "push").put("type", "im").put("message", message));
    }

    /** A request to the centre, as the SDK sends one; its answer is not read. */
    public void request(String uri) throws IOException, JSONException {
        send(new JSONObject().put("op", "request").put("id", 1).put("target", ".").put("uri", uri));
    }

    private void send(JSONObject line) throws IOException {
        mOut.write(line.toString() + "\n");
        mOut.flush();
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
