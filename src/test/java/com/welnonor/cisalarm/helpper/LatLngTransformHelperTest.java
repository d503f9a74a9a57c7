/*
 * Checks LatLngTransformHelper's conversion between WGS-84 and GCJ-02 coordinates. Arguments are
 * longitude first, then latitude, and the result is written into a LatLonParam passed in, while
 * the boolean return tells whether the point was converted. A Beijing point goes out and comes
 * back, and points outside China are refused with the input copied unchanged into the output.
 */
package com.welnonor.cisalarm.helpper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LatLngTransformHelperTest {

    @Test
    public void beijingPointShiftsToMarsAndBack() {
        LatLngTransformHelper.LatLonParam mars = new LatLngTransformHelper.LatLonParam();
        // The forward result is checked to 1e-9 degrees; the reverse conversion below is held only
        // to 1e-7.
        assertTrue(LatLngTransformHelper.GPSToMars(116.404, 39.915, mars));
        // published GCJ-02 value of this WGS-84 point
        assertEquals(116.41024449916938, mars.lon, 1e-9);
        assertEquals(39.91640428150164, mars.lat, 1e-9);

        LatLngTransformHelper.LatLonParam gps = new LatLngTransformHelper.LatLonParam();
        assertTrue(LatLngTransformHelper.MarsToGPS(mars.lon, mars.lat, gps));
        // The way back lands within 1e-7 degrees of 116.404, 39.915 rather than exactly on them.
        assertEquals(116.404, gps.lon, 1e-7);
        assertEquals(39.915, gps.lat, 1e-7);
    }

    @Test
    public void pointOutsideChinaIsKeptAndRefused() {
        LatLngTransformHelper.LatLonParam p = new LatLngTransformHelper.LatLonParam();
        // Refused with false, and the output still holds the input exactly, with a tolerance of 0.
        assertFalse(LatLngTransformHelper.GPSToMars(2.3522, 48.8566, p));
        assertEquals(2.3522, p.lon, 0);
        assertEquals(48.8566, p.lat, 0);
        // an unset position (0, 0) is outside too
        assertFalse(LatLngTransformHelper.MarsToGPS(0, 0, p));
        assertEquals(0, p.lon, 0);
        assertEquals(0, p.lat, 0);
    }
}
