/*
 * Exercises the saved-account list on the login page, starting from a plain AppHost with one saved
 * account. The add icon starts AccountEditActivity, which is built from the captured Intent and
 * finishes itself on save. The result is then handed back to home with receiveResult, and the main
 * looper is idled so the list reloads. Deletion goes through the confirm dialog and is checked
 * both in the list and in the app's local config.
 */
package com.welnonor.cisalarm.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.base.CisHomeActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The saved accounts on the login page: added through the editor, deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Saved before startHome, so the list opens with one account.
        host.saveAccount("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void accountsAreAddedFirstAndDeleted() throws Exception {
        CisHomeActivity home = host.startHome();
        home.findViewById(R.id.iv_add).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started Intent, so the editor is built from it here.
        AccountEditActivity editor = host.open(Robolectric.buildActivity(AccountEditActivity.class, edit)).setup().get();
        ((EditText) editor.findViewById(R.id.edt_username)).setText("lisi");
        ((EditText) editor.findViewById(R.id.edt_password)).setText("lisi2020");
        ((EditText) editor.findViewById(R.id.edt_server)).setText("127.0.0.1");
        ((EditText) editor.findViewById(R.id.edt_port)).setText(String.valueOf(host.server.getPort()));
        editor.findViewById(R.id.tv_save).performClick();
        // Saving finishes the editor.
        assertTrue(editor.isFinishing());
        // Robolectric does not return an activity result by itself, so RESULT_OK is delivered to
        // home here.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        // Runs the work posted by the result handler so the list reflects the new account.
        shadowOf(getMainLooper()).idle();

        ListView accounts = (ListView) home.findViewById(R.id.account_listview);
        assertEquals(2, accounts.getCount());
        // The new account lisi is listed first, ahead of zhangsan.
        assertEquals("lisi", ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        accounts.getChildAt(0).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, accounts.getCount());
        // The saved config keeps only zhangsan, so deletion reaches storage and not just the
        // adapter.
        JSONArray saved = host.app.getLocalConfig().getJSONArray("account_list");
        assertEquals(1, saved.length());
        assertEquals("zhangsan", saved.getJSONObject(0).getString("account"));
    }
}
