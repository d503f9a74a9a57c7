/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which is not rebuilt here: there is
 * no MiPush service in this build, so registering fails. Only what the app calls.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

/**
 * Registration with the push service.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /** Result code of this stand-in: no push service to register with. */
    private static final long RESULT_SERVICE_UNAVAILABLE = 1;

    private MiPushClient() {
    }

    /**
     * Would register the app with the push service; there is none here, so the app's
     * PushMessageReceiver gets a failed register result (no registration ID) by broadcast.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.<String>emptyList(), RESULT_SERVICE_UNAVAILABLE,
                "no MiPush service for app " + appId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, result);
        context.sendBroadcast(intent);
    }
}
