/*
 * Describes one video source: its name, format, id, key, owning device, parsed Meta and a mode
 * taken from the SD, HD, PICTURE and TALK constants. Width and picture detection both read the
 * Meta track text, so they return their defaults until a Meta with a track is set.
 */
package com.welnonor.cisalarm.object.detector;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Stream implements Serializable {
	/**
	 * 视频名称
	 */
	private String name;
	/**
	 * 数据格式 视频和Rtp
	 */
	private String format;
	/**
	 * 视频源号
	 */
	private String streamid;
	/**
	 * 视频描述
	 */
	private Meta meta;
	/**
	 * 相关dev对象
	 */
	private Dev dev;

	/**
	 * 分配为HD、SD、PICTURE、TALK
	 */
	private int mode;

	/**
	 * 唯一性标识
	 */
	private String key;

	/**
	 * mode holds one of these values; until setMode is called it is 0, which matches none of them.
	 */
	public static final int SD = 1;
	public static final int HD = 2;
	public static final int PICTURE = 3;
	public static final int TALK = 4;

	/**
	 * Reads the first width=<digits> run in the track text, so "codec=h264,width=1280" gives 1280;
	 * returns 0 when there is no Meta, no track or no match.
	 */
	public int getVideoWidth() {
		int width = 0;
		if (getMeta() != null && getMeta().getTrack() != null) {
			Pattern p = Pattern.compile("width=\\d+");
			Matcher m = p.matcher(getMeta().getTrack());
			if (m.find()) {
				String str = m.group();
				String[] temp = str.split("=");
				if (temp.length > 1) {
					width = Integer.parseInt(temp[1]);
				}
			}
		}
		return width;
	}

	/**
	 * True only when the track text contains codec=jpg anywhere as a substring.
	 */
	public boolean isPicture() {
		return getMeta() != null && getMeta().getTrack() != null && getMeta().getTrack().contains("codec=jpg");
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getStreamId() {
		return streamid;
	}

	public void setStreamId(String streamId) {
		this.streamid = streamId;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public Dev getDev() {
		return dev;
	}

	public void setDev(Dev dev) {
		this.dev = dev;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
