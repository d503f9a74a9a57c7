/*
 * Lets a list report the position of the row the user picked back to the activity that owns it.
 */
package com.welnonor.cisalarm.setting;

public interface ItemSelCallback {
    void itemSel(int pos);
}
