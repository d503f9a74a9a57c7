/*
 * Replacement for ToastUtils of the Trinea Android Common library (cn.trinea.android.common),
 * which no registry reached here serves. Own code, written from the app's calls.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Every caller shows its text on the main thread.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows the text as a short toast.
     */
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
