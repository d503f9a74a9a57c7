/*
 * Main settings screen. Four rows open the security, user info, version and help screens. Two
 * checkboxes and a spinner show and edit the "msg_ring", "video_p2p" and "video_connect_mode"
 * entries of MainActivity.gLocalCfg through MainActivity.mSvrBinder.updateLocalCfg. Each value is
 * read as a string and written back as a string, so the checkboxes store "true" or "false" and the
 * spinner stores its position. The quit button asks for confirmation, then closes this screen and
 * posts message 6 to MainActivity.mMsgHandler. A text view at the end shows the app's version
 * name.
 */
package com.welnonor.cisalarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONException;

public class SetActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);

		View vSecurity = (View) this.findViewById(R.id.security);
		vSecurity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent userIntent = new Intent(SetActivity.this,
						SecuritySetActivity.class);
				SetActivity.this.startActivity(userIntent);
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

		View vUserInfo = (View) this.findViewById(R.id.user_info);
		vUserInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent userIntent = new Intent(SetActivity.this,
						UserInfoSetActivity.class);
				SetActivity.this.startActivity(userIntent);
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

		View vVersion = (View) this.findViewById(R.id.app_version);
		vVersion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent versionIntent = new Intent(SetActivity.this,
						VersionActivity.class);
				SetActivity.this.startActivity(versionIntent);
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

		View vHelp = (View) this.findViewById(R.id.app_help);
		vHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent helpIntent = new Intent(SetActivity.this,
						HelpActivity.class);
				SetActivity.this.startActivity(helpIntent);
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

		// Stays off unless the key exists with a value other than "false"; a null config or a
		// missing key leaves the box unchecked.
		boolean bChecked = false;
		if (MainActivity.gLocalCfg != null
				&& MainActivity.gLocalCfg.has("msg_ring")) {
			try {
				String res = MainActivity.gLocalCfg.getString("msg_ring");
				// Any value except exactly "false", such as "true" or "0", turns the box on.
				if (res.equals("false"))
					bChecked = false;
				else
					bChecked = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		boolean bVideoP2P = false;
		if (MainActivity.gLocalCfg != null
				&& MainActivity.gLocalCfg.has("video_p2p")) {
			try {
				String res = MainActivity.gLocalCfg.getString("video_p2p");
				if (res.equals("false"))
					bVideoP2P = false;
				else
					bVideoP2P = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Index into the modes array below; defaults to 0 (direct connect) when the config or the
		// key is missing.
		int video_connect_mode = 0;
		if (MainActivity.gLocalCfg != null
				&& MainActivity.gLocalCfg.has("video_connect_mode")) {
			try {
				video_connect_mode = Integer.parseInt(MainActivity.gLocalCfg
						.getString("video_connect_mode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		CheckBox cbMsgRing = (CheckBox) findViewById(R.id.cb_msg_ring);
		cbMsgRing.setChecked(bChecked);
		cbMsgRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// ""+isChecked stores the string "true" or "false", the same form the read above
				// compares against.
				MainActivity.mSvrBinder.updateLocalCfg("msg_ring", ""
						+ isChecked);
			}

		});

		CheckBox cbVideoP2P = (CheckBox) findViewById(R.id.cb_video_p2p);
		cbVideoP2P.setChecked(bVideoP2P);
		cbVideoP2P.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				MainActivity.mSvrBinder.updateLocalCfg("video_p2p", ""
						+ isChecked);
			}

		});

		Spinner sp = (Spinner) findViewById(R.id.spinner_vc_mode);
		// Positions match the stored video_connect_mode values: 0 is direct connect, 1 is P2P and
		// 2 is relay.
		String[] modes = { "直连", "P2P", "转发" };
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, modes);
		spAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(spAdapter);
		// Restores the saved mode before the selection listener is attached.
		sp.setSelection(video_connect_mode, true);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The selected position is saved as a string, so choosing "转发" saves "2".
				MainActivity.mSvrBinder.updateLocalCfg("video_connect_mode", ""
						+ arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		Button btnQuit = (Button) this.findViewById(R.id.btn_quit);
		btnQuit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(SetActivity.this)
						.setTitle("退出系统？")
						.setMessage("您确定要从系统中退出？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The screen closes first, and then what 6 is posted to
										// MainActivity's handler.
										SetActivity.this.finish();
										Message msg = new Message();
										msg.what = 6;
										MainActivity.mMsgHandler
												.sendMessage(msg);
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		TextView version = (TextView) this.findViewById(R.id.version);
		version.setText(getVersionName());
	}

	/**
	 * Reads the versionName of this app's own package from PackageManager; flags 0 asks for no
	 * extra package data.
	 */
	private String getVersionName() {
		// 包管理操作管理类
		PackageManager packageManager = getPackageManager();
		// 获取包的信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String version = packInfo.versionName;
		return version;
	}
}
