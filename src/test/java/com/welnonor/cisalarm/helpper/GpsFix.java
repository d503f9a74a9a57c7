package com.welnonor.cisalarm.helpper;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * A GPS fix as AMap's location client takes it: from satellites, with a speed, a bearing, a small
 * accuracy and the current times.
 */
public final class GpsFix {

    private GpsFix() {
    }

    public static Location at(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAltitude(20);
        fix.setSpeed(1.2f);
        fix.setBearing(90);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        return fix;
    }
}
