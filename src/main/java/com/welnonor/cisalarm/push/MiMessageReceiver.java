/*
 * Receives Mi push callbacks and logs each one; on a successful register command it also stores
 * the registration ID in the "conwinalarm" preferences under MI_PUSH_ID. The other callbacks only
 * log.
 */
package com.welnonor.cisalarm.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private SharedPreferences sharedPreferences;

    /**
     * Preference key under which the registration ID is stored.
     */
    public static final String MI_PUSH_ID = "MiPushID";
    private static final String TAG = "MiMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());

    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());

    }
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());

    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        sharedPreferences = context.getSharedPreferences("conwinalarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the register command with result code 0 is stored, and arguments.get(0) is taken as
        // the registration ID.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = arguments.get(0);

                // commit writes the value synchronously, before the log line runs.
                editor.putString(MI_PUSH_ID, mRegId).commit();
                Log.w(TAG, "小米推送的注册ID：" + mRegId);
            }

        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());

    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.e(TAG, "onRequirePermissions is called. need permission" + arrayToString(permissions));

    }

    /**
     * Puts a space before the first element and after each one: {"a","b"} gives " a b ", and an
     * empty array gives a single space.
     */
    public String arrayToString(String[] array) {
        String result = " ";
        int iCount = array.length;
        for ( int i=0; i<iCount; i++ ) {
            result += array[i] + " ";
        }
        return result;
    }
}
