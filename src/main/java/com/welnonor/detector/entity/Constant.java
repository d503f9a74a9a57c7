/*
 * Shared settings: connect and read timeouts in milliseconds (14000 and 10000), a root directory
 * path, and audio parameters with an 8000 Hz sample rate and a size of 960.
 */
package com.welnonor.detector.entity;

public class Constant {

    // 连接超时时间 14s
    public static final int CONNECT_TIMEOUT = 14*1000;
    // 读取超时时间 10s
    public static final int READ_TIMEOUT = 10*1000;
    // 根目录
    public static final String ROOT_DIRECTOR = "/welnonor/popular";
    // 音频格式
    public static final int AUDIO_FORMAT = 2;
    // 声道-单声道
    public static final int CHANNEL_CONFIG = 2;
    // 采样率
    public static final int SAMPLE_RATE_IN_HZ = 8000;
    // 音频960帧
    public static final int AUDIO_SIZE = 960;
}
