package com.welnonor.cisalarm.object.detector;

import java.io.Serializable;

/**
 * The "dev" object of a stream: {"type":int,"videos":"chN"}.
 */
public class Dev implements Serializable {
	/**
	 * 设备类型, 0 = none
	 */
	private int type;
	/**
	 * 视频通道, e.g. "ch1"
	 */
	private String videos;

	public int getType() {
		return type;
	}

	public String getVideos() {
		return videos;
	}
}
