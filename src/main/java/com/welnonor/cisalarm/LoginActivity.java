/*
 * Login screen that starts and binds CaService, then talks to it only through the binder. Once
 * bound, the service's local JSON config fills in the username, password, checkboxes and server
 * address, and the login button is enabled. A login request goes through the binder, and the
 * answer comes back asynchronously as message 1 to MsgHander. On success the current choices are
 * written back to the config and MainActivity opens; on failure a toast is shown. mSvrAddr is
 * shared by the config restore, the server picker, the login call and the save step.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	EditText mEdtUsr, mEdtPwd;
	Dialog mLoadDialog;
	CaService.ServiceBinder mSvrBinder;
	ServiceConnection mConnection;
	/**
	 * Default server address, replaced by the config's server_addr on bind or by the server
	 * picker's result, then passed to login and saved after a successful login.
	 */
	String mSvrAddr = "host:alarm.example;port:8008";
	CheckBox mCbSaveName, mCbSavePwd;
	private Handler mMsgHandler;
	private Intent mSvrIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mCbSaveName = (CheckBox) findViewById(R.id.cb_save_name);
		mCbSavePwd = (CheckBox) findViewById(R.id.cb_save_pwd);
		mEdtUsr = (EditText) findViewById(R.id.edt_username);
		mEdtPwd = (EditText) findViewById(R.id.edt_password);
	    mLoadDialog = createLoadingDialog(this, "正在登陆...");
	    
	    
	    mMsgHandler = new MsgHander();
	    // 创建serviceConnection，监听service是否启动成功，并且获取service对象，以和service通信
		mConnection = new ServiceConnection() {	
			@Override
			public void onServiceDisconnected(ComponentName name) {}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mSvrBinder = (CaService.ServiceBinder)service;
				// Handing over the handler lets the service post login replies to MsgHander, which
				// was created in onCreate and so runs on the main thread.
				mSvrBinder.setClientHandler(mMsgHandler);
				Button btnLogin = (Button)findViewById(R.id.btn_login);
				// Enabled only here because mSvrBinder stays null until this callback, and the
				// click handler dereferences it.
				btnLogin.setEnabled(true);
				
				JSONObject jsonCfg = mSvrBinder.getLocalCfg();
				if(jsonCfg != null) {
					String loginName = "";
					String pwd = "";
					String saveName = "";
					String savePwd = "";
					try {
						if(jsonCfg.has("login_name")) {
							loginName = jsonCfg.getString("login_name");
						}
						if(jsonCfg.has("login_pwd")) {
							pwd = jsonCfg.getString("login_pwd");
						}
						if(jsonCfg.has("save_name")) {
							saveName = jsonCfg.getString("save_name");
						}
						if(jsonCfg.has("save_pwd")) {
							savePwd = jsonCfg.getString("save_pwd");
						}
						if(jsonCfg.has("server_addr")) {
							mSvrAddr = jsonCfg.getString("server_addr");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mEdtUsr.setText(loginName);
					mEdtPwd.setText(pwd);
					// Flags were stored as ""+boolean, so they read back as "true" or "false";
					// save_pwd is honoured only under save_name, matching the checkbox coupling
					// below.
					if(saveName.equals("true")) {
						mCbSaveName.setChecked(true);
						if(savePwd.equals("true")) {
							mCbSavePwd.setChecked(true);
						}
					}
				}
			}
		};

		
        // 创建并启动service
		mSvrIntent = new Intent(this, CaService.class);
        // 传入client类型
		Bundle extras = new Bundle();
		extras.putInt("type", 0);
		// The service is both started and bound, so it keeps running after onDestroy unbinds it
		// and stops only through stopService on the back key.
		mSvrIntent.putExtras(extras);
		// 开启service
		startService(mSvrIntent);
		// 绑定service，以便获取binder对象，与service中的数据交互
        bindService(mSvrIntent, mConnection, BIND_AUTO_CREATE);
        
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String sUser = mEdtUsr.getText().toString().trim();
				String sPwd = mEdtPwd.getText().toString().trim();
				// Only an empty username is rejected after trimming; an empty password is still
				// sent.
				if(sUser.length() <= 0) {
		    		Toast.makeText(LoginActivity.this, "输入格式有误!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The result comes back later as message 1; the loading dialog stays up until
				// MsgHander hides it.
				mSvrBinder.login(sUser, sPwd, mSvrAddr);
		    	mLoadDialog.show();
			}
		});
        
        mCbSaveName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the rule that a saved password implies a saved name: unchecking name also
				// unchecks password.
				if(!isChecked) {
					mCbSavePwd.setChecked(false);
				}
			}
		});
        
        mCbSavePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The mirror of the rule above: checking password forces name on.
				if(isChecked) {
					mCbSaveName.setChecked(true);
				}
			}
		});
        
        findViewById(R.id.btn_select_server).setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(LoginActivity.this, SelectServerActivity.class);
                nextIntent.putExtra("return", mSvrAddr);
                LoginActivity.this.startActivityForResult(nextIntent, 0);
                LoginActivity.this.overridePendingTransition(R.anim.enter_right, R.anim.out_left);
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Request code 0 is the server picker, whose "return" extra replaces the address used
            // for the next login.
            mSvrAddr = data.getStringExtra("return");
        }
    }
	
	class MsgHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch(msg.what) {
				// 登陆返回消息:
				case 1:
					// connectResult 1 means success; any other value, or a missing key (read as
					// 0), is a failure.
					if(bundle.getInt("connectResult") == 1) {
						// 登陆成功:保存用户名和密码, 跳转到主页
						String sUser = mEdtUsr.getText().toString();
						String sPwd = mEdtPwd.getText().toString();
						boolean bSaveName = mCbSaveName.isChecked();
						boolean bSavePwd = mCbSavePwd.isChecked();

						// Trace: name off gives "" and "" for both fields; name on with password
						// off keeps the name and blanks only the password.
						if(!bSaveName) {
							sUser = "";
							sPwd = "";
						} else {
							if(!bSavePwd) {
								sPwd = "";
							}
						}
						
						// 判断当前用户名和软件缓存的登陆用户名是否一致
						String sOldName = "";
						JSONObject jsonCfg = mSvrBinder.getLocalCfg();
						if(jsonCfg != null) {
							if(jsonCfg.has("login_name")) {
								try {
									sOldName = jsonCfg.getString("login_name");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// When the stored name differs from the one about to be saved (including
						// "" when the name isn't kept), the whole config is cleared first, so
						// nothing from the previous user survives.
						if(!sOldName.equals(sUser)) {
							mSvrBinder.clearLocalConfig();
						}
						// 保存用户本地配置信息，下次直接登陆
						mSvrBinder.updateLocalCfg("login_name", sUser);
						mSvrBinder.updateLocalCfg("login_pwd", sPwd);
						mSvrBinder.updateLocalCfg("save_name", ""+bSaveName);
						mSvrBinder.updateLocalCfg("save_pwd", ""+bSavePwd);
						mSvrBinder.updateLocalCfg("server_addr", ""+mSvrAddr);
						
						//跳转到主页面
						Intent nextIntent = new Intent(LoginActivity.this, MainActivity.class);
						LoginActivity.this.startActivity(nextIntent);
						LoginActivity.this.overridePendingTransition(R.anim.enter_right, R.anim.out_left);
						mLoadDialog.hide();

                        // Finishing triggers onDestroy, which unbinds; the started service keeps
                        // running for MainActivity.
                        LoginActivity.this.finish();
					} else {
						mLoadDialog.hide();
						Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		mLoadDialog.dismiss();
		// Pairs with bindService in onCreate; the service itself is not stopped here.
		unbindService(mConnection);
		super.onDestroy();
	}
	
	// 按返回健，停止service
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the service's stop flag before stopService, then finishes this screen;
		// returning false means the key is not reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSvrBinder != null) {
				mSvrBinder.setStopFlg();
			}
			stopService(mSvrIntent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Builds the dialog from the loading_dialog layout with msg as its caption; back can cancel
	 * it.
	 */
	public Dialog createLoadingDialog(Context context, String msg) {  
	     
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view  
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局  
        TextView tipTextView = (TextView) v.findViewById(R.id.load_title);// 提示文字  
        tipTextView.setText(msg);// 设置加载信息  
  
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式  
        loadingDialog.setCancelable(true);// 可以用“返回键”取消  
        // Only the inner dialog_view layout becomes the dialog content, stretched to fill the
        // dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT,  
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局  
        return loadingDialog;  
  
    }
	
}
