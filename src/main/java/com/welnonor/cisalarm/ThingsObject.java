/*
 * Holds the state of one thing (device, group or user), including identity, online and status
 * flags, unread message data, profiles and zone statuses. Screens read and write its public fields
 * directly. String fields start as "" so callers can use equals and length without null checks.
 */
package com.welnonor.cisalarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ThingsObject 
{
	public String mTid = "";
	public String mName = "";
	public String mType = "";
	public String mUserId = "";
	public String mUserName = "";
	public String mZoneCnt = "";
	public String mPartId = "";
	/**
	 * Empty means no command password has been entered yet; SubPartsActivity prompts for one in
	 * that case and stores the answer here.
	 */
	public String mCmdPass = "";
	public boolean mSessionConnected = false;
	public boolean mIsOnline = false;
	public String mSoftStatus = "";
	public boolean mZoneAlarm = false;
	public boolean mInitVars = false;
	
	public int mUnReadCount=0;
	public String mlastMsg = "";
	public String mlastMsgTime = "";
	public String mlastSoftStatTime = "";
	
	public String mLastGetHistoryMid = "";

	public HashMap<String, Object> mPublicProfile = new HashMap<String, Object>();
	public HashMap<String, Object> mPrivateProfile = new HashMap<String, Object>();
	public List<HashMap<String, Object>> mVideoDevList = new ArrayList<HashMap<String, Object>>();

	public ArrayList<MsgObject> mRealEventList = new ArrayList<MsgObject>();
	/**
	 * Each map holds "zone_id", "s" and "t" for one zone; SubPartsActivity's adapter displays this
	 * list by reference.
	 */
	public List<HashMap<String, Object>> mZoneStatusList = new ArrayList<HashMap<String, Object>>(); 
	
	public JSONObject  mThingsInfo = null;
	 					
	public ThingsObject()
	{
		mIsOnline = false;
		mInitVars = false;
	}
	
	public ThingsObject(String tid)
	{
		mIsOnline = false;
		mInitVars = false;
		mZoneAlarm = false;
		mTid = tid;
	}
}
