/*
 * Builds cache directory paths under external storage and creates each directory before returning
 * its path. The video and per-playback image paths both go through getRootCachePath, so the root
 * directory always exists first.
 */
package com.welnonor.detector.utils;

import android.os.Environment;

import com.welnonor.detector.entity.Constant;

import java.io.File;

/**
 * <p>Description: 缓存目录</p>
 * Every path ends with "/" and its directory exists once returned.
 */
public class DetUtils {

    /**
     * 缓存根目录：外部存储 + /welnonor/popular/
     */
    public static String getRootCachePath() {
        return mkdirs(Environment.getExternalStorageDirectory().getAbsolutePath() + Constant.ROOT_DIRECTOR + "/");
    }

    /**
     * 历史流缓存文件（.cms）目录
     */
    public static String getRootCacheVideoPath() {
        return mkdirs(getRootCachePath() + "video/");
    }

    /**
     * 本次回放的图片目录，每次调用新建一个
     */
    public static String getCurrentCachePath() {
        // The directory is named by the current milliseconds, so two calls within one millisecond
        // share a directory.
        return mkdirs(getRootCachePath() + "image/" + System.currentTimeMillis() + "/");
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }
}
