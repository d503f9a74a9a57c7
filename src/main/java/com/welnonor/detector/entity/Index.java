/*
 * Carries one index entry: frame, timestamp, start and size, all kept as strings, plus alarm
 * details. The getters and setters only store and return the values.
 */
package com.welnonor.detector.entity;

/**
 * <p>Description:  帧索引信息</p>
 */
public class Index {

    /**
     * None of these strings is parsed here; callers that need numbers must convert them.
     */
    private String frame;
    private String timestamp;
    private String start;
    private String size;

    // 报警帧
    private boolean alarmFrame;
    // 报警时间戳
    private String alarmTimestamp;
    // 证据ID
    private String eid;

    public Index() {
    }

    public Index(String frame, String timestamp, String start, String size) {
        this.frame = frame;
        this.timestamp = timestamp;
        this.start = start;
        this.size = size;
    }

    /**
     * Same as the four-argument form but also sets the alarm flag, which the other constructors
     * leave false; alarmTimestamp and eid are set only through their setters.
     */
    public Index(boolean alarmFrame, String frame, String timestamp, String start, String size) {
        this.alarmFrame = alarmFrame;
        this.frame = frame;
        this.timestamp = timestamp;
        this.start = start;
        this.size = size;
    }

    public boolean isAlarmFrame() {
        return alarmFrame;
    }

    public void setAlarmFrame(boolean alarmFrame) {
        this.alarmFrame = alarmFrame;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAlarmTimestamp() {
        return alarmTimestamp;
    }

    public void setAlarmTimestamp(String alarmTimestamp) {
        this.alarmTimestamp = alarmTimestamp;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
