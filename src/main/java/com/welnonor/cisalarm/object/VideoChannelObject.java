/*
 * Connection settings for one video channel: device tid, channel name and index, address and port,
 * credentials, and an optional P2P server and port. The three constructors cover defaults, direct
 * settings, and direct settings plus P2P; the setters then overwrite single fields.
 */
package com.welnonor.cisalarm.object;

public class VideoChannelObject
{
	public String mDevTid;
	public String mChannelName;
	public int  mChannelIndex;
	public String mIp;
	public int mPort;
	public String mUser;
	public String mPassword;
	public boolean mEnableP2p;
	public String mP2PServer;
	public int mP2PPort;
 
	/**
	 * Strings start empty and ports start at zero, but the channel index starts at 1, not 0, and
	 * P2P is off.
	 */
	public VideoChannelObject()
	{
		mDevTid = "";
		mChannelName = "";
		mChannelIndex = 1;
		mIp = "";
		mPort = 0;
		mUser = "";
		mPassword = "";
		mEnableP2p = false;
		mP2PServer = "";
		mP2PPort = 0;
	}

	/**
	 * Leaves P2P disabled with an empty server and port 0; use the ten-argument form or the P2P
	 * setters to turn it on.
	 */
	public VideoChannelObject(String tid,String chName,int chIndex,String ip,int port,String user,String pwd)
	{
		mDevTid = tid;
		mChannelName = chName;
		mChannelIndex = chIndex;
		mIp = ip;
		mPort = port;
		mUser = user;
		mPassword = pwd;
		mEnableP2p = false;
		mP2PServer = "";
		mP2PPort = 0;
	}

	public VideoChannelObject(String tid,String chName,int chIndex,String ip,int port,String user,String password,boolean enableP2p,String p2pServer,int  p2pPort)
	{
		mDevTid = tid;
		mChannelName = chName;
		mChannelIndex = chIndex;
		mIp = ip;
		mPort = port;
		mUser = user;
		mPassword = password;
		mEnableP2p = enableP2p;
		mP2PServer = p2pServer;
		mP2PPort = p2pPort;
	}

	public void setTid(String tid)
	{
		mDevTid = tid;
	}

	public void setName(String chName)
	{
		mChannelName = chName;
	}

	public void setIndex(int  chIndex)
	{
		mChannelIndex = chIndex;
	}

	public void setIp(String ip)
	{
		mIp = ip;
	}

	public void setPort(int port)
	{
		mPort = port;
	}

	public void setUser(String user)
	{
		mUser = user;
	}

	/**
	 * Writes mPassword; setter names do not always match field names, for example setEnableP2P
	 * writes mEnableP2p.
	 */
	public void setPwd(String pwd)
	{
		mPassword = pwd;
	}

	public void setEnableP2P(boolean enableP2p)
	{
		mEnableP2p = enableP2p;
	}

	public void setP2PServer(String p2pServer)
	{
		mP2PServer = p2pServer;
	}

	public void setP2PPort(int port)
	{
		mP2PPort = port;
	}
};
