/*
 * Login screen that shows the saved accounts from the local config in a LoginGallery, enlarging
 * the selected one and showing its server address, port and name below. mAccountListData and
 * mCurrentSelection are the shared state: the gallery's selection listener sets the index, the
 * adapter uses it to size items, and the login button reads that entry. Login builds an intent for
 * LoginProcessActivity carrying either a domain or host and port plus the account and password,
 * appending the SIM's subscriber ID to the password when the entry has "bindsim" set. The edit
 * text opens AccountListActivity, and onResume reloads the accounts and hides the login button
 * when there are none. The logo sends message 22 to the parent activity's handler.
 */
package com.welnonor.cisalarm.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.view.LoginGallery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSelectFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "LoginSelectFragment";
	View mFragmentView;
	CisHomeActivity mParentActivity;
	
	/**
	 * Static, so it can be reached without a fragment reference; each onCreateView replaces it
	 * with a new MsgHander.
	 */
	public static Handler mMsgHandler;

	String mSvrAddr = "host:192.168.3.50;port:8008";
	
	LoginGallery mGallery;
	LoginUserAdapter mLoginUserAdapter;

	JSONArray mAccountListData = new JSONArray();
	TextView mTvRight;
	
	/**
	 * Minus one means nothing selected yet; gallery selection sets it and getView and the login
	 * button read it.
	 */
	int mCurrentSelection = -1;
	
	private Intent mSvrIntent;
	ServiceConnection mConnection;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        Log.e(TAG, "onCreateView: 登陆开始");
		mFragmentView = inflater.inflate(R.layout.fragment_login, null);

		ImageView LeftTitleBarImg = (ImageView) mFragmentView.findViewById(R.id.left_img);
		LeftTitleBarImg .setImageResource(R.drawable.logo);
		LeftTitleBarImg.setVisibility(View.VISIBLE);
		LeftTitleBarImg.setOnClickListener(this);
		
		TextView tv = (TextView) mFragmentView.findViewById(R.id.top_title);
		tv.setText(getString(R.string.login));

		mTvRight =  (TextView) mFragmentView.findViewById(R.id.right_text);  
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.edit));
		mTvRight.setOnClickListener(this);
		
		TextView tvLogin = (TextView) mFragmentView.findViewById(R.id.btn_login);
		tvLogin.setOnClickListener(this);

		// Reset to empty here; the real list arrives in initAccountData, which onResume calls
		// after the view exists.
		mAccountListData = new JSONArray();
		mMsgHandler = new MsgHander();

		mLoginUserAdapter = new LoginUserAdapter();
		mGallery = (LoginGallery) mFragmentView.findViewById(R.id.gallery);
		mGallery.setAdapter(mLoginUserAdapter);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// One selection drives three things: the remembered index, the server details
				// below the gallery, and a redraw so the newly selected item is drawn large.
				mCurrentSelection = position;
				setUsrInfo(mCurrentSelection);
				mLoginUserAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		mGallery.setSelection(1);
		
		return mFragmentView;
	}

	/**
	 * Fills the address, port and server name views for one entry; if the entry cannot be read,
	 * for example position -1 before any selection, JSONArray throws and the views get an empty
	 * address, port 0 and an empty name.
	 */
	private void setUsrInfo(int position) {
		String host = "";
		int port = 0;
		String server_name = "";
		String domain = "";
		boolean isDomain = false;
		try {
			int pos = position;
			JSONObject info = mAccountListData.getJSONObject(pos);

			if (info.has("domain")) {
				isDomain = info.getBoolean("domain");
				if (isDomain) {
					domain = info.getString("serverdomain");
				} else {
					host = info.getString("host");
					port = info.getInt("port");
				}
			} else {
				host = info.getString("host");
				port = info.getInt("port");
			}
			info.getString("account");
			info.getString("password");
			server_name = info.getString("server_name");
			if (server_name == null) {
				server_name = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextView tvAddress = (TextView) mFragmentView.findViewById(R.id.server_address);
		TextView tvPort = (TextView) mFragmentView.findViewById(R.id.server_port);
		TextView tvServerName = (TextView) mFragmentView.findViewById(R.id.server_name);
		// Domain entries hide the port view, and host entries show it again, since the same views
		// are reused for every selection.
		if (isDomain) {
			tvAddress.setText(domain);
			tvPort.setVisibility(View.GONE);
		} else {
			tvAddress.setText(host);
			tvPort.setText("" + port);
			tvPort.setVisibility(View.VISIBLE);
		}
		tvServerName.setText(server_name);
	}


	@Override
	public void onAttach(Activity activity) {
		// Requires the hosting activity to be a CisHomeActivity; any other host fails this cast.
		mParentActivity = (CisHomeActivity) activity;
		super.onAttach(activity);
	}

	public void onDestroyView(){
	    super.onDestroyView();
	  }
	
	/**
	 * Reloads accounts from the config, keeping the previous array if the config or key is
	 * missing, and hides the login button when the list is empty.
	 */
	void initAccountData() {
		JSONObject jCfg = ((CisApplication) (this.getActivity().getApplication())).getLocalConfig();	

		if ((jCfg != null) && (jCfg.has("account_list"))) {
			try {
				mAccountListData = jCfg.getJSONArray("account_list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		View vLogin = (View) mFragmentView.findViewById(R.id.btn_login);

		if (mAccountListData.length() == 0) {
			vLogin.setVisibility(View.GONE);
		} else {
			vLogin.setVisibility(View.VISIBLE);
		}
		mLoginUserAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img: {
			Message msg = Message.obtain();
			// Only the parent's handler interprets code 22.
			msg.what = 22;
			mParentActivity.mMsgHandler.sendMessage(msg);
		}
			break;
		case R.id.btn_login: {   
			
            // ignore repeated taps within MIN_CLICK_DELAY_TIME
            long currentTime = System.currentTimeMillis();    
            // Ignores a login tap within 1000 ms of the last accepted one: after a tap at 5000 ms,
            // one at 5600 is dropped and one at 6100 passes (6100 − 5000 = 1100 > 1000).
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {    
                // Recorded before the work, so a tap that later stops for a missing SIM still
                // starts the delay.
                lastClickTime = currentTime;    
                Intent i = new Intent(mParentActivity, LoginProcessActivity.class);
    			Bundle bNext = new Bundle();
    			String host = "";
    			int port = 0;
    			String account = "";
    			String password = "";
    			String domain = "";
    			boolean isdomain = false;
    			try {
    				int pos = mCurrentSelection;
    				JSONObject info = mAccountListData.getJSONObject(pos);
    				// Same domain or host-and-port rule as setUsrInfo.
    				if (info.has("domain")) {
    					isdomain = info.getBoolean("domain");
    					if (isdomain) {
    						domain = info.getString("serverdomain");
    					} else {
    						host = info.getString("host");
    						port = info.getInt("port");
    					}
    				} else {
    					host = info.getString("host");
    					port = info.getInt("port");
    				}
    				account = info.getString("account");
    				password = info.getString("password");
    				boolean bind = false;
    				// An absent "bindsim" key counts as false.
    				if (info.has("bindsim")) {
    					bind = info.getBoolean("bindsim");
    				}
    				if (bind) {
    					TelephonyManager telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    					String imsi = telephonyManager.getSubscriberId();
    					if ((imsi == null) || (imsi.length() == 0)) {
    						Toast.makeText(this.getActivity(), this.getString(R.string.toast_unbind_sim), Toast.LENGTH_SHORT).show();
    						// Leaves the whole switch case, so no activity starts when a bound
    						// account finds no subscriber ID.
    						break;
    					}
    					// The password becomes "password@subscriberId", so "abc" with ID "X" is
    					// sent as "abc@X".
    					password = password + "@" + imsi;
    				}
    			} catch (JSONException e) {
    				// The login still proceeds after a read error, with whatever values were read
    				// before it and the defaults for the rest.
    				e.printStackTrace();
    			}
    			// The bundle carries either "domain" or "host" and "port", never both.
    			if (isdomain) {
    				bNext.putString("domain", domain);
    			} else {
    				bNext.putString("host", host);
    				bNext.putInt("port", port);
    			}
    			bNext.putString("account", account);
    			bNext.putString("password", password);
    			i.putExtras(bNext);
    			startActivity(i);
    			this.getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
            }    
            
			break;
		}
		case R.id.right_text: {
			Intent iInsert = new Intent(mParentActivity, AccountListActivity.class);
			// Request code 0 matches the check in onActivityResult.
			startActivityForResult(iInsert, 0);
			this.getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
		}
			break;
		default:
			break;
	  }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the server details are refreshed here; the account list itself is reloaded in
		// onResume.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 0)) {
			setUsrInfo(mCurrentSelection);
		}
	}

	@Override
	public void onResume() {
		// Loads the accounts before super.onResume so the gallery and login button match the saved
		// config.
		initAccountData();
		super.onResume();
	}
	class MsgHander extends Handler {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only code 0 is handled, by showing a fixed toast; other codes pass straight to the
			// base handler.
			case 0:
				Toast.makeText(mParentActivity, "域名解析错误！", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		};
	}
	
	class LoginUserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mAccountListData.length();
		}
	
		@Override
		public Object getItem(int position) {
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mParentActivity.getLayoutInflater().inflate(R.layout.login_gallery_item, null);
			}
	
			String account = "";
			try {
				// Only the account string is displayed; if a key read before it is missing, the
				// exception skips it and the label stays empty.
				JSONObject info = mAccountListData.getJSONObject(position);
				if (info.has("domain")) {
					if (info.getBoolean("domain")) {
						info.getString("serverdomain");
					} else {
						info.getString("host");
						info.getInt("port");
					}
				} else {
					info.getString("host");
					info.getInt("port");
				}
				account = info.getString("account");
				info.getString("password");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			TextView tv = (TextView) convertView.findViewById(R.id.tv_username);
			// The branch below overrides this size: the selected item is 300 by 300 with 18-size
			// text, and the others are 160 by 160 with 12-size text.
			convertView.setLayoutParams(new Gallery.LayoutParams(160, 160));
	
			if (mCurrentSelection == position) {
				tv.setTextSize(18);
				convertView.setLayoutParams(new Gallery.LayoutParams(300, 300));
			} else {
				tv.setTextSize(12);
				convertView.setLayoutParams(new Gallery.LayoutParams(160, 160));
			}
			tv.setText(account);
			return convertView;
		}
	}
	
	/**
	 * Unlike the gallery, this adapter always reads host and port and ignores the domain flag.
	 */
	class AccountListAdapter extends BaseAdapter{		
		@Override
		public int getCount() {
			return mAccountListData.length();
		}
	
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				convertView = mParentActivity.getLayoutInflater().inflate(R.layout.account_list_item, null);
			}
			
			String host = "";
			int port = 0;
			String account = "";
			JSONObject info = null;
			try {
				info = mAccountListData.getJSONObject(position);
				host = info.getString("host");
				port = info.getInt("port");
				account = info.getString("account");
				info.getString("password");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			((TextView)convertView.findViewById(R.id.tx_account)).setText(account);
			String sServerAddr = "host:"+host+";port:"+port;
			((TextView)convertView.findViewById(R.id.tx_server)).setText(sServerAddr);
			
			// The tag holds the JSON entry itself, so the click handler reads its fields when
			// tapped.
			convertView.setTag(info);
			convertView.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {	
					JSONObject info = (JSONObject)v.getTag();
					Intent i = new Intent(mParentActivity,LoginProcessActivity.class);
					Bundle b = new Bundle();
					try {
						b.putString("host", info.getString("host"));
						b.putInt("port", info.getInt("port"));
						b.putString("account", info.getString("account"));
						b.putString("password",info.getString("password") );					
					} catch (JSONException e) {
						e.printStackTrace();
					}			
					i.putExtras(b);
					mParentActivity.startActivity(i);
					getActivity().overridePendingTransition(R.anim.enter_right,  R.anim.out_left);
				}				
			});
					
			return convertView;
		}
	}
	/**
	 * Time of the last accepted login tap; it starts at 0, so the first tap always passes the
	 * delay check.
	 */
	private long lastClickTime = 0;  
	/**
	 * Milliseconds that must pass between accepted login taps.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private int mLongClickItemPos;	
}
