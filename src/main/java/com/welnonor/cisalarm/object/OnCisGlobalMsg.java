/*
 * Callbacks for device messages, system messages and changes of network mode.
 */
package com.welnonor.cisalarm.object;

public  interface OnCisGlobalMsg
{
	/**
     * 设备消息
     * **/
   public void  onThingsMsg(String data);
    /**
     * 系统消息  
     * **/
    public void  onCisSystemMsg(String data );
    /**
     * 网络变化  
     * **/
    public void onNetStatusChange( int mode );
}
