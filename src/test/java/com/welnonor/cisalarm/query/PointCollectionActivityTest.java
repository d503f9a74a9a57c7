package com.welnonor.cisalarm.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.helpper.GpsFix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

/** Collecting a client's map point: the point where the user stands goes back as GPS coordinates. */
@RunWith(RobolectricTestRunner.class)
public class PointCollectionActivityTest {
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
    public void standingPointIsReturnedInGps() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent intent = new Intent().putExtra("type", "collection").putExtra("clientX", 121.4737)
                .putExtra("clientY", 31.2304).putExtra("addr", "幸福路18号").putExtra("clientName", "幸福小区3栋101");
        PointCollectionActivity map = host.open(Robolectric.buildActivity(PointCollectionActivity.class, intent).setup()).get();
        // the map reports itself loaded when first drawn; then a GPS fix where the user stands
        // (AMap passes fixes on one interval after the start and drops those that look mocked)
        View screen = map.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // AMap keeps the last fix for the next client in this JVM: the same point as in
        // AliLocationHelperTest, so neither test sees the other's
        // 定位 (fast collect) moves the marker to the fix; 确定 returns it once there is a marker
        for (int i = 0; i < 100 && !map.isFinishing(); i++) {
            gps.simulateLocation(GpsFix.at(39.9087, 116.3975));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            map.findViewById(R.id.img_fast_collect).performClick();
            map.findViewById(R.id.right_text).performClick();
        }
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(39.9087, result.getDoubleExtra("lat", 0), 1e-4);
        assertEquals(116.3975, result.getDoubleExtra("lng", 0), 1e-4);
    }
}
