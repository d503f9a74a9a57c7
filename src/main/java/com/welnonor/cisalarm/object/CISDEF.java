/*
 * Groups int and String constants into nested interfaces, one for each concern: local config data
 * types, count limits, audio and video data kinds, request contexts, play list and connect modes,
 * file write modes, broadcast action strings, message codes and server start sources. Every field
 * declared in an interface is implicitly public, static and final, and each one here is set from a
 * literal. That makes them compile-time constants that callers copy into their own code, so
 * changing a value means recompiling every class that reads it.
 */
package com.welnonor.cisalarm.object;

public interface CISDEF {
	
	/**
	 * Five tags numbered 1 to 5, one for each kind of value: JSON object, JSON array, string, int
	 * and boolean.
	 */
	public interface LOCAL_CFG_DATA_TYPE {
		public static int  DATA_JSONOBJECT = 1;
		public static int  DATA_JSONARRAY  = 2;
		public static int  DATA_STRING	   = 3;
		public static int  DATA_INT		   = 4;
		public static int  DATA_BOOL	   = 5;
	};
	
	/**
	 * Upper limits on counts; code that compares against them sees 300, 400 and 200.
	 */
	public interface NUMBER {
		public static int MAX_SEARCH_FILE_COUNT = 300;
		public static int MAX_LOCAL_MSG_PER_THINGS = 400;
		public static int MAX_MSG_COUNT_PER_ITEM = 200;
	};
	
	/**
	 * Audio and video kinds start at 1000 and 1001, above the 1 to 48 range that the MSG codes
	 * use.
	 */
	public interface AVDATA {
		public static int DATA_AUDIO = 1000;
		public static int DATA_VIDEO = 1001;
	}
	
	/**
	 * Request context codes run from 107 to 116, with no code for 108 or 111.
	 */
	public interface CTX {
		public static int GET_HISTROY_MSG = 107;
		public static int GET_PROFILE = 109;
		public static int GET_INFO = 110;
		public static int RESET_PWD = 112;
		public static int GET_SVR_INFO = 113;
		public static int GET_DEV_VIDEO_RELAY = 114;
		public static int GET_TASK_LIST = 115;
		public static int GET_CASE_INFO = 116;
	}
	
	public interface PLAY_LIST_MODE 
	{
		public static int DEVICE_MODE = 0;
		public static int CHANNAL_MODE = 1;
	}
	
	public interface LOCAL_PATH 
	{
		/**
		 * Joined directly, ROOT_PATH + IMG_CACHE_PATH gives /mnt/sdcard/welnonor/pro/imgCache,
		 * because the second string already starts with a slash.
		 */
		public static String ROOT_PATH = "/mnt/sdcard";
		public static String IMG_CACHE_PATH = "/welnonor/pro/imgCache";
	}
	
	public interface FILE_WRITE_MODE
	{
		public static int OVERRIDE_MODE = 0;
		public static int CONTINUE_MODE = 1;
	}
	
	/**
	 * Three connect modes numbered 0, 1 and 2.
	 */
	public interface VIDEO_CONNECT_MODE 
	{
		public static int DIRECT = 0;
		public static int P2P = 1;
		public static int RELAY = 2;
	}
	
	public interface VDEIO_PLAY_RESULT
	{
	}
	
	/**
	 * Each action string equals its constant's own name, so a receiver can match on either the
	 * constant or the literal text.
	 */
	public interface BC_ACTION
	{
		public static String ACITON_MAIN_SVR_HEART = "ACITON_MAIN_SVR_HEART";
		public static String ACITON_WATCH_DOG_HEART = "ACITON_WATCH_DOG_HEART";
		public static String ACITON_SVR_CLOSE = "ACITON_SVR_CLOSE";
	}
	
	/**
	 * Codes are not in declaration order: GET_HISTROY_ERROR503 is 38 although it sits among the
	 * single digits, and the highest code is 48, so look up a value across the whole list before
	 * reusing it.
	 */
	public interface MSG {
		public static int ON_CONNECT_RESULT = 1;
		public static int ON_GET_PROFILE = 3;
		public static int GET_HISTROY = 4;
		public static int GET_HISTROY_ERROR503 = 38;
		public static int PART_STATUS_CHANGE = 5;
		public static int APP_EXIT = 6;
		public static int APP_MOVE_BACK = 7;
		
		public static int UI_UPDATE = 9;
		public static int ON_VARS_UPDATE = 10;
		public static int ON_THINGS_POST = 11;
		public static int UPDATE_FILTER = 12;
		public static int CLOSE_SERVER = 13;
		public static int NET_DISCONNECT = 14;
		public static int NET_STATUS_CHANGE = 15;
		
		public static int GRAPHLOCK_ERROR = 16;
		public static int FOLLOWED_START = 17;
		public static int FOLLOWED_END = 18;
		public static int FOLLOWED_NEW = 19;
		public static int AFTER_REMOVE = 20;
		public static int APP_MEMORY_LOW = 21;
		public static int LEFT_MENU_SHOW = 22;
		public static int CHANGE_MENU_CONTENT = 23;
		public static int NET_CONNECT = 24;
		public static int SYSTEM_INIT_COMPLETED = 25;
		public static int THINGS_ITEM_NEW = 26;
		public static int ON_ASSIGN_NEW_ALARM = 27;
		public static int ON_CONNECT_RESULT_SUCCESS = 28;
		public static int ON_CONNECT_RESULT_FAILURE = 29;
		public static int ON_GET_TASK_LIST = 30;
		public static int ON_ASSIGN_NEW_TROUBLE = 31;
		public static int ON_LOGIN_COMPLETE = 32;
		public static int ON_INIT_LAST_VERSION = 33;
		public static int ON_RELOAD_CASE = 34;
		public static int ON_LOCK_APP = 35;
		public static int VARS_UPDATE_MANUAL = 36;
		public static int ON_GET_SERVER_INFO = 37;
		public static int ON_GET_UNREAD_TASK_INFO = 39;
		public static int ON_ASSIGN_NEW_SURSLD = 40;
		public static int ON_ASSIGN_NEW_INSTALL = 41;
		public static int ON_ASSIGN_NEW_TESTLD = 42;
		public static int ON_ASSIGN_NEW_SURSRM = 43;
		public static int ON_ASSIGN_NEW_SHIFTING = 44;
		public static int ON_ASSIGN_NEW_TESTRM = 45;
		public static int ON_ASSIGN_NEW_STOP = 46;
		public static int ON_ASSIGN_NEW_INSPECT = 39;
		public static int ON_ASSIGN_NEW_RUN = 47;
		public static int ON_ASSIGN_NEW_TESTRN = 48;
	};
	
	public interface SERVER_START_SRC
	{
		public static int MANUAL = 0;
		public static int ALIVE = 1;
	}
}
