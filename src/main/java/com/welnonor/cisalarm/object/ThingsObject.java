/*
 * Mutable record for one thing identified by mTid, holding identity strings, connection and online
 * state, an alarm flag, JSON info, an unread count, last-message data, profile maps, video and
 * zone lists, and real events. Every field is public and callers write it directly. toString dumps
 * every field for logging.
 */
package com.welnonor.cisalarm.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ThingsObject
{

	public String mTid="";
	public String mName="";
	public String mType="";
	public String mUserId="";
	public String mUserName="";
	public String mZoneCnt="";
	public String mPartId="";
	public String mCmdPass="";
	
	public String foreignkey="";
	
	public boolean mSessionConnected = false;//session 是否连接上
	
	//设备是否在线
	public boolean mIsOnline = false;
	public int mNetState = -1;
	public String mSoftStatus = "";
	public boolean mZoneAlarm=false;
	public JSONObject mThingsInfo = null;
	//初始化系统变量 默认是false
	public boolean mInitVars = false;
	
	//未读消息数
	public int mUnReadCount = 0;
	
	//最新消息
	public String mlastMsg = "";
	public String mlastMsgTime = "";
	public String mlastSoftStatTime = "";
	
	//最后读取历史消息的ID
	public String mLastGetHistoryMid = "";
	public HashMap<String, Object> mPublicProfile= new HashMap<String, Object>();
	public HashMap<String, Object> mPrivateProfile=new HashMap<String, Object>();
	public List<HashMap<String, Object>> mVideoDevList=new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> mZoneStatusList=new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Starts empty; toString prints its MsgObject entries with the default Object.toString,
	 * because MsgObject does not override it.
	 */
	public ArrayList<MsgObject> mRealEventList = new ArrayList<MsgObject>();
	
	public ArrayList<VideoChannelObject> mVideoChannelList;
	
	@Override
	public String toString()
	{
		// Wraps string fields in single quotes but prints booleans, ints, the JSON object and the
		// collections unquoted; a null mThingsInfo or mVideoChannelList prints as null, and
		// foreignkey appears under the label mForeignkey.
		return "ThingsObject{" +
				"mTid='" + mTid + '\'' +
				", mName='" + mName + '\'' +
				", mType='" + mType + '\'' +
				", mUserId='" + mUserId + '\'' +
				", mUserName='" + mUserName + '\'' +
				", mZoneCnt='" + mZoneCnt + '\'' +
				", mPartId='" + mPartId + '\'' +
				", mCmdPass='" + mCmdPass + '\'' +
				", mSessionConnected=" + mSessionConnected +
				", mIsOnline=" + mIsOnline +
				", mNetState=" + mNetState +
				", mForeignkey=" + foreignkey +
				", mSoftStatus='" + mSoftStatus + '\'' +
				", mZoneAlarm=" + mZoneAlarm +
				", mThingsInfo=" + mThingsInfo +
				", mInitVars=" + mInitVars +
				", mUnReadCount=" + mUnReadCount +
				", mlastMsg='" + mlastMsg + '\'' +
				", mlastMsgTime='" + mlastMsgTime + '\'' +
				", mlastSoftStatTime='" + mlastSoftStatTime + '\'' +
				", mLastGetHistoryMid='" + mLastGetHistoryMid + '\'' +
				", mPublicProfile=" + mPublicProfile +
				", mPrivateProfile=" + mPrivateProfile +
				", mVideoDevList=" + mVideoDevList +
				", mZoneStatusList=" + mZoneStatusList +
				", mRealEventList=" + mRealEventList +
				", mVideoChannelList=" + mVideoChannelList +
				'}';
	}

	/**
	 * Only this constructor creates mVideoChannelList; every other field keeps its initializer
	 * value.
	 */
	public ThingsObject()
	{
		mVideoChannelList = new ArrayList<VideoChannelObject>();
	}

	/**
	 * Sets mTid and rewrites five fields to the values their initializers already gave; this
	 * constructor does not create mVideoChannelList, so it stays null.
	 */
	public ThingsObject(String tid)
	{
		mThingsInfo = null;
		mIsOnline = false;
		mNetState = -1;
		mInitVars = false;
		mZoneAlarm = false;
		mTid = tid;
	}
};
