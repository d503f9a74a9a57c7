package com.welnonor.cisalarm.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this instead of CisApplication (its convention: "Test" + the manifest's
 * application class, in the same package, on the test class path).
 *
 * <p>CisApplication.onCreate calls Fresco.initialize, which calls SoLoader.init. Under Robolectric
 * the application's nativeLibraryDir is null and SoLoader throws there; in test mode SoLoader
 * loads nothing (the AARs' .so files are Android builds a desktop JVM cannot load anyway).
 */
public class TestCisApplication extends CisApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
