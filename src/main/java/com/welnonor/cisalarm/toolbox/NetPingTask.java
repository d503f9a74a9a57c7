package com.welnonor.cisalarm.toolbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Pings one host four times and writes each reply, then a summary, to the log view. The echo
 * requests are sent by InetAddress.isReachable (ICMP where the system allows it, else a TCP echo).
 * The progress dialog is dismissed when the task ends, whatever the outcome.
 */
public class NetPingTask extends AsyncTask<String, String, Void> {

    private static final int COUNT = 4;
    private static final int TIMEOUT = 3000;

    private TextView mLogView;
    private ProgressDialog mDialog;

    public NetPingTask(TextView logView, ProgressDialog dialog) {
        mLogView = logView;
        mDialog = dialog;
    }

    @Override
    protected Void doInBackground(String... hosts) {
        String host = hosts[0].trim();
        InetAddress address;
        try {
            // An empty name would resolve to this device, which is not what was asked for.
            if (host.length() == 0) {
                throw new UnknownHostException(host);
            }
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            publishProgress("Ping 请求找不到主机 " + host + "。请检查该名称，然后重试。");
            return null;
        }

        publishProgress("正在 Ping " + host + " [" + address.getHostAddress() + "]:");
        int received = 0;
        long min = Long.MAX_VALUE, max = 0, total = 0;
        for (int i = 0; i < COUNT; i++) {
            long start = SystemClock.elapsedRealtime();
            boolean reached;
            try {
                reached = address.isReachable(TIMEOUT);
            } catch (IOException e) {
                reached = false;
            }
            long time = SystemClock.elapsedRealtime() - start;
            if (reached) {
                received++;
                min = Math.min(min, time);
                max = Math.max(max, time);
                total += time;
                publishProgress("来自 " + address.getHostAddress() + " 的回复: 时间=" + time + "ms");
            } else {
                publishProgress("请求超时。");
            }
        }

        publishProgress("");
        publishProgress(address.getHostAddress() + " 的 Ping 统计信息:");
        publishProgress("    数据包: 已发送 = " + COUNT + "，已接收 = " + received + "，丢失 = "
                + (COUNT - received) + " (" + (COUNT - received) * 100 / COUNT + "% 丢失)");
        if (received > 0) {
            publishProgress("往返行程的估计时间:");
            publishProgress("    最短 = " + min + "ms，最长 = " + max + "ms，平均 = " + total / received + "ms");
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... lines) {
        for (String line : lines) {
            mLogView.append(line + "\n");
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        mDialog.dismiss();
    }
}
