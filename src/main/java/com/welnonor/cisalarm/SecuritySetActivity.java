/*
 * Security settings screen. Two rows open the graphic lock setup screen and the password change
 * screen. A checkbox mirrors the "graphic_lock" flag in MainActivity.gLocalCfg and saves changes
 * to it, but refuses to turn the lock on while the "lock_pwd" entry is empty.
 */
package com.welnonor.cisalarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.json.JSONException;

public class SecuritySetActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security_set);

		View vBack = findViewById(R.id.btn_back);
		vBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

		View vGraphLock = findViewById(R.id.btn_lock_num_set);
		vGraphLock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent userIntent = new Intent(SecuritySetActivity.this,
						GraphLockSetActivity.class);
				SecuritySetActivity.this.startActivity(userIntent);
				overridePendingTransition(R.anim.enter_right, R.anim.out_left);
			}
		});

		View vResetPwd = findViewById(R.id.reset_pwd);
		vResetPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent userIntent = new Intent(SecuritySetActivity.this,
						ResetPwdActivity.class);
				SecuritySetActivity.this.startActivity(userIntent);
				overridePendingTransition(R.anim.enter_right, R.anim.out_left);
			}
		});

		CheckBox cbEnableLock = (CheckBox) findViewById(R.id.cb_graphic_lock);
		// If "graphic_lock" is missing or not a boolean, getBoolean throws, the error is logged
		// and the box keeps its initial state.
		try {
			cbEnableLock.setChecked(MainActivity.gLocalCfg
					.getBoolean("graphic_lock"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		cbEnableLock
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						try {
							// The && short-circuits, so "lock_pwd" is read only when turning the
							// lock on; if that key is absent, getString throws, the catch logs it
							// and nothing is saved.
							if (isChecked
									&& (MainActivity.gLocalCfg
											.getString("lock_pwd").length() < 1)) {
								// Reverts the tick, and this branch never calls updateLocalCfg, so
								// the refused attempt leaves the stored flag as it was.
								buttonView.setChecked(false);
								// 显示提示信息
								new AlertDialog.Builder(SecuritySetActivity.this)
										.setTitle("请先设置解锁密码!")
										.setPositiveButton("确定", null)
										.show();
							} else {
								// Reached when turning the lock off, or when turning it on with a
								// non-empty lock_pwd.
								MainActivity.mSvrBinder.updateLocalCfg(
										"graphic_lock", isChecked);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
}
