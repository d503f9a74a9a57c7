/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Writes an Integer out-parameter as the native SDK does: the NetSDK API returns counts and error
 * codes in the Integer objects it is given (the app passes {@code new Integer(0)}), which plain
 * Java can change only by reflection. Tries the field itself (ART; a JVM opened with
 * {@code --add-opens java.base/java.lang=ALL-UNNAMED}), then sun.misc.Unsafe (a JVM without it).
 */
final class IntegerOut {

    private static final String TAG = "NetSDK";

    private IntegerOut() {
    }

    /**
     * Sets the value of the Integer; false if it could not. A box shared through Integer.valueOf's
     * cache is left alone, since writing it would change that number everywhere.
     */
    static boolean set(Integer target, int value) {
        if (target == null || target == Integer.valueOf(target.intValue())) {
            Log.w(TAG, "out-parameter is null or a shared Integer; not written");
            return false;
        }
        try {
            Field field = Integer.class.getDeclaredField("value");
            field.setAccessible(true);
            field.setInt(target, value);
            return true;
        } catch (Exception e) {
            // Closed by the module system (InaccessibleObjectException) or no such field: below.
        }
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Integer.class.getDeclaredField("value"));
            unsafeClass.getMethod("putInt", Object.class, long.class, int.class)
                    .invoke(unsafe, target, offset, value);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot write the Integer out-parameter", e);
            return false;
        }
    }
}
