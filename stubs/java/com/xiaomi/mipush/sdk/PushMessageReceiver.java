/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which is not rebuilt here: there is
 * no MiPush service in this build. Only what the app calls; the app's push.MiMessageReceiver
 * extends it.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Turns MiPush broadcasts into calls of the overridable methods. The broadcast carries a
 * MiPushCommandMessage or a MiPushMessage under EXTRA_MESSAGE: a command result goes to
 * onCommandResult (a register result also to onReceiveRegisterResult); a message goes to
 * onNotificationMessageArrived (MESSAGE_ARRIVED) or onReceivePassThroughMessage (RECEIVE_MESSAGE).
 * In this build only MiPushClient.registerPush sends one, with its failed register result.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if (message instanceof MiPushMessage) {
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            } else {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            }
        }
    }

    /** A pass-through message arrived. The base ignores it. */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** The user tapped a notification message. The base ignores it. */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** A notification message was shown. The base ignores it. */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /** A command finished. The base ignores it. */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** Registering finished. The base ignores it. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /** Registering needs runtime permissions the app lacks. The base ignores it. */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
