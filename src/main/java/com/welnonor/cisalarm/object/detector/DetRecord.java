package com.welnonor.cisalarm.object.detector;

/**
 * One recording of a detector, as "/record/query-by-time-range" lists it.
 */
public class DetRecord {
	/**
	 * 文件名: chN-yyyyMMddHHmmss-yyyyMMddHHmmss.cms
	 */
	private String file;
	/**
	 * 文件大小(字节)
	 */
	private long size;

	public String getFile() {
		return file;
	}

	public long getSize() {
		return size;
	}
}
