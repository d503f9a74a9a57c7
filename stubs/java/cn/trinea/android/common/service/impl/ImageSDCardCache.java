/*
 * Replacement for ImageSDCardCache of the Trinea Android Common library
 * (cn.trinea.android.common), which no registry reached here serves. Own code, written from the
 * app's calls: a small disk cache of downloaded images.
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import cn.trinea.android.common.util.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images on background threads into a cache directory (the app's external cache, else
 * its internal cache) and shows them in ImageViews. A cached file is named by the MD5 of its URL
 * and is reused as long as it exists.
 */
public class ImageSDCardCache {

    private static final String TAG = "ImageSDCardCache";
    private static final String CACHE_DIR_NAME = "image_sd_cache";
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private File mCacheDir;

    /**
     * Shows the image of the URL in the view: from the cache if it is there, else after it is
     * downloaded. Decoding and downloading run in the background, the bitmap is set on the main
     * thread. A failed download leaves the view as it is.
     */
    public void get(final String url, final ImageView imageView) {
        if (url == null || url.length() == 0 || imageView == null) {
            return;
        }
        final File file = getCacheFile(imageView.getContext(), url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!file.exists() && !download(url, file)) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    // Not an image: dropped, so the next call downloads it again.
                    file.delete();
                    Log.w(TAG, "not an image: " + url);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Returns the path of the cached file of the URL, or null while it is not cached.
     */
    public String getImagePath(String url) {
        File dir;
        synchronized (this) {
            dir = mCacheDir;
        }
        if (url == null || dir == null) {
            return null;
        }
        File file = new File(dir, DigestUtils.md5(url));
        return file.exists() ? file.getAbsolutePath() : null;
    }

    private synchronized File getCacheFile(Context context, String url) {
        if (mCacheDir == null) {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            mCacheDir = new File(base, CACHE_DIR_NAME);
        }
        mCacheDir.mkdirs();
        return new File(mCacheDir, DigestUtils.md5(url));
    }

    /**
     * Downloads into a temporary file beside the target and renames it, so a half-written file is
     * never taken for a cached one.
     */
    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        File temp = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            temp = File.createTempFile("download", ".tmp", file.getParentFile());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(file);
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url, e);
            return false;
        } finally {
            if (temp != null && temp.exists()) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
