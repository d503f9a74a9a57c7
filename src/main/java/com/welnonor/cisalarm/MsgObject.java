/*
 * Holds one message: a type starting at 0, its ids, time and a list of key-value content entries.
 */
package com.welnonor.cisalarm;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgObject {
	public ArrayList<HashMap<String, Object>> mContentList;
	int mType;
	String mMsgId;
	String mFromTid;
	String mMsgTime;
	
	public MsgObject(){
		mType = 0;
		mContentList = new ArrayList<HashMap<String, Object>>();
	}
}
