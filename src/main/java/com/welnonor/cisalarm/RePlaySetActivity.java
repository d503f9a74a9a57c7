/*
 * Lists the recorded video files of one device channel for a chosen time range and opens a
 * playback screen for the tapped file. onCreate reads the tid, channel and devType extras, and
 * initDevConfig fills the address, port, user, password and P2P server from ThingsSDK sync
 * variables, so it must run before any search. StartSearchRecords logs in once, keeps the handle,
 * then searches between mStartTime and mEndTime. The search callback posts message 2 to MsgHandle,
 * which copies the files into mRecordList on the main thread and refreshes RecordListAdatpter. The
 * Today, Yesterday and Search controls rewrite the two NET_TIME fields before each search.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.welnonor.common.WaitDialog;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RePlaySetActivity extends Activity {
    /**
     * The "tid" extra at first; for a channel prefix other than "*", initDevConfig replaces it
     * with that prefix, and the login and the playback intent then use the prefix.
     */
    String mTid;
    String mSchannel;
    String mDevType;
    Dialog mLoadDialog;

    /**
     * Created in onCreate, so it handles messages on the main thread, where SDK callbacks hand
     * over results. Code 2 carries the file array in obj and its count in arg1. Code 4 reports a
     * failed login. Both codes hide the loading dialog.
     */
    protected class MsgHandle extends Handler
    {	
    	@Override  
        public void handleMessage(Message msg)  
	    {  
	        switch(msg.what) 
	        {  
	        	case 1:
	        		mFileListAdapter.notifyDataSetChanged();
	        	case 2:
	        	{
	        		mLoadDialog.hide();
	        		NET_RECORDFILE_INFO[] fileInfoList = (NET_RECORDFILE_INFO[])msg.obj;
	        		// Only the first nFileCount entries are copied, so the array must be at least
	        		// that long. For example, a count of 3 from a 10-slot array gives 3 rows.
	        		mRecordList.clear();
	        		int nFileCount = msg.arg1;
	        		for(int i = 0;i<nFileCount;i++ )
	        		{
	        			mRecordList.add(fileInfoList[i]);
	        		}
	        		mFileListAdapter.notifyDataSetChanged();
	        	}
	        	break;
	        	case 4:
	        		mLoadDialog.hide();
	        		break;
	            default: 
	            	break;  
	        } 
	        
	        super.handleMessage(msg);  
	    }
    }
    
    MsgHandle mMsgHandle;
    
    String mDevIp;
    int mPort;
    String mUser;
    String mPass;
	
	// dahua sdk
	DhSdkPlugin mDhPlugin;
	DhSdk mDhSdk;
	/**
	 * 0 means not logged in. It is set in the login callback and reused by every later search, so
	 * login happens at most once per successful connection.
	 */
	long mLoginHandle = 0;
	RecordListAdatpter mFileListAdapter;
	ArrayList<NET_RECORDFILE_INFO> mRecordList = new ArrayList<NET_RECORDFILE_INFO>();
	/**
	 * Static so that the playback activity started with type 2 can read the tapped file. It is
	 * only written by a row tap.
	 */
	static NET_RECORDFILE_INFO gFocusFile;
	int m_nLocalPort = 0;
	boolean m_bP2P = true;
	String mZoneId;
	String mP2PServer = "";
	/**
	 * Fixed P2P port passed with mP2PServer to every login.
	 */
	int mP2PServerPort = 8800; //固定
	/**
	 * Filled from the local "video_connect_mode" setting in initDevConfig and passed to login.
	 */
	int mConnectType = -1;
	
	private EditText mStartDateTimeView;
    private EditText mEndDateTimeView;
    LinearLayout mTimePicker;
	int mChannel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置无标题
		setContentView(R.layout.activity_dh_replay_set);
		
		// Shown by each search, hidden by message 2 or 4, and dismissed in onDestroy.
		mLoadDialog = WaitDialog.createLoadingDialog(this, "正在查询...", true);
		
		mDhSdk = new DhSdk();
		
		mStartDateTimeView = (EditText) findViewById(R.id.startime);
		mEndDateTimeView = (EditText) findViewById(R.id.endtime);
		mStartDateTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                		RePlaySetActivity.this, "");
                dateTimePicKDialog.dateTimePicKDialog(mStartDateTimeView);
            }
        });
		mEndDateTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                		RePlaySetActivity.this, "");
                dateTimePicKDialog.dateTimePicKDialog(mEndDateTimeView);
            }
        });
		mTimePicker = (LinearLayout) findViewById(R.id.time_picker);
    
		mMsgHandle = new MsgHandle();	
		
		mFileListAdapter = new RecordListAdatpter(this, mRecordList);
		
		mDhPlugin = new DhSdkPlugin();
		
		ListView list = (ListView) findViewById(R.id.record_list);
		list.setAdapter(mFileListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	
				// arg2 is the row position, which indexes the same list the adapter shows.
				gFocusFile = mRecordList.get(arg2);

				Intent intent  = new Intent();
				Bundle bData = new Bundle();
				new HashMap<String,String>();

				bData.putString("channel", mSchannel);
				bData.putString("tid", mTid);
				bData.putInt("type", 2);
				bData.putString("devType", mDevType);
				
				intent.putExtras(bData);
				intent.setClass(RePlaySetActivity.this, DHVideoActivity.class);
				startActivity(intent);
				
			}
        });
		
		// Created here so the fields exist for the search at the end of onCreate. The Today and
		// Yesterday handlers overwrite their fields in place.
		mStartTime = new NET_TIME();
		mEndTime = new NET_TIME();
		
		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		
		mTid = b.getString("tid");
		mSchannel = b.getString("channel");
		// The name is split at a literal ".ch". For example "1.ch3" gives ["1","3"] and
		// mChannel 3. A name without the separator makes tmp[1] throw.
		String[] tmp = mSchannel.split("\\.ch");
		mChannel = Integer.parseInt(tmp[1]);
		mDevType = b.getString("devType");
		// Must precede any search, because login reads the fields it sets. It also parses the
		// channel again and may replace mTid.
		initDevConfig(mSchannel);
		
		
		//返回上页
		View vBack = this.findViewById(R.id.btn_back);
	    vBack.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		finish();
	    		// Called after finish so this screen's exit uses the left/right slide animation.
	    		overridePendingTransition(R.anim.enter_left, R.anim.out_right);
	    	}
	    });
	    
	    // 今天
	    LinearLayout llToday = (LinearLayout)findViewById(R.id.search_today);
	    llToday.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		mTimePicker.setVisibility(View.GONE);
	    		
	    		// Time.month is zero-based, hence the +1; for example, January gives 0 and is sent
	    		// as 1. The range runs from 00:00:01 today to the current second.
	    		Time t = new Time();
				t.setToNow(); // 取得系统时间。
				
				mStartTime.dwYear = t.year;
				mStartTime.dwMonth = t.month + 1;
				mStartTime.dwDay = t.monthDay;
				mStartTime.dwHour = 0;
				mStartTime.dwMinute = 0;
				mStartTime.dwSecond = 1;
				mEndTime.dwYear = t.year;
				mEndTime.dwMonth = t.month + 1;
				mEndTime.dwDay = t.monthDay;
				mEndTime.dwHour = t.hour;
				mEndTime.dwMinute = t.minute;
				mEndTime.dwSecond = t.second;
	    		
				StartSearchRecords();
	    	}
	    });
	    
	    // 昨天
	    LinearLayout llYesterday = (LinearLayout)findViewById(R.id.search_yestoryday);
	    llYesterday.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		mTimePicker.setVisibility(View.GONE);
	    		
	    		long lYestoryTime = System.currentTimeMillis() - 24*3600*1000;
	    		new Date(lYestoryTime);
	    		
	    		// Calendar handles rollover, so on the first day of a month the result is the last
	    		// day of the previous month. Date.getYear counts from 1900 and getMonth is
	    		// zero-based, hence the offsets. The range covers the whole day, 00:00:01 to
	    		// 23:59:59.
	    		Calendar ca = Calendar.getInstance();
	    		ca.setTime(new Date());// 设置时间为当前时间    
	    		ca.add(Calendar.DATE, -1);// 日期减1    
	    		Date lastDay = ca.getTime(); // 结果
	    		
	    		mStartTime.dwYear = lastDay.getYear() + 1900;
				mStartTime.dwMonth = lastDay.getMonth() + 1;
				mStartTime.dwDay = lastDay.getDate();
				mStartTime.dwHour = 0;
				mStartTime.dwMinute = 0;
				mStartTime.dwSecond = 1;
				
				mEndTime.dwYear = lastDay.getYear() + 1900;
				mEndTime.dwMonth = lastDay.getMonth() + 1;
				mEndTime.dwDay = lastDay.getDate();
				mEndTime.dwHour = 23;
				mEndTime.dwMinute = 59;
				mEndTime.dwSecond = 59;
	    		
	    		StartSearchRecords();
	    	}
	    });
	    
	    // 自定义
	    LinearLayout llCustom = (LinearLayout)findViewById(R.id.search_custom);
	    llCustom.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Only shows the pickers and empties the list. The search waits for the Search
	    		// button.
	    		mTimePicker.setVisibility(View.VISIBLE);
	    		
	    		mRecordList.clear();
				mFileListAdapter.notifyDataSetChanged();
	    	}
	    });
	    
	    //开始查找
	    Button btnSearch = (Button) findViewById(R.id.btn_search);
	    btnSearch.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		String st = mStartDateTimeView.getText().toString();
	    		String et = mEndDateTimeView.getText().toString();
	    		// Only the length is checked. The text is then read by fixed offsets in the
	    		// pattern "yyyy-MM-dd HH:mm": year 0–4, month 5–7, day 8–10, hour 11–13, minute
	    		// 14–16. Non-digits at those offsets make parseInt throw. Seconds are set to 0.
	    		if(st.length() != 16 || et.length() != 16)
				{
	    			Toast.makeText(RePlaySetActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();  
					return;
				}
				// The NET_TIME objects become the ones kept as the pickers' tags, only after the
				// check, so an early return keeps the previous ones. Their fields are then
				// rewritten from the text below.
				mStartTime = (NET_TIME) mStartDateTimeView.getTag();
				mEndTime = (NET_TIME) mEndDateTimeView.getTag();
	    		mStartTime.dwYear = Integer.parseInt(st.substring(0, 4));
				mStartTime.dwMonth = Integer.parseInt(st.substring(5, 7));
				mStartTime.dwDay = Integer.parseInt(st.substring(8, 10));
				mStartTime.dwHour = Integer.parseInt(st.substring(11, 13));
				mStartTime.dwMinute = Integer.parseInt(st.substring(14, 16));
				mStartTime.dwSecond = 0;
				
				mEndTime.dwYear = Integer.parseInt(et.substring(0, 4));
				mEndTime.dwMonth = Integer.parseInt(et.substring(5, 7));
				mEndTime.dwDay = Integer.parseInt(et.substring(8, 10));
				mEndTime.dwHour = Integer.parseInt(et.substring(11, 13));
				mEndTime.dwMinute = Integer.parseInt(et.substring(14, 16));
				mEndTime.dwSecond = 0;

				
				StartSearchRecords();
	    	}
	    });
	    
		// The first search, done on opening, covers today from 00:00:00 to now.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		
		mStartTime.dwYear = t.year;
		mStartTime.dwMonth = t.month + 1;
		mStartTime.dwDay = t.monthDay;
		mStartTime.dwHour = 0;
		mStartTime.dwMinute = 0;
		mStartTime.dwSecond = 0;
		mEndTime.dwYear = t.year;
		mEndTime.dwMonth = t.month + 1;
		mEndTime.dwDay = t.monthDay;
		mEndTime.dwHour = t.hour;
		mEndTime.dwMinute = t.minute;
		mEndTime.dwSecond = t.second;	
		StartSearchRecords();
	}
	
	/**
	 * Empties the list and shows the dialog before any network work, so old rows never stay beside
	 * a new query. The SDK channel is zero-based, hence mChannel-1; for example, "x.ch3" searches
	 * channel 2. Results arrive through mSearchCallback, not as a return value.
	 */
	void StartSearchRecords()
	{
		mRecordList.clear();
		mFileListAdapter.notifyDataSetChanged();
		
		mLoadDialog.show();
		
		if(mLoginHandle == 0)
		{
			mDhPlugin.login(mDevIp, mPort, mUser, mPass, mTid, mP2PServer, mP2PServerPort, mConnectType, new DhSdkPlugin.DahuaLoginResultCallback() {

				@Override
				public void OnLoginResult(long lLoginID, int errCode) {
					// A failed login leaves mLoginHandle at 0, so the next search tries to log in
					// again. Message 4 only hides the dialog.
					if(lLoginID != 0)// 0表示登陆失败
					{
						mLoginHandle = lLoginID;
						mDhSdk.SearchRecords(mLoginHandle, mChannel-1, mStartTime, mEndTime, mSearchCallback);
					}
					else
					{
						Message msg = Message.obtain();  
						msg.what = 4;  
						mMsgHandle.sendMessage(msg);
					}
				}
				
			});
		}
		else{		
			mDhSdk.SearchRecords(mLoginHandle, mChannel-1, mStartTime, mEndTime, mSearchCallback);		
		}
	}
	
	// dahua sdk
    NET_TIME mStartTime;
    /**
     * Forwards the SDK result to MsgHandle as message 2 rather than touching the list here, since
     * the list backs an adapter that must be changed on the main thread.
     */
    public class MyRecordCallback implements DhSdk.SearchRecordCallback
	{
		@Override
		public void OnSearchCallback(NET_RECORDFILE_INFO[] fileInfoList , int nFileCount)
		{
			Message msg = Message.obtain();  
			msg.what = 2;
			msg.obj = fileInfoList;
			msg.arg1 = nFileCount;
			mMsgHandle.sendMessage(msg);
		}
	}
	MyRecordCallback mSearchCallback = new MyRecordCallback();
	NET_TIME mEndTime;
	@Override
	protected void onDestroy() {
		// Dismisses the dialog so its window does not outlive the activity, then logs the plugin
		// out.
		mLoadDialog.dismiss();
		mDhPlugin.logout();
		super.onDestroy();
	}
    
	/**
	 * chName is "<prefix>.ch<N>". Prefix "*" reads keys under sessions.1.runtime.devs; any other
	 * prefix reads the same keys under sessions.1.runtime.parts.<prefix>. The address rule is the
	 * same in both branches. If the session's remote address is set, is not "localhost" and falls
	 * inside one of the three private ranges, the local access ip is used. If it is outside them,
	 * the remote address is used. If it is empty or "localhost", the local ip is used.
	 */
	void initDevConfig(String chName)
    {
    	String[] tmp = chName.split("\\.ch");
    	mChannel = Integer.parseInt(tmp[1]);
    	
    	// 私有网段范围
    	long[][] localIp = new long[3][2];
    	// Each row holds the lower and upper numeric bound of one private range, as converted by
    	// CisHelper.ipToLong.
    	localIp[0][0] = CisHelper.ipToLong("10.0.0.1");
    	localIp[0][1] = CisHelper.ipToLong("10.255.255.255");
    	localIp[1][0] = CisHelper.ipToLong("172.16.0.0");
    	localIp[1][1] = CisHelper.ipToLong("172.31.255.255");
    	localIp[2][0] = CisHelper.ipToLong("192.168.0.0");
    	localIp[2][1] = CisHelper.ipToLong("192.168.255.255");
    	
    	if(tmp[0].equals("*"))
    	{
    		String sInternetIp = ThingsSDK.GetSyncVar(mTid, "sessions.1.raddr");
	        String sLocalIp = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.ip");
	    	if(sInternetIp.length() > 0 && !sInternetIp.equals("localhost"))
	    	{
	    		if((CisHelper.ipToLong(sInternetIp) > localIp[0][0] && CisHelper.ipToLong(sInternetIp) < localIp[0][1])
	    				|| (CisHelper.ipToLong(sInternetIp) > localIp[1][0] && CisHelper.ipToLong(sInternetIp) < localIp[1][1])
	    				|| (CisHelper.ipToLong(sInternetIp) > localIp[2][0] && CisHelper.ipToLong(sInternetIp) < localIp[2][1]))
	    		{
	    			mDevIp = sLocalIp;
	    		}
	    		else
	    		{
	    			mDevIp = sInternetIp;
	    		}
	    	}
	    	else
	    	{
	    		mDevIp = sLocalIp;
	    	}
	    	
	    	String upnpPort = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.upnp-port");
	    	// upnp-port wins unless it is empty or "0". Otherwise the plain port is used. If both
	    	// are empty, mPort keeps its previous value, 0 on first use.
	    	if(upnpPort.length() > 0 && !upnpPort.equals("0"))
	    		mPort = Integer.parseInt(upnpPort);
	    	else
	    	{
		    	String port = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.port");
		    	if(port.length() > 0)
		    		mPort = Integer.parseInt(port);
	    	}
	    	
	    	mUser = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.user");
	    	mPass = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.pass");
	    	
	    	// Boolean.parseBoolean is true only for "true" in any case. Otherwise mP2PServer stays
	    	// the empty string.
	    	boolean bEnableP2P = Boolean.parseBoolean(ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.p2p.enabled"));
	    	if(bEnableP2P)
	    	{
	    		mP2PServer = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.p2p.server");
	    	}
    	}
    	else
    	{
    		String sInternetIp = ThingsSDK.GetSyncVar(mTid, "sessions.1.raddr");
	        String sLocalIp = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.ip");
	    	if(sInternetIp.length() > 0 && !sInternetIp.equals("localhost"))
	    	{
	    		if((CisHelper.ipToLong(sInternetIp) > localIp[0][0] && CisHelper.ipToLong(sInternetIp) < localIp[0][1])
	    				|| (CisHelper.ipToLong(sInternetIp) > localIp[1][0] && CisHelper.ipToLong(sInternetIp) < localIp[1][1])
	    				|| (CisHelper.ipToLong(sInternetIp) > localIp[2][0] && CisHelper.ipToLong(sInternetIp) < localIp[2][1]))
	    		{
	    			mDevIp = sLocalIp;
	    		}
	    		else
	    		{
	    			mDevIp = sInternetIp;
	    		}
	    	}
	    	else
	    	{
	    		mDevIp = sLocalIp;
	    	}
	    	
	    	String port = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.upnp-port");
	    	if(port.length() > 0 && !port.equals("0"))
	    		mPort = Integer.parseInt(port);
	    	else
	    	{
		    	port = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.port");
		    	if(port.length() > 0)
		    		mPort = Integer.parseInt(port);
	    	}
	    	
	    	mUser = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.user");
	    	mPass = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.pass");
	    	
	    	boolean bEnableP2P = Boolean.parseBoolean(ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.p2p.enabled"));
	    	if(bEnableP2P)
	    	{
	    		mP2PServer = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts." + tmp[0] + ".devs.videos.default.access.p2p.server");
	    	}
	    	
	    	// Reassigned only after every key above was read with the original tid.
	    	mTid = tmp[0];
    	}
    	
	    String value = MainActivity.getLocalCfg("video_connect_mode");
	    // With no stored setting, the connect type defaults to 0.
	    if(value == null)
	    	value = "0";
	    mConnectType = Integer.parseInt(value);
    }
    
    /**
     * Holds the activity's own ArrayList, not a copy, so the clear and add calls in the activity
     * show up after notifyDataSetChanged.
     */
    public class RecordListAdatpter extends BaseAdapter {
	    
		Activity activity;
		ArrayList<NET_RECORDFILE_INFO> mDataList;
		private LayoutInflater mInflater;
		Context mContext;
		
		public RecordListAdatpter(Context context,ArrayList<NET_RECORDFILE_INFO>datalist)
		{
			mDataList = datalist;
			mContext = context;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}
	
		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
           		convertView = mInflater.inflate(R.layout.record_item,  null);
			}
			if(mDataList.size() == 0)
			{
				convertView = null;
				return convertView;
			}
			
			TextView name = (TextView) convertView.findViewById(R.id.file_name);
			// The fields are not zero-padded. For example, 9 h, 5 min, 0 s renders as "9:5:0".
			String stime = mDataList.get(position).starttime.dwYear + "-" + mDataList.get(position).starttime.dwMonth + "-" + mDataList.get(position).starttime.dwDay + " " 
					+ mDataList.get(position).starttime.dwHour + ":" + mDataList.get(position).starttime.dwMinute + ":" + mDataList.get(position).starttime.dwSecond;
			String etime = mDataList.get(position).endtime.dwYear + "-" + mDataList.get(position).endtime.dwMonth + "-" + mDataList.get(position).endtime.dwDay + " " 
					+ mDataList.get(position).endtime.dwHour + ":" + mDataList.get(position).endtime.dwMinute + ":" + mDataList.get(position).endtime.dwSecond;
			name.setText(stime + "-" + etime);
			
			TextView size = (TextView) convertView.findViewById(R.id.file_size);
			// The size field is divided by 1024.0 and shown with two decimals and an "MB" suffix.
			// For example, 2048 shows as "2.00MB".
			double fSize = mDataList.get(position).size/(1024.0);
			size.setText(String.format("%.02f", fSize) + "MB"); 
			
			TextView time = (TextView) convertView.findViewById(R.id.file_time);
			// An hour header appears on the first row and wherever the start hour is greater than
			// the previous row's. For example, hours 8, 8, 9 put headers on rows 0 and 2.
			// INVISIBLE keeps the row height the same on rows without a header.
			if(position == 0)
			{
				time.setText(mDataList.get(position).starttime.dwHour + ":00");
				time.setVisibility(View.VISIBLE);
			}
			else if(mDataList.get(position).starttime.dwHour > mDataList.get(position-1).starttime.dwHour)
			{
				time.setText(mDataList.get(position).starttime.dwHour + ":00");
				time.setVisibility(View.VISIBLE);
			}
			else 
			{
				time.setVisibility(View.INVISIBLE);		
			}
			
			return convertView;
		}
	}  
}
