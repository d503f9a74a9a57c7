/*
 * Holds one raw frame as a public byte array, a separate length and a string timestamp, stored
 * without checks.
 */
package com.welnonor.detector.entity;

/**
 * <p>Description: 原始帧数据</p>
 */
public class Frame {

    public byte[] data;
    public int length;
    public String timestamp;

    public Frame(byte[] data, int length, String timestamp){
        this.data = data;
        this.length = length;
        this.timestamp = timestamp;

    }
}
