/*
 * Base adapter whose rows all allow swiping unless a subclass overrides the check.
 */
package com.welnonor.cisalarm.adapter;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }


}
