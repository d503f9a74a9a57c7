/*
 * Looks up alarm users either by client id or by name and/or address, then opens a detail screen
 * or a result list. The id box can be filled by the scanner started with SCAN_QR, which takes the
 * second comma field of the result. The title-bar image opens AddUserInfoActivity only when
 * mBinder.checkRight grants the "修改操作" right; otherwise a toast refuses.
 */
package com.welnonor.cisalarm.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.scanner.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoQueryActivity extends CisBaseActivity implements OnClickListener{
	private static final int SCAN_QR = 100;
	private EditText mIdEdt;
	private EditText mNameEdt;
	private EditText mAddressEdt;
	private ImageView mScanIV;
	private Button mOkButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_layout);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mTitleView.setText("用户资料查询");
		mRightImgView.setImageResource(R.mipmap.btn_add_normal_white);
		mRightImgView.setVisibility(View.VISIBLE);
		mRightImgView.setOnClickListener(this);
		mIdEdt = (EditText)findViewById(R.id.edt_id);
		mNameEdt = (EditText)findViewById(R.id.edt_name);
		mAddressEdt = (EditText)findViewById(R.id.edt_address);
		mScanIV = (ImageView)findViewById(R.id.iv_scan);
		mScanIV.setOnClickListener(this);
		mOkButton = (Button)findViewById(R.id.btn_ok);
		mOkButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_scan:
			Intent i = new Intent(UserInfoQueryActivity.this, CaptureActivity.class);
			startActivityForResult(i, SCAN_QR);
			break;
		case R.id.btn_ok:
			// All three fields are trimmed before search, so input made only of spaces counts as
			// empty.
			search(mIdEdt.getText().toString().trim(),mNameEdt.getText().toString().trim(),mAddressEdt.getText().toString().trim());
			break;
		case R.id.right_img:
			if(mBinder.checkRight("修改操作")){
				Intent intent = new Intent(this,AddUserInfoActivity.class);
				startActivity(intent);
			}else{
				ToastUtils.show(UserInfoQueryActivity.this, "你暂无权限新增用户信息");
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SCAN_QR && resultCode == Activity.RESULT_OK) {
			String result = data.getExtras().getString("result");
			String[] temptext = result.split(",");
			// Only the second field is used: "Shop A,1A2B" puts 1A2B in the id box and leaves the
			// name box alone.
			if (temptext.length > 1) {
				if (temptext[1] != null) {
					mIdEdt.setText(temptext[1]);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * An id takes priority. If it is present, name and address are ignored; for example, id "1A2B"
	 * plus a name opens AlarmUserInfoActivity with user_id 1A2B. Without an id, either name or
	 * address is enough, and both are passed on, an unfilled one as "".
	 */
	private void search(String id, String name,
			String address) {
		if (id.length() > 0) {
			if (!checkClientId(id)) {
				Toast.makeText(this, getString(R.string.user_code_wrong), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, AlarmUserInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("user_id", id);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (name.length() > 0 || address.length() > 0) {
			Intent intent = new Intent(this, QueryUserListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("query_name", name);
			bundle.putString("query_address", address);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.please_input_query_data),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Accepts one or more hex digits only: "00fF" returns true, while "" and "12G4" return false.
	 * The pattern is compiled again on every call.
	 */
	public boolean checkClientId(String clientId) {
		if (clientId.trim().length() == 0) {
			return false;
		} else {
			String pattern = "^[0-9a-fA-F]+$";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(clientId);
			boolean isMatch = m.matches();

			return isMatch;
		}
	}
}
