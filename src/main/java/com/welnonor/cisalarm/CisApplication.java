/*
 * Installs the handler from CrashHandler.getInstance() with the application context before the
 * base onCreate runs. On low memory it sends message 21 to CaService's static handler, but only
 * when that handler exists.
 */
package com.welnonor.cisalarm;

import android.app.Application;
import android.os.Message;

public class CisApplication extends Application {

    @Override
    public void onCreate() {
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());

        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        if (CaService.mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 21;
            CaService.mHandler.sendMessage(msg);
        }

        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
