/*
 * Holds one unit split from HTTP data: a ZRC value, header text, raw bytes and a timestamp. Each
 * constructor with arguments sets data and timestamp plus at most one of ZRC or header, and the
 * one not set stays 0 or null.
 */
package com.welnonor.detector.entity;

/**
 * <p>Description:  HTTP 数据分割对应的基本单位</p>
 */
public class Part {

    public int ZRC;
    // 头部数据
    public String header;
    // 原始数据
    public byte[] data;
    // 时间戳
    public String timestamp;

    public Part() {
    }

    public Part(byte[] data, String timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }

    public Part(int zrc, byte[] data, String timestamp) {
        this.ZRC = zrc;
        this.data = data;
        this.timestamp = timestamp;
    }

    public Part(String header, byte[] data, String timestamp) {
        this.header = header;
        this.data = data;
        this.timestamp = timestamp;
    }
}
