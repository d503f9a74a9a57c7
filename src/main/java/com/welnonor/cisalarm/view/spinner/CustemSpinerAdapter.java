/*
 * Uses the shared filter dropdown adapter with CustemObject items and adds nothing else.
 */
package com.welnonor.cisalarm.view.spinner;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>{

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

}
