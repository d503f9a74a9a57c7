/*
 * Keeps a ThingsSDK connection alive inside a foreground service and mirrors the user's connected
 * things: their status, zones, unread counts and recent messages. SDK callbacks, whether listener
 * objects or the static on* entry points, do not change state themselves. They pack their
 * arguments into a Message with a numeric what code and post it to the static mHandler, whose
 * handleMessage calls the matching task* method on the main looper. Those methods update the
 * shared static mThingsList and then signal the bound client's mClientHandler, if one was set
 * through ServiceBinder. Settings live as one JSON row in local_profile and unread counts in the
 * things table. A self-rescheduling tick restarts the CaSvrAlive service whenever it is missing.
 */
package com.welnonor.cisalarm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.welnonor.cisalarm.helper.LocationHelper;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from GetSvrInfoThread, which polls mSvrInfo from its own thread, all state here is read
 * and written on mHandler's looper. That is why every SDK callback is turned into a Message
 * instead of acting directly.
 */
public class CaService extends Service {
    /**
     * Created once in onCreate and handed to every bind. onStartCommand also casts it to
     * ServiceBinder so that it can reuse login.
     */
    private IBinder mBinder;
    /**
     * Static so the static getThingsPos can search it. A fresh list is assigned in each onCreate.
     * getThingsList hands clients this same object rather than a copy, so they see every later
     * add, remove and sort in place.
     */
    private static List<ThingsObject> mThingsList;

    /**
     * Set only by ServiceBinder.setStopFlg. When it is true, onDestroy broadcasts ACITON_SVR_CLOSE
     * before the service tears down.
     */
    private boolean mExitServer;
    /**
     * Read by TimeTickRunnable. Once false, the next tick that finds CaSvrAlive running calls
     * stopSelf.
     */
    private boolean mKeepAlive;

    /**
     * Listener objects registered with ThingsSDK in onCreate. Each one re-posts its callback to
     * mHandler, except the flowed-update listener, which goes through followedUpdate.
     */
    CisOnConnectListener mCisConnectListener;
    CisOnFlowedUpdateListener mCisOnFlowedUpdateListener;
    CisOnMessagePostListener mCisOnMessagePostListener;
    CisOnVarsPostListener mCisOnVarsPostListener;
    CisOnResponseListener mCisOnResponseListener;

    /**
     * Handler of the bound client. It is null until setClientHandler is called and is reset in
     * onUnbind, so every notification site checks it first.
     */
    private Handler mClientHandler = null;
    /**
     * Static so the static callbacks onConnect, onVarsPost, onThingsPost, onResponse and
     * followedUpdate can post to it. It must have been assigned by onCreate before any of them
     * runs.
     */
    public  static MsgHandler mHandler = null;
    SDKDefine.OnResponseListener l = null;
    /**
     * 1 after a connect result of code 1, and 0 again after a "status" post. Exposed through
     * getNetStatus.
     */
    private int mNetStatus = 0;
    /**
     * Session id taken from the connect result. It is only replaced when a later connect succeeds.
     */
    private String mSid = "";
    int mCount = 0;
    Notification mNotification = null;
    NotificationManager mNotificationManager = null;

    /**
     * Opens the SQLite database that holds the local_profile and things tables. Each method here
     * opens its own handle and closes it when done.
     */
    CisDBHelper mDbHelper = null;
    String mSvrAddr = "";
    private String mLoginName = "";
    private String mPassword;
    /**
     * This client's own tid, fetched from ThingsSDK.GetSyncVar("","") after a successful connect.
     * IM parsing compares from and to against it to decide which side is the peer.
     */
    private String mTid = "";
    private Date mLastHbTime;
    /**
     * Set by the first profile reply with status 200. It stops GetProfileRunnable's retries and
     * gates the client notice in case 19.
     */
    private boolean mInitProfile;
    boolean mInitThings;
    /**
     * Built the first time the watchdog needs starting and reused for every later restart.
     */
    Intent mAliveProIntent = null;
    /**
     * Parsed body of the server-info reply. GetSvrInfoThread keeps requesting while it is null.
     */
    JSONObject mSvrInfo = null;
    private GetSvrInfoThread mGetSvrInfoThread;
    boolean mHasNewVersion = false;
    /**
     * In-memory copy of the 'base' row of local_profile. It stays null if the stored text fails to
     * parse on the first read.
     */
    private JSONObject mLocalCfg = null;
    /**
     * Taken from profile.pub.rights in a profile reply. It stays null until such a reply arrives.
     */
    private JSONObject mRight = null;

    LocationHelper mLocationHelp;

    /**
     * Both runnables are single instances, so removeCallbacks on the field removes every pending
     * post of them.
     */
    private Runnable mGetProfileRunnable;
    private Runnable mTimeTickRunnable;

