/*
 * Replacement for DownloadManagerPro of the Trinea Android Common library
 * (cn.trinea.android.common), which no registry reached here serves. Own code over
 * android.app.DownloadManager, written from the app's calls.
 */
package cn.trinea.android.common.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the progress and the local file of a download of the system DownloadManager.
 */
public class DownloadManagerPro {

    private final DownloadManager mDownloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        mDownloadManager = downloadManager;
    }

    /**
     * Returns {bytes downloaded so far, total bytes, status} of the download. Values the
     * DownloadManager does not know yet (an unknown total, a download that is not there) are -1.
     */
    public int[] getDownloadBytes(long downloadId) {
        int[] bytesAndStatus = new int[] {-1, -1, -1};
        Cursor cursor = mDownloadManager.query(
                new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return bytesAndStatus;
        }
        try {
            if (cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(
                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(
                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            cursor.close();
        }
        return bytesAndStatus;
    }

    /**
     * Returns the local path of the downloaded file, or null while the download has none.
     */
    public String getFileName(long downloadId) {
        Cursor cursor = mDownloadManager.query(
                new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The local URI (file://...) is readable on every API level; the file-name column is
            // closed to apps from API 24 on.
            String localUri = cursor.getString(
                    cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            return localUri == null ? null : Uri.parse(localUri).getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * A DownloadManager request; the app builds it like a plain one and enqueues it with the
     * system DownloadManager.
     */
    public static class RequestPro extends DownloadManager.Request {

        public RequestPro(Uri uri) {
            super(uri);
        }
    }
}
