/*
 * Holds playback information in public fields: whether there is video, width and height, three
 * rates, duration, and an index shift and size. The no-argument constructor leaves every field at
 * false or zero.
 */
package com.welnonor.detector.entity;

/**
 * <p>Description: 回放信息</p>
 */
public class Info {

    public boolean video;
    public int width;
    public int height;
    public int videoRate;
    public int audioRate;
    public int imageRate;
    public long duration;
    public long indexShift;
    public long indexSize;

    public Info() {
    }

    public Info(boolean video, int width, int height, int videoRate, int audioRate, int imageRate, long duration, long indexShift, long indexSize) {
        this.video = video;
        this.width = width;
        this.height = height;
        this.videoRate = videoRate;
        this.audioRate = audioRate;
        this.imageRate = imageRate;
        this.duration = duration;
        this.indexShift = indexShift;
        this.indexSize = indexSize;
    }
}
