/*
 * The same dropdown adapter with plain String items, whose own text becomes each row title.
 */
package com.welnonor.cisalarm.view.spinner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
