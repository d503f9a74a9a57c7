/*
 * Holds one linkage rule as a plain mutable bean: a client and event code paired with the video
 * channel, recording window, stream choice, delay and text to use, plus display names for the
 * channel. It has no logic of its own; every field starts at 0 or null after the no-argument
 * constructor and changes only through its setter, so callers fill it field by field.
 */
package com.welnonor.cisalarm.object.detector;

public class LinkageRule {

	/**
	 * Accessed as get_id and set_id, so the underscore stays part of the bean property name.
	 */
	private int _id;
	/**
	 * clientid
	 */
	private String clientid;
	/**
	 * 报警类型
	 */
	private String eventcode;
	// 视频类型(文件名)
	private String videotid;
	// 视频通道
	private int channel;
	// 录像开始区间
	private int beforesec;
	// 录像结束区间
	private int aftersec;

	/**
	 * Companion values to beforesec and aftersec, stored and returned unchanged; nothing in this
	 * class links them to those fields.
	 */
	private int beforesecEx;
	private int aftersecEx;
	// 主辅码流
	private int mainchannel;
	// 延时
	private int delay;
	// 内容
	private String eventtext;
	/**
	 * 视频通道详细名称
	 */
	private String videoname;
	/**
	 * Linkage视频通道详细名称
	 */
	private String channelname;

	/**
	 * No-argument constructor, so an instance can be created empty and then populated through the
	 * setters.
	 */
	public LinkageRule() {

	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getEventcode() {
		return eventcode;
	}

	public void setEventcode(String eventcode) {
		this.eventcode = eventcode;
	}

	public String getVideotid() {
		return videotid;
	}

	public void setVideotid(String videotid) {
		this.videotid = videotid;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getBeforesec() {
		return beforesec;
	}

	public void setBeforesec(int beforesec) {
		this.beforesec = beforesec;
	}

	public int getAftersec() {
		return aftersec;
	}

	public void setAftersec(int aftersec) {
		this.aftersec = aftersec;
	}

	public int getBeforesecEx() {
		return beforesecEx;
	}

	public void setBeforesecEx(int beforesecEx) {
		this.beforesecEx = beforesecEx;
	}

	public int getAftersecEx() {
		return aftersecEx;
	}

	public void setAftersecEx(int aftersecEx) {
		this.aftersecEx = aftersecEx;
	}

	public int getMainchannel() {
		return mainchannel;
	}

	public void setMainchannel(int mainchannel) {
		this.mainchannel = mainchannel;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public String getEventtext() {
		return eventtext;
	}

	public void setEventtext(String eventtext) {
		this.eventtext = eventtext;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
}
