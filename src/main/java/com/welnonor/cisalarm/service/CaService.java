package com.welnonor.cisalarm.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.trinea.android.common.util.DigestUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.AliLocationHelper;
import com.welnonor.cisalarm.helpper.AsyncHttpClientHelper;
import com.welnonor.cisalarm.helpper.CisDBHelper;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.helpper.LatLngTransformHelper;
import com.welnonor.cisalarm.monitor.MonitorFragment;
import com.welnonor.cisalarm.object.EventObject;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.object.StreamPushInfo;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreground service that owns the ThingsSDK session. It keeps the followed things list with
 * per-thing unread counts mirrored to the local "things" table, plus the task unread counters. SDK
 * callbacks are turned into EventBus ThingsEvent posts keyed by numeric mEventType. Clients reach
 * it through ServiceBinder.
 */
public class CaService extends Service {

	private AliLocationHelper localtinHelper;

	private static final String TAG = "CaService";
	private boolean mFollowedEnd = false;
	private CisOnConnectListener mCisConnectListener;
	private CisOnFlowedUpdateListener mCisOnFlowedUpdateListener;
	private CisOnMessagePostListener mCisOnMessagePostListener;
	private CisOnVarsPostListener mCisOnVarsPostListener;
	private CisOnResponseListener mCisOnResponseListener;
	/**
	 * The three init flags are written from SDK callback threads and polled by GetSvrInfoThread,
	 * hence volatile. Each handler sets its flag before parsing, so a later success response is
	 * ignored even when parsing failed. resetInfo clears all three.
	 */
	private volatile boolean mIsInitProfile = false;//是否初始化用户信息
	private volatile boolean mIsInitServer = false;//是否初始化原服务地址
	private volatile boolean mIsInitTaskUnread = false;//是否初始化未读任务
	private boolean mLocationed = false;
	private String mSid = "";
	public String mUserName = "";
	public boolean mIsOperateVersion6 = true;

	private int mCount = 0;
	private NotificationManager mNotificationManager = null;
	private IBinder mBinder;
	private String mSvrAddr = "";
	private List<ThingsObject> mThingsList;
	private String mTid = "";
	// connection style
	private int mNetStatus = 0;
	private volatile boolean mExitServer = false;
	private PowerManager.WakeLock mWakeLock;
	private NotificationChannel mChannel = null;
	private NotificationCompat.Builder mNotification;
	private volatile JSONObject mSvrInfo = null;
	private boolean mIsSupervisor = false; // is the supervisor card. 主管搶登
	private JSONObject mRight = null;// 权限
	private Boolean isEnableRemain = true;// 是否开启消息提醒
	private boolean bEnableGPS = true;// 是否开启GPS定位
	/**
	 * 用户信息接口，默认 /sys/get-profile，请求失败时改用 /get_profile
	 **/
	private String profileInterface = "/sys/get-profile";
	private JSONObject mLink = null;//连接视频 link_video对象
	/**
	 * Set only by reLogin and never cleared here. While it is true, finishing the init sends
	 * message 32 to CisHomeActivity.mMsgHandler, and only once all three flags are set. Otherwise
	 * the EventBus events 3, 37 and 39 are posted instead.
	 */
	private boolean mIsRelogin = false;//重新登录成功 防止连震
	/**
	 * Slots by task type: 0 alarm, 1 inspect, 2 trouble, 3 surs-ld/install/test-ld, 4
	 * surs-rm/shifting/test-rm, 5 stop, 6 run/test-rn. TaskPostIM, taskOnGetUnreadInfo and
	 * consumeUnreadCnt must keep this same mapping. Decrements have no lower bound.
	 */
	private int[] mUnreadTaskCnt = new int[]{0, 0, 0, 0, 0, 0, 0};

