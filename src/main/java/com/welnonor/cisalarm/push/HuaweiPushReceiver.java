package com.welnonor.cisalarm.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei push callbacks. A new token is handed to the registered callbacks as an intent with the
 * action "action.updateToken" and the token under the extra of the same name.
 */
public class HuaweiPushReceiver extends PushReceiver {
    private static final String TAG = "HuaweiPushReceiver";

    public static final String ACTION_TOKEN = "action.updateToken";

    private static final List<IPushCallback> mPushCallbacks = new ArrayList<IPushCallback>();

    public interface IPushCallback {
        void onReceive(Intent intent);
    }

    /**
     * A callback registered twice is kept once.
     */
    public static void registerPushCallback(IPushCallback callback) {
        synchronized (mPushCallbacks) {
            if (!mPushCallbacks.contains(callback)) {
                mPushCallbacks.add(callback);
            }
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i(TAG, "onToken: " + token);
        Intent intent = new Intent();
        intent.setAction(ACTION_TOKEN);
        intent.putExtra(ACTION_TOKEN, token);
        synchronized (mPushCallbacks) {
            for (IPushCallback callback : mPushCallbacks) {
                callback.onReceive(intent);
            }
        }
    }
}
