/*
 * Files new requests as zhangsan from install-family menus. openForm switches to a menu, taps the
 * second title-bar icon and takes the started InstallReqActivity. lookUp fills the client id and
 * taps search, and the pictures come back through the picker's result Intent under
 * "select_result". Each test ends on one outcome: the server's records, a refusal toast, or the
 * form kept open after a failed upload. Menu 10 files requests of type 报修 and menu 9 files resume
 * requests.
 */
package com.welnonor.cisalarm.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.FieldHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** New requests from an install-family menu: the client is looked up, pictures and a note go along. */
@RunWith(RobolectricTestRunner.class)
public class InstallReqActivityTest {
    /**
     * Made in setUp and closed in tearDown for each test.
     */
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** The request form of a menu, opened with the request icon of its title bar. */
    private InstallReqActivity openForm(int menu) {
        host.home.changeMenuItem(menu);
        // Both menus used here load an InstallFragment, whose view must exist before its title bar
        // is read.
        assertTrue(AppHost.waitFor(() -> host.page() instanceof InstallFragment && host.page().getView() != null));
        ViewGroup titleRight = (ViewGroup) host.page().getView().findViewById(R.id.right_layout);
        ViewGroup icons = (ViewGroup) titleRight.getChildAt(titleRight.getChildCount() - 1);
        // The second icon of the page's icon group opens the request form; the first opens search.
        icons.getChildAt(1).performClick();
        // openStarted takes the activity started from home.
        return host.openStarted(host.home, InstallReqActivity.class);
    }

    private static String field(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private static void lookUp(Activity form, String clientId) {
        ((EditText) form.findViewById(R.id.et_client_id)).setText(clientId);
        // The search icon starts the client lookup, which fills the other fields asynchronously.
        form.findViewById(R.id.iv_search).performClick();
    }

    @Test
    public void aRepairRequestForAFoundClientIsFiledWithItsPicture() throws Exception {
        InstallReqActivity form = openForm(10);
        lookUp(form, "A002");
        assertTrue(AppHost.waitFor(() -> field(form, R.id.et_name).equals("东方商铺")));
        // The found client's full id 0000A002 replaces the short A002 that was typed.
        assertEquals("0000A002", field(form, R.id.et_client_id));
        assertEquals("钱七", field(form, R.id.et_contact));

        form.findViewById(R.id.btn_select_pic).performClick();
        // The picker's Intent is captured, and receiveResult answers it with a path list as the
        // picker would.
        Intent pick = shadowOf(form).getNextStartedActivity();
        ArrayList<String> pictures = new ArrayList<String>();
        // host.photo supplies the path of a picture file for the upload.
        pictures.add(host.photo("request.jpg"));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", pictures));
        ((EditText) form.findViewById(R.id.et_note)).setText("前门门磁误报");
        form.findViewById(R.id.tv_submit).performClick();

        // On success the form finishes itself with RESULT_OK.
        assertTrue(AppHost.waitFor(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Exactly one 报修 request now exists for client 0000A002, and its id is used to fetch the
        // detail.
        JSONArray requests = new JSONArray(FieldHost.request("/acm/req-dev-list?type=报修&userId=0000A002"));
        assertEquals(1, requests.length());
        JSONObject detail = new JSONObject(FieldHost.request("/acm/req-list-detail?loadId=" + requests.getJSONObject(0).getString("id")));
        assertEquals("前门门磁误报", detail.getString("reqNote"));
        // The requester is recorded as the logged-in user's name, 张三, not the client contact.
        assertEquals("张三", detail.getString("reqPeople"));
    }

    @Test
    public void aResumeRequestIsRefusedForAClientThatIsNotStopped() throws Exception {
        InstallReqActivity form = openForm(9);
        lookUp(form, "0000A002");
        assertTrue(AppHost.waitFor(() -> field(form, R.id.et_name).equals("东方商铺")));
        form.findViewById(R.id.tv_submit).performClick();
        // Client 0000A002 is not stopped, so a resume request is refused with a toast and the form
        // stays open.
        assertEquals("目前该用户暂时不处于停机状态，无法复机", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        lookUp(form, "0000A003");
        // The second client passes the stop check, so submitting now stops at the missing picture
        // instead.
        assertTrue(AppHost.waitFor(() -> field(form, R.id.et_name).equals("第一中学")));
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no image decodes to no bitmap
    public void aPictureThatCannotBeCompressedFailsTheUploadAndKeepsTheForm() throws Exception {
        InstallReqActivity form = openForm(10);
        lookUp(form, "A002");
        assertTrue(AppHost.waitFor(() -> field(form, R.id.et_name).equals("东方商铺")));

        form.findViewById(R.id.btn_select_pic).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // A text file from the cache directory is passed off as the chosen picture.
        File notAPicture = new File(host.app.getCacheDir(), "notes.txt");
        Files.write(notAPicture.toPath(), "前门门磁误报".getBytes("UTF-8"));
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add(notAPicture.getPath());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", pictures));
        ((EditText) form.findViewById(R.id.et_note)).setText("前门门磁误报");
        form.findViewById(R.id.tv_submit).performClick();

        // The failed upload shows its toast, keeps the form open, closes the progress dialog and
        // leaves submit clickable for another try.
        assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(form.findViewById(R.id.tv_submit).isClickable());
    }
}
