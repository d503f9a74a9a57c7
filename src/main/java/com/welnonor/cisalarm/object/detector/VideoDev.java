package com.welnonor.cisalarm.object.detector;

import java.util.List;

/**
 * A video device with its channels, as the detector player lists them.
 */
public class VideoDev {
	/**
	 * 设备名称
	 */
	private String dev_name;
	/**
	 * 通道名称
	 */
	private String ch_name;
	/**
	 * 设备tid
	 */
	private String tid;
	/**
	 * 通道列表
	 */
	private List<VideoChannel> videoChannel;

	public String getDev_name() {
		return dev_name;
	}

	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}

	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public List<VideoChannel> getVideoChannel() {
		return videoChannel;
	}

	public void setVideoChannel(List<VideoChannel> videoChannel) {
		this.videoChannel = videoChannel;
	}
}
