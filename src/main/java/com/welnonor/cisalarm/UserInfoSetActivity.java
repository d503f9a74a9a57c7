/*
 * Shows the current login name and things id from MainActivity's globals, and closes with a slide
 * animation when back is pressed.
 */
package com.welnonor.cisalarm;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class UserInfoSetActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.activity_userinfo_set);
		 
		 TextView tvLoginId =(TextView)findViewById(R.id.my_loginid);
		 TextView tvTid =(TextView)findViewById(R.id.my_thingsid);
		 TextView tvUserName =(TextView)findViewById(R.id.my_username);
		
		 // Read once here at creation, so later changes to the globals do not show until the
		 // screen is reopened.
		 tvTid.setText(MainActivity.gTid);
		 
		 tvLoginId .setText(MainActivity.gLoginName);
		
		 
		 View btnBack = findViewById(R.id.btn_back);
		 btnBack.setOnClickListener(new OnClickListener(){
			 public void onClick(View v) {
				 finish();
                 overridePendingTransition(R.anim.enter_left, R.anim.out_right);				
			 }
         });				
	}
	

}
