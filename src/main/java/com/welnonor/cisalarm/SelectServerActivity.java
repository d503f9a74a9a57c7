/*
 * Picks the cloud server address, kept as text in the form "host:<h>;port:<p>". It starts from the
 * caller's "return" extra and fills the manual IP and port fields from it. It then fetches the
 * server list over HTTPS on a worker thread and adds one radio button per entry, tagged with that
 * server's address. Picking a tagged server or saving the manual fields rewrites mServerAddr. The
 * Back button or Back key returns it to the caller as the "return" extra with RESULT_OK.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectServerActivity extends Activity {

	private Handler mHandler;
	SQLiteDatabase mWriteDb;
	List<String> mDataList;
	/**
	 * Replaced in onCreate by the caller's "return" extra.
	 */
	String mServerAddr = "host:cloud.example;port:8008";
	TextView mTvCurSvr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_select_server);

		View btnBack = (View) findViewById(R.id.btn_back);

		mServerAddr = getIntent().getStringExtra("return");
		mTvCurSvr = (TextView) findViewById(R.id.tv_cur_server);
		mTvCurSvr.setText(mServerAddr);
		
		String[] ipport = mServerAddr.split("[:;]");
		if (ipport.length > 3)
		{
			EditText tvIp = (EditText) findViewById(R.id.edt_ip);
			tvIp.setText(ipport[1]);
			EditText tvPort = (EditText) findViewById(R.id.edt_port);
			tvPort.setText(ipport[3]);
		}
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("return", mServerAddr);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		View btnSelectServer = (View) findViewById(R.id.select_server);
		btnSelectServer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(SelectServerActivity.this, "点击",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Created before the fetch thread starts, because that thread posts its result through
		// this field; built on the main thread, so handleMessage runs there and may change views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					String str = new String(msg.obj.toString());
					JSONObject object;
					try {
						object = new JSONObject(str);
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
					try {
						JSONArray serverArray = object.getJSONArray("result");
						RadioGroup rg = (RadioGroup) findViewById(R.id.server_list);

						for (int i = 0; i < serverArray.length(); i++) {
							JSONObject userInfo = serverArray
									.getJSONObject(i);
							String sName = userInfo.getString("name");
							RadioButton radioButton = new RadioButton(SelectServerActivity.this);
							radioButton.setText(sName);
							// Ids are the list positions 0, 1, 2 and so on; the checked-change
							// listener uses them with findViewById to get the chosen button back.
							radioButton.setId(i);
							
							if (userInfo.has("access-point")) {
								// Only the first access point of each server is used; a server
								// without "access-point" gets no tag, and picking it leaves the
								// address unchanged.
								JSONObject joTmp = userInfo.getJSONArray("access-point").getJSONObject(0);
								String host = joTmp.getString("host");
								String port = joTmp.getString("port");
								radioButton.setTag("host:"+host+";port:"+port);
							}
							rg.addView(radioButton);
						}
						
						rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// The manual-input button is skipped here; its address is set only
								// by the save button below.
								if (checkedId != R.id.rb_manual_input)
								{
									int curId = group.getCheckedRadioButtonId();
									RadioButton rb = (RadioButton) findViewById(curId);
									
									Object tag = rb.getTag();
									if (tag != null)
									{
										String url = tag.toString();
										mServerAddr = url;
										mTvCurSvr.setText(mServerAddr);
									}
								}
							}});
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				super.run();
				// The network call runs off the main thread, and its response text travels to the
				// handler as msg.obj with what 0.
				String result = CisHelper
						.executeHttpsGet("https://api.cloud.example/sp");

				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
		
		
		Button btnManualSave = (Button) findViewById(R.id.btn_manual_save);
		btnManualSave.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				TextView tvIp = (TextView) findViewById(R.id.edt_ip);
				TextView tvPort = (TextView) findViewById(R.id.edt_port);
				String host = tvIp.getText().toString();
				String port = tvPort.getText().toString();
				// The fields are not validated, so two empty fields give "host:;port:".
				mServerAddr = "host:" + host + ";port:" + port;
				mTvCurSvr.setText(mServerAddr);
			}});
		

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Back on its first key-down (repeats are ignored) returns the current address, the same
		// way the Back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断事件为多重事件或触键事件
			if (event.getRepeatCount() == 0
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent = new Intent();
				intent.putExtra("return", mServerAddr);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
