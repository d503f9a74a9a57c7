package com.welnonor.cisalarm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Catches uncaught exceptions: writes the crash log (time, app version, device, stack trace) to
 * files/crash/ and hands the exception on to the previous handler. The logs left by earlier
 * crashes are posted (text/plain) to the upload URL on the next start, in a background thread,
 * and deleted once the server accepts them.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CRASH_DIR = "crash";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static CrashHandler mInstance;

    private Context mContext;
    private String mUploadUrl;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    /**
     * Installs the handler and starts uploading the logs of earlier crashes.
     */
    public void init(Context context, String uploadUrl) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mUploadUrl = uploadUrl;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        final File[] logs = getCrashDir().listFiles();
        if (logs != null && logs.length > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadLogs(logs);
                }
            }, "crash-upload").start();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);
        if (mDefaultHandler != null) {
            // on Android: the runtime's handler, which ends the process
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one crash log file; returns it, or null when it could not be written.
     */
    private File saveCrashLog(Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(time).append("\n");
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append("\n");
            sb.append("versionCode=").append(pi.versionCode).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("model=").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        sb.append("android=").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        sb.append(trace);

        File dir = getCrashDir();
        dir.mkdirs();
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(sb.toString().getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadLogs(File[] logs) {
        OkHttpClient client = new OkHttpClient();
        for (File log : logs) {
            try {
                Request request = new Request.Builder().url(mUploadUrl)
                        .post(RequestBody.create(TEXT, log)).build();
                Response response = client.newCall(request).execute();
                boolean ok = response.isSuccessful();
                response.close();
                if (ok) {
                    log.delete();
                }
            } catch (Exception e) {
                // kept for the next start
                e.printStackTrace();
            }
        }
    }

    private File getCrashDir() {
        return new File(mContext.getFilesDir(), CRASH_DIR);
    }
}
