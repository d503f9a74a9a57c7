package com.welnonor.cisalarm.install;

import android.content.Context;

import java.util.ArrayList;

/**
 * The inspection checklist of one tab: TaskRecyclerViewAdapter's "inspect" rows, a checkbox for
 * "正常" or "不正常" and no count.
 */
public class InspectRecyclerViewAdapter extends TaskRecyclerViewAdapter {

    public InspectRecyclerViewAdapter(Context context, ArrayList<TaskItem> data) {
        super(context, data, "inspect");
    }
}
