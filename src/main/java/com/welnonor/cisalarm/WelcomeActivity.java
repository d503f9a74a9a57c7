/*
 * Splash screen that shows the title stored under "center_name" and, after WELCOME_TIME
 * milliseconds, opens MainActivity if CaService is already running or LoginActivity if not, then
 * finishes itself. Back is swallowed so the splash cannot be left early.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class WelcomeActivity extends Activity 
{
	private final int WELCOME_TIME = 2000;
	private boolean mSvrExist;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);

        String showName = "警云";
        SharedPreferences sp = getSharedPreferences("conwinalarm", Activity.MODE_PRIVATE);   //获取数据
        if(sp != null){
        	// Falls back to the built-in name when the key has not been saved.
        	showName = sp.getString("center_name", "警云");
        }
        
        TextView tvTitle = (TextView) findViewById ( R.id.tv_show_title);
    		Typeface typeFace = Typeface . createFromAsset (getAssets() , "fonts/STXIHEI.TTF");
    		tvTitle.setTypeface(typeFace);
    		tvTitle.setText(showName);
        
		// Checked once here, not when the delay ends, so a service that starts or stops during the
		// two seconds does not change the choice.
		mSvrExist = isCaServiceRunning();
        
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = null;
				if (mSvrExist)
				{
					mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
				}
				else
				{
					mainIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
				}
				
				WelcomeActivity.this.startActivity(mainIntent);
				
				 overridePendingTransition(R.anim.enter_right, R.anim.out_left);
				WelcomeActivity.this.finish();
			}
		}, WELCOME_TIME);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the user cannot leave before the delayed switch runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);		
	}
	private boolean isCaServiceRunning() 
	{
	    ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);    
	    // Integer.MAX_VALUE asks for all running services; the match is on the exact class name,
	    // so only this app's CaService counts.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))    
	    {  
	        String svrName = service.service.getClassName();
	        if ("com.welnonor.cisalarm.CaService".equals(svrName))    
	        {    
	            return true;    
	        }    
	    }    
	    return false;
	}
}
