/*
 * Replacement for CacheManager of the Trinea Android Common library (cn.trinea.android.common),
 * which no registry reached here serves. Own code, written from the app's calls.
 */
package cn.trinea.android.common.util;

import cn.trinea.android.common.service.impl.ImageSDCardCache;

/**
 * Holds the process-wide caches.
 */
public class CacheManager {

    private static ImageSDCardCache sImageSDCardCache;

    private CacheManager() {
    }

    /**
     * Returns the one image disk cache of the process, created on first use.
     */
    public static synchronized ImageSDCardCache getImageSDCardCache() {
        if (sImageSDCardCache == null) {
            sImageSDCardCache = new ImageSDCardCache();
        }
        return sImageSDCardCache;
    }
}