	/**
	 * 新版本查询地址
	 */
	private static String VERSION_SERVER_ADDR = "http://updates.example:2000/api/get_last_version";
	private JSONObject mLastVersion;
	private SharedPreferences sharedPreferences;
	private String mFsAddress, mLoginName, mPassword;
	private JSONObject mAdObject;
	private CisDBHelper mDbHelper;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init_service();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only extra type 1 triggers a re-login. START_NOT_STICKY means the system does not
		// recreate the service with a null intent after it is killed.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			int type = bundle.getInt("type");
			if (type == 1) {
				reLogin();
			}
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		exit_server();
		super.onDestroy();
	}

	/**
	 * The SDK instance is released and recreated, and all listeners are registered before login()
	 * or reLogin() can call ConnectServer, so no callback arrives unhandled. initConfig must run
	 * before the profile loads because it sets bEnableGPS.
	 */
	private void init_service() {
		sharedPreferences = getSharedPreferences("conwinalarm", MODE_PRIVATE);

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new NotificationCompat.Builder(this);
		mDbHelper = new CisDBHelper(this);
		mBinder = new ServiceBinder();
		mThingsList = new ArrayList<ThingsObject>();
		ThingsSDK.ReleaseThing();
		ThingsSDK.NewThing();
		mCisConnectListener = new CisOnConnectListener();
		mCisOnFlowedUpdateListener = new CisOnFlowedUpdateListener();
		mCisOnMessagePostListener = new CisOnMessagePostListener();
		mCisOnVarsPostListener = new CisOnVarsPostListener();
		mCisOnResponseListener = new CisOnResponseListener();
		ThingsSDK.setOnConnectListener(mCisConnectListener);
		ThingsSDK.setOnFlowedUpdateListener(mCisOnFlowedUpdateListener);
		ThingsSDK.setOnMessagePostListener(mCisOnMessagePostListener);
		ThingsSDK.setOnVarsPostListener(mCisOnVarsPostListener);
		ThingsSDK.setOnResponseListener(mCisOnResponseListener);
		setForeground();
		keepPower();

		initConfig();


		Thread t1 = new Thread(new VarsUpdateManualRunnable());
		t1.start();
	}

	public void setForeground() {
		Intent notificationIntent = new Intent(this, CisHomeActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentItent = PendingIntent.getActivity(this, new Random().nextInt(100),
				notificationIntent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.logo_s)
				.setTicker(this.getString(R.string.center_name))
				.setContentTitle(this.getString(R.string.center_name))
				.setContentText(this.getString(R.string.running))
				.setContentIntent(contentItent)
				.setWhen(System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "channel_id_foreground";
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					"警云通知栏",
					NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
			builder.setChannelId(CHANNEL_ID);
		}
		Notification notification = builder.build();
		// Ongoing notification id 1. setNotify and exit_server use id 0, so alerts never replace
		// it.
		startForeground(1, notification);

	}

	/**
	 * Partial wake lock with no timeout. It is released only in exit_server.
	 */
	void keepPower() {
		// 使用电源锁，如果没有该锁系统可能会进入暂停状态。
		PowerManager mgr = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.task.TalkMessageService");
		mWakeLock.acquire();
	}

	private void initConfig() {
		// 读取本地配置中的提醒与定位开关
		JSONObject jsonObject = ((CisApplication) getApplication()).getLocalConfig();
		// Missing keys keep the defaults, which are both true.
		if (null != jsonObject && jsonObject.has("config")) {
			try {
				JSONObject jsonObject_config = jsonObject.getJSONObject("config");
				if (null != jsonObject_config) {
					// 是否让通知栏持续
					if (jsonObject_config.has("enable_remind")) isEnableRemain = jsonObject_config.getBoolean("enable_remind");
					if (jsonObject_config.has("enable_gps")) bEnableGPS = jsonObject_config.getBoolean("enable_gps");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关注列表变化处理
	 */
	private void followedUpdate(int updateType, String tid) {
		switch (updateType) {
			case 17:// 关注列表更新开始
				//关注列表更新开始 清空关注列表
				mThingsList.clear();
				mFollowedEnd = false;
				break;
			case 18:// 关注列表更新结束
				Log.e(TAG, "followedUpdate: follow_end");
				mFollowedEnd = true;
				ThingsEvent event = new ThingsEvent();
				event.mEventType = 18;
				EventBus.getDefault().post(event);
				// The init fetch starts on a follow-list end so that profile unread counts can be
				// matched against tids already present in mThingsList.
				if (!mIsInitServer || !mIsInitProfile || !mIsInitTaskUnread) {
					new GetSvrInfoThread().start();
				}
				break;
			case 19:// 增加关注
				ThingsObject thinngs = new ThingsObject();
				thinngs.mTid = tid;
				ResetThingsVars(thinngs);
				mThingsList.add(0, thinngs);
				// Collections.sort is stable, so things with equal names keep the
				// newest-inserted-first order given by add(0, ...).
				Collections.sort(mThingsList, new Comparator<ThingsObject>() {

					@Override
					public int compare(ThingsObject lhs, ThingsObject rhs) {
						int i = lhs.mName.compareTo(rhs.mName);
						if (i > 0)
							return 1;
						else if (i == 0)
							return 0;
						else
							return -1;
					}
				});
				if (mFollowedEnd) {
					event = new ThingsEvent();
					event.mEventType = 18;
					EventBus.getDefault().post(event);
				}
				break;
			case 20:// 取消关注
				// Removes only the first entry with this tid.
				for (int i = 0; i < mThingsList.size(); i++) {
					ThingsObject obj = mThingsList.get(i);
					if (obj.mTid.equals(tid)) {
						mThingsList.remove(i);
						break;
					}
				}
				event = new ThingsEvent();
				event.mEventType = 20;
				event.mToTid = tid;
				EventBus.getDefault().post(event);
				break;
		}
	}

	/**
	 * e-事件消息 im-聊天消息 status-网络状态
	 *
	 * @param type 消息种类
	 * @param body 消息体
	 */
	private int taskOnThingsPost(String type, String body) {
		if (type.equals("e")) {
			return TaskPostEvent(body);
		} else if (type.equals("im")) {
			return TaskPostIM(body);
		} else if (type.equals("status")) {
			return tastNetStatus(body);
		} else
			return -1;
	}

	/**
	 * 刷新设备信息
	 *
	 * @param tid
	 * @return
	 */
	private int taskOnVarsPost(int postType, String tid) {
		ThingsEvent event;
		int index = getThingsPos(tid);
		if (index < 0)
			return -1;
		ThingsObject thinngs = mThingsList.get(index);
		ResetThingsVars(thinngs);
		event = new ThingsEvent();
		event.mEventType = 10;
		event.mToTid = tid;
		EventBus.getDefault().post(event);
		return 0;
	}

	/**
	 * 获取用户详细信息
	 *
	 * @param jstr
	 * @return
	 */
	private int taskGetProfile(String jstr) {
		if (mIsInitProfile) {
			return 0;
		} else {
			mIsInitProfile = true;
		}
		if (!mLocationed) {// 是否定位
			localtinHelper = new AliLocationHelper(this);
			localtinHelper.setLocationChangedListener(new AliLocationHelper.OnLocationChangeListener() {
				@Override
				public void OnLocationChanged(AMapLocation location) {
					LatLngTransformHelper.LatLonParam latlonParam = new LatLngTransformHelper.LatLonParam();
					LatLngTransformHelper.MarsToGPS(location.getLongitude(), location.getLatitude(), latlonParam);
					LatLng latlon = new LatLng(latlonParam.lat, latlonParam.lon);
					String locString = "{\"lon\":\"" + latlon.longitude + "\",\"lat\":\"" + latlon.latitude + "\"}";
					mLocationed = true;
					// Publishes the converted position as {"lon":"...","lat":"..."}, with both
					// values as strings.
					ThingsSDK.SetLocalVars("geo", locString);
				}
			});
			// The helper is created even with GPS off so that setGPSControl can start it later.
			if (bEnableGPS) localtinHelper.startAliLocation(100000);
		}

		try {
			JSONObject mJsonDev = new JSONObject(jstr);
			mJsonDev = mJsonDev.getJSONObject("result");
			// 监护未读信息
			if (mJsonDev.has("unreads")) {
				JSONObject jsonUnreads = mJsonDev.getJSONObject("unreads");
				Iterator iterator = jsonUnreads.keys();
				while (iterator.hasNext()) {
					String key = iterator.next().toString();
					String valuesString = jsonUnreads.getString(key);
					JSONObject jsonUnread = new JSONObject(valuesString);
					int cnt = jsonUnread.getInt("cnt");
					System.out.println("" + cnt);
					for (int j = 0; j < mThingsList.size(); j++) {
						ThingsObject obj = mThingsList.get(j);
						if (obj.mTid.equals(key)) {
							obj.mUnReadCount += cnt;
							if (obj.mUnReadCount > 0) {
								setLocalunreadCnt(obj.mTid, obj.mName, obj.mUnReadCount);
							}
							break;
						}
					}

				}
			}

			// 获取权限 派出所动态申请的权限
			if (mJsonDev.has("profile")) {
				JSONObject jsonObject = mJsonDev.getJSONObject("profile");
				if (jsonObject != null && jsonObject.has("pub")) {
					JSONObject jsonObject_pub = jsonObject.getJSONObject("pub");
					if (jsonObject_pub != null && jsonObject_pub.has("rights")) {
						mRight = jsonObject_pub.getJSONObject("rights");
					}
				}
			}
			// 获取权限 警云自带的权限
			if (mJsonDev.has("profile")) {
				JSONObject jsonObject = mJsonDev.getJSONObject("profile");
				if (jsonObject != null && jsonObject.has("priv")) {
					JSONObject jsonObject_priv = jsonObject.getJSONObject("priv");
					if (jsonObject_priv != null && jsonObject_priv.has("link_video")) {
						mLink = jsonObject_priv.getJSONObject("link_video");
					}
				}
			}

			if (mJsonDev.has("name")) {//获取用户名称
				mUserName = mJsonDev.getString("name");
			}

			if (mJsonDev.has("ad")) mAdObject = mJsonDev.getJSONObject("ad");//大图功能
			if (mJsonDev.has("roles")) {
				// 判断是否是主管抢救功能
				if (mJsonDev.has("ad")) mAdObject = mJsonDev.getJSONObject("ad");

				JSONArray mJsonArr = mJsonDev.getJSONArray("roles");


				for (int i = 0; i < mJsonArr.length(); i++) {
					if (mJsonArr.get(i).toString().equals("case-supervisor")) {
						mIsSupervisor = true;
						break;
					}
				}
			}

			String addr = "", port = "";

			// # Stream-Connect-Type: 0   经服务器集群映射到视频转发
			// # Stream-Connect-Type: 1   内网段地址直接连接
			if (((CisApplication) getApplication()).getLocalConifgItem("config.stream_connect_type") == 1) {
				if (mJsonDev.has("fs1")) {
					JSONObject mJsonFs = mJsonDev.getJSONObject("fs1");
					if (mJsonFs != null) {
						addr = mJsonFs.getString("host");
						port = mJsonFs.getString("port");
					}
				}
			} else {
				if (mJsonDev.has("fs2")) {
					JSONObject mJsonFs = mJsonDev.getJSONObject("fs2");
					if (mJsonFs != null) {
						addr = mJsonFs.getString("host");
						port = mJsonFs.getString("port");
					}
				}
			}
			mFsAddress = "http://" + addr + ":" + port;
			//设置运维版本
			if (mJsonDev.has("isopeversion6")) {
				mIsOperateVersion6 = mJsonDev.getBoolean("isopeversion6");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mIsRelogin) {
			if (mIsInitServer && mIsInitProfile && mIsInitTaskUnread) {
				Message tokenMsg = Message.obtain();
				tokenMsg.what = 32;
				CisHomeActivity.mMsgHandler.sendMessage(tokenMsg);
			}
		} else {
			if (mIsInitProfile) {
				ThingsEvent event = new ThingsEvent();
				event.mEventType = 3;
				EventBus.getDefault().post(event);
			}
		}
		return 0;
	}

	/**
	 * 获取详细信息
	 *
	 * @param jstr
	 * @return
	 */
	private int taskGetInfo(String jstr) {
		JSONObject jobjRet;
		try {
			jobjRet = new JSONObject(jstr);
			String ret_tid = jobjRet.getString("id");
			for (int i = 0; i < mThingsList.size(); i++) {
				ThingsObject obj = mThingsList.get(i);
				if (obj.mTid.equals(ret_tid)) {
					obj.mThingsInfo = jobjRet;
					return 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取历史记录
	 *
	 * @param retcode
	 * @param jstr
	 * @return
	 */
	private int taskGetHistroy(int retcode, String jstr) {
		ThingsEvent event;
		if (retcode == 200) {
			boolean ret = (Character.valueOf(jstr.charAt(0))).equals('{');
			try {

				JSONArray jobjRet;
				if (ret) {
					jobjRet = new JSONObject(jstr).getJSONArray("result");
				} else {
					jobjRet = new JSONArray(jstr);
				}
				for (int i = 0; i < jobjRet.length(); i++) {
					InputHistoryMsgToList(jobjRet.getJSONObject(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event = new ThingsEvent();
			event.mEventType = 4;
			EventBus.getDefault().post(event);
		} else if (retcode == 503) {
			event = new ThingsEvent();
			event.mEventType = 38;
			EventBus.getDefault().post(event);
		}
		return 0;
	}

	/**
	 * 推送事件
	 *
	 * @param msg
	 * @return
	 */
	// mid,time,from,code,body
	private int TaskPostEvent(String msg) {
		System.out.println(msg);
		String[] params = msg.split(",", 5);
		String sendMsgId = params[0];
		String time = params[1];
		String from = params[2];
		String code = params[3];
		String body = params[4];
		ThingsObject thinngs = null;
		int index = 0;
		for (; index < mThingsList.size(); index++) {
			thinngs = mThingsList.get(index);
			if (thinngs.mTid.equals(from)) {
				break;
			}
		}
		// Also catches the empty list, where the loop never runs and thinngs stays null.
		if (thinngs == null || index >= mThingsList.size())
			return -1;
		// Only code "8" events from followed things are kept. All others return -1 without
		// touching any state.
		if (!code.equals("8")) return -1;

		MsgObject msgObj = new MsgObject();
		msgObj.mFromTid = from;
		msgObj.mMsgTime = time;
		msgObj.mMsgId = sendMsgId;
		msgObj.mCode = Integer.valueOf(code);

		if (code.equals("8")) {
			try {
				JSONObject jTmp = new JSONObject(body);
				//解析图文
				if (jTmp.has("msg") || (jTmp.has("desc") &&jTmp.getJSONObject("desc").has("msg"))) {
					JSONObject jBodyMsg;
					if (jTmp.has("msg")) {
						jBodyMsg = jTmp.getJSONObject("msg");
					} else {
						jBodyMsg = jTmp.getJSONObject("desc").getJSONObject("msg");
					}
					String type;
					if (jBodyMsg.has("fmt")) {
						type = jBodyMsg.getString("fmt");
					} else {
						type = "text";
					}
					if (type.equals("text")) {
						HashMap<String, Object> textMap = new HashMap<String, Object>();
						textMap.put("type", "text");
						textMap.put("data", jBodyMsg.getString("dat"));
						msgObj.mContentList.add(textMap);
					} else if (type.equals("cim")) {
						JSONObject jCim = jBodyMsg.getJSONObject("dat");
						if (jCim.has("content")) {
							JSONArray ja_item = jCim.getJSONArray("content");
							for (int i = 0; i < ja_item.length(); i++) {
								HashMap<String, Object> emsgMap = new HashMap<String, Object>();
								JSONObject j_item = ja_item.getJSONObject(i);
								String messageString = j_item.getString("format");
								if (messageString.equals("text")) {
									emsgMap.put("type", "text");
									emsgMap.put("data", j_item.getString("data"));
									msgObj.mContentList.add(emsgMap);
								} else if (messageString.equals("jpg")) {
									emsgMap.put("type", "jpg");
									emsgMap.put("url", j_item.getString("url"));
									String data = j_item.getString("data");
									// 计算缓存图片名称
									String name = DigestUtils.md5(data);
									emsgMap.put("pic_name", name);
									// 保存图片到缓存文件夹
									CisHelper.saveCacheBitmap(data, name);
									msgObj.mContentList.add(emsgMap);
								} else if (messageString.equals("crtsp")) {
									emsgMap.put("type", "crtsp");
									emsgMap.put("url", j_item.getString("url"));
									emsgMap.put("data", j_item.getString("data"));
									msgObj.mContentList.add(emsgMap);
								}
							}
						}
					}
				}
				//解析警情
				if (jTmp.has("usr") || (jTmp.has("desc") &&jTmp.getJSONObject("desc").has("usr"))) {
					JSONObject jBodyMsg;
					if (jTmp.has("usr")) {
						jBodyMsg = jTmp.getJSONObject("usr");
					} else {
						jBodyMsg = jTmp.getJSONObject("desc").getJSONObject("usr");
					}
					msgObj.mMsgCid = jBodyMsg.getString("cid");
					msgObj.mType = getCidType(msgObj.mMsgCid);
					if (jBodyMsg.has("eid"))
						msgObj.mEid = jBodyMsg.getString("eid");
					if (jBodyMsg.has("alarmTime"))
						msgObj.mAlarmTime = jBodyMsg
								.getString("alarmTime");
					if (jBodyMsg.has("uid"))
						msgObj.mMsgUid = jBodyMsg.getString("uid");
				}
				//新解析警情推送
				if (jTmp.has("ext")) {
					JSONObject jBodyMsg  = jTmp.getJSONObject("ext");
					if (jBodyMsg.has("stream-push-info")){
						String item = jBodyMsg.getString("stream-push-info");
						JSONObject jsonObject = new JSONObject(item);
						ArrayList<StreamPushInfo> mList = new ArrayList<>();
						Gson gson;
						// A stream-push-info without a non-empty "extras" array becomes a one-item
						// list forced to channel 1. Otherwise the extras array is deserialised as
						// the list.
						if (!jsonObject.has("extras") || jsonObject.get("extras") == null|| jsonObject.getJSONArray("extras").length() <= 0){
							gson = new Gson();
							StreamPushInfo mItem = gson.fromJson(item, StreamPushInfo.class);
							mItem.setCh(1);
							mList.add(mItem);
						} else {
							item = jsonObject.getJSONArray("extras").toString();
							gson = new Gson();
							mList = gson.fromJson(item,  new TypeToken<ArrayList<StreamPushInfo>>() {
							}.getType());
						}
						msgObj.mStreamPushInfo = mList;
					}
				}
				//解析vis
				if (jTmp.has("stream-push-info")) {
					String item = jTmp.getString("stream-push-info");
					Gson gson = new Gson();
					StreamPushInfo mInfo = gson.fromJson(item, StreamPushInfo.class);
					mInfo.setCh(1);
					ArrayList<StreamPushInfo> mList = new ArrayList<>();
					mList.add(mInfo);
					msgObj.mStreamPushInfo  = mList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The trim runs before the append. When the list has reached 201, the 10 oldest entries
		// are dropped and the new one added, leaving 192. So the list never holds more than 201
		// messages.
		if (thinngs.mRealEventList.size() > 200) {
			for (int i = 0; i < 10; i++) {
				thinngs.mRealEventList.remove(0);
			}
		}
		thinngs.mlastMsgTime = time;
		thinngs.mRealEventList.add(msgObj);
		// Only the first live message seeds the history cursor. Once set, live messages no longer
		// move it.
		if (thinngs.mLastGetHistoryMid.equals("")) {
			thinngs.mLastGetHistoryMid = msgObj.mMsgId;
		}
		thinngs.mUnReadCount++;
		thinngs.mlastMsg = "";
		// The preview is rebuilt from scratch: text data is concatenated as is, and each jpg or
		// crtsp item adds a placeholder string. History loading uses a different placeholder for
		// crtsp.
		for (int i = 0; i < msgObj.mContentList.size(); i++) {
			HashMap<String, Object> content = msgObj.mContentList.get(i);
			if (content.get("type").equals("text"))
				thinngs.mlastMsg += content.get("data");
			else if (content.get("type").equals("jpg"))
				thinngs.mlastMsg += this.getString(R.string.picture2);
			else if (content.get("type").equals("crtsp")) thinngs.mlastMsg += this.getString(R.string.vedio3);
		}
		// The system notification is skipped while the app is in the foreground with the screen
		// on. Event 11 and the stored unread count are updated either way.
		if (!isAppOnForeground())
			setNotify(thinngs.mName, thinngs.mlastMsg,
					thinngs.mTid, "", "");
		// 收到推送刷新警报界面
		ThingsEvent event = new ThingsEvent();
		event.mEventType = 11;
		event.mToTid = from;
		event.mToName = thinngs.mName;
		event.mTitle = thinngs.mlastMsg;
		EventBus.getDefault().post(event);
		setLocalunreadCnt(from, thinngs.mName, thinngs.mUnReadCount);
		return 0;
	}

	/**
	 * 接收IM消息
	 *
	 * @param msg
	 * @return
	 */
	// mid,time,from,to,body  // format,content(jpg-string)
	private int TaskPostIM(String msg) {
		ThingsEvent event;
		String[] params = msg.split(",", 5);
		String sendMsgId = params[0];
		String time = params[1];
		String from = params[2];
		String to = params[3];
		String body = params[4];
		String tid;
		// tid is the other party: the sender for a message addressed to this login, the receiver
		// for one sent from it.
		if (!from.equals(mTid) && to.equals(mTid)) { // 不是自己推送的消息，并且确认目标是自己，来自则设备
			tid = from;
		} else {
			tid = to;
		} // 判断from是否是自己推送
		String[] param = body.split(",", 2);
		ThingsObject dest = null;
		int i = 0;
		MsgObject msgObj = new MsgObject();
		msgObj.mFromTid = from;
		msgObj.mToTid = to;
		msgObj.mMsgTime = time;
		msgObj.mMsgId = sendMsgId;
		if (param[0].equals("text")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "text");
			map.put("data", param[1]);
			msgObj.mContentList.add(map);
		} else if (param[0].equals("cim")) {
			try {
				JSONObject jCim = new JSONObject(param[1]);
				if (jCim.has("content")) {
					JSONArray ja_item = jCim.getJSONArray("content");
					for (i = 0; i < ja_item.length(); i++) {
						JSONObject j_item = ja_item.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						String format = (String) j_item.get("format");
						map.put("type", j_item.get("format"));
						map.put("data", j_item.get("data"));
						if (format != null && format.equals("jpg")) {
							String content = j_item.getString("data");
							// 计算缓存图片名称
							String name = DigestUtils.md5(content);
							map.put("pic_name", name);
							// 保存图片到缓存文件夹
							CisHelper.saveCacheBitmap(content, name);
						}
						if (j_item.has("url"))
							map.put("url", j_item.getString("url"));
						msgObj.mContentList.add(map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (param[0].equals("cmd")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "text");
			String cmd = param[1];
			String[] ctmp = cmd.split(",");
			if (ctmp[0].equals("open"))
				cmd = getString(R.string.request_open);
			else if (ctmp[0].equals("away"))
				cmd = getString(R.string.request_away);
			else if (ctmp[0].equals("query"))
				cmd = getString(R.string.flush_status);
			else if (ctmp[0].equals("get") && ctmp[1].equals("status") && ctmp[2].equals("all")) {
				cmd = getString(R.string.flush_status);
			} else if (ctmp[0].equals("capture")) {
				// capture takes the channel from the third field. For example "capture,x,1.ch1"
				// gives the capture text followed by ",1.ch1" before the replace.
				cmd = getString(R.string.capture_picture) + "," + ctmp[2];
				cmd = cmd.replaceAll(".ch", "." + this.getString(R.string.channel));
			}
			if (ctmp[0].equals("unbypass")) {
				// "bypass,3" takes the zone from the second field; "bypass,x,3" takes it from the
				// third. Both give zone 3.
				if (ctmp.length == 2)
					cmd = this.getString(R.string.req_unbypass) + ctmp[1] + this.getString(R.string.zone);
				else
					cmd = this.getString(R.string.req_unbypass) + ctmp[2] + this.getString(R.string.zone);
			} else if (ctmp[0].equals("bypass")) {
				if (ctmp.length == 2)
					cmd = this.getString(R.string.req_bypass) + ctmp[1] + this.getString(R.string.zone);
				else
					cmd = this.getString(R.string.req_bypass) + ctmp[2] + this.getString(R.string.zone);
			} else if (ctmp[0].equals("output-action")) {
				return 0;
			} else if (ctmp[0].equals("output-reset")) {
				return 0;
			} else if (ctmp[0].equals("setpwd")) {// 密码修改
				return 0;
			}
			map.put("data", cmd);
			msgObj.mContentList.add(map);
		} else if (param[0].equals("task")) {
			try {
				JSONObject jTmp = new JSONObject(param[1]);
				System.out.println("jTmp:" + jTmp);
				JSONObject j_item = jTmp.getJSONObject("case");
				String type = jTmp.getString("type");
				String caseTime = j_item.getString("time");
				caseTime = CisHelper.formatTime2Local(caseTime);
				event = new ThingsEvent();
				if (type.equals("alarm")) {
					setNotify(this.getString(R.string.notify_msg3), this.getString(R.string.notify_msg1), "", "PoliceFragment", "");
					mUnreadTaskCnt[0] += 1;
					event.mEventType = 27;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = getString(R.string.notify_msg1) + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("trouble")) {
					if (mIsOperateVersion6) {
						setNotify(this.getString(R.string.notify_msg3), this.getString(R.string.notify_msg4), "", "FixFragment", type);
					} else {
						setNotify(this.getString(R.string.notify_msg3), this.getString(R.string.notify_msg4), "", "InstallFragment", type);
					}
					mUnreadTaskCnt[2] += 1;
					event.mEventType = 31;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = getString(R.string.notify_msg4) + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("inspect")) {
					if (mIsOperateVersion6) {
						setNotify(this.getString(R.string.notify_msg3), this.getString(R.string.notify_inspect_new_record), "", "InspectFragment", type);
					} else {
						setNotify(this.getString(R.string.notify_msg3), this.getString(R.string.notify_inspect_new_record), "", "InstallFragment", type);
					}
					mUnreadTaskCnt[1] += 1;
					event.mEventType = 39;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = getString(R.string.notify_inspect_new_record) + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("surs-ld")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新装机勘查任务", "", "InstallFragment", type);
					mUnreadTaskCnt[3] += 1;
					event.mEventType = 40;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新装机勘查任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("install")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新装机任务", "", "InstallFragment", type);
					mUnreadTaskCnt[3] += 1;
					event.mEventType = 41;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新装机任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("test-ld")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新装机测试任务", "", "InstallFragment", type);
					mUnreadTaskCnt[3] += 1;
					event.mEventType = 42;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新装机测试任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("surs-rm")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新移机勘查任务", "", "InstallFragment", type);
					mUnreadTaskCnt[4] += 1;
					event.mEventType = 43;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新移机勘查任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("shifting")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新移机任务", "", "InstallFragment", type);
					mUnreadTaskCnt[4] += 1;
					event.mEventType = 44;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新移机任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("test-rm")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新移机测试任务", "", "InstallFragment", type);
					mUnreadTaskCnt[4] += 1;
					event.mEventType = 45;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新移机测试任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("stop")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新停机任务", "", "InstallFragment", type);
					mUnreadTaskCnt[5] += 1;
					event.mEventType = 46;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新停机任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("run")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新复机任务", "", "InstallFragment", type);
					mUnreadTaskCnt[6] += 1;
					event.mEventType = 47;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新复机任务" + getString(R.string.notify_msg2) + caseTime;
				} else if (type.equals("test-rn")) {
					setNotify(this.getString(R.string.notify_msg3), "您有新复机测试任务", "", "InstallFragment", type);
					mUnreadTaskCnt[6] += 1;
					event.mEventType = 48;
					event.mToName = getString(R.string.notify_msg3);
					event.mTitle = "您有新复机测试任务" + getString(R.string.notify_msg2) + caseTime;
				}
				EventBus.getDefault().post(event);
				Log.i("monitor", "flg 5");
				return 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		i = getThingsPos(tid);
		if (i < 0)
			return 0;
		dest = mThingsList.get(i);
		if (dest == null)
			return 0;
		// Same cap as for events: at 201 entries the 10 oldest are dropped before appending, which
		// gives 192.
		if (dest.mRealEventList.size() > 200) {
			for (int j = 0; j < 10; j++) {
				dest.mRealEventList.remove(0);
			}
		}
		dest.mRealEventList.add(msgObj);
		if (dest.mLastGetHistoryMid.equals("")) {
			dest.mLastGetHistoryMid = msgObj.mMsgId;
		}

		dest.mUnReadCount++;
		dest.mlastMsg = "";
		for (int j = 0; j < msgObj.mContentList.size(); j++) {
			HashMap<String, Object> content = msgObj.mContentList.get(j);
			if (content.get("type").equals("text"))
				dest.mlastMsg += content.get("data");
			else if (content.get("type").equals("jpg")) {
				dest.mlastMsg += this.getString(R.string.picture2);
			} else if (content.get("type").equals("crtsp")) dest.mlastMsg += this.getString(R.string.vedio3);
		}
		dest.mlastMsgTime = time;
		if (!isAppOnForeground())
			setNotify(dest.mName, dest.mlastMsg,
					dest.mTid, "", "");
		// 收到推送刷新消息界面
		event = new ThingsEvent();
		event.mEventType = 11;
		event.mToTid = tid;
		event.mToName = dest.mName;
		event.mTitle = dest.mlastMsg;
		event.oArg1 = msgObj;
		EventBus.getDefault().post(event);
		setLocalunreadCnt(tid, dest.mName, dest.mUnReadCount);
		return 0;
	}

	/**
	 * The body is an integer status. 0 clears the session id. Every status is reposted as
	 * NetChangeEvent.
	 */
	private int tastNetStatus(String jstr) {
		int ret_code = Integer.parseInt(jstr);
		mNetStatus = ret_code;
		if (ret_code == 0)
			mSid = "";
		EventObject.NetChangeEvent netEvent = new EventObject.NetChangeEvent();
		netEvent.mNetStatus = ret_code;
		EventBus.getDefault().post(netEvent);
		return 0;
	}

	/**
	 * 重置设备信息
	 */
	private void ResetThingsVars(ThingsObject th) {
		if (th == null || th.mTid.length() == 0)
			return;
		String jstr = ThingsSDK.GetSyncVar(th.mTid, "");
		Log.e(TAG, "ResetThingsVars--vars:**" + jstr);
		if (jstr == null || jstr.length() == 0)
			return;
		JSONObject mJsonDev;
		try {
			mJsonDev = new JSONObject(jstr);
			th.mName = mJsonDev.getString("name");
			th.mType = mJsonDev.getString("type");
			th.mPartId = mJsonDev.getString("part_id");
			th.foreignkey = mJsonDev.getString("foreignkey");
			if (th.mPartId.equals("100")) {
				JSONObject mSession = mJsonDev.getJSONObject("sessions");
				Iterator iterator = mSession.keys();
				while (iterator.hasNext()) {
					String key = iterator.next().toString();
					JSONObject mGsm = mSession.getJSONObject(key);
					if (mGsm.has("connected"))
						th.mSessionConnected = mGsm.getBoolean("connected");
					break;
				}
			} else if (th.mPartId.equals("2000")) {
				JSONObject mSession = mJsonDev.getJSONObject("sessions");
				Iterator iterator = mSession.keys();
				while (iterator.hasNext()) {
					String key = iterator.next().toString();
					JSONObject mGsm = mSession.getJSONObject(key);
					if (mGsm.has("vars") || mGsm.has("runtime")) {
						JSONObject mVars;
						// "runtime" wins over "vars" when both are present.
						if (mGsm.has("runtime"))
							mVars = mGsm.getJSONObject("runtime");
						else
							mVars = mGsm.getJSONObject("vars");
						// JSONObject.NULL.equals(null) is true, so this skips an "areas" key whose
						// value is JSON null. Without the check, getJSONObject would throw and
						// abort the whole vars reset.
						if (mVars.has("areas") && !mVars.get("areas").equals(null)) {
							JSONObject mPnl = mVars.getJSONObject("areas");
							// Area "00" takes precedence; "01" is read only when "00" is absent.
							if (mPnl.has("00")) {
								JSONObject mState = mPnl.getJSONObject("00");
								if (mState.has("stat"))
									th.mSoftStatus = mState.getString("stat");
								if (mState.has("t_stat"))
									th.mlastSoftStatTime = mState
											.getString("t_stat");
							} else if (mPnl.has("01")) {
								JSONObject mState = mPnl.getJSONObject("01");
								if (mState.has("stat"))
									th.mSoftStatus = mState.getString("stat");
								if (mState.has("t_stat"))
									th.mlastSoftStatTime = mState
											.getString("t_stat");
							}
						}
						if (mVars.has("zones") && !mVars.get("zones").equals(null)) {
							JSONObject mZones = mVars.getJSONObject("zones");
							Iterator zoneIterator = mZones.keys();
							th.mZoneStatusList.clear();
							boolean zoneAlarm = false;
							while (zoneIterator.hasNext()) {
								String zone_id = zoneIterator.next().toString();
								JSONObject zone = mZones
										.getJSONObject(zone_id);
								String zone_name;
								if (zone.has("name"))
									zone_name = zone.getString("name");
								else
									zone_name = this.getString(R.string.zone) + zone_id;
								String zone_status = "";
								String zone_time = "";
								String zone_dev_tid = "";
								String zone_dev_key = "";
								String zone_dev_type = "";
								if (zone.has("stat")) {
									zone_status = zone
											.getString("stat");
									if (zone_status != null
											&& zone_status.equals("alarm"))
										zoneAlarm = true;
								}
								if (zone.has("t_stat"))
									zone_time = zone
											.getString("t_stat");
								if (zone.has("dev")) {
									JSONObject zone_dev = zone
											.getJSONObject("dev");
									if (zone_dev.has("tid"))
										zone_dev_tid = zone_dev
												.getString("tid");
									if (zone_dev.has("key"))
										zone_dev_key = zone_dev
												.getString("key");
									if (zone_dev.has("type")) {
										zone_dev_type = zone_dev.getString("type");
									}
								}
								int zone_Number = 0;
								HashMap<String, Object> zoneMap = new HashMap<String, Object>();
								zoneMap.put("zone_id", zone_id);
								zoneMap.put("name", zone_name);
								zoneMap.put("s", zone_status);
								zoneMap.put("t", zone_time);
								zoneMap.put("zoneDevTid", zone_dev_tid);
								zoneMap.put("zoneDevKey", zone_dev_key);
								zoneMap.put("zoneDevType", zone_dev_type);

								zone_Number = CisHelper.getNumberFromString(zone_id);

								// 按防区号升序插入
								int i_zone;
								// Insertion sort by the numeric zone number. The loop breaks only
								// on strictly smaller, so equal numbers keep arrival order. Ids
								// "10", "2", "3" end up as 2, 3, 10.
								for (i_zone = 0; i_zone < th.mZoneStatusList.size(); i_zone++) {
									int number = (int) CisHelper.getNumberFromString((String) th.mZoneStatusList.get(i_zone).get("zone_id"));
									if (zone_Number < number) {
										break;
									}
								}
								th.mZoneStatusList.add(i_zone, zoneMap);
							}
							th.mZoneAlarm = zoneAlarm;
						}
					}
					if (mGsm.has("connected")) th.mSessionConnected = mGsm.getBoolean("connected");
					break;
				}
			} else {
				JSONObject mSession = mJsonDev.getJSONObject("sessions");
				Iterator iterator = mSession.keys();
				while (iterator.hasNext()) {
					String key = iterator.next().toString();
					JSONObject mGsm = mSession.getJSONObject(key);
					if (mGsm.has("vars") || mGsm.has("runtime")) {
						JSONObject mVars;
						if (mGsm.has("runtime"))
							mVars = mGsm.getJSONObject("runtime");
						else
							mVars = mGsm.getJSONObject("vars");
						if (mVars.has("pnl")) {
							JSONObject mPnl = mVars.getJSONObject("pnl");
							// Part ids 1100, 1101 and 1104 keep panel state under pnl.r. All
							// others use pnl.s, which may also carry net.connected.
							if (th.mPartId.equals("1100") || th.mPartId.equals("1101") || th.mPartId.equals("1104")) {
								if (mPnl.has("r")) {
									JSONObject mState = mPnl.getJSONObject("r");
									if (mState.has("r"))
										th.mSoftStatus = mState.getString("r");
									if (mState.has("t"))
										th.mlastSoftStatTime = mState.getString("t");
								}
							} else {
								if (mPnl.has("s")) {
									JSONObject mState = mPnl.getJSONObject("s");
									if (mState.has("s"))
										th.mSoftStatus = mState.getString("s");
									if (mState.has("t"))
										th.mlastSoftStatTime = mState.getString("t");
									if (mState.has("net"))
										th.mNetState = mState.getJSONObject("net").getInt("connected");
								}
							}

						}
						if (mVars.has("z")) {
							JSONObject mZones = mVars.getJSONObject("z");
							Iterator zoneIterator = mZones.keys();
							th.mZoneStatusList.clear();
							boolean zoneAlarm = false;
							while (zoneIterator.hasNext()) {
								String zone_id = zoneIterator.next().toString();
								JSONObject zone = mZones
										.getJSONObject(zone_id);
								String zone_name;
								// A blank or whitespace-only name falls back to the zone id.
								if (zone.has("name") && zone.getString("name").trim().length() > 0)
									zone_name = zone.getString("name");
								else
									zone_name = zone_id;
								String zone_status = "";
								String zone_time = "";
								if (zone.has("s")) {
									zone_status = zone
											.getString("s");
									if (zone_status != null && zone_status.equals("alarm")) zoneAlarm = true;
								}
								if (zone.has("t"))
									zone_time = zone
											.getString("t");
								HashMap<String, Object> zoneMap = new HashMap<String, Object>();
								zoneMap.put("zone_id", zone_id);
								zoneMap.put("name", zone_name);
								zoneMap.put("s", zone_status);
								zoneMap.put("t", zone_time);
								// Zone "fff" (any case) is left out of the list, but its "alarm"
								// status has already set zoneAlarm above, so it still raises
								// mZoneAlarm.
								if (!zone_id.equalsIgnoreCase("fff")) {
									int i = 0;
									// Ordering here uses String.compareTo, not a numeric compare.
									// Ids "10", "2", "3" end up as 10, 2, 3. The part_id "2000"
									// branch sorts numerically instead.
									for (; i < th.mZoneStatusList.size(); i++) {
										String name = (String) th.mZoneStatusList
												.get(i).get("zone_id");
										if (zone_id.compareTo(name.toString()) < 0)
											break;
									}
									th.mZoneStatusList.add(i, zoneMap);
								}
							}
							th.mZoneAlarm = zoneAlarm;
						}
					}
					if (mGsm.has("connected"))
						th.mSessionConnected = mGsm.getBoolean("connected");
					break;
				}
			}
			th.mIsOnline = mJsonDev.getBoolean("online");
			// The persisted unread count is merged in once per ThingsObject. Later resets leave
			// mUnReadCount alone.
			if (!th.mInitVars) {
				th.mInitVars = true;
				int count = getLocalunreadCnt(th.mTid);
				th.mUnReadCount += count;
				if (th.mUnReadCount > 0) {
					setLocalunreadCnt(th.mTid, th.mName, th.mUnReadCount);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载缓存的消息到服务数据列表里
	 *
	 * @param msg
	 * @return
	 */
	private boolean InputHistoryMsgToList(String msg) {
		JSONObject jHistroy;
		String time;
		String from;
		String to;
		String type;
		String body;
		String format;
		String sendMsgId;
		String ret_tid;
		JSONArray ja_item;
		JSONObject j_item;
		int i = 0;
		try {
			jHistroy = new JSONObject(msg);
			from = jHistroy.getString("from");
			to = jHistroy.getString("to");
			time = jHistroy.getString("time");
			type = jHistroy.getString("type");
			format = jHistroy.getString("format");
			body = jHistroy.getString("body");
			sendMsgId = jHistroy.getString("mid");
			System.out.println("msg history id=" + sendMsgId);
			String code = jHistroy.getString("code");
			// Events are always filed under the sender. IM goes under the other party, as in
			// TaskPostIM.
			if (type.equals("e") || (!from.equals(mTid) && to.equals(mTid))) {// 判斷是否是接收的数据
				ret_tid = from;
			} else {
				ret_tid = to;
			}
			ThingsObject dest = null;
			for (i = 0; i < mThingsList.size(); i++) {
				dest = mThingsList.get(i);
				if (ret_tid.equals(dest.mTid)) {
					break;
				}
			}
			if (dest == null || i >= mThingsList.size())
				return false;
			// Set before any filtering. Items that are later dropped (over the cap, non-8 events,
			// output-action/output-reset/setpwd commands) still advance the history cursor.
			dest.mLastGetHistoryMid = sendMsgId;
			// History loading stops adding once the live list is over 200 entries.
			// mLastGetHistoryMid has already been moved to this item's mid, so the skipped item
			// still counts as fetched.
			if (dest.mRealEventList.size() > 200)
				return false;
			if (type.equals("im")) {
				MsgObject msgObj = new MsgObject();
				msgObj.mFromTid = from;
				msgObj.mToTid = to;
				msgObj.mMsgTime = time;
				msgObj.mMsgId = sendMsgId;
				msgObj.mCode = Integer.valueOf(code);
				if (format.equals("text")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", "text");
					map.put("data", body);
					msgObj.mContentList.add(map);
				} else if (format.equals("cim")) {
					try {
						JSONObject jCim = new JSONObject(body);
						if (jCim.has("content")) {
							ja_item = jCim.getJSONArray("content");
							for (i = 0; i < ja_item.length(); i++) {
								j_item = ja_item.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								format = j_item.getString("format");
								if (format.equals("text")) {
									map.put("type", "text");
									map.put("data", j_item.getString("data"));
									msgObj.mContentList.add(map);
								} else if (format.equals("jpg")) {
									map.put("type", "jpg");
									map.put("url", j_item.getString("url"));
									String data = j_item.getString("data");
									// 计算缓存图片名称
									String name = DigestUtils.md5(data);
									map.put("pic_name", name);
									// 保存图片到缓存文件夹
									CisHelper.saveCacheBitmap(data, name);
									msgObj.mContentList.add(map);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (format.equals("cmd")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", "text");
					String cmd = body;
					String[] ctmp = cmd.split(",");
					if (ctmp[0].equals("open"))
						cmd = getString(R.string.request_open);
					else if (ctmp[0].equals("away"))
						cmd = getString(R.string.request_away);
					else if (ctmp[0].equals("query"))
						cmd = getString(R.string.query);
					else if (ctmp[0].equals("capture")) {
						cmd = getString(R.string.cap_picture) + "," + ctmp[2];
						cmd = cmd.replaceAll(".ch", "." + this.getString(R.string.channel));
					}

					if (ctmp[0].equals("unbypass")) {
						if (ctmp.length == 2)
							cmd = this.getString(R.string.req_unbypass) + ctmp[1] + this.getString(R.string.zone);
						else
							cmd = this.getString(R.string.req_unbypass) + ctmp[2] + this.getString(R.string.zone);
					} else if (ctmp[0].equals("bypass")) {
						if (ctmp.length == 2)
							cmd = this.getString(R.string.req_bypass) + ctmp[1] + this.getString(R.string.zone);
						else
							cmd = this.getString(R.string.req_bypass) + ctmp[2] + this.getString(R.string.zone);
					} else if (ctmp[0].equals("output-action")) {
						return true;
					} else if (ctmp[0].equals("output-reset")) {
						return true;
					} else if (body.contains("setpwd")) {// 密码修改
						return true;
					}
					map.put("data", cmd);
					msgObj.mContentList.add(map);
				}
				// History items are put at the front. Within one page, the last array element
				// therefore ends up first, and all history sits before the live messages.
				dest.mRealEventList.add(0, msgObj);
				dest.mLastGetHistoryMid = msgObj.mMsgId;
			} else if (type.equals("e")) {
				if (!code.equals("8"))
					return false;
				MsgObject msgObj = new MsgObject();
				msgObj.mFromTid = from;
				msgObj.mToTid = to;
				msgObj.mMsgTime = time;
				msgObj.mMsgId = sendMsgId;
				msgObj.mCode = Integer.valueOf(code);
				if (code.equals("8")) {
					try {
						JSONObject jTmp = new JSONObject(body);
						if (jTmp.has("msg") || (jTmp.has("desc") &&jTmp.getJSONObject("desc").has("msg"))) {
							JSONObject jBodyMsg;
							if (jTmp.has("msg")) {
								jBodyMsg = jTmp.getJSONObject("msg");
							} else {
								jBodyMsg = jTmp.getJSONObject("desc").getJSONObject("msg");
							}
							String ctype;
							if (jBodyMsg.has("fmt")) {
								ctype = jBodyMsg.getString("fmt");
							} else {
								ctype = "text";
							}
							if (ctype.equals("text")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("type", "text");
								map.put("data", jBodyMsg.getString("dat"));
								msgObj.mContentList.add(map);
							} else if (ctype.equals("cim")) {
								JSONObject jCim = jBodyMsg.getJSONObject("dat");
								if (jCim.has("content")) {

									ja_item = jCim.getJSONArray("content");
									for (i = 0; i < ja_item.length(); i++) {
										HashMap<String, Object> emsgMap = new HashMap<String, Object>();
										j_item = ja_item.getJSONObject(i);
										format = j_item.getString("format");
										if (format.equals("text")) {
											emsgMap.put("type", "text");
											emsgMap.put("data", j_item.getString("data"));
											msgObj.mContentList.add(emsgMap);
										} else if (format.equals("jpg")) {
											emsgMap.put("type", "jpg");
											emsgMap.put("url", j_item.getString("url"));
											String data = j_item.getString("data");
											// 计算缓存图片名称
											String name = DigestUtils.md5(data);
											emsgMap.put("pic_name", name);
											// 保存图片到缓存文件夹
											CisHelper.saveCacheBitmap(data, name);
											msgObj.mContentList.add(emsgMap);
										} else if (format.equals("crtsp")) {
											emsgMap.put("type", "crtsp");
											emsgMap.put("url", j_item.getString("url"));
											emsgMap.put("data", j_item.getString("data"));
											msgObj.mContentList.add(emsgMap);
										}

									}
								}
							}
						}
						if (jTmp.has("usr") || (jTmp.has("desc") &&jTmp.getJSONObject("desc").has("usr"))) {
							JSONObject jBodyMsg;
							if (jTmp.has("usr")) {
								jBodyMsg = jTmp.getJSONObject("usr");
							} else {
								jBodyMsg = jTmp.getJSONObject("desc").getJSONObject("usr");
							}
							msgObj.mMsgCid = jBodyMsg.getString("cid");
							msgObj.mType = getCidType(msgObj.mMsgCid);
							if (jBodyMsg.has("eid"))
								msgObj.mEid = jBodyMsg.getString("eid");
							if (jBodyMsg.has("alarmTime"))
								msgObj.mAlarmTime = jBodyMsg
										.getString("alarmTime");
							if (jBodyMsg.has("uid"))
								msgObj.mMsgUid = jBodyMsg.getString("uid");
						}
						//新解析警情推送
						if (jTmp.has("ext")) {
							JSONObject jBodyMsg  = jTmp.getJSONObject("ext");
							if (jBodyMsg.has("stream-push-info")){
								String item = jBodyMsg.getString("stream-push-info");
								JSONObject jsonObject = new JSONObject(item);
								ArrayList<StreamPushInfo> mList = new ArrayList<>();
								Gson gson;
								if (!jsonObject.has("extras") || jsonObject.get("extras") == null || jsonObject.getJSONArray("extras").length() <= 0){
									gson = new Gson();
									StreamPushInfo mItem = gson.fromJson(item, StreamPushInfo.class);
									mItem.setCh(1);
									mList.add(mItem);
								} else {
									item = jsonObject.getJSONArray("extras").toString();
									gson = new Gson();
									mList = gson.fromJson(item,  new TypeToken<ArrayList<StreamPushInfo>>() {
									}.getType());
								}
								msgObj.mStreamPushInfo = mList;
							}
						}
						//解析vis
						if (jTmp.has("stream-push-info")) {
							String item = jTmp.getString("stream-push-info");
							Gson gson = new Gson();
							StreamPushInfo mInfo = gson.fromJson(item, StreamPushInfo.class);
							mInfo.setCh(1);
							ArrayList<StreamPushInfo> mList = new ArrayList<>();
							mList.add(mInfo);
							msgObj.mStreamPushInfo  = mList;
						}
					} catch (JSONException e) {
						System.out.println(e.toString());
						e.printStackTrace();
						return false;
					}
				}
				dest.mRealEventList.add(0, msgObj);
				dest.mlastMsg = "";
				for (int j = 0; j < msgObj.mContentList.size(); j++) {
					HashMap<String, Object> content = msgObj.mContentList.get(j);
					if (content.get("type").equals("text"))
						dest.mlastMsg += content.get("data");
					else if (content.get("type").equals("jpg"))
						dest.mlastMsg += this.getString(R.string.picture2);
					else if (content.get("type").equals("crtsp")) dest.mlastMsg += this.getString(R.string.file2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns 0 when the tid has no row.
	 */
	private int getLocalunreadCnt(String tid) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String stringSql = "select unreadcnt from things where tid = ?";
		Cursor cursor = db.rawQuery(stringSql, new String[]{tid});
		int count = 0;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Columns are positional: tid, name, count. REPLACE overwrites an existing row only if tid
	 * carries a unique constraint; otherwise every call adds a row.
	 */
	private void setLocalunreadCnt(String tid, String name, int unreadCnt) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String stringSql = "replace into things values(?, ?, ?)";
		db.execSQL(stringSql, new Object[]{tid, name, unreadCnt});
		db.close();
	}

	/**
	 * Credentials come from SharedPreferences. Setting mIsRelogin first routes the init completion
	 * to message 32.
	 */
	private void reLogin() {
		mIsRelogin = true;
		startMainActivity();
		String loginName = sharedPreferences.getString("LOGIN_NAME", "");
		String password = sharedPreferences.getString("LOGIN_PASSWORD", "");
		String serverAddress = sharedPreferences.getString("LOGIN_ADDRESS", "");
		this.mLoginName = loginName;
		this.mPassword = password;
		this.mSvrAddr = serverAddress;
		ThingsSDK.SetLoginInfo(mSvrAddr, mLoginName, mPassword);
		ThingsSDK.ConnectServer();
	}

	private void startMainActivity() {
		Intent intent = new Intent(this, CisHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("START_NORMAL", false);
		this.startActivity(intent);
	}

	/**
	 * Releasing the wake lock is guarded and nulled, so a second call does not release it again.
	 */
	private void exit_server() {
		mExitServer = true;
		if (localtinHelper != null) localtinHelper.stopAliLocation();
		mNotificationManager.cancel(0);
		stopForeground(true);
		stopSelf();
		ThingsSDK.ReleaseThing();
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	private int getThingsPos(String tid) {
		int i = 0;
		for (; i < mThingsList.size(); i++) {
			ThingsObject obj = mThingsList.get(i);
			if (obj.mTid.equals(tid))
				break;
		}
		if (i >= mThingsList.size()) {
			return -1;
		}
		return i;
	}

	/**
	 * 根据CID事件码判断事件类型，无法识别时返回-1
	 *
	 * @param cid
	 * @return
	 */
	int getCidType(String cid) {
		if (cid.matches(".{6}11.*"))
			return 1;
		else if (cid.matches(".{6}E5.*") || cid.matches(".{6}15.*"))
			return 5;
		else if (cid.matches(".{6}34.*") || cid.matches(".{6}R4.*"))
			return 8;
		else if (cid.matches(".{6}14.*") || cid.matches(".{6}E4.*"))
			return 9;
		else if (cid.matches(".{6}R5.*") || cid.matches(".{6}35.*"))
			return 10;
		else
			return -1;
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				// 屏幕点亮时才算处于前台
				PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
				if (powerManager.isScreenOn()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * mNotification is one shared builder, so settings carry over between calls. Once msg_ring is
	 * "false", DEFAULT_LIGHTS stays on for every later alert. All alerts use notification id 0, so
	 * each one replaces the previous alert but never the ongoing id-1 notification.
	 */
	boolean setNotify(String title, String text, String tid, String destViewName, String taskType) {
		mNotification.setSmallIcon(R.mipmap.logo_s);
		mNotification.setTicker(title + text);// 通知首次出现在通知栏，带上升动画效果的
		mNotification.setPriority(Notification.PRIORITY_MAX);
		JSONObject mSystemConfig = ((CisApplication) getApplication()).getLocalConfig();
		String ring = null;
		try {
			// Without a "config" key, ring_name and msg_ring are looked up in the top-level
			// object.
			mSystemConfig = mSystemConfig.getJSONObject("config");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int id = -1;
		if (mSystemConfig.has("ring_name")) {

			try {
				id = CisHelper.getAudioResIdByName(mSystemConfig.get("ring_name").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				ring = mSystemConfig.getString("msg_ring");
				if (ring.equals("false")) {
					id = -1;
					mNotification.setDefaults(Notification.DEFAULT_LIGHTS);//关闭铃声时只用指示灯
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		PendingIntent contentItent;
		if (destViewName.isEmpty()) {
			Intent notificationIntent;
			if (tid.length() == 0) {
				notificationIntent = new Intent(this, CisHomeActivity.class);
				notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			} else {
				notificationIntent = new Intent(this, CisHomeActivity.class);
				notificationIntent.putExtra("message", "MsgHistoryActivity");
				Bundle bundle = new Bundle();
				bundle.putString("tid", tid);
				notificationIntent.putExtras(bundle);
			}
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The request code is a random number from 0 to 99 with FLAG_UPDATE_CURRENT, so two
			// alerts that draw the same code share one PendingIntent holding the latest extras.
			contentItent = PendingIntent.getActivity(this, new Random().nextInt(100),
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent notificationIntent = new Intent(this, CisHomeActivity.class);

			if (destViewName.equals("PoliceFragment")) {
				notificationIntent.putExtra("message", "PoliceFragment");
			} else if (destViewName.equals("FixFragment")) {
				notificationIntent.putExtra("message", "FixFragment");
			} else if (destViewName.equals("InspectFragment")) {
				notificationIntent.putExtra("message", "InspectFragment");
			} else if (destViewName.equals("InstallFragment")) {
				notificationIntent.putExtra("message", "InstallFragment");
				notificationIntent.putExtra("type", taskType);
			}
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentItent = PendingIntent.getActivity(this, new Random().nextInt(100),
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		mNotification.setContentTitle(title);
		mNotification.setContentText(text);
		mNotification.setContentIntent(contentItent);
		// On O and later the previous channel is deleted and a new randomly named low-importance
		// channel is created for each alert. The ring is played directly with RingtoneManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (mChannel != null) {
				mNotificationManager.deleteNotificationChannel(mChannel.getId());
			}
			String CHANNEL_ID = "channel_id" + Math.random();
			mChannel = new NotificationChannel(CHANNEL_ID,
					"警云消息",
					NotificationManager.IMPORTANCE_LOW);
			if (id >= 0) {
				try {
					Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);
					RingtoneManager.getRingtone(getApplicationContext(), uri).play();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			mNotificationManager.createNotificationChannel(mChannel);
			mNotification.setChannelId(CHANNEL_ID);
		} else {
			// With no ring_name, id stays -1 and the sound URI ends in "/-1".
			Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);
			mNotification.setSound(uri);
		}


		Notification notification = mNotification.build();
		// Assigning replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		//点击后自动清除
		mNotificationManager.notify(0, notification);
		return true;
	}

	/**
	 * Polls every 100 ms until server info, profile and task unreads have all been loaded, or the
	 * service exits. Each request has its own in-flight flag, so at most one of each is
	 * outstanding. A non-200 reply clears the flag, and the request is sent again on the next pass.
	 */
	private class GetSvrInfoThread extends Thread {
		@Override
		public void run() {
			final boolean[] ServerflgRequest = {false};
			final boolean[] ProfileflgRequest = {false};
			final boolean[] TaskUnreadflgRequest = {false};
			while (!mExitServer && (!mIsInitServer || !mIsInitProfile || !mIsInitTaskUnread)) {
				if (!mIsInitServer && !ServerflgRequest[0]) {
					ServerflgRequest[0] = true;
					ThingsSDK.RequestEx(".", "/get_server_info", "",
							new SDKDefine.CustomResponseListener() {
								@Override
								public void OnResponse(int retcode,
																			 int requestId, String jstr,
																			 String tag) {
									ServerflgRequest[0] = false;
									if (retcode == 200) {
										taskOnGetSvrInfo(jstr);
									}
								}
							});
				}
				if (!mIsInitProfile && !ProfileflgRequest[0]) {
					ProfileflgRequest[0] = true;
					ThingsSDK
							.RequestEx(
									".",
									profileInterface,
									"",
									new SDKDefine.CustomResponseListener() {

										@Override
										public void OnResponse(
												int retcode,
												int requestId,
												String jstr,
												String tag) {
											ProfileflgRequest[0] = false;
											if (retcode == 200) {
												taskGetProfile(jstr);
											}else{
												profileInterface = "/get_profile";
											}
										}
									});
				}
				if (!mIsInitTaskUnread && !TaskUnreadflgRequest[0]) {
					TaskUnreadflgRequest[0] = true;
					ThingsSDK
							.RequestEx(
									".",
									"/task/newlist",
									"",
									new SDKDefine.CustomResponseListener() {

										@Override
										public void OnResponse(
												int retcode,
												int requestId,
												String jstr,
												String tag) {
											TaskUnreadflgRequest[0] = false;
											if (retcode == 200) {//请求成功
												taskOnGetUnreadInfo(jstr);
											} else if (retcode == 404) {//有的租户不存在未读消息情况 使为true
												mIsInitTaskUnread = true;
												if (mIsRelogin) {
													if (mIsInitServer) {
														if (mIsInitProfile) {
															if (mIsInitTaskUnread) {
																Message tokenMsg = Message.obtain();
																tokenMsg.what = 32;
																CisHomeActivity.mMsgHandler.sendMessage(tokenMsg);
															}
														}
													}
												} else {
													ThingsEvent event = new ThingsEvent();
													event.mEventType = 39;
													EventBus.getDefault().post(event);
												}
											}
										}
									});
				}
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

	/**
	 * Adds the server counts on top of the current ones, which is why resetInfo zeroes them.
	 * Unknown types are ignored.
	 */
	private int taskOnGetUnreadInfo(String jstr) {
		if (mIsInitTaskUnread) {
			return 0;
		} else {
			mIsInitTaskUnread = true;
		}
		try {
			if (!TextUtils.isEmpty(jstr)) {
				JSONObject jsonObject = new JSONObject(jstr);
				if (jsonObject.has("result")) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							String taskType = jsonObject.getString("type");
							int count = jsonObject.getInt("count");
							switch (taskType) {
								case "alarm"://报警回复
									mUnreadTaskCnt[0] += count;
									break;
								case "inspect"://巡查回复
									mUnreadTaskCnt[1] += count;
									break;
								case "trouble"://故障回复
									mUnreadTaskCnt[2] += count;
									break;
								case "surs-ld"://装机勘察
								case "install"://装机
								case "test-ld"://装机测试
									mUnreadTaskCnt[3] += count;
									break;
								case "surs-rm"://移机勘察
								case "shifting"://移机
								case "test-rm"://移机测试
									mUnreadTaskCnt[4] += count;
									break;
								case "stop"://停机
									mUnreadTaskCnt[5] += count;
									break;
								case "run"://复机
								case "test-rn"://复机测试
									mUnreadTaskCnt[6] += count;
									break;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mIsRelogin) {
			if (mIsInitServer) {
				if (mIsInitProfile) {
					if (mIsInitTaskUnread) {
						Message tokenMsg = Message.obtain();
						tokenMsg.what = 32;
						CisHomeActivity.mMsgHandler.sendMessage(tokenMsg);
					}
				}
			}
		} else {
			ThingsEvent event = new ThingsEvent();
			event.mEventType = 39;
			EventBus.getDefault().post(event);
		}
		return 0;
	}

	/**
	 * If parsing fails, mSvrInfo keeps its old value but the flag stays set.
	 */
	private int taskOnGetSvrInfo(String jstr) {
		if (mIsInitServer) {
			return 0;
		} else {
			mIsInitServer = true;
		}
		ThingsEvent event;
		try {
			mSvrInfo = new JSONObject(jstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mIsRelogin) {
			if (mIsInitServer) {
				if (mIsInitProfile) {
					if (mIsInitTaskUnread) {
						Message tokenMsg = Message.obtain();
						tokenMsg.what = 32;
						CisHomeActivity.mMsgHandler.sendMessage(tokenMsg);
					}
				}
			}
		} else {
			event = new ThingsEvent();
			event.mEventType = 37;
			EventBus.getDefault().post(event);
		}
		return 0;
	}

	/**
	 * Only result 0 stores the data and posts event 33. Failures are ignored.
	 */
	void initLastVersion() {
		AsyncHttpClientHelper.client.post(VERSION_SERVER_ADDR, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int result = response.getInt("result");
					if (result == 0) {
						JSONObject data = response.getJSONObject("data");
						mLastVersion = data;
						ThingsEvent event = new ThingsEvent();
						event.mEventType = 33;
						EventBus.getDefault().post(event);
						Log.i("monitor", "flg 1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}


	/**
	 * Posts event 36 every 3 s while MonitorFragment is the top window. Once mExitServer is set
	 * the loop ends, and setStartFlg does not restart it.
	 */
	private class VarsUpdateManualRunnable implements Runnable {

		@Override
		public void run() {
			ThingsEvent event;
			while (true) {
				if (mExitServer) break;
				if (CisHomeActivity.gTopWindow instanceof MonitorFragment) {
					event = new ThingsEvent();
					event.mEventType = 36;
					Log.i("monitor", "[MonitorFragment] VARS_UPDATE_MANUAL");
					EventBus.getDefault().post(event);
				}
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class CisOnFlowedUpdateListener implements SDKDefine.OnFlowedUpdateListener {
		@Override
		public void OnFlowedUpdate(int updateType, String id) {
			Log.e(TAG, "OnFlowedUpdate:**" + updateType + "**" + id);
			followedUpdate(updateType, id);
		}
	}

	private class CisOnConnectListener implements SDKDefine.OnConnectListener {
		@Override
		public void OnConnectResult(int code, String session) {
			Log.e(TAG, "OnConnectResult:**" + code + "**" + session);
			ThingsEvent event = new ThingsEvent();
			// A positive code means connected, and this login's own tid is read via GetSyncVar("",
			// ""). -2 and -3 get their own messages. Any other code is a generic failure.
			if (code > 0) {
				mSid = session;
				mTid = ThingsSDK.GetSyncVar("", "");
				event.mEventType = 28;
			}
			// 密码错误未联网
			else if (code == -2) {
				mSid = "";
				event.mTitle = CaService.this.getString(R.string.login_failure_msg1);
				event.mEventType = 29;
			}
			// 网络错误未联网
			else if (code == -3) {
				mSid = "";
				event.mTitle = CaService.this.getString(R.string.login_failure_msg2);
				event.mEventType = 29;
			} else {
				mSid = "";
				event.mTitle = CaService.this.getString(R.string.login_fail);
				event.mEventType = 29;
			}
			EventBus.getDefault().post(event);
		}
	}

	private class CisOnVarsPostListener implements SDKDefine.OnVarsPostListener {
		@Override
		public void OnVarsPost(int postType, String id) {
			Log.e(TAG, "OnVarsPost:**" + postType + "**" + id);
			taskOnVarsPost(postType, id);
		}
	}

	private class CisOnMessagePostListener implements SDKDefine.OnMessagePostListener {
		@Override
		public void OnMessagePost(String type, String message) {
			Log.e(TAG, "OnMessagePost:**" + type + "**" + message);
			taskOnThingsPost(type, message);
		}
	}

	private class CisOnResponseListener implements SDKDefine.OnResponseListener {
		@Override
		public void OnResponse(int retcode, int requestId, String jstr, String tag) {
			Log.e(TAG, "OnResponse:**" + retcode + "**" + requestId + "**" + jstr + "**" + tag);
			// The tag argument carries request ids "109", "110" and "107". "112" and all non-200
			// replies are ignored.
			if (retcode == 200) {
				if ((tag.equals("112")))
					return;
				if (tag.equals("109")) {
					taskGetProfile(jstr);
				} else if (tag.equals("110")) {
					taskGetInfo(jstr);
				} else if (tag.equals("107")) {
					taskGetHistroy(retcode, jstr);
				}
			}
		}
	}

	/**
	 * Getters hand out the live list, array and JSON objects, not copies. Changes made by callers
	 * are seen by the service, and vice versa.
	 */
	public class ServiceBinder extends Binder {
		public CaService getService() {
			return CaService.this;
		}

		public void setClientHandler(Handler hanler) {

		}

		public String getThingsId() {
			return mTid;
		}

		public String getLoginName() {
			return mLoginName;
		}

		public String getSvrAddr() {
			Log.e(TAG, "getSvrAddr: " + mSvrAddr);
			return mSvrAddr;
		}

		public void relogin() {
			reLogin();
		}

		public boolean isExitServer() {
			return mExitServer;
		}

		public String getPassword() {
			return mPassword;
		}

		/**
		 * Stops the manual refresh loop and clears the alert notification. The SDK connection
		 * stays up.
		 */
		public void setStopFlg() {
			mExitServer = true;
			mNotificationManager.cancel(0);
		}

		public void setStartFlg() {
			mExitServer = false;
		}

		public String getSid() {
			return mSid;
		}

		public JSONObject getSvrInfo() {
			return mSvrInfo;
		}

		/**
		 * Clears the flags so the next follow-list end runs the init again. The counters are
		 * zeroed because taskOnGetUnreadInfo adds to them.
		 */
		public void resetInfo() {
			mSvrInfo = null;
			mIsInitServer = false;
			mIsInitProfile = false;
			mIsInitTaskUnread = false;
			Arrays.fill(mUnreadTaskCnt, 0);
		}

		public int getNetStatus() {
			return mNetStatus;
		}

		// 方便获取广告推荐图 等
		public JSONObject getAd() {
			return mAdObject;
		}

		/**
		 * Returns -1 for a tid that is not followed, otherwise 1 online and 0 offline.
		 */
		public int getFollowedNetStatus(String tid) {
			ThingsObject obj = getThingsItem(tid);
			if (obj == null) {
				return -1;
			}

			return obj.mIsOnline ? 1 : 0;
		}

		public List<ThingsObject> getThingsList() {
			return mThingsList;
		}

		public int getCount() {
			return mCount;
		}

		public boolean isSupervisor() {
			return mIsSupervisor;
		}

		public void clearLocalunreadCnt(String tid) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			String stringSql = "delete from things where tid=?";
			db.execSQL(stringSql, new Object[]{tid});
			db.close();
		}

		public void setNotifKeepRemind(boolean isKeep) {
			isEnableRemain = isKeep;
		}

		/**
		 * localtinHelper is created only during profile loading, so this call requires the profile
		 * to have been loaded first.
		 */
		public void setGPSControl(boolean isEffect) {
			if( isEffect )
				localtinHelper.startAliLocation(100000);
			else
				localtinHelper.stopAliLocation();
		}

		public void login(String login_name, String login_password, String login_address) {
			mLoginName = login_name;
			mPassword = login_password;
			mSvrAddr = login_address;
			Log.e(TAG, "ServiceBinder: " + "loginName:" + mLoginName
					+ "--" + "loginAddress:" + mSvrAddr);
			ThingsSDK.SetLoginInfo(mSvrAddr, mLoginName, mPassword);
			ThingsSDK.ConnectServer();
		}

		public void cancelLogin() {
			ThingsSDK.CancelConnectServer();
		}

		public String getThingsVars(String key) {
			String jstr = ThingsSDK.GetSyncVar(key, "");
			return jstr;
		}

		public JSONObject getRight() {
			// 如果 mRight == null 说明到现在都没获取到权限，等于没有权限
			return mRight;
		}

		public JSONObject getLinkVideo() {//获取link_video对象
			return mLink;
		}

		public String getUserName() {//获取用户名称
			return mUserName;
		}

		public boolean isOperateVersion6() {
			return mIsOperateVersion6;
		}

		// 检查所属权限
		public boolean checkRight(String key) {

			// An absent key or a non-boolean value both count as no right.
			if (mRight == null) {
				return false;
			}
			if (!mRight.has(key)) {
				return false;
			}
			boolean result = false;
			try {
				result = mRight.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		public boolean isInitPorfile() {
			return mIsInitProfile;
		}

		public boolean IsInitServer() {
			return mIsInitServer;
		}

		public boolean isInitTaskUnread() {
			return mIsInitTaskUnread;
		}

		public JSONObject getLastVersion() {
			return mLastVersion;
		}

		public void reqInitLastVersion() {
			initLastVersion();
		}

		public ArrayList<String> getThingsList(String type) {
			ArrayList<String> thingsList = new ArrayList<String>();
			ThingsObject thing;
			for (int i = 0; i < mThingsList.size(); i++) {
				thing = mThingsList.get(i);
				// "all" returns every followed tid; any other value must equal mType.
				if (type.equals("all")) {
					thingsList.add(thing.mTid);
				} else if (thing.mType.equals(type)) {
					thingsList.add(thing.mTid);
				}
			}
			return thingsList;
		}

		public ArrayList<String> getThingsListByPid(int pid) {
			ArrayList<String> thingsList = new ArrayList<String>();
			ThingsObject thing;
			for (int i = 0; i < mThingsList.size(); i++) {
				thing = mThingsList.get(i);
				// pid 0 selects part ids 1000, 1001 and 1002; pid 1 selects 2000. pid 2 selects
				// "device" things outside those part ids, 106 and 2, whose tid does not start with
				// "PRIV". Any other pid gives an empty list.
				if (pid == 0 && (thing.mPartId.equals("1000") || thing.mPartId.equals("1001") || thing.mPartId.equals("1002"))) {
					thingsList.add(thing.mTid);
				} else if (pid == 1 && thing.mPartId.equals("2000")) {
					thingsList.add(thing.mTid);
				} else if (pid == 2 && !thing.mPartId.equals("106") && !thing.mPartId.equals("1000")
						&& !thing.mPartId.equals("1001") && !thing.mPartId.equals("1002")
						&& !thing.mPartId.equals("2000") && !thing.mPartId.equals("2")
						&& !thing.mTid.startsWith("PRIV")
						&& thing.mType.equals("device")) {
					thingsList.add(thing.mTid);
				}

			}
			return thingsList;
		}

		public ThingsObject getThingsItem(String tid) {
			ThingsObject obj;
			if (mThingsList != null) {
				for (int i = 0; i < mThingsList.size(); i++) {
					obj = mThingsList.get(i);
					if (obj.mTid.equals(tid)) {
						return obj;
					}
				}
			}
			return null;
		}

		public void updateLinkVideo() {//重新拉取获取link_video对象
			new Thread(new Runnable() {

				@Override
				public void run() {// 请求用户信息接口，更新link_video
					ThingsSDK.RequestEx(".", profileInterface, "",
							new SDKDefine.CustomResponseListener() {

								@Override
								public void OnResponse(int retcode,
																			 int requestId, String jstr,
																			 String tag) {
									if (retcode == 200) {
										try {
											JSONObject mJsonDev = new JSONObject(jstr);
											mJsonDev = mJsonDev
													.getJSONObject("result");
											if (mJsonDev.has("profile")) {
												JSONObject jsonObject = mJsonDev.getJSONObject("profile");
												// Unlike taskGetProfile, this also skips a "priv"
												// value that is JSON null.
												if (jsonObject != null && jsonObject.has("priv") && !"null".equals(jsonObject.get("priv").toString())) {
													JSONObject jsonObject_priv = jsonObject.getJSONObject("priv");
													if (jsonObject_priv != null && jsonObject_priv.has("link_video")) {
														mLink = jsonObject_priv.getJSONObject("link_video");
													}

												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			}).start();
		}

		public String getFsAddress() {
			return mFsAddress;
		}

		public int[] getmUnreadTaskCnt() {
			return mUnreadTaskCnt;
		}

		public void consumeUnreadCnt(String key) {
			switch (key) {
				case "alarm"://报警复位
					mUnreadTaskCnt[0] -= 1;
					break;
				case "inspect"://巡查
					mUnreadTaskCnt[1] -= 1;
					break;
				case "trouble"://报修
					mUnreadTaskCnt[2] -= 1;
					break;
				case "surs-ld"://装机勘查
				case "test-ld"://装机测试
				case "install": //装机
					mUnreadTaskCnt[3] -= 1;
					break;
				case "surs-rm"://移机勘查
				case "test-rm"://移机测试
				case "shifting"://移机
					mUnreadTaskCnt[4] -= 1;
					break;
				case "stop"://停机
					mUnreadTaskCnt[5] -= 1;
					break;
				case "run"://复机
				case "test-rn"://复机测试
					mUnreadTaskCnt[6] -= 1;
					break;
				default:
					break;
			}
		}

		public String getGroupMembers(String tid) {
			return "";
		}
	}


}
