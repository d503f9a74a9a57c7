/*
 * Checks the trouble report page reached from the home menu, with the client filled in from a
 * scanned code. The scan button's intent is checked to target CaptureActivity, and the scan result
 * is then fed to the page's onActivityResult directly. The code built here has three
 * comma-separated parts: a name, the client id, and the name masked byte by byte and
 * Base64-encoded. After the confirmed submit, the page shows the success toast and clears the
 * client id.
 */
package com.welnonor.cisalarm.query.report;

import static com.welnonor.cisalarm.base.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.scanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** Menu page 14: a trouble report from the home screen, the client taken from a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class TroubleReportFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void scannedClientIsReported() {
        host.home.changeMenuItem(14);
        // The page must be both shown and resumed before its view is used.
        assertTrue(waitFor(() -> host.page() instanceof TroubleReportFragment && host.page().isResumed()));
        TroubleReportFragment page = (TroubleReportFragment) host.page();
        View view = page.getView();

        view.findViewById(R.id.right_img).performClick();
        // The scan button only starts CaptureActivity; the result is given to the page by hand
        // below.
        Intent scan = shadowOf(host.home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the code: name, id and the name again, masked with 0x55 and Base64-encoded
        byte[] name = "东方商铺".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < name.length; i++) {
            // Each UTF-8 byte of the name is XORed with 0x55, the mask the page undoes.
            name[i] ^= 0x55;
        }
        // Base64 without padding or line breaks keeps the third part free of stray characters.
        String code = "shop,0000A002," + Base64.encodeToString(name, Base64.NO_PADDING | Base64.NO_WRAP);
        page.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("result", code));
        assertEquals("0000A002", ((EditText) view.findViewById(R.id.et_client_id)).getText().toString());
        assertEquals("东方商铺", ((EditText) view.findViewById(R.id.et_client_name)).getText().toString());
        // A decoded name makes the client-name row visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_client_name).getVisibility());

        ((EditText) view.findViewById(R.id.et_trouble_name)).setText("主机掉线");
        view.findViewById(R.id.tv_submit).performClick();
        // Submitting opens a confirmation popup; only its positive button sends the report.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_positive).performClick();
        assertTrue(waitFor(() -> "故障已上报".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((EditText) view.findViewById(R.id.et_client_id)).getText().toString());
    }
}
