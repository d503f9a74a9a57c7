package com.welnonor.detector.entity;

/**
 * <p>Description: 拼接服务器地址</p>
 */
public class DetURL {

    // 实时视频流地址
    public static final String STREAM = "/stream/";

    // 录像文件地址
    public static final String FILE = "/file/";

    // 录像文件下载地址
    public static final String RECORD_DOWNLOAD = "/cms/record/download";

}