    /**
     * Every bind returns the same ServiceBinder. A client only receives updates after it also
     * calls setClientHandler.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        System.out.println("cisserver onbind client");
        return mBinder;
    }
    /**
     * Creates the helpers and the things list, registers the SDK listeners, creates mHandler and
     * then posts the first watchdog tick. Because the tick is posted rather than run directly, its
     * first CaSvrAlive check happens after onCreate has returned and the service is in the
     * foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mExitServer = false;
        mKeepAlive = true;
        mInitProfile = false;
        mInitThings = false;
        mDbHelper = new CisDBHelper(this);
        mNotificationManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mBinder = new ServiceBinder();
        mThingsList = new ArrayList<ThingsObject>();
        // Paired with ThingsSDK.ReleaseThing in onDestroy.
        ThingsSDK.NewThing();
        mCisConnectListener = new CisOnConnectListener();
        mCisOnFlowedUpdateListener = new  CisOnFlowedUpdateListener();
        mCisOnMessagePostListener = new  CisOnMessagePostListener();
        mCisOnVarsPostListener = new   CisOnVarsPostListener();
        mCisOnResponseListener = new CisOnResponseListener();
        ThingsSDK.setOnConnectListener(mCisConnectListener);
        ThingsSDK.setOnFlowedUpdateListener(mCisOnFlowedUpdateListener);
        ThingsSDK.setOnMessagePostListener(mCisOnMessagePostListener);
        ThingsSDK.setOnVarsPostListener(mCisOnVarsPostListener);
        ThingsSDK.setOnResponseListener(mCisOnResponseListener);
        mHandler = new MsgHandler();
        mGetProfileRunnable = new GetProfileRunnable();
        mTimeTickRunnable = new TimeTickRunnable();
        // Starts the self-rescheduling tick. onDestroy removes it before anything else.
        mHandler.post(mTimeTickRunnable);
        setForeground();
        mLocationHelp = new LocationHelper(this);
    }

    /**
     * Dropping mClientHandler silences all client notifications. Updates still land in
     * mThingsList, so the next client that binds sees current data.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        mClientHandler = null;
        System.out.println("cisserver onunbind client");
        return super.onUnbind(intent);
    }
    /**
     * Scans every running service for the fully qualified CaSvrAlive class name. Renaming that
     * class or its package would make this return false on every tick, and the tick would then try
     * to restart it every 20 s.
     */
    private boolean isCaSvrAliveRunning(){
        boolean bFlg = false;
        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE); 
        for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) {
            String svrName = service.service.getClassName();
            if("com.welnonor.cisalarm.CaSvrAlive".equals(svrName)){
            	bFlg = true;
            	break;
            }
        }
        return bFlg;
    }
    
    /**
     * Returns the unreadcnt stored for tid, or 0 when the things table has no row for it.
     */
    private int getLocalunreadCnt(String tid){
    	int nRet = 0;
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String sql = "select unreadcnt from things where tid = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{tid});
        if(cursor.moveToFirst()){
        	nRet = cursor.getInt(0);
        }
    	cursor.close();
    	db.close();
    	return nRet;
    }
    /**
     * Loads the single 'base' row, whose second column is the JSON text. With no row it starts
     * from an empty object. If the text does not parse, mLocalCfg keeps its earlier value, and the
     * key handling below is skipped when that value is null.
     */
    private void readLocalConfig() {
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String sql = "select * from local_profile where cfg_name = 'base'";
        Cursor cursor = db.rawQuery(sql,null);
    	if(cursor.moveToFirst()){
    		String cfg = cursor.getString(1);
            try {
				mLocalCfg = new JSONObject(cfg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}else{
    		mLocalCfg = new JSONObject();
    	}
        if (null!=mLocalCfg)
        try {
            // Each of the three login keys is copied into its field when present. Otherwise an
            // empty string is added to the object, so later code can read the key without checking
            // first.
            if(mLocalCfg.has("login_name")){
                mLoginName = mLocalCfg.getString("login_name");
            }else{
                // The seeded defaults change memory only. Nothing reaches the database until
                // writeLocalConfig runs.
                mLocalCfg.put("login_name","");
            }

            if(mLocalCfg.has("login_pwd")){
                mPassword = mLocalCfg.getString("login_pwd");
            }else{
                mLocalCfg.put("login_pwd", "");
            }

            if(mLocalCfg.has("server_addr")){
                mSvrAddr = mLocalCfg.getString("server_addr");
            }else{
                mLocalCfg.put("server_addr", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

		cursor.close();
        db.close();
    }
    
    /**
     * Serializes the whole object and writes it as the 'base' row with replace into, so each
     * update rewrites the full config rather than a single key. A null config writes nothing.
     */
    private void writeLocalConfig() {
        if (null != mLocalCfg) {
            String cfg = mLocalCfg.toString();
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            String sql = "replace into local_profile values('base',?)";
            db.execSQL(sql, new Object[]{cfg});
            db.close();
        }
    }

    private void startAliveProcess(){
    	if(mAliveProIntent == null){
    		mAliveProIntent = new Intent(CaService.this,CaSvrAlive.class);
    	}
    	startService(mAliveProIntent);
    }
    
	/**
	 * Reloads the config on every start command. A non-null intent must carry extras, because
	 * getExtras() is dereferenced directly. Type 1 logs in again with the stored name, password
	 * and address, but only when a login name is stored. START_NOT_STICKY means the system does
	 * not recreate the service by itself with a null intent after killing it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        readLocalConfig();
        if(intent != null){
            int type = intent.getExtras().getInt("type");
            if(type == 1){
            	// this is keep alive connect
            	if(mLoginName.length() > 0)
            	{
            		((ServiceBinder)mBinder).login(mLoginName, mPassword, mSvrAddr);
            	}
            }
        }
		return START_NOT_STICKY;
	}
	
	/**
	 * Replaces the whole things table with each thing's tid, name and unread count. It returns
	 * early when the list is empty or holds more than 100 things, so the previous snapshot
	 * survives. getLocalunreadCnt reads these counts back when a thing's vars are loaded for the
	 * first time.
	 */
	void saveThingsInfo(){
    	if(mThingsList.size() == 0 || mThingsList.size() > 100)
    		return;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Every row is deleted first, so things no longer in the list do not linger.
        String sql = "delete   from  things";
        db.execSQL(sql);
        for(int i = 0; i < mThingsList.size(); i++){
        	ThingsObject t = mThingsList.get(i);
        	sql = "insert into things('tid','name','unreadcnt') values( ?,?,?)";
             System.out.println(sql);
             db.execSQL(sql, new Object[]{t.mTid, t.mName, t.mUnReadCount});
        }
		db.close();
	}
    /**
     * Removes the tick first so it cannot restart the watchdog or reschedule itself during
     * teardown. It then snapshots the things and broadcasts close only if setStopFlg was called.
     * stopForeground(false) leaves the notification showing. The server-info thread is interrupted
     * before the SDK is released.
     */
    @Override
    public void onDestroy(){
    	mHandler.removeCallbacks(mTimeTickRunnable);
    	saveThingsInfo();
    	if(mExitServer){
        	Intent intent = new Intent();
        	intent.setAction("ACITON_SVR_CLOSE");
        	sendBroadcast(intent);
    	}
    	stopForeground(false);
    	if(mGetSvrInfoThread != null){
    		mGetSvrInfoThread.interrupt();
    	}
    	ThingsSDK.ReleaseThing();
		super.onDestroy();
	}
    
    //监听动作
    private class CisOnConnectListener implements SDKDefine.OnConnectListener {
        /**
         * Sends what 1 with connectResult and sid. MsgHandler case 1 records the session and
         * relays the code to the client.
         */
        @Override
        public void OnConnectResult(int code, String data) {
            Message tMsg = new Message();
            Bundle tBundle = new Bundle();
            tBundle.putInt("connectResult", code);
            tBundle.putString("sid", data);
            tMsg.what = 1;//用来描述消息的意义
            tMsg.setData(tBundle);
            mHandler.sendMessage(tMsg);
        }
    }
    /**
     * Static entry point that produces the same what-1 message as CisOnConnectListener. It returns
     * the code unchanged.
     */
    static int onConnect(int code,String bSid){
            Message tMsg = new Message();
            Bundle tBundle = new Bundle();
            String sid = bSid;
            tBundle.putInt("connectResult", code);
            tBundle.putString("sid", sid);
            tMsg.what = 1;//用来描述消息的意义
            tMsg.setData(tBundle);
            mHandler.sendMessage(tMsg);
    	return code;
    }
    
    /**
     * Same message layout as CisOnVarsPostListener: what 10 with the tid under the key "tid". It
     * always returns 0.
     */
    static int onVarsPost(int type,String tid){
        Message msg = new Message();
        msg.what = 10;
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("tid",tid);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    	return 0;
    }
    
    /**
     * Same message layout as CisOnMessagePostListener: what 11 with the type and body. It always
     * returns 0.
     */
    static int onThingsPost(String type,String body){
        Message msg = new Message();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("body",body);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    	return 0;
    }
    
    /**
     * Turns the request context string into the what code with the same number. Only context 114
     * also carries reqId in arg1. An unrecognized context returns -1 without posting anything.
     */
    static int onResponse(int status_code,int reqId,String data,String context){
    	String ctx = new String(context);
    	String sData = new String(data);
    	Bundle bundle = new Bundle();
    	bundle.putInt("status_code", status_code);
    	bundle.putString("data", data);
    	Message msg = new Message();
    	if(ctx.equals("109")){
			msg.what = 109;
			msg.setData(bundle);
		}
		else if(ctx.equals("107")){
			msg.what = 107;
			msg.setData(bundle);
		}else if(ctx.equals("110")){
			msg.what = 110;
			msg.setData(bundle);
		}else if(ctx.equals("114")){
			msg.what = 114;
			msg.arg1 = reqId;
			bundle.putString("data", data);
			msg.setData(bundle);
		}else if(ctx.equals("112")){
			msg.what = 112;
			msg.setData(bundle);
		}else if(ctx.equals("113")){
			msg.what = 113;
			msg.setData(bundle);
		}else{
    		System.out.println("onResponse 收到未知context");
    		return -1;
    	}
    	mHandler.sendMessage(msg);
    	return 0;
    }
    /**
     * The context is the third argument given to ThingsSDK.Request, for example "109" for
     * /get_profile and "113" for /get_server_info, and it selects the handler case. For an
     * unrecognized context the message is still sent with what left at 0, which MsgHandler's
     * default case ignores.
     */
    private class CisOnResponseListener implements SDKDefine.OnResponseListener {
        @Override
        public void OnResponse(int status_code, int reqId, String data, String context) {
            String ctx = new String(context);
            String sData = new String(data);
            Bundle bundle = new Bundle();
            bundle.putInt("status_code", status_code);
            bundle.putString("data", data);
            Message msg = new Message();
            if(ctx.equals("109")){
                msg.what = 109;
                msg.setData(bundle);
            }else if(ctx.equals("107")){
                msg.what = 107;
                msg.setData(bundle);
            }else if(ctx.equals("110")){
                msg.what = 110;
                msg.setData(bundle);
            }else if(ctx.equals("114")){
                msg.what = 114;
                msg.arg1 = reqId;
                msg.setData(bundle);
            }else if(ctx.equals("112")){
                msg.what = 112;
                msg.setData(bundle);
            }else if(ctx.equals("113")){
                msg.what = 113;
                msg.setData(bundle);
            }else{
                System.out.println("onResponse 收到未知context");
            }
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Flowed updates go through followedUpdate, which keeps only codes 17 to 20.
     */
    private class CisOnFlowedUpdateListener implements SDKDefine.OnFlowedUpdateListener {
        @Override
        public void OnFlowedUpdate(int msg, String data) {
            followedUpdate(msg, data);
        }
    }
    /**
     * The SDK's data string carries the tid of the thing whose vars changed. MsgHandler case 10
     * refreshes that thing.
     */
    private class CisOnVarsPostListener implements SDKDefine.OnVarsPostListener {
        @Override
        public void OnVarsPost(int type, String data) {
            Message msg = new Message();
            msg.what = 10;
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            bundle.putString("tid",data);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts go to MsgHandler case 11, which sends them by type to TaskPostEvent, TaskPostIM or the
     * status handling.
     */
    private class CisOnMessagePostListener implements SDKDefine.OnMessagePostListener {
        @Override
        public void  OnMessagePost(String type, String data) {
            Message msg = new Message();
            msg.what = 11;
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putString("body",data);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Linear search by tid. It returns the index of the first match, or -1 when none matches.
     */
    public static int getThingsPos(String tid){
    	int pos = -1;
    	for(int i = 0; i < mThingsList.size(); i++){
    		ThingsObject t = mThingsList.get(i);
        	if(t.mTid.equals(tid)){
        		pos = i;
        		break;
        	}
    	}
    	return pos;
    }
    /**
     * Rebuilds one ThingsObject from the SDK's synced var JSON: name, type, part_id, online state,
     * and from the first session its connection state, status and zone list. The layout it reads
     * depends on part_id. A missing required key throws JSONException, which is caught. Fields
     * assigned before the failing key keep their new values, and the steps after it, including the
     * online flag, are skipped.
     */
    public void ResetThingsVars(ThingsObject t){
    	if(t == null || t.mTid.length() == 0)
    		return ;
        // A null or empty vars string leaves the object exactly as it was.
        String vars = ThingsSDK.GetSyncVar(t.mTid, "");
        if(vars == null || vars.length() == 0)
        	return ;
        try {
            JSONObject jo = new JSONObject(vars);
            t.mName = jo.getString("name");
            t.mType = jo.getString("type");
            t.mPartId = jo.getString("part_id");
            // Part 100 also stores its name as center_name in the "conwinalarm" shared
            // preferences.
            if(t.mPartId.equals("100")){
	            SharedPreferences sharedPreferences =  getSharedPreferences("conwinalarm",0);  
	            SharedPreferences.Editor editor=sharedPreferences.edit();//取得编辑器
	            editor.putString("center_name", t.mName);
	            editor.commit();
            }
            if(t.mPartId.equals("100")){
            	JSONObject sessions = jo.getJSONObject("sessions");
            	Iterator<String> it = sessions.keys();
            	// Only the first key that keys() yields is read, so with several sessions the
            	// others are ignored.
            	if(it.hasNext()){
            		String key = it.next();
            		JSONObject firstSession = sessions.getJSONObject(key);
            		if(firstSession.has("connected")){
            	        boolean conected = firstSession.getBoolean("connected");
            	        t.mSessionConnected = conected;
            		}
            	}
            }
            else if(t.mPartId.equals("2000")){
            	JSONObject sessions = jo.getJSONObject("sessions");
            	Iterator<String> it = sessions.keys();
            	if(it.hasNext()){
            		String key = it.next();
            		JSONObject jsonPnl;
            		JSONObject jsonZone;
            		JSONObject firstSession = sessions.getJSONObject(key);
            		// When both runtime and vars are present, runtime is used.
            		if(firstSession.has("vars") || firstSession.has("runtime")){
            			JSONObject jsonVars;
            			if(firstSession.has("runtime"))
            				jsonVars = firstSession.getJSONObject("runtime");
            			else
            				jsonVars = firstSession.getJSONObject("vars");
            			if(jsonVars.has("areas")){
            				jsonPnl = jsonVars.getJSONObject("areas");
                            // Area 00 is preferred. Area 01 is read only when 00 is absent, and
                            // any other area key leaves the status untouched.
                            if(jsonPnl.has("00")){
                            	JSONObject jsonAreas = jsonPnl.getJSONObject("00");
                                if(jsonAreas.has("stat")){
                                    t.mSoftStatus = jsonAreas.getString("stat");
                                }
                                if(jsonAreas.has("t_stat")){
                                    t.mlastSoftStatTime = jsonAreas.getString("t_stat");
                                }
                            }else if(jsonPnl.has("01")){
                            	JSONObject jsonAreas = jsonPnl.getJSONObject("01");
                                if(jsonAreas.has("stat")){
                                    t.mSoftStatus = jsonAreas.getString("stat");
                                }
                                if(jsonAreas.has("t_stat")){
                                    t.mlastSoftStatTime = jsonAreas.getString("t_stat");
                                }
                            }
            			}
            			if(jsonVars.has("zones")){
                            jsonZone = jsonVars.getJSONObject("zones");
                            Iterator itZone = jsonZone.keys();
                            // The zone list is rebuilt from scratch on each refresh. mZoneAlarm
                            // becomes true if at least one zone's stat equals "alarm".
                            t.mZoneStatusList.clear();
                            boolean zoneAlarm = false;
                            while (itZone.hasNext()){
                                String zoneId=(String)itZone.next().toString();
                                JSONObject zoneData = jsonZone.getJSONObject(zoneId);
                                String zoneName = "";
                                String zoneStatus = "";
                                String time = "";
                                String zoneDevType = "";
                                String zoneDevTid = "";
                                String zoneDevKey = "";
                                if(zoneData.has("name")){
                                    zoneName = zoneData.getString("name");
                                }else{
                                    // A zone without a name is labelled with a fixed prefix
                                    // followed by its zone id.
                                    zoneName = "防区"+zoneId;
                                }
                                if(zoneData.has("stat")){
                                    zoneStatus = zoneData.getString("stat");
                                    if(zoneStatus != null && zoneStatus.equals("alarm")){
                                        zoneAlarm = true;
                                    }
                                }
                                if(zoneData.has("t_stat")){
                                    time = zoneData.getString("t_stat");
                                }
                                if(zoneData.has("dev")){
                                	JSONObject zoneDev = zoneData.getJSONObject("dev");
                                  if(zoneDev.has("tid")){
                                	  zoneDevTid = zoneDev.getString("tid");
                                  }
                                  if(zoneDev.has("key")){
                                	  zoneDevKey = zoneDev.getString("key");
                                  }
                                  if(zoneDev.has("type")){
                                	  zoneDevType = zoneDev.getString("type");
                                	  if(zoneDevType.equals("videos")){
                                	  }
                                  }
                            	}
                                HashMap<String,Object> hm = new HashMap<String,Object>();
                                hm.put("zone_id", zoneId);
                                hm.put("name", zoneName);
                                hm.put("s", zoneStatus);
                                hm.put("t", time);
                                hm.put("zoneDevTid",zoneDevTid);
                                hm.put("zoneDevKey",zoneDevKey);
                                hm.put("zoneDevType",zoneDevType);
                                //这部分的排序需要重写
                                int curPos = 0;
                                // Keeps the list ordered by the number
                                // CisHelper.getNumberFromString extracts from each zone id. The
                                // new zone goes before the first entry with a larger number, so
                                // equal numbers keep arrival order. Example: inserting 3 into [1,
                                // 2, 5] moves curPos to 1, then 2, and breaks at j=2 because 3 <
                                // 5, giving [1, 2, 3, 5]. An empty list inserts at 0.
                                int dstId = CisHelper.getNumberFromString(zoneId);
                                for(int j = 0; j < t.mZoneStatusList.size(); j++){
                                    HashMap<String,Object> tmp = t.mZoneStatusList.get(j);
                                    String zId = (String)tmp.get("zone_id");
                                    int nCurId = CisHelper.getNumberFromString(zId);
                                    if(dstId < nCurId){
                                        curPos = j;
                                        break;
                                    }
                                    curPos = j+1;
                                }
                                t.mZoneStatusList.add(curPos,hm);
                            }
                            t.mZoneAlarm = zoneAlarm;
                        }
            		}
            		// The connected flag is read even when the session has neither vars nor
            		// runtime.
            		if(firstSession.has("connected")){
            	        boolean conected = firstSession.getBoolean("connected");
            	        t.mSessionConnected = conected;
            		}
            	}
            }
            else{
	            // Part ids other than 100 and 2000 use the short layout: panel status under pnl
	            // and zones under z.
	            JSONObject sessions = jo.getJSONObject("sessions");
	            Iterator<String> it = sessions.keys();
	            if(it.hasNext()){
	            	String key = it.next();
	                JSONObject jsonPnl;
	                JSONObject jsonZone;
	            	JSONObject firstSession = sessions.getJSONObject(key);
	            	if(firstSession.has("vars") || firstSession.has("runtime")){
	            		JSONObject jsonVars;
	            		if(firstSession.has("runtime"))
	            			jsonVars = firstSession.getJSONObject("runtime");
	            		else
	            			jsonVars = firstSession.getJSONObject("vars");
	                    if(jsonVars.has("pnl")){
	                        jsonPnl = jsonVars.getJSONObject("pnl");
	                        // Parts 1100, 1101 and 1104 keep the panel status at pnl.r.r; every
	                        // other part keeps it at pnl.s.s. The time is at t in both cases.
	                        if(t.mPartId.equals("1100") ||
	                        		t.mPartId.equals("1101") || 
	                        		t.mPartId.equals("1104")){
	                            if(jsonPnl.has("r")){
	                                JSONObject jsonAreas = jsonPnl.getJSONObject("r");
	                                if(jsonAreas.has("r")){
	                                    t.mSoftStatus = jsonAreas.getString("r");
	                                }
	                                if(jsonAreas.has("t")){
	                                    t.mlastSoftStatTime = jsonAreas.getString("t");
	                                }
	                            }	                        	
	                        }else{
	                            if(jsonPnl.has("s")){
	                                JSONObject jsonAreas = jsonPnl.getJSONObject("s");
	                                if(jsonAreas.has("s")){
	                                    t.mSoftStatus = jsonAreas.getString("s");
	                                }
	                                if(jsonAreas.has("t")){
	                                    t.mlastSoftStatTime = jsonAreas.getString("t");
	                                }
	                            }	                        	
	                        }
	                    }
	                    //防区
	                    if(jsonVars.has("z")){
	                    	jsonZone = jsonVars.getJSONObject("z");
	                        Iterator itZone = jsonZone.keys();
	                        t.mZoneStatusList.clear();
	                        boolean zoneAlarm = false;
	                        // Zones here use the short keys s and t. A zone with no name keeps an
	                        // empty name rather than a generated label.
	                        while (itZone.hasNext()){
	                            String zoneId=(String)itZone.next().toString();
	                            JSONObject zoneData = jsonZone.getJSONObject(zoneId);
	                            String zoneName = "";
	                            String zoneStatus = "";
	                            String time = "";
	                            if(zoneData.has("name")){
	                                zoneName = zoneData.getString("name");
	                            }
	                            if(zoneData.has("s")){
	                                zoneStatus = zoneData.getString("s");
	                                if(zoneStatus != null){
	                                    if(zoneStatus.equals("alarm")){
	                                        zoneAlarm = true;
	                                    }
	                                }
	                            }
	                            if(zoneData.has("t")){
	                                time = zoneData.getString("t");
	                            }
	                            HashMap<String,Object> hm = new HashMap<String,Object>();
	                            hm.put("zone_id", zoneId);
	                            hm.put("name", zoneName);
	                            hm.put("s", zoneStatus);
	                            hm.put("t", time);
	                            // Zone id fff is left out of the list. Its status still counts
	                            // toward mZoneAlarm, because the alarm check above runs before
	                            // this test.
	                            if(!zoneId.equalsIgnoreCase("fff")){
	                                //这部分的排序需要重写
	                                int curPos = 0;
	                                // Ordering in this branch is by plain string comparison of
	                                // zone ids, not by number. For example, inserting "9" after
	                                // "10" gives a positive compareTo, so curPos becomes 1 and the
	                                // list reads ["10", "9"].
	                                for(int j = 0; j < t.mZoneStatusList.size(); j++){
	                                    HashMap<String,Object> tmp = t.mZoneStatusList.get(j);
	                                    int cmpresult = zoneId.compareTo((String)tmp.get("zone_id"));
	                                    if(cmpresult < 0){
	                                        break;
	                                    }
	                                    curPos = j+1;
	                                }
	                                t.mZoneStatusList.add(curPos,hm);
	                            }

	                        }
	                        t.mZoneAlarm = zoneAlarm;
	                    }
	            	}	            	
	                if(firstSession.has("connected")){
	        	        boolean conected = firstSession.getBoolean("connected");
	        	        t.mSessionConnected = conected;
	            	}
	            }
            }
            // online is required for every part id. If it is missing, the exception also skips the
            // unread merge below.
            boolean onLine = jo.getBoolean("online");
            t.mIsOnline = onLine;
            // Stored unread counts are added only on the first successful refresh of this object,
            // so later var posts do not add them again.
            if(!t.mInitVars){
        		t.mInitVars = true;
        		int nLocalUnread = getLocalunreadCnt(t.mTid);
        		t.mUnReadCount += nLocalUnread;
        	}    
	                
        } catch (JSONException e) {
                e.printStackTrace();
        }
    }
    
    /**
     * Removes the first entry whose tid matches. If none matches, the list is unchanged.
     */
    private void removeThings(String tid){
    	for(int i = 0;i < mThingsList.size();i++){
    		ThingsObject t = mThingsList.get(i);
    		if(t.mTid.equals(tid)){
    			mThingsList.remove(i);
    			break;
    		}
    	}
		
	}
    
    /**
     * Parses one history record and puts it at the front of the peer thing's mRealEventList. The
     * peer is the "to" side when "from" is this client's tid, and the "from" side otherwise. All
     * eight keys read below are required, and a missing one throws before anything is added. It
     * returns false when no thing matches or for event codes 1 and 2. Otherwise, including after a
     * caught JSONException, it returns true.
     */
    private boolean InputHistoryMsgToList(String sBody) {
    	
    	try{
        	JSONObject msgObj = new JSONObject(sBody);
    		String from = msgObj.getString("from");
    		String to = msgObj.getString("to");
    		String time = msgObj.getString("time");
    		String type = msgObj.getString("type");
    		String format = msgObj.getString("format");
    		String body = msgObj.getString("body");
    		String id = msgObj.getString("mid");
    		System.out.println("msg history id="+id);
    		String code = msgObj.getString("code");
        	
    		String targetTid = "";
        	if(from.equals(mTid))
        		targetTid = to;
        	else
        		targetTid = from;
    		ThingsObject tObj = null;
        	for(int i = 0; i < mThingsList.size(); i++){
        		ThingsObject cur = mThingsList.get(i);
        		String tid = cur.mTid;
        		if(targetTid.equals(tid)){
        			tObj = cur;
        			break;
        		}
        	}
        	if(tObj == null)
        		return false;
        	// The history marker moves before the type check, so records of types other than im
        	// and e still advance it.
        	tObj.mLastGetHistoryMid = id;
    		if(type.equals("im")){
    			MsgObject mo = new MsgObject();
    			mo.mFromTid = from;
    			mo.mMsgTime = time;
    			mo.mMsgId = id;
                // Plain text becomes one text part. A cim body keeps only its text and jpg items;
                // other item formats are dropped.
                if(format.equals("text")){
                    HashMap<String,Object> eMap = new HashMap<String,Object>();
                    eMap.put("type", "text");
                    eMap.put("data", body);
                    mo.mContentList.add(eMap);
                }else if(format.equals("cim")){
                    try {
                        JSONObject j = new JSONObject(body);
                        if(j.has("content")){
                            JSONArray ja =j.getJSONArray("content");
                            for(int i1 = 0; i1 < ja.length(); i1++){
                                JSONObject item = ja.getJSONObject(i1);
                                HashMap<String,Object> eMap = new HashMap<String,Object>();
                                String iFormat = item.getString("format");
                                if(iFormat.equals("text")){
                                    eMap.put("type", "text");
                                    eMap.put("data", item.getString("data"));
                                    mo.mContentList.add(eMap);
                                }else if(iFormat.equals("jpg")){
                                    eMap.put("type", "jpg");
                                    eMap.put("url", item.getString("url"));
                                    eMap.put("data", item.getString("data"));
                                    mo.mContentList.add(eMap);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(format.equals("cmd")){
                    HashMap<String, Object> eMap = new HashMap<String, Object>();
                    eMap.put("type", "text");
                    String tmp = body;
                    // split drops trailing empty strings, so a body made only of commas yields an
                    // empty array. The fallback then treats the whole body as the command word.
                    String[] tmp1 = tmp.split(",");
                    if (tmp1.length == 0) {
                        tmp1 = new String[]{tmp};
                    }
                    // The words open, away and query map to fixed labels. bypass and unbypass take
                    // the zone from the second field, or from the third when there are more than
                    // two: "bypass,3" and "bypass,a,3" both name zone 3. Any other command keeps
                    // its raw body text.
                    if (tmp1[0].equals("open")) {
                        tmp = "请求撤防";
                    } else if (tmp1[0].equals("away")) {
                        tmp = "请求布防";
                    } else if (tmp1[0].equals("query")) {
                        tmp = "刷新状态";
                    } else{
                        // capture needs at least three fields. Its label is a fixed prefix plus
                        // the third field. replaceAll treats ".ch" as a regex, so the dot matches
                        // any character before "ch".
                        if (tmp1[0].equals("capture") && tmp1.length > 2) {
                            tmp = "抓图," + tmp1[2];
                            tmp = tmp.replaceAll(".ch", ".通道");
                        }
                        if (tmp1[0].equals("unbypass")) {
                            if (tmp1.length == 2) {
                                tmp = "请求解除旁路" + tmp1[1] + "防区";
                            } else if (tmp1.length > 2) {
                                tmp = "请求解除旁路" + tmp1[2] + "防区";
                            }
                        } else if (tmp1[0].equals("bypass")) {
                            if (tmp1.length == 2) {
                                tmp = "请求旁路" + tmp1[1] + "防区";
                            } else if (tmp1.length > 2) {
                                tmp = "请求旁路" + tmp1[2] + "防区";
                            }
                        }else if(body.contains("setpwd")){
                            return true;
                        }
                    }
                    eMap.put("data", tmp);
                    mo.mContentList.add(eMap);
                }
                // Inserted at the front so that records older than the ones already held end up
                // before them.
                tObj.mRealEventList.add(0, mo);            		
    			tObj.mLastGetHistoryMid = mo.mMsgId;
    		}else if(type.equals("e")){
    			MsgObject mo = new MsgObject();
    			mo.mFromTid = from;
    			mo.mMsgTime = time;
    			mo.mMsgId = id;
                // A code 8 body is JSON. msg.fmt, defaulting to text, chooses between a plain dat
                // string and a cim content array of text, jpg and crtsp items. usr.cid sets
                // mo.mType through getCidType.
                if(code.equals("8")){
                	JSONObject jo;
					try {
						jo = new JSONObject(body);
						if (jo.has("msg")) {
							JSONObject tmp = jo.getJSONObject("msg");
							String msgFormat = "text";
							if(tmp.has("fmt")){
								msgFormat = tmp.getString("fmt");
							}
							if (msgFormat.equals("text")) {
								HashMap<String, Object> eMap = new HashMap<String, Object>();
								eMap.put("type", "text");
								String dat = tmp.getString("dat");
								eMap.put("data", dat);
								mo.mContentList.add(eMap);
							}else if(msgFormat.equals("cim")){
								JSONObject joDat = tmp.getJSONObject("dat");
								if (joDat.has("content")) {
									JSONArray ja = joDat.getJSONArray("content");
									for (int i1 = 0; i1 < ja.length(); i1++) {
										HashMap<String, Object> eMap = new HashMap<String, Object>();
										JSONObject item = ja.getJSONObject(i1);
										String iFormat = item.getString("format");
										if (iFormat.equals("text")) {
											eMap.put("type", "text");
											eMap.put("data",item.getString("data"));
											mo.mContentList.add(eMap);
										} else if (iFormat.equals("jpg")) {
											eMap.put("type", "jpg");
											eMap.put("url", item.getString("url"));
											eMap.put("data",item.getString("data"));
											mo.mContentList.add(eMap);
										} else if (iFormat.equals("crtsp")) {
											eMap.put("type", "crtsp");
											eMap.put("url", item.getString("url"));
											eMap.put("data",item.getString("data"));
											mo.mContentList.add(eMap);
										}
									}
								}
							}
						}
						if (jo.has("usr")) {
							JSONObject tmp = jo.getJSONObject("usr");
							String cid = tmp.getString("cid");
							mo.mType = getCidType(cid);
						}

					}catch (JSONException e) {
						e.printStackTrace();
					}
                }else if(code.equals("1")){
                    HashMap<String,Object> eMap = new HashMap<String,Object>();
                    eMap.put("type", "text");
                    eMap.put("data", body);
                    mo.mContentList.add(eMap);
                    // Codes 1 and 2 leave the function here, so they are neither listed nor
                    // counted.
                    return false;
                }else if(code.equals("2")){
                    HashMap<String,Object> eMap = new HashMap<String,Object>();
                    eMap.put("type", "text");
                    eMap.put("data", body);
                    mo.mContentList.add(eMap);
                    return false;
                }else{
                    HashMap<String,Object> eMap = new HashMap<String,Object>();
                    eMap.put("type", "text");
                    eMap.put("data", body);
                    mo.mContentList.add(eMap);
                }
                tObj.mRealEventList.add(0, mo);
                // mlastMsg is rebuilt from this message alone. Text parts are concatenated and jpg
                // or crtsp parts add a fixed tag.
                tObj.mlastMsg = "";
                for(int j = 0; j < mo.mContentList.size(); j++){
                    HashMap<String,Object> item = mo.mContentList.get(j);
                    if(item.get("type").equals("text")){
                        tObj.mlastMsg += item.get("data");
                    }else if(item.get("type").equals("jpg")){
                        tObj.mlastMsg += " [图片]";
                    }else if(item.get("type").equals("crtsp")){
                        tObj.mlastMsg += " [文件]";
                    }
                }
                saveMsgToDb(id,targetTid,"hmsg",time,body);
    		}                
    	}catch (JSONException e){
    		e.printStackTrace();
    	}
    	return true;
    }
    /**
     * Handles the reply to a context-107 request: a JSON array of history records, each passed to
     * InputHistoryMsgToList in array order. The client gets what 4 once, after the whole page has
     * been processed. A non-200 status does nothing. A malformed element stops the loop and skips
     * the client notice. It always returns 0.
     */
    int taskGetHistroy(int status_code,String data){

	    try {
	    	if(status_code == 200){
	    		String tmp = data;
				JSONArray jsonMsgList = new JSONArray(tmp);
				for(int i = 0; i < jsonMsgList.length(); i++){
					JSONObject msg = jsonMsgList.getJSONObject(i);
					// Each element is turned back into text and parsed again inside. The
					// per-record result is ignored.
					InputHistoryMsgToList(msg.toString());
				}
				if(mClientHandler != null){
					Message cliMsg = Message.obtain();
					cliMsg.what = 4;
					mClientHandler.sendMessage(cliMsg);
				}
	    	}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return 0;
    }
    
    /**
     * On status 200, attaches the parsed reply to the thing whose tid equals the reply's id.
     * Unknown ids are dropped, and no client notice is sent.
     */
    int taskGetInfo(int status_code,String data){
        System.out.println("get things info return "+status_code);
        if(status_code == 200){
        	String str = new String(data);
        	try {
				JSONObject jo = new JSONObject(str);
				if(jo != null){
					String tid = jo.getString("id");
					for(int i = 0; i < mThingsList.size(); i++){
						ThingsObject t = mThingsList.get(i);
			        	String tmp = t.mTid;
			        	if(tmp.equals(tid)){
			        		ThingsObject tObj = t;
			        		tObj.mThingsInfo = jo;
			        		break;
			        	}
			        }
				}
        	} catch (JSONException e) {
				e.printStackTrace();
			}
            System.out.println(str);
        }
    	return 0;
    }
    
    /**
     * Handles the context-109 profile reply. Success sets mInitProfile first, which ends
     * GetProfileRunnable's retries. It then merges unread counts and picks up rights, and sends
     * the client what 3. A parse failure partway through skips the client notice, but mInitProfile
     * stays set. Non-200 replies change nothing.
     */
    int taskGetProfile(int status_code,String data){
        if(status_code == 200)
        {
        	mInitProfile = true;
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
        	String str = new String(data);
        	try {
        		JSONObject jsonPackage = new JSONObject(str);
        		if(jsonPackage.has("unreads")){
        			JSONObject jo = jsonPackage.getJSONObject("unreads");
    				Iterator it = jo.keys();
	    			while(it.hasNext()){
		                String tid = (String)it.next().toString();
		                // getString returns a nested object as its JSON text, so cnt is found
		                // whether the server sends each entry as an object or as a JSON string.
		                String value = jo.getString(tid);
		                JSONObject v = new JSONObject(value);
		                int count = v.getInt("cnt");
		                System.out.println(""+count);
		                for(int i = 0; i < mThingsList.size(); i++){
		                	ThingsObject t = mThingsList.get(i);
				        	String tmp = t.mTid;
				        	if(tmp.equals(tid)){
				        		// Counts are added to the current value, not assigned. For
				        		// example, a thing holding 2 local unreads that receives cnt 3
				        		// shows 5. Tids that are not in the list are skipped.
				        		t.mUnReadCount+=count;
				        		break;
				        	}
		                }
	    			}
        		}
        		if(jsonPackage.has("profile")){
        			JSONObject jsonTmp = jsonPackage.getJSONObject("profile");
        			if(jsonTmp != null){
        				if(jsonTmp.has("pub")){
        					jsonTmp = jsonTmp.getJSONObject("pub");
        					if(jsonTmp != null){
        						// mRight is replaced only when profile.pub.rights exists.
        						// Otherwise the previous rights stay.
        						if(jsonTmp.has("rights")){
        							mRight = jsonTmp.getJSONObject("rights");
        						}
        					}
        					
        				}
        				
        			}
        			
        		}
        		
                if(mClientHandler != null){
                		Message cliMsg = Message.obtain();
                		cliMsg.what = 3;
                		mClientHandler.sendMessage(cliMsg);
                }
        	} catch (JSONException e) {
				e.printStackTrace();
			}
            
    	    db.close();

        }
    	return 0;
    }
    
    /**
     * Refreshes the matching thing from the SDK vars and sends the client what 9. An unknown tid
     * returns -1 without any client notice.
     */
    int taskOnVarsPost(int type,String tid){
        String sTid = tid;
        int pos = getThingsPos(sTid);
        if(pos < 0)
        	return -1;
        ThingsObject t = mThingsList.get(pos);
        ResetThingsVars(t);
        if(mClientHandler != null){
            Message cliMsg = Message.obtain();
            cliMsg.what = 9;
            mClientHandler.sendMessage(cliMsg);
            int nThingsCount = mThingsList.size();
        }
    	return 0;
    }
    
    /**
     * Dispatches a post by type: "e" goes to TaskPostEvent and "im" to TaskPostIM. "status" sets
     * mNetStatus to 0 and sends the client what 14. Any other type returns -1.
     */
    int taskOnThingsPost(String type,String body){
        String sType = type;
        String sMsg = body;
        int nResult = 0;
        if(sType.equals("e")){
            nResult = TaskPostEvent(sMsg);
        }else if(sType.equals("im")){
            nResult = TaskPostIM(sMsg);
        }else if(sType.equals("status")){
        	mNetStatus = 0;
        	if(mClientHandler != null){
        		if(mClientHandler != null){
                    Message cliMsg = Message.obtain();
                    cliMsg.what = 14;
                    mClientHandler.sendMessage(cliMsg);
        		}
        	}
        }else{
        	nResult = -1;
        }
    	return nResult;
    }
    
    private int taskOnGetSvrInfo(int type, String body){
        // mSvrInfo is stored whenever status is 200; a registered client handler is also told.
        // GetSvrInfoThread keeps requesting until it is set.
        if(type == 200){
            // The client is told before the body is parsed. If parsing fails, getSvrInfo still
            // returns null and GetSvrInfoThread keeps polling.
            if(mClientHandler != null){
            	Message cliMsg = Message.obtain();
            	cliMsg.what = 113;
            	mClientHandler.sendMessage(cliMsg);
            }
            String tmp = new String(body);
            try {
				mSvrInfo = new JSONObject(tmp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return 0;
    }
    /**
     * A live IM is comma text "mid,time,from,to,content", with content split once more into
     * "format,payload". The limits of 5 and 2 keep commas inside the payload. Example:
     * "m1,t1,A,B,text,hi, there" gives content "text,hi, there" and payload "hi, there". The peer
     * is "to" when from is this client, "from" when to is this client, and "to" otherwise.
     */
    private int TaskPostIM(String data) {
        String[] imArr = data.split(",", 5);
        if (imArr.length < 5)
            return -1;
        String mid = imArr[0];
        String time = imArr[1];
        String from = imArr[2];
		String to = imArr[3];
		String content = imArr[4];
		
		String targetTid = "";
		if (from.equals(mTid))
			targetTid = to;
		else if (to.equals(mTid))
			targetTid = from;
		else {
			targetTid = to;
		}
		String[] imPackage = content.split(",", 2);
		if (imPackage.length < 2)
			return -1;
		MsgObject mo = new MsgObject();
		mo.mFromTid = from;
		mo.mMsgTime = time;
		mo.mMsgId = mid;
		if (imPackage[0].equals("text")) {
			HashMap<String, Object> eMap = new HashMap<String, Object>();
			eMap.put("type", "text");
			eMap.put("data", imPackage[1]);
			mo.mContentList.add(eMap);
		} else if (imPackage[0].equals("cim")) {
			try {
				JSONObject j = new JSONObject(imPackage[1]);
				if (j.has("content")) {
					JSONArray ja = j.getJSONArray("content");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject item = ja.getJSONObject(i);
						HashMap<String, Object> eMap = new HashMap<String, Object>();
						// Every cim item is kept with its format used as the type, unlike the
						// history parser. item.get throws when format or data is missing, so the
						// remaining items are abandoned and the message keeps only the items
						// before it.
						eMap.put("type", item.get("format"));
						eMap.put("data", item.get("data"));
						if (item.has("url"))
							eMap.put("url", item.getString("url"));
						mo.mContentList.add(eMap);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (imPackage[0].equals("cmd")) {
			HashMap<String, Object> eMap = new HashMap<String, Object>();
			eMap.put("type", "text");
			String tmp = imPackage[1];
			String[] tmp1 = tmp.split(",");
			if (tmp1.length == 0) {
				tmp1 = new String[]{tmp};
			}
			if (tmp1[0].equals("open")) {
				tmp = "请求撤防";
			} else if (tmp1[0].equals("away")) {
				tmp = "请求布防";
			} else if (tmp1[0].equals("query")) {
				tmp = "刷新状态";
			} else{
				if (tmp1[0].equals("capture") && tmp1.length > 2) {
					tmp = "抓图," + tmp1[2];
					tmp = tmp.replaceAll(".ch", ".通道");
				}
				if (tmp1[0].equals("unbypass")) {
					if (tmp1.length == 2) {
						tmp = "请求解除旁路" + tmp1[1] + "防区";
					} else if (tmp1.length > 2) {
						tmp = "请求解除旁路" + tmp1[2] + "防区";
					}
				} else if (tmp1[0].equals("bypass")) {
					if (tmp1.length == 2) {
						tmp = "请求旁路" + tmp1[1] + "防区";
					} else if (tmp1.length > 2) {
						tmp = "请求旁路" + tmp1[2] + "防区";
					}
				} else if (tmp1[0].equals("setpwd")) {
					// setpwd commands return before anything is stored or counted.
					return 0;
				}
			}
			eMap.put("data", tmp);
			mo.mContentList.add(eMap);
		}
        
        // A message whose peer is not in the list is dropped, but 0 is still returned.
        int pos = getThingsPos(targetTid);
    	if(pos >= 0)
    	{
        	ThingsObject things = mThingsList.get(pos);
        	if(things != null){
        		// Trims from the front while more than 100 remain and then appends, so the list
        		// peaks at 101 entries. A list of 100 gets no trim and grows to 101; at 101, one
        		// entry is removed before the append.
        		while(things.mRealEventList.size() > 100){
        			things.mRealEventList.remove(0);
        		}
                things.mRealEventList.add(mo);
        		// The first live message seeds the history marker only if no history has been
        		// loaded yet.
        		if(things.mLastGetHistoryMid.equals("")){
        			things.mLastGetHistoryMid = mo.mMsgId;
        		}
        		things.mUnReadCount++;
        		things.mlastMsg = "";
        		for(int j = 0; j < mo.mContentList.size(); j++){
        			HashMap<String,Object> item = mo.mContentList.get(j);
        			if(item.get("type").equals("text")){
        				things.mlastMsg += item.get("data");
        			}else if(item.get("type").equals("jpg")){
        				things.mlastMsg += " [图片]";
        			}else if(item.get("type").equals("crtsp")){
        				things.mlastMsg += " [文件]";
        			}
        		}
        		things.mlastMsgTime = time;
    			if(mClientHandler != null){
    				if(mClientHandler != null){
    		            Message cliMsg = Message.obtain();
    		            cliMsg.what = 11;
    					mClientHandler.sendMessage(cliMsg);
    				}
    			}
                // A system notification is raised only when isAppOnForeground reports false, which
                // includes any time the screen is off.
                if(!isAppOnForeground()){
    				setNotify(things.mName, things.mlastMsg,things.mTid);
                }
                saveMsgToDb(mid,targetTid,"im",time,data);
        		return 0;
        	}
    	}
        return 0;
    }  
    /**
     * An event is comma text "eid,time,tid,code,content", and the thing is found directly by the
     * tid field. Code 8 content is JSON parsed as in the history path; every other code is shown
     * as plain text. Codes 1 and 2 return 0 right after parsing, so they change no state and send
     * no notice. An unknown tid or a short line returns -1.
     */
    private int TaskPostEvent(String data){
    	System.out.println(data);
    	String[] eventArr = data.split(",",5);
    	if(eventArr.length < 5)
    		return -1;
    	String eid = eventArr[0];
    	String time = eventArr[1];
    	String tid = eventArr[2];
    	String code = eventArr[3];
    	String content = eventArr[4];
    	int i = 0;
    	ThingsObject things = null;
    	for(i = 0; i < mThingsList.size(); i++){
    		ThingsObject cur = mThingsList.get(i);
        	String tmpTid = cur.mTid;
        	if(tmpTid.equals(tid)){
        		things = cur;
        		break;
        	}
    	}
    	if(things == null)
    		return -1;
    	MsgObject mo = new MsgObject();
	    mo.mFromTid = tid;
	    mo.mMsgTime = time;
	    mo.mMsgId = eid;
	    if(code.equals("8")){
	    	try {
				JSONObject jo = new JSONObject(content);
				if(jo.has("msg")){
					JSONObject tmp = jo.getJSONObject("msg");
					String format = "text";
					if(tmp.has("fmt")){
						format = tmp.getString("fmt");
					}
					if(format.equals("text")){
						HashMap<String,Object> eMap = new HashMap<String,Object>();
						eMap.put("type", "text");
						String dat = tmp.getString("dat");
						eMap.put("data", dat);
						mo.mContentList.add(eMap);
					}else if(format.equals("cim")){
                        JSONObject joDat = tmp.getJSONObject("dat");
                        if(joDat.has("content")){
                            JSONArray ja =joDat.getJSONArray("content");
                            for(i = 0; i < ja.length(); i++){
                                HashMap<String,Object> eMap = new HashMap<String,Object>();
                                JSONObject item = ja.getJSONObject(i);
                                String iFormat = item.getString("format");
                                if(iFormat.equals("text")){
                                    eMap.put("type", "text");
                                    eMap.put("data", item.getString("data"));
                                    mo.mContentList.add(eMap);
                                }else if(iFormat.equals("jpg")){
                                    eMap.put("type", "jpg");
                                    eMap.put("url", item.getString("url"));
                                    eMap.put("data", item.getString("data"));
                                    mo.mContentList.add(eMap);
                                }else if(iFormat.equals("crtsp")){
                                    eMap.put("type", "crtsp");
                                    eMap.put("url", item.getString("url"));
                                    eMap.put("data", item.getString("data"));
                                    mo.mContentList.add(eMap);
                                }
                            }
                        }

					}
				}
				if (jo.has("usr")) {
					JSONObject tmp = jo.getJSONObject("usr");
					String cid = tmp.getString("cid");
					mo.mType = getCidType(cid);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
	    }else if(code.equals("1")){
            HashMap<String,Object> eMap = new HashMap<String,Object>();
            eMap.put("type", "text");
            eMap.put("data", content);
            mo.mContentList.add(eMap);
	    }else if(code.equals("2")){
            HashMap<String,Object> eMap = new HashMap<String,Object>();
            eMap.put("type", "text");
            eMap.put("data", content);
            mo.mContentList.add(eMap);
	    }else{
            HashMap<String,Object> eMap = new HashMap<String,Object>();
            eMap.put("type", "text");
            eMap.put("data", content);
            mo.mContentList.add(eMap);
	    }
	    // Only codes other than 1 and 2 reach the list update, the unread increment and the
	    // notifications below.
	    if(code.equals("1") || code.equals("2")){
	    	return 0;
	    }else{
	    	// The same trim as for IMs keeps this list at no more than 101 entries.
	    	while(things.mRealEventList.size() > 100){
	    		things.mRealEventList.remove(0);
	    	}
            things.mlastMsgTime = time;
            things.mRealEventList.add(mo);
    		if(things.mLastGetHistoryMid.equals("")){
    			things.mLastGetHistoryMid = mo.mMsgId;
    		}
	    }
    	things.mUnReadCount++;
		things.mlastMsg = "";
		for(int j = 0; j < mo.mContentList.size(); j++){
			HashMap<String,Object> item = mo.mContentList.get(j);
			if(item.get("type").equals("text")){
				things.mlastMsg += item.get("data");
			}else if(item.get("type").equals("jpg")){
				things.mlastMsg += " [图片]";
			}else if(item.get("type").equals("crtsp")){
				things.mlastMsg += " [文件]";
			}
		}
    	if(mClientHandler != null){
    		if(mClientHandler != null){
                Message cliMsg = Message.obtain();
                cliMsg.what = 11;
    			mClientHandler.sendMessage(cliMsg);
    		}
    	}
        if(!isAppOnForeground()){
            setNotify(things.mName, things.mlastMsg, things.mTid);
        }
        saveMsgToDb(eid,tid,"e",time,data);
	    return 0;
    }
    int saveMsgToDb(String msg_id, String target_tid, String type, String time, String data) {

        return 0;
    }
    /**
     * Rebuilds display text from a stored IM line using the same field layout as TaskPostIM. Text
     * returns the payload, cim concatenates each item's data, and cmd returns the raw payload.
     * Types "e" and "hmsg", lines with fewer than five fields and content without a comma all
     * yield an empty string.
     */
    String getMsgTextFromDb(String type, String data){
    	String sRet = "";
    	if(type.equals("im")){
            String[] imArr = data.split(",", 5);
            if (imArr.length < 5)
                return sRet;
            String mid = imArr[0];
            String time = imArr[1];
            String from = imArr[2];
    		String to = imArr[3];
    		String content = imArr[4];
    		
    		String targetTid = "";
    		if (from.equals(mTid))
    			targetTid = to;
    		else if (to.equals(mTid))
    			targetTid = from;
    		else {
    			targetTid = to;
    		}
    		String[] imPackage = content.split(",", 2);
    		if (imPackage.length < 2)
    			return sRet;
    		MsgObject mo = new MsgObject();
    		mo.mFromTid = from;
    		mo.mMsgTime = time;
    		mo.mMsgId = mid;
    		if (imPackage[0].equals("text")) {
    			sRet = imPackage[1];
    		} else if (imPackage[0].equals("cim")) {
    			try {
    				JSONObject j = new JSONObject(imPackage[1]);
    				if (j.has("content")) {
    					JSONArray ja = j.getJSONArray("content");
    					for (int i = 0; i < ja.length(); i++) {
    						JSONObject item = ja.getJSONObject(i);
    						sRet += item.get("data");
    					}
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		} else if (imPackage[0].equals("cmd")) {
    			String tmp = imPackage[1];
    			sRet += tmp;
    		}
    	}else if(type.equals("e")){
    		
    	}else if(type.equals("hmsg")){
    		
    	}

    	return sRet;
    
    }
    /**
     * Relays the reset status to the client as what 112, with the status code in arg1.
     */
    int taskResetPwd(int status_code,String data){
    	if(mClientHandler != null){
			Message cliMsg = Message.obtain();
			cliMsg.what = 112;
        	cliMsg.arg1 = status_code;
			mClientHandler.sendMessage(cliMsg);
    		
    	}
    	return 0;
    }
    /**
     * Looks at characters 7 and 8 of cid: 11 gives 1; E5 or 15 gives 5; 34 or R4 gives 8; 14 or E4
     * gives 9; R5 or 35 gives 10; anything else gives -1. matches must fit the whole string, and
     * the trailing .* accepts any tail. A cid shorter than eight characters gives -1. Example:
     * "000000E4x" gives 9.
     */
    int getCidType(String cid){
    	int nRet = -1;
    	if(cid.matches(".{6}11.*")){
    		nRet = 1;
    	}else if(cid.matches(".{6}E5.*") || cid.matches(".{6}15.*")){
    		nRet = 5;
    	}else if(cid.matches(".{6}34.*") || cid.matches(".{6}R4.*")){
    		nRet = 8;
    	}else if(cid.matches(".{6}14.*") || cid.matches(".{6}E4.*")){
    		nRet = 9;
    	}else if(cid.matches(".{6}R5.*") || cid.matches(".{6}35.*")){
    		nRet = 10;
    	}
    	return nRet;
    }

    /**
     * Returns true only when this package's process has foreground importance and the screen is
     * on. A null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = pm.isScreenOn();
                if(isScreenOn)
                    return true;
            }
        }
        return false;
    }
    /**
     * Reuses the single mNotification and notification id 0, so each new alert replaces the
     * previous one. A msg_ring value of "false" gives lights only and any other value gives all
     * defaults. Without msg_ring, the defaults keep whatever value they had last.
     */
    boolean setNotify(String title, String text,String tid){

		mNotification.icon = R.drawable.logo_s;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.tickerText = title+" : "+text;
		if(mLocalCfg.has("msg_ring")){
			try {
				if(mLocalCfg.getString("msg_ring").equals("false")){
					mNotification.defaults = Notification.DEFAULT_LIGHTS;//闪光提醒
				}else{
					mNotification.defaults = Notification.DEFAULT_ALL;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent intent=new Intent(this, MainActivity.class);
	    intent.addCategory("android.intent.category.LAUNCHER");
	    intent.setComponent(new ComponentName( getPackageName(),getPackageName()+"."+"MainActivity"));
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    Bundle bData = new Bundle();
	    bData.putString("tid", tid);
	    intent.putExtras(bData);
	    
	    // Request code 0 with FLAG_UPDATE_CURRENT means the one pending intent is updated with the
	    // newest tid, so tapping the notification opens the thing from the latest alert.
	    PendingIntent m_PIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT );
		mNotification.setLatestEventInfo(this,title, text, m_PIntent);
	    mNotificationManager.notify(0, mNotification);
	    return true;		
	}
    /**
     * Checks the watchdog and reposts itself every 10 s while CaSvrAlive is running, or after 20 s
     * when it had to be restarted. The repost is unconditional: even after stopSelf the chain
     * continues until onDestroy removes it.
     */
    class TimeTickRunnable implements Runnable{

		@Override
		public void run() {
			int delayTime = 10000;
    		boolean bFlg = isCaSvrAliveRunning();
            if(!bFlg){
            	startAliveProcess();
            	delayTime = 20000;
            	System.out.println("watch dog had be killed,try to restart it");
            }
            else{
            	if(!mKeepAlive)
            		stopSelf();
            	System.out.println("watch dog is running ...");
            }
            mHandler.postDelayed(mTimeTickRunnable,delayTime);
		}

    }
    /**
     * Requests /get_profile with context 109 and reschedules itself every 10 s until
     * taskGetProfile sets mInitProfile. Each case 18 adds one more delayed post of this same
     * runnable.
     */
    class GetProfileRunnable implements Runnable{

		@Override
		public void run() {
			if(!mInitProfile){
				ThingsSDK.Request(".","/get_profile", "109");
		        mHandler.postDelayed(mGetProfileRunnable,10000);
			}
		}

    }
    /**
     * Central dispatcher on the main looper. what 1 and 10 to 21 come from connect, var, post and
     * flowed-update callbacks; 107 to 114 come from request contexts.
     */
    public class MsgHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch(msg.what){
                case 1:{
                    int code = bundle.getInt("connectResult");
                    // Only code 1 records the sid, marks the network as up and fetches this
                    // client's tid. The client is told the code whatever its value.
                    if(code == 1){
                    	mSid = bundle.getString("sid");
                        mNetStatus = 1;
                        mTid = ThingsSDK.GetSyncVar("","");
                    }
                    if(mClientHandler != null){
                        Message cliMsg = new Message();
                        cliMsg.what = msg.what;
                        Bundle b = new Bundle();
                        b.putInt("connectResult", code);
                        cliMsg.setData(b);
                        mClientHandler.sendMessage(cliMsg);
                    }
                    break;
                }
                case 10:{
                    int status_code = bundle.getInt("type");
                    String data = bundle.getString("tid");
                    taskOnVarsPost(status_code,data);
                    break;
                }
                case 11:{
                    String type = bundle.getString("type");
                    String data = bundle.getString("body");
                    taskOnThingsPost(type ,data);
                    break;
                }
                case 17:{
                	// Drops every thing at once. Clients holding the list see it empty, but no
                	// client notice is sent.
                	mThingsList.clear();
                    break;
                }
                case 18:{
                    // Requests the profile at once and schedules the retry loop. It then starts a
                    // server-info poller if none is alive and sends the client what 11.
                    ThingsSDK.Request(".","/get_profile", "109");
                    mHandler.postDelayed(mGetProfileRunnable,10000);
                	// One request thread at a time; onDestroy stops it.
                	if(mGetSvrInfoThread == null || !mGetSvrInfoThread.isAlive()){
                		// A new thread is created only when none exists or the previous one has
                		// finished, so only one poller runs at a time.
                		mGetSvrInfoThread = new GetSvrInfoThread();
                		mGetSvrInfoThread.start();
                	}
                	if(mClientHandler != null){
    					Message cliMsg = Message.obtain();
    					cliMsg.what = 11;
    					mClientHandler.sendMessage(cliMsg);
                	}
                    break;
                }
                case 19:{
                    //something todo whenever there are some things
                	
                    Bundle b = msg.getData();
                    // The new thing is filled from SDK vars, added at the front and then the whole
                    // list is re-sorted by name. The comparator reduces compareTo to -1, 0 or 1.
                    // The client is told only once the profile has loaded.
                    ThingsObject t = new ThingsObject();
                    t.mTid = b.getString("tid");
                    ResetThingsVars(t);
                    mThingsList.add(0,t);
                    Collections.sort(mThingsList, new Comparator<ThingsObject>() {
						@Override
						public int compare(ThingsObject lhs, ThingsObject rhs) {
		                	int nResult = lhs.mName.compareTo(rhs.mName);
		                	return nResult > 0?1:(nResult == 0)?0:-1;
						}
					});
                    if(mClientHandler != null && mInitProfile){
                			Message cliMsg = new Message();
                			cliMsg.what = 9;
                			mClientHandler.sendMessage(cliMsg);
                    }
                    break;
                }
                case 20:{
                	//something todo while someone things offline
                	String tid = msg.getData().getString("tid");
                	if(tid != null){
                		// Removing a tid that is not in the list still sends the client what 9.
                		removeThings(tid);
                    	if(mClientHandler != null){
    						Message cliMsg = new Message();
    						cliMsg.what = 9;
    						mClientHandler.sendMessage(cliMsg);
    					}
                	}	
                    break;
                }
                case 21:{
                	// keep only the latest 20 events of each things
                	for(int i = 0; i < mThingsList.size(); i++){
                		ThingsObject t = mThingsList.get(i);
                		// removeCount is negative for lists shorter than 20, so the loop does not
                		// run. For a list of 35 it is 15, which drops the 15 oldest entries from
                		// the front.
                		int removeCount = t.mRealEventList.size() - 20;
                		for(int j = 0; j < removeCount; j++){
                			t.mRealEventList.remove(0);
                		}
                	}
                	if(mClientHandler != null){
                        Message cliMsg = Message.obtain();
                        cliMsg.what = 9;
                        mClientHandler.sendMessage(cliMsg);
                	}
                    break;
                }
                case 107:{
                	int status_code = bundle.getInt("status_code");
                	String data = bundle.getString("data");
                	taskGetHistroy(status_code,data);
                    break;
                }
                case 109:{
                	int status_code = bundle.getInt("status_code");
                	String data = bundle.getString("data");
                	taskGetProfile(status_code,data);

                    break;
                }
                case 110:{
                	int status_code = bundle.getInt("status_code");
                	String data = bundle.getString("data");
                	taskGetInfo(status_code,data);
                    break;
                }
                case 112:{
                	int status_code = bundle.getInt("status_code");
                	String data = bundle.getString("data");
                	taskResetPwd(status_code,data);
                    break;
                }
                case 113:{
                	int status_code = bundle.getInt("status_code");
                	String data = bundle.getString("data");
                	taskOnGetSvrInfo(status_code,data);
                    break;
                }
                case 114:{
                	// Forwards the original bundle and reqId to the client unchanged.
                	Bundle b = msg.getData();
                	String data = bundle.getString("data");
                	if(mClientHandler != null){
	                    Message cliMsg = Message.obtain();
	                    cliMsg.arg1 = msg.arg1;
	                    cliMsg.what = 114;
	                    cliMsg.setData(b);
	                    mClientHandler.sendMessage(cliMsg);	                    	
                	}
                    break;
                }
                default:{
                    break;
                }
            }

        }
    }
    /**
     * Client API. Getters return the service's own objects, not copies, so clients see later
     * changes.
     */
    public class ServiceBinder extends Binder{
        public CaService getService() {
            return CaService.this;
        }
        public String getThingsId(){
        	return mTid;
        }
        public String getLoginName(){
        	return mLoginName;
        }
        public int getSvrThingsStatus(){
        	return 0;
        }
    	/**
    	 * Only marks the service. The close broadcast is sent when onDestroy runs.
    	 */
    	public void setStopFlg(){
    		mExitServer = true;
    	}
    	public String getSid(){
    		return mSid;
    	}
    	public JSONObject getSvrInfo(){
    		return mSvrInfo;
    	}
        public  List<ThingsObject> getThingsList() {  
            return mThingsList;  
        }  
        public Handler getSvrHandler(){
        	return mHandler;
        }
        public int getCount(){
        	return mCount;
        }
        /**
         * Keeps a single client handler. A second call replaces the first.
         */
        public void setClientHandler(Handler handler){
        	mClientHandler = handler;
        }
        /**
         * Takes effect on the next tick that finds CaSvrAlive running, not immediately.
         */
        public void setKeepAliveEnable(boolean alive){
        	mKeepAlive = alive;
        }
        /**
         * Keeps the credentials in memory only, without writing them to mLocalCfg, then passes
         * them to the SDK and connects. The outcome arrives later as what 1.
         */
        public void login(String username, String password,String addr) {
        	mLoginName = username;
        	mPassword = password;
        	mSvrAddr = addr;
        	ThingsSDK.SetLoginInfo(mSvrAddr,mLoginName,mPassword);
        	ThingsSDK.ConnectServer();
        }
        public String getThingsVars(String tid){
            String vars = ThingsSDK.GetSyncVar(tid, "");
            return vars;
        }
        public JSONObject getRight(){
        	return mRight;
        }
        public int getNetStatus(){
        	return mNetStatus;
        }
        /**
         * Empties the in-memory config and deletes every local_profile row, but only when a config
         * exists. The login name, password and address fields keep their values.
         */
        public void clearLocalConfig(){
        	if (null != mLocalCfg) {
        		mLocalCfg = new JSONObject();
    		    SQLiteDatabase db = mDbHelper.getWritableDatabase();
        		String sql = "delete from local_profile";
        		db.execSQL(sql);
        		db.close();
        	}
        }
        /**
         * Every call rewrites the whole config row. Setting login_name also seeds graphic_lock as
         * false and lock_pwd as empty when they are absent.
         */
        public void updateLocalCfg(String key, String value){
    		if(mLocalCfg == null){
    			mLocalCfg = new JSONObject();
    		}	
    		try {
    			mLocalCfg.put(key, value);
                if(key.equals("login_name")){
                    if(!mLocalCfg.has("graphic_lock")){
                        mLocalCfg.put("graphic_lock",false);
                    }
                    if(!mLocalCfg.has("lock_pwd")){
                        mLocalCfg.put("lock_pwd","");
                    }
                }
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}	
    		writeLocalConfig();
        }
        
        /**
         * Stores a JSON boolean, not the text "true" or "false". setNotify compares msg_ring with
         * the text "false" through getString.
         */
        public void updateLocalCfg(String key, boolean value){
    		if(mLocalCfg == null){
    			mLocalCfg = new JSONObject();
    		}	
    		try {
    			mLocalCfg.put(key, value);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}	
    		writeLocalConfig();
        }
        public JSONObject getLocalCfg(){
        	return mLocalCfg;
        }
        public boolean IsInitPorfile(){
        	return mInitProfile;
        }
    }
	/**
	 * Turns SDK flowed-update codes 17 to 20 into messages with the same what. Codes 19 and 20 are
	 * sent only when data, the tid, is non-null. Other codes are dropped.
	 */
	public static void followedUpdate(int msg,String data){
		Message m = Message.obtain();
		Bundle b = new Bundle();
		switch(msg){
            case 17:{
                m.what = 17;
                mHandler.sendMessage(m);
                break;
            }
            case 18:{
                m.what = 18;
                mHandler.sendMessage(m);
                break;
            }
            case 19:{
                if(data != null){
                    m.what = 19;
                    b.putString("tid", data);
                    m.setData(b);
                    mHandler.sendMessage(m);
                }
                break;
            }
            case 20:{
                if(data != null){
                    m.what = 20;
                    b.putString("tid", data);
                    m.setData(b);
                    mHandler.sendMessage(m);
                }
                break;
            }
            default:{
                break;
            }
        }

	}
	public static void outPutDebugString(String output){
	}
	/**
	 * Uses notification id 1, distinct from setNotify's id 0, so message alerts never replace the
	 * running notification.
	 */
	public void setForeground(){
		Notification notification = new Notification(); 
		notification.icon = R.drawable.logo_s;
		notification.tickerText="警云";
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_FOREGROUND_SERVICE;

		Intent intent = new Intent(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(getPackageName(), getPackageName()+"."+"MainActivity"));      
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent, 0); 
		notification.setLatestEventInfo(this, "警云", "正在运行...", pendingIntent);
		startForeground(1, notification);
	}
	/**
	 * Each location change is formatted as JSON with lng and lat as quoted strings, shown as a
	 * toast and stored in the SDK as the local var "location". It always returns true.
	 */
	public boolean startLocation(){
		mLocationHelp.startLocation(new LocationHelper.LocationChangeCallBack() {
			@Override
			public void onChanged(double lng, double lat) {
				String j = "{\"lng\":\""+lng+"\",\"lat\":\""+lat+"\"}";
				Toast.makeText(CaService.this, j, Toast.LENGTH_LONG).show();
				ThingsSDK.SetLocalVars("location", j);
			}
		});
		return true;
	}
	//inner class

	class CaBroadCastReceiver extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Records when each ACITON_WATCH_DOG_HEART broadcast arrives.
			if(intent.getAction().equals("ACITON_WATCH_DOG_HEART")){
				mLastHbTime = new Date(System.currentTimeMillis());
			}			
		}
		
	}
	public class GetSvrInfoThread extends Thread{
		@Override
		public void run() {
			// Requests every 10 s until mSvrInfo is non-null or the thread is interrupted. The reply
			// comes back through context "113" on the handler.
			while(mSvrInfo == null){
				ThingsSDK.Request(".","/get_server_info", "113");	
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the loop. onDestroy stops the poller this
					// way.
					break;
				}
			}
			super.run();
		}
	}
}
