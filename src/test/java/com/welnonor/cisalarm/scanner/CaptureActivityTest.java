/*
 * Checks that the scanner decodes a QR code from a camera preview frame and returns its text. The
 * test builds the activity, calls surfaceCreated on its fake preview holder, and reads the
 * camera's preview size so that frames can be made to fit it. It then passes preview frames to
 * onPreviewFrame itself and expects the activity to finish with RESULT_OK and the decoded text in
 * "result".
 */
package com.welnonor.cisalarm.scanner;

import static com.welnonor.cisalarm.base.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welnonor.cisalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

/** The scanner reads a QR code from the camera's preview and hands its text back. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** An NV21 preview frame, grey, with the code in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 has a full-size luminance plane followed by chroma at half that size, so for
        // example a 640x480 preview needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The value 128 makes a flat grey background with neutral chroma.
        Arrays.fill(frame, (byte) 128);
        // Centres the code: with a 640-wide frame and a 240-wide code, left is (640 - 240) / 2 =
        // 200.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luminance plane is written, with black for set modules and white for
                // the rest.
                frame[(top + y) * width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void codeInThePreviewIsReturned() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity capture = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Calling each callback lets the activity go on as if its preview surface had been
            // created.
            callback.surfaceCreated(holder);
        }
        Camera camera = Camera.open();
        // The preview size is read only to size the frames; the camera is released at once.
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.release();

        // an empty frame holds no code: the scanner waits for the next one
        capture.onPreviewFrame(new byte[size.width * size.height * 3 / 2], null);
        capture.onPreviewFrame(frame("a,0000A001,x", size.width, size.height), null);
        // Finishing is the sign that a code was read.
        assertTrue(waitFor(capture::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("a,0000A001,x", shadowOf(capture).getResultIntent().getExtras().getString("result"));
        // Destroying the controller ends the activity's lifecycle.
        controller.destroy();
    }
}
