package com.welnonor.cisalarm.utils;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Text and picture files under a directory that is created when missing.
 */
public class FileWriterUtils {

    /**
     * Overwrite mode of {@link #writeTxtToFile(String, String, String, int)}; any other mode appends.
     */
    public static final int MODE_OVERWRITE = 0;

    /**
     * Appends txt as one line (log records).
     */
    public static void writeTxtToFile(String txt, String dir, String name) {
        writeTxtToFile(txt, dir, name, 1);
    }

    /**
     * Writes txt as one line to dir/name: mode 0 replaces the file, any other mode appends to it.
     * Errors are printed and otherwise ignored.
     */
    public static void writeTxtToFile(String txt, String dir, String name, int mode) {
        File file = makeFile(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, mode != MODE_OVERWRITE);
            out.write((txt + "\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Returns the file's lines joined with "\n" (no line end after the last one), or "" when the
     * file is missing or cannot be read.
     */
    public static String readTxtFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(reader);
        }
        return sb.toString();
    }

    /**
     * Saves the bitmap as a JPEG (quality 100) in dir/name, replacing an older file. Returns the
     * file, or null when it could not be written.
     */
    public static File writeBitmapToFile(Bitmap bitmap, String dir, String name) {
        File file = makeFile(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
        return file;
    }

    private static File makeFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
