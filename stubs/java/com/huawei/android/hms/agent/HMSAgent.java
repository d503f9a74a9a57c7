/*
 * Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which is not rebuilt here:
 * there is no HMS push service in this build, so connecting and asking for a push token report
 * failure codes. Only what the app calls.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * Entry point of the agent. Results reach the handlers later, on the main thread.
 */
public final class HMSAgent {

    /** Result codes of this stand-in: called before init, and no HMS service present. */
    private static final int RESULT_NOT_INITIALIZED = -1000;
    private static final int RESULT_SERVICE_MISSING = 1;

    private static Application sApplication;

    private HMSAgent() {
    }

    /**
     * Remembers the application; connect and getToken need it first.
     */
    public static boolean init(Application application) {
        sApplication = application;
        return application != null;
    }

    /**
     * Would connect to the HMS service; there is none here, so the handler gets a failure code.
     */
    public static void connect(Activity activity, final ConnectHandler handler) {
        final int code = sApplication == null ? RESULT_NOT_INITIALIZED : RESULT_SERVICE_MISSING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(code);
            }
        });
    }

    /**
     * Push functions of the agent.
     */
    public static final class Push {

        private Push() {
        }

        /**
         * Would ask the HMS service for a push token; there is none here, so the handler gets a
         * failure code and no token ever reaches a PushReceiver.
         */
        public static void getToken(final GetTokenHandler handler) {
            final int code = sApplication == null ? RESULT_NOT_INITIALIZED : RESULT_SERVICE_MISSING;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(code);
                }
            });
        }
    }
}
