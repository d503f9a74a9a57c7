/*
 * Stand-in for the HMS push SDK's PushReceiver (com.huawei.hms.support.api.push), which is not
 * rebuilt here: there is no HMS push service in this build, so nothing sends it broadcasts. It is
 * the base class of the app's push.HuaweiPushReceiver.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

/**
 * Turns push broadcasts into calls of the overridable methods: a token registration
 * (REGISTRATION_ACTION, token bytes under EXTRA_TOKEN) into onToken, a pass-through message
 * (RECEIVE_ACTION, bytes under EXTRA_MESSAGE) into onPushMsg, a state change
 * (PUSH_STATE_ACTION, boolean EXTRA_PUSH_STATE) into onPushState. The extra names are this
 * stand-in's own.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String REGISTRATION_ACTION = "com.huawei.android.push.intent.REGISTRATION";
    private static final String RECEIVE_ACTION = "com.huawei.android.push.intent.RECEIVE";
    private static final String PUSH_STATE_ACTION = "com.huawei.intent.action.PUSH_STATE";
    private static final String EXTRA_TOKEN = "device_token";
    private static final String EXTRA_MESSAGE = "msg_data";
    private static final String EXTRA_PUSH_STATE = "push_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (REGISTRATION_ACTION.equals(action)) {
            byte[] token = extras.getByteArray(EXTRA_TOKEN);
            if (token != null) {
                onToken(context, new String(token, Charset.forName("UTF-8")), extras);
            }
        } else if (RECEIVE_ACTION.equals(action)) {
            byte[] message = extras.getByteArray(EXTRA_MESSAGE);
            if (message != null) {
                onPushMsg(context, message, extras);
            }
        } else if (PUSH_STATE_ACTION.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
        }
    }

    /**
     * A push token was issued. Subclasses override it; the base ignores it.
     */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /**
     * A pass-through message arrived; true if it was handled. The base handles none.
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    /**
     * The push connection state changed. Subclasses override it; the base ignores it.
     */
    public void onPushState(Context context, boolean pushState) {
    }
}
