/*
 * Checks two CisHelper routines under Robolectric with the application context. parseHistoryMsg
 * turns a JSON history record into a MsgObject whose content list depends on the record's type,
 * format and event code. copyfile is shown to leave an existing target alone when its rewrite flag
 * is false. Each record is built by record, which fixes the ids and time, so each case differs
 * only in type, format, body and code.
 */
package com.welnonor.cisalarm.helpper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.MsgObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CisHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Puts all eight keys that a history record carries, with "to" empty.
     * recordWithoutAllKeysThrows shows that leaving keys out makes parsing fail.
     */
    private static String record(String type, String format, String body, String code) throws JSONException {
        return new JSONObject().put("mid", "m1").put("from", "t1").put("to", "").put("time", "2020-01-01 08:00:00")
                .put("type", type).put("format", format).put("body", body).put("code", code).toString();
    }

    @Test
    public void historyMessages() throws Exception {
        // An "im" record in "cmd" format whose body is "away,1234" is expected to show the
        // localized away string as its first entry's data, not the raw body.
        MsgObject away = CisHelper.parseHistoryMsg(context, record("im", "cmd", "away,1234", "0"));
        assertEquals("cmd", away.mImFormat);
        assertEquals(context.getString(R.string.away), away.mContentList.get(0).get("data"));

        // Event code 8 with a cim body: each element of dat.content becomes one content-list
        // entry, and the second entry's "crtsp" format is read back under the key "type".
        String cim = "{\"msg\":{\"fmt\":\"cim\",\"dat\":{\"content\":[{\"format\":\"text\",\"data\":\"门磁报警\"},"
                + "{\"format\":\"crtsp\",\"url\":\"rtsp://127.0.0.1/1\",\"data\":\"ch1\"}]}}}";
        MsgObject alarm = CisHelper.parseHistoryMsg(context, record("e", "text", cim, "8"));
        assertEquals(2, alarm.mContentList.size());
        assertEquals("门磁报警", alarm.mContentList.get(0).get("data"));
        assertEquals("crtsp", alarm.mContentList.get(1).get("type"));

        // other event codes show the raw body
        MsgObject other = CisHelper.parseHistoryMsg(context, record("e", "text", "布防", "1"));
        assertEquals("布防", other.mContentList.get(0).get("data"));
    }

    @Test(expected = JSONException.class)
    public void recordWithoutAllKeysThrows() throws Exception {
        // Only "mid" and "type" are present, so parsing must throw JSONException instead of
        // returning a partial message.
        CisHelper.parseHistoryMsg(context, "{\"mid\":\"m1\",\"type\":\"im\"}");
    }

    @Test
    public void copyWithoutRewriteKeepsAnExistingTarget() throws Exception {
        File from = folder.newFile("from.txt");
        File to = folder.newFile("to.txt");
        Files.write(from.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        Files.write(to.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // Both files exist before the call, so with rewrite false copyfile returns false and
        // "to.txt" still reads "old".
        assertFalse(CisHelper.copyfile(from, to, false));
        assertEquals("old", new String(Files.readAllBytes(to.toPath()), StandardCharsets.UTF_8));
    }
}
