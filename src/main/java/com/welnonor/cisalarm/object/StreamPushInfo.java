package com.welnonor.cisalarm.object;

import java.io.Serializable;

/**
 * Video linkage of an alarm message: the "stream-push-info" JSON of a pushed message (or one item
 * of its "extras" array), or a linkage rule turned into this form. Passed between screens as the
 * extra "MSGOBJ", so it stays Serializable.
 */
public class StreamPushInfo implements Serializable {

	// 视频设备tid
	private String tid;
	// 视频通道号
	private int ch;
	// 通道名称
	private String channelName;
	// 视频设备名称
	private String videoName;
	// 事件id
	private String eid;
	// 录像开始位置(报警前秒数)
	private int start;
	// 录像时长(秒)
	private int duration;
	// 报警时间(毫秒数的文本)
	private String t_alarm;
	// 文件服务器地址
	private String server;
	// 录像文件id
	private String stream;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getCh() {
		return ch;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getT_alarm() {
		return t_alarm;
	}

	public void setT_alarm(String t_alarm) {
		this.t_alarm = t_alarm;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}
}
