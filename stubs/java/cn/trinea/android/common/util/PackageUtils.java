/*
 * Replacement for PackageUtils of the Trinea Android Common library (cn.trinea.android.common),
 * which no registry reached here serves. Own code, written from the app's calls.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, read from the package manager.
 */
public class PackageUtils {

    private PackageUtils() {
    }

    /**
     * Returns the package info of the calling app, or null if the package manager does not know
     * it.
     */
    public static PackageInfo getAppVersionInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the versionCode of the calling app, or -1 if it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getAppVersionInfo(context);
        return info == null ? -1 : info.versionCode;
    }
}
