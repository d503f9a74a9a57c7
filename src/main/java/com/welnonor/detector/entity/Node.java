package com.welnonor.detector.entity;

import java.io.Serializable;

/**
 * <p>Description: 回放缓存节点</p>
 * One buffered block of a history stream: a video or audio block in the cache file (length
 * bytes ending at offset, inclusive), or a picture cached as a file.
 */
public class Node implements Serializable {

    private boolean video;
    // i | p，音频为空串
    private String format;
    // 基准时间戳（毫秒）
    private long baseTimestamp;
    // 相对基准的时间戳（毫秒）
    private long timestamp;
    private int length;
    private int offset;
    // 图片文件路径
    private String path;
    private String fileName;
    private int alarmPosition;
    private int alarmCount;

    public Node(boolean video, String format, long baseTimestamp, long timestamp, int length, int offset) {
        this.video = video;
        this.format = format;
        this.baseTimestamp = baseTimestamp;
        this.timestamp = timestamp;
        this.length = length;
        this.offset = offset;
    }

    public Node(String path, String fileName, long baseTimestamp, long timestamp, int alarmPosition, int alarmCount) {
        this.path = path;
        this.fileName = fileName;
        this.baseTimestamp = baseTimestamp;
        this.timestamp = timestamp;
        this.alarmPosition = alarmPosition;
        this.alarmCount = alarmCount;
    }

    public boolean isVideo() {
        return video;
    }

    public String getFormat() {
        return format;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Base timestamp of the stream, epoch milliseconds.
     */
    public long getBaseTimestamp() {
        return baseTimestamp;
    }

    /**
     * Milliseconds relative to the base timestamp of the stream.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getAlarmPosition() {
        return alarmPosition;
    }

    public void setAlarmPosition(int alarmPosition) {
        this.alarmPosition = alarmPosition;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
