/*
 * Turns on location in Robolectric's LocationManager and starts AliLocationHelper with a 2000 ms
 * interval. It then feeds a GPS fix until the helper's listener has received a location. The
 * listener writes into a one-slot array because a lambda can only change the contents of an
 * effectively final holder. The helper is then stopped and the received coordinates compared.
 */
package com.welnonor.cisalarm.helpper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class AliLocationHelperTest {

    @Test
    public void gpsFixReachesListenerInMarsCoordinates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLm = shadowOf(lm);
        shadowLm.setLocationEnabled(true);
        // Both the global location switch and the GPS provider must be on for simulated fixes to
        // be reported.
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final AMapLocation[] got = new AMapLocation[1];
        AliLocationHelper helper = new AliLocationHelper(app);
        helper.setLocationChangedListener(location -> got[0] = location);
        helper.startAliLocation(2000);

        // AMap passes a fix on only one interval after its start (the fake clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = GpsFix.at(39.9087, 116.3975);
        // AMap registers its GPS listener on its own thread: repeat the fix until it is there
        for (int i = 0; i < 100 && got[0] == null; i++) {
            // The loop allows up to 100 rounds of 50 ms, about 5 s of real time, before the
            // asserts fail on null.
            shadowLm.simulateLocation(fix);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        helper.stopAliLocation();

        assertNotNull(got[0]);
        // The expected values differ from the fix sent by about +0.0014 in latitude (39.9087 to
        // 39.9101) and +0.0063 in longitude (116.3975 to 116.4038), checked within 0.001.
        assertEquals(39.9101, got[0].getLatitude(), 1e-3);
        assertEquals(116.4038, got[0].getLongitude(), 1e-3);
    }
}
