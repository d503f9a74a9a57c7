/*
 * Displays the signed-in account's login name, things id and user name, read once from the service
 * binder when the screen is built.
 */
package com.welnonor.cisalarm.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;

public class UserInfoSetActivity extends CisBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_set);
		initView();
		initData();
	}

	//初始化
	@Override
	protected void initView() {
		super.initView();
		//标题
		mTitleView.setText(getString(R.string.user_infomation));

		TextView login_id = findViewById(R.id.my_loginid);
		TextView things_id = findViewById(R.id.my_thingsid);
		TextView user_name =  findViewById(R.id.my_username);

		// mBinder comes from the base activity and must be set before initView. The texts are not
		// refreshed later.
		login_id.setText(mBinder.getLoginName());
		things_id.setText(mBinder.getThingsId());
		user_name.setText(mBinder.getUserName());
	}
}
