/*
 * Runs ThingsSDK against a CentreServer loaded from a JSON data file, with the SDK's listeners
 * turning each callback into a text line on one queue. The tests call SDK methods and then read
 * the queue in order with next, matching lines by prefix. They cover login results, the follow
 * list that is sent after login, reads of synced vars, requests with their parameters, and a panel
 * command that changes vars and reports back. Each test gets a new server and a new thing in
 * setUp, and both are released in tearDown.
 */
package com.welnonor.jnodesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnonor.standin.server.CentreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The things-SDK stand-in against the stand-in centre server on a free loopback port. */
public class ThingsSDKTest {
    /**
     * The listeners add to this queue from whatever thread calls them, and the test thread takes
     * from it. The first word of each line names the listener, and next matches on it.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private CentreServer server;

    @Before
    public void setUp() throws Exception {
        server = new CentreServer(new File("stubs/data/centre.json"));
        server.start(0, 0);
        ThingsSDK.NewThing();
        ThingsSDK.setOnConnectListener((code, session) -> events.add("connect " + code + " " + session));
        // The listener builds its line with GetSyncVar at the moment it is called, so the name in
        // the line shows that the thing's vars can already be read when its flow event arrives.
        ThingsSDK.setOnFlowedUpdateListener((type, tid) ->
                // read inside the callback: the tree is there before the thing is announced
                events.add("flow " + type + " " + tid + " " + ThingsSDK.GetSyncVar(tid, "name")));
        ThingsSDK.setOnVarsPostListener((type, tid) -> events.add("vars " + tid));
        ThingsSDK.setOnMessagePostListener((type, message) -> events.add(type + " " + message));
        ThingsSDK.setOnResponseListener((code, id, body, tag) -> events.add("global " + code + " " + tag + " " + body));
    }

    @After
    public void tearDown() throws Exception {
        ThingsSDK.ReleaseThing();
        server.stop();
    }

    /**
     * Lines that do not match are thrown away, so a later next call cannot see them. The 5-second
     * wait restarts after each line, so a long run of other events can make the call take longer;
     * it fails only after 5 seconds with no event at all.
     */
    private String next(String prefix) throws InterruptedException {
        for (String event; (event = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (event.startsWith(prefix)) return event;
        }
        throw new AssertionError("no event " + prefix);
    }

    /**
     * The connect result is not returned here; it arrives later as a "connect code session" line.
     */
    private void login(int port, String user, String password) {
        ThingsSDK.SetLoginInfo("host:127.0.0.1;port:" + port, user, password);
        ThingsSDK.ConnectServer();
    }

    @Test
    public void loginSendsTheFollowListWithSyncedVars() throws Exception {
        login(server.getPort(), "zhangsan", "123456");
        // On success the code is positive and the session equals the code.
        String[] connect = next("connect").split(" ");
        assertTrue(Integer.parseInt(connect[1]) > 0);
        assertEquals(connect[1], connect[2]);
        // Empty thing id and empty path give the id of the logged-in user.
        assertEquals("u1001", ThingsSDK.GetSyncVar("", ""));
        assertEquals("status 1", next("status"));
        // The follow list is sent as flow events: the first is type 17 and the last is type 18.
        // The 10 events between them are the followed things, and p2001 comes as type 19.
        assertTrue(next("flow").startsWith("flow 17 "));
        List<String> added = new ArrayList<>();
        for (String event; !(event = next("flow")).startsWith("flow 18"); ) added.add(event);
        assertEquals(10, added.size());
        assertTrue(added.contains("flow 19 p2001 幸福小区3栋101"));

        assertEquals("alarm", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.z.002.s"));
        assertEquals("{\"1\":0,\"2\":0}", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.pnl.relay"));
        // A path that is not in the tree gives "", and so does an unknown thing. An empty path
        // gives the thing's whole JSON.
        assertEquals("", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.z.009.s"));
        assertEquals("", ThingsSDK.GetSyncVar("nobody", "name"));
        assertEquals("device", new JSONObject(ThingsSDK.GetSyncVar("v4002", "")).getString("type"));
    }

    @Test
    public void wrongPasswordAndUnreachableServerFail() throws Exception {
        login(server.getPort(), "zhangsan", "654321");
        // The trailing space shows that the session is empty when the login fails.
        assertEquals("connect -2 ", next("connect"));

        // The socket is closed again before the login, so nothing listens on this port and the
        // connect attempt fails with -3.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        login(closedPort, "zhangsan", "123456");
        assertEquals("connect -3 ", next("connect"));
    }

    @Test
    public void requestsApplyTheirParameters() throws Exception {
        login(server.getPort(), "zhangsan", "123456");
        // The test waits for the end of the follow list so that request replies do not get mixed
        // into it.
        next("flow 18");

        ThingsSDK.Request(".", "/message/last?of=u1002&limit=2", "107");
        // The split limit of 4 keeps a JSON body that contains spaces in one piece.
        String[] reply = next("global").split(" ", 4);
        assertEquals("200", reply[1]);
        assertEquals("107", reply[2]);
        JSONArray page = new JSONObject(reply[3]).getJSONArray("result");
        assertEquals(2, page.length());
        // The page starts with the newest message: with limit 2 it holds mid 10 and then mid 6.
        assertEquals("10", page.getJSONObject(0).getString("mid"));
        assertEquals("6", page.getJSONObject(1).getString("mid"));

        ThingsSDK.RequestEx(".", "/message/last?of=u1002&limit=10&dir=before&mid=6", "before",
                (code, id, body, tag) -> events.add("custom " + code + " " + tag + " " + body));
        reply = next("custom").split(" ", 4);
        assertEquals("before", reply[2]);
        page = new JSONObject(reply[3]).getJSONArray("result");
        // Before mid 6 there is only mid 5, so the page has one entry even though the limit is 10.
        assertEquals(1, page.length());
        assertEquals("5", page.getJSONObject(0).getString("mid"));

        ThingsSDK.RequestEx(".", "/user/set-password?old=wrong&new=abc", "112",
                (code, id, body, tag) -> events.add("custom " + code + " " + tag));
        assertEquals("custom 403 112", next("custom"));
        ThingsSDK.RequestEx(".", "/user/set-password?old=123456&new=abc", "112",
                (code, id, body, tag) -> events.add("custom " + code + " " + tag));
        assertEquals("custom 200 112", next("custom"));
        // The password change stays in effect on this server, so logging in with the new password
        // now succeeds.
        login(server.getPort(), "zhangsan", "abc");
        assertTrue(Integer.parseInt(next("connect").split(" ")[1]) > 0);
    }

    @Test
    public void armingAPanelChangesItsVarsAndReportsBack() throws Exception {
        login(server.getPort(), "zhangsan", "123456");
        next("flow 18");

        ThingsSDK.PushMessage("p2001,,cmd,away,0000", "im");
        next("im ");
        // With code 0000 the panel answers with an error event and its state stays "open".
        assertTrue(next("e ").endsWith("密码错误，命令未执行\"}}"));
        assertEquals("open", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.pnl.s.s"));

        ThingsSDK.PushMessage("p2001,,cmd,away,1234", "im");
        // The echoed im line is split with a limit of 6 so that later fields stay whole. Field 2
        // is the sender, field 3 the target and field 4 the command.
        String[] im = next("im ").substring(3).split(",", 6);
        assertEquals("u1001", im[2]);
        assertEquals("p2001", im[3]);
        assertEquals("cmd", im[4]);
        assertEquals("vars p2001", next("vars"));
        assertEquals("away", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.pnl.s.s"));
        assertEquals("away", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.z.001.s"));
        assertEquals("bypass", ThingsSDK.GetSyncVar("p2001", "sessions.1.runtime.z.003.s"));
        // The limit of 5 keeps the JSON body, which contains commas, whole in event[4].
        String[] event = next("e ").substring(2).split(",", 5);
        assertEquals("p2001", event[2]);
        assertEquals("8", event[3]);
        JSONObject body = new JSONObject(event[4]);
        assertEquals("远程布防", body.getJSONObject("msg").getString("dat"));
        assertEquals("34", body.getJSONObject("usr").getString("cid").substring(6, 8));
    }
}
