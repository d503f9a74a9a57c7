/*
 * Lists the accounts saved in the application's local config under "account_list" in a swipeable
 * list, each row showing the account name and either its domain or its host and port. Swiping a
 * row reveals one delete button; tapping it writes a copy of the array without that row back into
 * the config, saves it and reloads the list. The add image opens AccountEditActivity in mode 10,
 * and tapping a row opens it in mode 11 with that row's position. The list is reloaded in
 * onResume, so changes made in the editor show on return, and the back image finishes with
 * RESULT_OK.
 */
package com.welnonor.cisalarm.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.BaseActivity;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.object.SwipeMenu;
import com.welnonor.cisalarm.object.SwipeMenuCreator;
import com.welnonor.cisalarm.object.SwipeMenuItem;
import com.welnonor.cisalarm.view.SwipeMenuListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListActivity extends BaseActivity implements View.OnClickListener{
	
	SwipeMenuListView mListView;
	/**
	 * Starts empty so the adapter reports zero rows until initAccountData replaces it with the
	 * config's account array.
	 */
	JSONArray mAccountListData = new JSONArray();
	AccountListAdapter mAccountListAdapter;
	ImageView tvInsert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_account_list);
		
		ImageView imgBack = (ImageView)findViewById(R.id.left_img);
		imgBack.setImageResource(R.mipmap.fanhui);
		imgBack.setOnClickListener(this); 
		
		tvInsert = (ImageView)findViewById(R.id.right_img); 
		tvInsert.setImageResource(R.mipmap.jia);  
		tvInsert.setOnClickListener(this); 
		tvInsert.setVisibility(View.VISIBLE);
		
		TextView tvTitle = (TextView)findViewById(R.id.top_title); 
		tvTitle.setText(getString(R.string.account_manager));  
		
		mListView = (SwipeMenuListView)findViewById(R.id.accout_list); 
		mAccountListAdapter = new AccountListAdapter();
		mListView.setAdapter(mAccountListAdapter);
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The creator adds a single item to each menu, so its index is always 0, the only
				// case the click listener handles.
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(R.color.color_red);
				// set item width
				openItem.setWidth(200);
				// set item title
				openItem.setTitle(AccountListActivity.this.getString(R.string.delete));
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		
		// set creator
		mListView.setMenuCreator(creator);
		
		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the delete item; position is the swiped row, which matches the array
				// index because the adapter maps rows one-to-one onto mAccountListData.
				switch (index) {
				case 0:
					JSONObject jCfg = ((CisApplication)(getApplication())).getLocalConfig();
					try {
						JSONArray newArr = new JSONArray();
						JSONArray ja = jCfg.getJSONArray("account_list");
						// Rebuilds the array without the deleted index; with three accounts and
						// position 1, newArr receives entries 0 and 2.
						for(int i=0; i<ja.length(); i++)
						{
							if (i!=position){
								newArr.put(ja.get(i));
							}
						}
						jCfg.put("account_list", newArr);
						((CisApplication)(getApplication())).saveLocalConfig();
						// Reloads so the adapter's count matches the shortened array before the
						// list redraws.
						initAccountData();						
					} catch (JSONException e) {
						e.printStackTrace();
					}					
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// Runs before super.onResume so the list reflects accounts added or edited in
		// AccountEditActivity while this screen was hidden.
		initAccountData();
		super.onResume();
	}
	
	void initAccountData() {		
		JSONObject jCfg = ((CisApplication)(this.getApplication())).getLocalConfig();
		
		// When the config is null or lacks the key, the previous data, initially an empty array,
		// stays in place.
		if ((jCfg != null)&&(jCfg.has("account_list"))){
			try {
				mAccountListData = jCfg.getJSONArray("account_list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mAccountListAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			// LoginSelectFragment refreshes its server details only when this screen returns
			// RESULT_OK for its request code 0.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.right_img: {
			Intent iEdit = new Intent(AccountListActivity.this, AccountEditActivity.class);
			Bundle b = new Bundle();
			// Mode 10 is sent without a position, unlike row taps, which send mode 11 plus "pos".
			b.putInt("mode", 10);
			iEdit.putExtras(b);
			// The result is not handled in onActivityResult; the list refreshes through onResume
			// instead.
			this.startActivityForResult(iEdit, 10);
		} break;
		default:
			break;
		}
	}
	
	class AccountListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mAccountListData.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the JSON entry; getView reads the array directly.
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
				convertView = AccountListActivity.this.getLayoutInflater().inflate(R.layout.account_list_item, null);
			}
			
			String host = "";
			int port = 0;
			String account = "";
			boolean isDomain = false;
			String domain = "";
			// An entry whose "domain" flag is true shows its "serverdomain"; a false or absent
			// flag uses host and port, so {"host":"h","port":8} displays "host:h;port:8".
			try {
				JSONObject info = mAccountListData.getJSONObject(position);
				if (info.has("domain"))
				{
					isDomain = info.getBoolean("domain");
					if(isDomain)
					{
						domain = info.getString("serverdomain");
					}
					else
					{
						host = info.getString("host");
						port = info.getInt("port");
					}
				}
				else
				{
					host = info.getString("host");
					port = info.getInt("port");
				}
				account = info.getString("account");
				info.getString("password");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			((TextView)convertView.findViewById(R.id.tx_account)).setText(account);
			String sServerAddr = "";
			if(isDomain)
			{
				sServerAddr = "domain:"+domain;
			}
			else
			{
				sServerAddr = "host:"+host+";port:"+port;
			}
			((TextView)convertView.findViewById(R.id.tx_server)).setText(sServerAddr);
			
			// The tag is reset on every call because recycled views move between rows; the
			// listener reads it to know which row was tapped.
			convertView.setTag(position);
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {						
					int pos = (Integer)v.getTag();
					Intent i = new Intent(AccountListActivity.this,AccountEditActivity.class);
					Bundle b = new Bundle();
					b.putInt("mode", 11);
					b.putInt("pos", pos);
					i.putExtras(b);
					AccountListActivity.this.startActivity(i);
				}				
			});
					
			return convertView;
		}
	}
	
	
}
