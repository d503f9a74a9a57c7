/*
 * Checks how parseHistoryMsg turns one history record from JSON into a MsgObject: text and command
 * messages, event records whose body is JSON, records dropped by returning null, and a record
 * missing keys, which gives an empty message.
 */
package com.welnonor.cisalarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.MsgObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalFunctionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a record with every key the parser reads, so only type, format, body and code vary
     * between cases.
     */
    private MsgObject parse(String type, String format, String body, String code) throws Exception {
        JSONObject json = new JSONObject().put("mid", "m1").put("from", "t1").put("to", "g1")
                .put("time", "2020-01-01T08:00:00.000Z").put("type", type).put("format", format)
                .put("body", body).put("code", code);
        return GlobalFunction.parseHistoryMsg(context, json);
    }

    @Test
    public void groupHistoryMessages() throws Exception {
        MsgObject text = parse("im", "text", "到达现场", "0");
        assertEquals("m1", text.mMsgId);
        assertEquals("t1", text.mFromTid);
        assertEquals("到达现场", text.mContentList.get(0).get("data"));

        MsgObject bypass = parse("im", "cmd", "bypass,1234,3", "0");
        // A bypass command for zone 3 shows as the localized request text, the zone number and the
        // localized zone word, not the raw command.
        assertEquals(context.getString(R.string.req_bypass) + "3" + context.getString(R.string.zone),
                bypass.mContentList.get(0).get("data"));

        // For type "e" the shown text is taken from msg.dat inside the JSON body.
        MsgObject event = parse("e", "text", "{\"msg\":{\"dat\":\"火警\"}}", "8");
        assertEquals("text", event.mContentList.get(0).get("type"));
        assertEquals("火警", event.mContentList.get(0).get("data"));

        // An "e" record with code 1 and the setpwd command both give null, so neither becomes a
        // message.
        assertNull(parse("e", "text", "online", "1"));
        assertNull(parse("im", "cmd", "setpwd,1,2", "0"));
    }

    @Test
    public void recordWithoutAllKeysGivesEmptyMessage() throws Exception {
        // Without from, time and the other keys, no content is parsed and the id stays empty even
        // though mid is present.
        MsgObject msg = GlobalFunction.parseHistoryMsg(context, new JSONObject("{\"mid\":\"m1\",\"type\":\"im\"}"));
        assertTrue(msg.mContentList.isEmpty());
        assertEquals("", msg.mMsgId);
    }
}
