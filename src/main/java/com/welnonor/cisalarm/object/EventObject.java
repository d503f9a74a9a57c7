/*
 * Three nested event holders; NetChangeEvent's status starts at -1 and PostCisMsgEvent's strings
 * start empty.
 */
package com.welnonor.cisalarm.object;

public class EventObject
{
	public static class PostCisMsgEvent {
		public String mType="";
		public String mTid = "";
		public String mTitle = "";
	};
	
	public static class LocalSystemEvent{
		public int mType;
	};
	
	public static class NetChangeEvent{
		public int mNetStatus=-1;
	};
};
