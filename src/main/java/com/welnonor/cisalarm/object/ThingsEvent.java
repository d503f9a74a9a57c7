/*
 * Generic event carrier with int, object and string arguments; construction leaves name, tid and
 * title empty and type at -1.
 */
package com.welnonor.cisalarm.object;

public class ThingsEvent
{

	public int iArg1;
	public int iArg2;
	public Object oArg1;
	public String sArg1;
	public String sArg2;
	public String mToName;
	private int mEventId=-1;
	public String mToTid;
	public int mEventType=-1;
	public String mTitle="";
	
	public ThingsEvent()
	{
		mToName = "";
		mEventType = -1;
		mEventId=-1;
		mToTid = "";
		mTitle = "";
	}
};
