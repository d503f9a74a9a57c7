/*
 * Binds the inherited spinner adapter base to CustemObject items and adds no behaviour of its own.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;

import com.welnonor.cisalarm.object.CustemObject;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}


}
