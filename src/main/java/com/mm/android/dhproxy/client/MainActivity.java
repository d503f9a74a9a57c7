/*
 * Activity that, on creation, sets its screen content from one resource id and fills its options
 * menu from another.
 */
package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.welnonor.cisalarm.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.array.alarmArr);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.company.PlaySDK.R.dimen.abc_action_bar_content_inset_material, menu);
		// Returning true tells Android to show the options menu; returning false would keep it
		// hidden.
		return true;
	}
}
