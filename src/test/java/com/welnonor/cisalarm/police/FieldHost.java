package com.welnonor.cisalarm.police;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.helpper.GpsFix;
import com.welnonor.jnodesdk.ThingsSDK;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The field pages' test host: a user logged in to the stand-in centre, and what tests ask of it. */
public class FieldHost extends AppHost {

    public FieldHost(String user, String password) throws Exception {
        saveAccount(user, password);
        startHome();
        login();
    }

    /** Opens the screen an activity or fragment of the app just started. */
    public <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** The task list of the field page shown (lv_task of the alarm, repair and inspection pages). */
    public ListView tasks() {
        return (ListView) home.findViewById(R.id.lv_task);
    }

    /** The status column of the first row of the task list. */
    public String firstTaskStatus() {
        return ((TextView) tasks().getChildAt(0).findViewById(R.id.tv_status)).getText().toString();
    }

    /** Shows the field page of a menu item and opens the case sheet of its first task. */
    public CaseInfoActivity openFirstCase(int menuItem, Class<? extends Fragment> page) {
        home.changeMenuItem(menuItem);
        assertTrue(waitFor(() -> page.isInstance(page()) && tasks().getChildCount() > 0));
        tasks().getChildAt(0).performClick();
        return openStarted(home, CaseInfoActivity.class);
    }

    /** Confirms the TaskRecvPopupWindow shown last. */
    public void confirm() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_positive).performClick();
    }

    /** What the centre answers the logged-in user to a request: the body of a 200, else null. */
    public static String request(String uri) throws Exception {
        BlockingQueue<String[]> replies = new LinkedBlockingQueue<String[]>();
        ThingsSDK.RequestEx(".", uri, "", (code, id, body, tag) -> replies.add(new String[]{"" + code, body}));
        String[] reply = replies.poll(5, TimeUnit.SECONDS);
        return reply != null && reply[0].equals("200") ? reply[1] : null;
    }

    /** Location on, with GPS: what the map tab and the arrival check need. */
    public ShadowLocationManager enableGps() {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /**
     * Reports a GPS position (WGS-84) until the condition holds, at most 100 times. AMap takes a
     * fix only from satellites and only an interval after the last one, so the clock moves on a
     * second between reports.
     */
    public boolean gpsFixUntil(double lat, double lon, BooleanSupplier condition) throws Exception {
        ShadowLocationManager locations = enableGps();
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            locations.simulateLocation(GpsFix.at(lat, lon));
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return waitFor(condition);
    }

    /** A photo on the device (a path, as the picture picker returns it). */
    public String photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
