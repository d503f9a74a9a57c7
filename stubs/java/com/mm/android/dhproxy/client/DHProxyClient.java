/*
 * Stand-in for the Dahua P2P proxy client (com.mm.android.dhproxy.client), which is not rebuilt
 * here: no P2P server or device exists, so it answers like a reachable server that knows every
 * device, without any network. Only what the app calls.
 */
package com.mm.android.dhproxy.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a device, known to the P2P server by its serial number, to a local port: after init the
 * server is connected (status 3), every non-empty serial is found (query 1), addPort hands out a
 * local port that is ready at once (portStatus 1; 2 for a port it did not hand out). The app then
 * logs in to 127.0.0.1 at that port.
 */
public class DHProxyClient {

    private static final int STATUS_CONNECTED = 3;
    private static final int STATUS_NOT_CONNECTED = 0;
    private static final int QUERY_FOUND = 1;
    private static final int QUERY_NOT_FOUND = 0;
    private static final int PORT_READY = 1;
    private static final int PORT_FAILED = 2;
    private static final int FIRST_LOCAL_PORT = 20000;

    /** Local ports handed out by every client of the process, with "serial:device port". */
    private static final Map<Integer, String> sPorts = new HashMap<Integer, String>();
    private static int sNextLocalPort = FIRST_LOCAL_PORT;

    private boolean mInitialized;

    public DHProxyClient() {
    }

    /** Connects to the P2P server with the app's key; false for a missing server, port or key. */
    public boolean init(String server, int port, String key) {
        mInitialized = server != null && server.length() > 0 && port > 0 && port <= 65535
                && key != null && key.length() > 0;
        return mInitialized;
    }

    /** 3 when connected to the server, else 0. */
    public int status() {
        return mInitialized ? STATUS_CONNECTED : STATUS_NOT_CONNECTED;
    }

    /** 1 when the server knows the device, else 0. */
    public int query(String deviceSerial) {
        return mInitialized && deviceSerial != null && deviceSerial.length() > 0
                ? QUERY_FOUND : QUERY_NOT_FOUND;
    }

    /**
     * A local port forwarding to the device's port; the previous port of the same device and
     * device port is handed out again. 0 on failure.
     */
    public int addPort(String deviceSerial, int devicePort, int previousLocalPort) {
        if (query(deviceSerial) != QUERY_FOUND || devicePort <= 0 || devicePort > 65535) {
            return 0;
        }
        String target = deviceSerial + ":" + devicePort;
        synchronized (sPorts) {
            if (previousLocalPort > 0 && target.equals(sPorts.get(previousLocalPort))) {
                return previousLocalPort;
            }
            int localPort = sNextLocalPort++;
            sPorts.put(localPort, target);
            return localPort;
        }
    }

    /** 1 when the local port is ready, 2 when it failed (or was never handed out). */
    public int portStatus(int localPort) {
        synchronized (sPorts) {
            return sPorts.containsKey(localPort) ? PORT_READY : PORT_FAILED;
        }
    }

    /** Gives the local port up. */
    public boolean delPort(int localPort) {
        synchronized (sPorts) {
            return sPorts.remove(localPort) != null;
        }
    }

    /** Leaves the server; also harmless without init. */
    public void exit() {
        mInitialized = false;
    }
}
