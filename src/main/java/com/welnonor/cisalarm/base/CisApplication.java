/*
 * Starts process-wide services and keeps the app's local settings as one JSON tree stored in a
 * single SQLite row. onCreate starts image loading, picks a push client by device manufacturer,
 * registers the crash handler, and then loads the settings through initLocalConfig.
 * initLocalConfig fills in defaults, moves old login keys into account_list and writes the result
 * back. Screens read values by dotted paths and change them through saveConfig, which rewrites the
 * whole row each time.
 */
package com.welnonor.cisalarm.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.welnonor.cisalarm.helpper.CisDBHelper;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.utils.CrashHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.android.hms.agent.HMSAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CisApplication extends Application {

	//小米推送所需配置信息 APP_ID APPKEY
	public static final String MI_APP_ID = "YOUR_MI_APP_ID";
	public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

	//推送渠道标识
	public static final String PUSH_CHANNEL_MI = "xiaomi";
	public static final String PUSH_CHANNEL_HM = "huawei";
	
	private CisDBHelper gDbHelper;
	/**
	 * The whole settings tree. It is null until initLocalConfig runs, so until then the getters
	 * return their fallbacks.
	 */
	private JSONObject mLocalCfg = null;

	@Override
	public void onCreate() {
		super.onCreate();

		Fresco.initialize(this);

		//初始化华为推送
		if (PUSH_CHANNEL_HM.equalsIgnoreCase(Build.MANUFACTURER)) {
			HMSAgent.init(this);
		} else if (PUSH_CHANNEL_MI.equalsIgnoreCase(Build.MANUFACTURER)){ //初始化小米推送
			// onCreate runs in every process of the app, so shouldInit limits push registration to
			// the main process.
			if (shouldInit()) {
				MiPushClient.registerPush(this, MI_APP_ID, MI_APP_KEY);
			}
		}

		//启动异常日志收集
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext(), "https://logs.example:8443/log/crash");

		// The helper must exist before initLocalConfig runs, because that method opens the
		// database through it.
		gDbHelper = new CisDBHelper(this);
		try {
			initLocalConfig();
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs right after the base context is attached, so classes in secondary
		// dex files can load before onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	@Override
	public void onTerminate() {

		CisHelper.mInitSDCardDir = 0;

		super.onTerminate();
	}

	/**
	 * Returns true only when this pid appears in the running list under the application's main
	 * process name.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getApplicationInfo().processName;
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads column 1 of the 'base' row. With no row the profile stays "", which fails to parse and
	 * falls back to an empty object, so a first start gets only the defaults and an empty
	 * account_list.
	 */
	private void initLocalConfig() throws JSONException
	{
		String profile = "";

		SQLiteDatabase sqlRead = gDbHelper.getWritableDatabase();
		String sql = "select * from local_profile where cfg_name = 'base'";
		Cursor cursor = sqlRead.rawQuery(sql, null);
		if(cursor.moveToFirst())
			profile = cursor.getString(1);
		cursor.close();
		sqlRead.close();

		try {
			mLocalCfg = new JSONObject(profile);
		}catch (JSONException e) {
			mLocalCfg = new JSONObject();
			e.printStackTrace();
		}

		// Each default is added only when its key is absent, so saved values are kept. Flags are
		// stored as the strings "true" and "false", while default_page and video_connect_type are
		// stored as numbers.
		if(!mLocalCfg.has("config")) {
			JSONObject local_cfg_obj= new JSONObject();
			mLocalCfg.put("config", local_cfg_obj);
		}

		JSONObject config_obj = mLocalCfg.getJSONObject("config");

		if(!config_obj.has("auto_login"))
			config_obj.put("auto_login", "false");

		if(!config_obj.has("msg_ring"))
			config_obj.put("msg_ring", "true");

		if(!config_obj.has("ring_name"))
			config_obj.put("ring_name", "1");

		if(!config_obj.has("enable_lock"))
			config_obj.put("enable_lock", "false");

		if(!config_obj.has("lock_password"))
			config_obj.put("lock_password", "");

		if(!config_obj.has("default_page"))
			config_obj.put("default_page", 2);

		if(!config_obj.has("video_connect_type"))
			config_obj.put("video_connect_type", 0);


		if(!mLocalCfg.has("account_list"))
			mLocalCfg.put("account_list", new JSONArray());

		// server_addr, login_name and login_pwd are removed even when no account is built, so this
		// migration runs at most once.
		if(mLocalCfg.has("server_addr")) {
			//迁移老用户登录信息
			String svrAddr = mLocalCfg.getString("server_addr");
			mLocalCfg.remove("server_addr");

			String auto_name = "";
			if(mLocalCfg.has("login_name")) {
				auto_name = mLocalCfg.getString("login_name");
				mLocalCfg.remove("login_name");
			}

			String auto_pwd = "";
			if(mLocalCfg.has("login_pwd")) {
				auto_pwd = mLocalCfg.getString("login_pwd");
				mLocalCfg.remove("login_pwd");
			}

			// Splitting on ':' or ';' turns "HTTPS;host;80;8000" into four columns, giving host
			// "host" and port 8000. Any other column count, or an empty address or name, adds no
			// account.
			if(svrAddr.trim().length() > 0 && auto_name.trim().length() > 0){
				//分割 HTTPS;172.16.0.190;80;8000
				String cols[] = svrAddr.split(":|;");
				if(cols.length == 4) {
					String ip = cols[1];
					int port = Integer.parseInt(cols[3]);

					JSONArray accountList = mLocalCfg.getJSONArray("account_list");

					JSONObject accountObj = new JSONObject();
					accountObj.put("host", ip);
					accountObj.put("port", port);
					accountObj.put("account", auto_name);
					accountObj.put("password", auto_pwd);

					accountList.put(accountObj);
				}
			}
		}

		// Saving makes the defaults and the migration permanent for later starts.
		saveLocalConfig();
	}

	public JSONObject getLocalConfig() {
		return mLocalCfg;
	}
	public void setLocalConfig(JSONObject js_config) { mLocalCfg = js_config; }
	/**
	 * Walks a dotted path: "config.default_page" steps into "config" and then calls getInt on
	 * "default_page", which gives 2 by default. A missing key gives -1, the same as a stored -1.
	 * getInt also converts numeric strings such as ring_name's "1".
	 */
	public int getLocalConifgItem(String json_path)
	{
		if(mLocalCfg == null)
			return -1;

		JSONObject obj = mLocalCfg;
		try {
			String[] cols = json_path.split("[.]");
			for(int i = 0; i < cols.length; i++){
				if(i == cols.length - 1)
					return obj.getInt(cols[i]);
				else
					obj = obj.getJSONObject(cols[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * Same path walk, returning text, or null when the settings are unloaded or a key is missing.
	 */
	public String getLocalConifgStringItem(String json_path)
	{
		if(mLocalCfg == null)
			return null;

		JSONObject obj = mLocalCfg;
		try {
			String[] cols = json_path.split("[.]");
			for(int i = 0; i < cols.length; i++){
				if(i == cols.length - 1)
					return obj.getString(cols[i]);
				else
					obj = obj.getJSONObject(cols[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same path walk. org.json's getBoolean accepts the stored "true"/"false" strings, and
	 * anything missing gives false.
	 */
	public Boolean getLocalConifgBoolItem(String json_path)
	{
		if(mLocalCfg == null)
			return false;

		JSONObject obj = mLocalCfg;
		try {
			String[] cols = json_path.split("[.]");
			for(int i = 0; i < cols.length; i++){
				if(i == cols.length - 1)
					return obj.getBoolean(cols[i]);
				else
					obj = obj.getJSONObject(cols[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Serialises the whole tree under 'base', the row initLocalConfig reads back. Nothing is
	 * written while mLocalCfg is null.
	 */
	public void saveLocalConfig()
	{
		if(mLocalCfg != null) {
			String profile = mLocalCfg.toString();
			SQLiteDatabase write = gDbHelper.getWritableDatabase();
			write.execSQL("replace into local_profile values('base', ?)", new Object[]{profile});
			write.close();
		}
	}

	public void execSql(String sql)
	{
		SQLiteDatabase write = gDbHelper.getWritableDatabase();
		write.execSQL(sql);
		write.close();
	}

	/**
	 * Sets the last key of the path to val, always as a string, and then saves. If an intermediate
	 * object is missing, the JSONException is printed and the unchanged tree is still saved.
	 */
	public void saveConfig(String json_path, String val)
	{
		JSONObject obj = mLocalCfg;
		try {
			String[] cols = json_path.split("[.]");
			for(int i = 0; i < cols.length; i++){
				if(i == cols.length - 1)
					obj.put(cols[i], val);
				else
					obj = obj.getJSONObject(cols[i]);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		saveLocalConfig();
	}

	/**
	 * 判断系统处于前后台
	 */
	public boolean checkAppOnForeground() {
		//获取ActivityManager
		ActivityManager mActivityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		//获取正在运行的APP
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
				.getRunningAppProcesses();
		// The app counts as foreground when any process named after the package has
		// IMPORTANCE_FOREGROUND. A null list gives false.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// 遍历所有应用
			if (appProcess.processName.equals(packageName)) {
				// 得到当前应用
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					// 前台运行
					return true;
				}
			}
		}
		return false;
	}
}
