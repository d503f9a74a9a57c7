/*
 * Groups the streams that belong to one named channel for a grouped list, and orders channels by
 * the number after the first two characters of the name. compareTo tries the numeric comparison
 * first and falls back to compareUnnumbered, which uses channelNumber to put numbered names ahead
 * of the rest before comparing plain text.
 */
package com.welnonor.cisalarm.object.detector;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VideoChannel
 * @Description: 通道bean(分组显示列表用)
 */
public class VideoChannel implements Comparable<VideoChannel> {

    /**
     * 通道名
     */
    private String name;

    /**
     * 通道相关视频源对象
     */
    private List<Stream> streamList;

    /**
     * Stored and returned only; compareTo does not use it.
     */
    private int compare;
    /**
     * 构造函数
     */
    public VideoChannel() {
    }

    public VideoChannel(String name, List<Stream> streamList) {
        this.name = name;
        this.streamList = streamList;
    }

    /**
     * 添加视频通道 视频源
     * @param stream
     */
    public void addStreamChannel(Stream stream) {
        // The list is created on the first add when none was given, so a channel built with the
        // no-argument constructor can take streams; a list passed in through the constructor or
        // setter is added to directly.
        if (streamList == null) {
            streamList = new ArrayList<Stream>();
        }
        streamList.add(stream);
    }

    /**
     * Inserts at index i, which must lie between 0 and the current size; on a freshly created list
     * only 0 fits.
     */
    public void addStreamChannel(int i, Stream stream) {
        if (streamList == null) {
            streamList = new ArrayList<Stream>();
        }
        streamList.add(i, stream);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Stream> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

    public int getCompare() {
        return compare;
    }

    public void setCompare(int compare) {
        this.compare = compare;
    }

    //对VideoChannel进行排序的方法
    @Override
    public int compareTo(VideoChannel another) {
        // Expects names of the form "CH<number>". "CH10" sorts after "CH2", so
        // channels sort by number, not text. A null name, a name shorter than 2 characters or a
        // non-numeric tail sorts after all numbered names, ordered by name text (null first).
        try {
        	//取CH后面的数字
            int anotherName = Integer.parseInt((another.getName()).substring(2));
            // Only the first two characters are skipped, whatever they are, so "AB7" also reads as
            // 7.
            int thisName = Integer.parseInt(getName().substring(2));
            return Integer.compare(thisName, anotherName);
        } catch (Exception e) {
            // Each failed parse prints a stack trace, once per such comparison during a sort.
            e.printStackTrace();
            return compareUnnumbered(another);
        }
    }

    private int compareUnnumbered(VideoChannel another) {
        Integer thisNumber = channelNumber(name);
        Integer anotherNumber = channelNumber(another.getName());
        // Reached when at least one name failed to parse: if the other side did parse, the
        // numbered one comes first, so "CH3" compared with "Lobby" gives -1 for "CH3".
        if (thisNumber != null || anotherNumber != null) {
            if (thisNumber == null) {
                return 1;
            }
            if (anotherNumber == null) {
                return -1;
            }
            return Integer.compare(thisNumber, anotherNumber);
        }
        String anotherText = another.getName();
        if (name == null) {
            return anotherText == null ? 0 : -1;
        }
        if (anotherText == null) {
            return 1;
        }
        return name.compareTo(anotherText);
    }

    private static Integer channelNumber(String channelName) {
        try {
            return Integer.parseInt(channelName.substring(2));
        } catch (Exception e) {
            return null;
        }
    }
}
