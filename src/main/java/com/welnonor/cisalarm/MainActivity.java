/*
 * Hosts a two-tab screen (monitor wall and settings), binds to CaService and copies the service's
 * device list, ids, login name, network status, rights and config into static fields that other
 * activities read. When the binding connects, onServiceConnected pulls that state, rebuilds
 * mShowThingsList through the filter in gFilterList and gFilterKey, and posts what=9 and what=15
 * messages to whichever child-activity handlers exist. The service talks back through MsgHandler,
 * which is handed to the binder; its numbered messages trigger a state refetch, forwarding,
 * caching of relay replies or a service stop. The static helpers depend on onCreate having created
 * gTxtMap, gFilterList and gRelayReqList.
 */
package com.welnonor.cisalarm;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity {

	/**
	 * Assigned in onCreate before bindService is called, so it is non-null by the time
	 * onServiceConnected passes it to the binder.
	 */
	public static Handler mMsgHandler = null; // 监听服务时间，并更新UI
	private Intent mSvrIntent;
	/**
	 * Null until onServiceConnected runs; getThingsVars and most MsgHandler cases dereference it
	 * without a check.
	 */
	static CaService.ServiceBinder mSvrBinder = null;
	Button mBtnShow;
	/**
	 * Refreshed from the binder on messages 1, 3 and 9, and forced to 0 on message 14.
	 */
	static int gNetStatus = 0;
	static String gTid = "";
	static String gLoginName = ""; // 登录用户
	Dialog mLoadDialog;
	/**
	 * Holds the list object returned by the binder, not a copy made here; getThingsById and
	 * updateShowData return early while it is null.
	 */
	static List<ThingsObject> mThingsList = null;
	public static String gFilterKey;
	/**
	 * Eight rows are allocated but only rows 0 to 6 are filled in onCreate; row 0 ("all")
	 * overrides every other row in enableShow.
	 */
	public static String[][] gFilterList; // 过滤项,[0]为key,[1]为value("1"选中，"0"未选中)
	public static boolean gFromBackground;
	/**
	 * Keyed by the request id the service puts in msg.arg1 for message 114; a later reply with the
	 * same id replaces the earlier one.
	 */
	public static HashMap<Integer, String> gRelayReqList; // Handler收到返回消息,缓存
	/**
	 * Tids of the devices that pass the current filter, rebuilt from scratch on each
	 * updateShowData call.
	 */
	static List<String> mShowThingsList;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	TextView textView1;
	TextView textView2;
	TextView textView3;
	public static HashMap<String, String> gTxtMap; // 多语言翻译
	public static JSONObject gLocalCfg = null;
	public static JSONObject gRight = null;
	public static String gLastVersion = "";
	public static String gCurrentVersion = "";
	public static String gSid = "";
	public static JSONObject gSvrInfo = null;
	
	boolean bAuthed = false;
	Handler mSvrHandler = null;
	/**
	 * Stays -1 until the binder reports a value on connect.
	 */
	int mSvrThingsStatus = -1;

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("client bind service success");
			mSvrBinder = (CaService.ServiceBinder) service;
			// The handler must be registered before any state is read, so that results the service
			// produces from now on reach this activity.
			mSvrBinder.setClientHandler(mMsgHandler);
			mSvrHandler = mSvrBinder.getSvrHandler();
			
			mSvrThingsStatus = mSvrBinder.getSvrThingsStatus();
			
			mThingsList = mSvrBinder.getThingsList();
			gTid = mSvrBinder.getThingsId();
			gSid = mSvrBinder.getSid();
			gLoginName = mSvrBinder.getLoginName();
			gNetStatus = mSvrBinder.getNetStatus();
			gSvrInfo = mSvrBinder.getSvrInfo();
			gLocalCfg = mSvrBinder.getLocalCfg();
			gRight = mSvrBinder.getRight();
			// The order means child handlers get what=9 (data changed) before what=15 (network
			// status).
			updateShowData();
			updateNetStatus();
			
			// The loading dialog stays up while the service has not finished initialising; message
			// 3 dismisses it later.
			boolean bInit = mSvrBinder.IsInitPorfile();
			if (!bInit) {
				mLoadDialog.show();
			} else {
				mLoadDialog.dismiss();
			}
		}
	};
	static final String SCREEN_OFF_ACTION = "android.intent.action.SCREEN_OFF";
	private ScreenOffBroadcastReceiver mScreenOffBR;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// 创建加载对话框
		mLoadDialog = createWaittingDialog(this, "加载数据中...");
		mLoadDialog.show();
		
		gRelayReqList = new HashMap<Integer, String>();

		// The current version is read synchronously, while the latest version is fetched on a
		// background thread, so gLastVersion stays "" until that thread finishes.
		GetCurrentVersion();
		
		new GetLastVersionThread().start();
		
		gFromBackground = false;
		
		gFilterKey = "";
		// Every row starts as "1", so on first display every device passes enableShow.
		gFilterList = new String[8][2];
		gFilterList[0][0] = "全部";
		gFilterList[0][1] = "1";
		gFilterList[1][0] = "布防";
		gFilterList[1][1] = "1";
		gFilterList[2][0] = "撤防";
		gFilterList[2][1] = "1";
		gFilterList[3][0] = "在线";
		gFilterList[3][1] = "1";
		gFilterList[4][0] = "离线";
		gFilterList[4][1] = "1";
		gFilterList[5][0] = "报警";
		gFilterList[5][1] = "1";
		gFilterList[6][0] = "留守布防";
		gFilterList[6][1] = "1";
		mMsgHandler = new MsgHandler();
		mShowThingsList = new ArrayList<String>();
		
		mSvrIntent = new Intent(this, CaService.class);
		// BIND_AUTO_CREATE starts CaService if it is not running; mConnection is called back later
		// on the main thread.
		bindService(mSvrIntent, mConnection, Context.BIND_AUTO_CREATE);
		
		gTxtMap = new HashMap<String, String>();
		
		/* TabHost对象 */
		TabHost tabHost = getTabHost();
		TabWidget tabWidget = tabHost.getTabWidget();
		getResources();
		tabWidget.setDividerDrawable(null);
		/** ****tab 1****** */
		Intent intent1 = new Intent(this, MonitorActivity.class);
		// This tag must match the string checked in the tab-change listener below.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab_monitor");
		View taTab1 = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		iv1 = ((ImageView) taTab1.findViewById(R.id.tab_img));
		iv1.setImageResource(R.drawable.jianshiqiangdianji);
		spec.setIndicator(taTab1);
		textView1 = ((TextView) taTab1.findViewById(R.id.tab_title));
		textView1.setText("监视墙");
		textView1.setTextColor(Color.rgb(0, 110, 157));
		spec.setContent(intent1);
		tabHost.addTab(spec);

		/** ***************tab 3**************** */
		Intent intent3 = new Intent(this, SetActivity.class);
		spec = tabHost.newTabSpec("tab_set");
		View taTab3 = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		
		iv3 = ((ImageView) taTab3.findViewById(R.id.tab_img));
		iv3.setImageResource(R.drawable.shezhi);
		spec.setIndicator(taTab3);
		textView3 = ((TextView) taTab3.findViewById(R.id.tab_title));
		textView3.setText("设置");
		spec.setContent(intent3);
		tabHost.addTab(spec);
		
		// The selected tab gets the highlighted icon and blue text rgb(0,110,157); the other tab
		// is greyed to rgb(176,176,176).
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				if (tabId.equals("tab_monitor")) {
					iv1.setImageResource(R.drawable.jianshiqiangdianji);
					iv3.setImageResource(R.drawable.shezhi);
					textView1.setTextColor(Color.rgb(0, 110, 157));
					textView3.setTextColor(Color.rgb(176, 176, 176));
				} else if (tabId.equals("tab_list")) {
					iv1.setImageResource(R.drawable.jianshiqiang);
					iv3.setImageResource(R.drawable.shezhi);
					textView1.setTextColor(Color.rgb(176, 176, 176));
					textView3.setTextColor(Color.rgb(176, 176, 176));
				} else if (tabId.equals("tab_set")) {
					iv1.setImageResource(R.drawable.jianshiqiang);
					iv3.setImageResource(R.drawable.shezhidianji);
					textView1.setTextColor(Color.rgb(176, 176, 176));
					textView3.setTextColor(Color.rgb(0, 110, 157));
				}
			}  
		}); 
		
		initTxtmap();

		// Paired with unregisterReceiver in onDestroy; the receiver only sets gFromBackground.
		mScreenOffBR = new ScreenOffBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCREEN_OFF_ACTION);
		registerReceiver(mScreenOffBR, filter);
		
		// 检查是否推送消息需要打开
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		
		Bundle bPostData = intent.getExtras();
		if (bPostData == null) {
			return;
		}
		String gcmTid = bPostData.getString("tid");
		if (gcmTid != null) {
			Bundle bData = new Bundle();
			bData.putString("tid", gcmTid);
			Intent historyIntent = new Intent();
			historyIntent.putExtras(bData);
			historyIntent.setClass(MainActivity.this, MsgHistoryActivity.class);
			startActivity(historyIntent);
		}
			
	}
	
	/**
	 * Several service keywords share one label, e.g. "away delay" and "away enter delay" both show
	 * as "布防", while "unknow" and "null" map to empty text.
	 */
	private void initTxtmap() {
		gTxtMap.put("open", "撤防");
		gTxtMap.put("away", "布防");
		gTxtMap.put("alarm", "报警");
		gTxtMap.put("online", "在线");
		gTxtMap.put("offline", "离线");
		gTxtMap.put("unknow", "");
		gTxtMap.put("na", "未知");
		gTxtMap.put("nr", "未准备");
		gTxtMap.put("bypass", "旁路");
		gTxtMap.put("unbypass", "解除旁路");
		gTxtMap.put("normal", "正常");
		gTxtMap.put("nm", "正常");
		gTxtMap.put("null", "");
		gTxtMap.put("away delay", "布防");
		gTxtMap.put("away enter delay", "布防");
		gTxtMap.put("stay enter delay", "留守布防");
		gTxtMap.put("stay delay", "留守布防");
		gTxtMap.put("stay", "留守布防");
	}

	/**
	 * Reads the whole response body of the version query into gLastVersion; on IOException,
	 * gLastVersion keeps its previous value.
	 */
	class GetLastVersionThread extends Thread {
		
		public void run() {
			try {
				
				URL serverUrl = null;
				try {
					serverUrl = new URL("http://app.vendor.example/version?type=android");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				HttpURLConnection conn = (HttpURLConnection)serverUrl.openConnection();
				conn.setDoInput(true);
				InputStream input = conn.getInputStream();
				try {
				StringBuffer out = new StringBuffer();
				byte [] buffer = new byte[1024];
				int bytesRead;
				// Reads 1024-byte chunks until read returns -1 at end of stream, appending each
				// chunk to out.
				while((bytesRead = input.read(buffer)) != -1) {  
		            out.append(new String(buffer, 0, bytesRead));  
		         } 
				gLastVersion = out.toString();
				} finally {
					input.close();
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			super.run();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mScreenOffBR);
		// The back key and messages 6 and 16 may already have unbound; a second unbind throws
		// IllegalArgumentException, which is ignored here.
		try {
			unbindService(mConnection);
		} catch (IllegalArgumentException e) {
			// already unbound
		}
	}

	/**
	 * Linear scan that returns the first device whose mTid equals tid; null when the list is not
	 * loaded or nothing matches.
	 */
	public static ThingsObject getThingsById(String tid) {
		if (mThingsList == null) {
			return null;
		}
		
		for (int i = 0; i < mThingsList.size(); i++) {
			ThingsObject t = mThingsList.get(i);
			if (t.mTid.equals(tid)) {
				return t;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns false when no rights object is loaded, the key is absent, or the value cannot be
	 * read as a boolean.
	 */
	public static boolean enableRight(String right) {

		boolean bRet = false;
		if (gRight != null) {
			if (gRight.has(right)) {
				try {
					bRet = gRight.getBoolean(right);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bRet;
	}
	
	/**
	 * Builds the filter summary shown to the user. Example: row 0 off, rows 1 and 3 on and key "A"
	 * give " 布防 在线 + A"; with row 0 on, the result is "全部" plus any key. The loop stops before the
	 * last row, so only rows 0 to 6 are read.
	 */
	public static String getFilterNotiry() {
		String filterNotify = "";
		for (int i = 0; i < gFilterList.length - 1; i++) { 
			if (gFilterList[i][1].equals("1")) {
				if (i == 0) {
					filterNotify = "全部";
					break;
				}
				filterNotify += " " + gFilterList[i][0];
			}
		}
		if (gFilterKey.length() > 0) {
			filterNotify += " + " + gFilterKey;
		}
		return filterNotify;
	}
	
	/**
	 * A device is shown if any checked row matches it. Example: status "open", offline and no
	 * alarm passes when row 2 or row 4 is "1". Rows 6 and 7 take no part here.
	 */
	private boolean enableShow(boolean online, String status, boolean bAlarm) {
		return gFilterList[0][1].equals("1")
				|| (gFilterList[1][1].equals("1") && status.equals("away"))
				|| (gFilterList[2][1].equals("1") && status.equals("open"))
				|| (gFilterList[3][1].equals("1") && online)
				|| (gFilterList[4][1].equals("1") && !online)
				|| (gFilterList[5][1].equals("1") && bAlarm);
	}
	
	private void updateShowData() {
		if (mThingsList == null) {
			return;
		}
		mShowThingsList.clear();
		for (int i = 0; i < mThingsList.size(); i++) {
			ThingsObject t = mThingsList.get(i);
			
			String status = t.mSoftStatus;
			boolean bAlarm = t.mZoneAlarm;
			
			if (enableShow(t.mIsOnline, status, bAlarm)) {
				// An empty gFilterKey matches every name, because contains("") is true.
				if (t.mName.contains(gFilterKey)) {
					mShowThingsList.add(t.mTid);
				}
			}
		}
		// Child screens rebuild from mShowThingsList after receiving what=9.
		sendUiUpdateMessage();
	}
	
	/**
	 * A new Message is built for each target because one Message instance cannot sit in two queues
	 * at once.
	 */
	private void updateNetStatus() {
		
		if (MonitorActivity.mMsgHandler != null) {
			Message postMsg = new Message();
			postMsg.what = 15;
			MonitorActivity.mMsgHandler.sendMessage(postMsg);
		}
		
		if (MessageActivity.mMsghandle != null) {
			Message postMsg = new Message();
			postMsg.what = 15;
			MessageActivity.mMsghandle.sendMessage(postMsg);
		}
		
		if (MsgHistoryActivity.mMsghandle != null) {
			Message postMsg = new Message();
			postMsg.what = 15;
			MsgHistoryActivity.mMsghandle.sendMessage(postMsg);
		}
		
		if (SubPartsActivity.mMsghandle != null) {
			Message postMsg = new Message();
			postMsg.what = 15;
			SubPartsActivity.mMsghandle.sendMessage(postMsg);
		}
		
	}
	
	public void sendUiUpdateMessage() {
		
		if (MonitorActivity.mMsgHandler != null) {
			Message msg = new Message();
			msg.what = 9;
			MonitorActivity.mMsgHandler.sendMessage(msg);
		}
		
        if (MessageActivity.mMsghandle != null) {
        	
			Message msg = new Message();
			msg.what = 9;
			MessageActivity.mMsghandle.sendMessage(msg);
		} 
        
        if (MsgHistoryActivity.mMsghandle != null) {
			Message msg = new Message();
			msg.what = 9;
			if (mThingsList != null) {
				mThingsList.size();
			}
			MsgHistoryActivity.mMsghandle.sendMessage(msg);
		}
        
        if (SubPartsActivity.mMsghandle != null) {
			Message msg = new Message();
			msg.what = 9;
			SubPartsActivity.mMsghandle.sendMessage(msg);
		}

	} 
	
	/**
	 * Only valid after the service has connected, since mSvrBinder is used without a null check.
	 */
	public static String getThingsVars(String tid) {
		return mSvrBinder.getThingsVars(tid);
	}
	
	/**
	 * Only the first down event of a back press unbinds; the key then gets its default handling,
	 * which normally finishes the activity.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK  
        && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN){
			unbindService(mConnection);
        }
        return super.dispatchKeyEvent(event);
	}

	/**
	 * Falls back to the key itself, e.g. "bypass" gives "旁路" but an unmapped "foo" gives "foo".
	 */
	public static String getText(String text) {
		String ret = gTxtMap.get(text);
		if (ret == null) {
			ret = text;
		}
		return ret;
	}
	
	/**
	 * Created on the main thread without a Looper argument, so every case runs on the UI thread
	 * and can touch views directly.
	 */
	public class MsgHandler extends Handler {
		public MsgHandler() {}
		
		public void handleMessage(Message msg) {
			
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// Refreshes network status and rights, recomputes the visible list, and closes the
			// loading dialog opened in onCreate.
			case 3:
				gNetStatus = mSvrBinder.getNetStatus();
				gRight = mSvrBinder.getRight();
				updateShowData();
				mLoadDialog.dismiss();
				break;
			case 4:
			// Rebuilds the visible list and passes the same message code on to the history screen,
			// if it is open.
			case 11: {
				
				updateShowData();
				
				if (MsgHistoryActivity.mMsghandle != null) {
					Message postMsg = new Message();
					postMsg.what = msg.what;
					MsgHistoryActivity.mMsghandle.sendMessage(postMsg);
				}
				
				break; 
			}
			case 1: {
				
				gNetStatus = mSvrBinder.getNetStatus();
                gTid = mSvrBinder.getThingsId();
                updateNetStatus();

                break;
			}
			case 5:
				int cnt = mSvrBinder.getCount();
				mBtnShow.setText("" + cnt);
				break;
			case 6: {
				// Unbinds before flagging and stopping the service, so that this activity's
				// binding does not keep the service alive.
				unbindService(mConnection);
				mSvrBinder.setStopFlg();
				stopService(mSvrIntent);
				finish();
				break;
			}
			case 9: {
				gNetStatus = mSvrBinder.getNetStatus();
				gRight = mSvrBinder.getRight();
				updateShowData();
				break;
			}
			case 12: {
				updateShowData();
				break;
			}
			case 14: {
				// Network status is zeroed locally, without asking the binder, before both
				// notifications go out.
				gNetStatus = 0;
				sendUiUpdateMessage();
				updateNetStatus();
				break;
			}
			case 16: {
				// Clears the saved password and the save flag in the service's config before the
				// service stops; then returns to WelcomeActivity.
				mSvrBinder.updateLocalCfg("login_pwd", "");
				mSvrBinder.updateLocalCfg("save_pwd", "false");
				unbindService(mConnection);
				mSvrBinder.setStopFlg();
				stopService(mSvrIntent);
				finish();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, WelcomeActivity.class);
				startActivity(intent);
				break;
			}
			case 112: {
				// Forwards both the code and arg1 to the password-reset screen, and does nothing
				// if that screen has no handler.
				if (ResetPwdActivity.mHandler != null) {
					Message postMsg = new Message();
					postMsg.what = msg.what;
					postMsg.arg1 = msg.arg1;
					ResetPwdActivity.mHandler.sendMessage(postMsg);
				}
				break;
			}
			case 113: {
				if (mSvrBinder != null) {
					gSvrInfo = mSvrBinder.getSvrInfo();
				}
				break;
			}
			case 114: {
				// 缓存返回消息
				int nReqId = msg.arg1;
				// Caches the reply text from the "data" extra so that other screens can look it up
				// in gRelayReqList by request id.
				String result = bundle.getString("data");
				gRelayReqList.put(nReqId, result);
				break;
			}
			default:
				break;
			}
		} 
	};
	
	/**
	 * Stores the versionName of this app's installed package in gCurrentVersion.
	 */
	public void GetCurrentVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		gCurrentVersion = packInfo.versionName;
	}

	/**
	 * Builds the loading dialog from the loading_dialog layout with msg as its text; the back key
	 * can cancel it.
	 */
	public Dialog createWaittingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) view.findViewById(R.id.load_title);// 提示文字
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
	
	/**
	 * Returns null when no config is loaded, the key is absent, or the value cannot be read as a
	 * string.
	 */
	public static String getLocalCfg(String key) {
		String value = null;
		if (gLocalCfg != null) {
			if (gLocalCfg.has(key)) {
				try {
					value = gLocalCfg.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
	/**
	 * Marks gFromBackground whenever the screen turns off; onCreate resets it to false.
	 */
	public class ScreenOffBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SCREEN_OFF_ACTION)) {
				gFromBackground = true;
			}
		}
		
	};

}
