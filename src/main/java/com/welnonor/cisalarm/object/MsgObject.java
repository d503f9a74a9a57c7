/*
 * Serializable message record in which the strings start empty, mCode and mType start at zero and
 * mContentList starts empty. mStreamPushInfo and mMsgCid stay null until assigned, so readers must
 * check them first.
 */
package com.welnonor.cisalarm.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MsgObject implements Serializable {

	public String mMsgUid="";
	public String mMsgId="";
	public String mMsgTime="";
	public int mCode=0;
	public String mFromTid="";
	public String mToTid="";
	public String mTaskId="";
	public String mImFormat="";
	public String mCaseTitle="";
	public int mType=0;
	public String mEid="";
	public String mAlarmTime="";
	public ArrayList<HashMap<String, Object>> mContentList = new ArrayList<HashMap<String,Object>>();
	public ArrayList<StreamPushInfo> mStreamPushInfo;
	public String mMsgCid;

}
