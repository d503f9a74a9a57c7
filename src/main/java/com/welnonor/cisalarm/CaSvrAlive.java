/*
 * A watchdog service that checks whether the service class named "com.welnonor.cisalarm.CaService"
 * appears in the running-services list and, when it does not, starts CaService with a "type" extra
 * of 1. The check is a Runnable that reposts itself on the static MsgHandler, so each check runs
 * on that handler's thread. A broadcast with action "ACITON_SVR_CLOSE" becomes message 13 on the
 * same handler, which stops this service. onDestroy then removes the pending check and unregisters
 * the receiver.
 */
package com.welnonor.cisalarm;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.List;

/**
 * 心跳service
 */
public class CaSvrAlive extends Service {

    /**
     * Static, and replaced with a new handler each time onCreate runs, so the receiver and the
     * timer always use the handler of the latest instance.
     */
    private static MsgHandler mHandler = null;
    private CSABroadCastReceiver mBroadCastReveiver;
    private Runnable mTimeTickRunnable;
    private Handler mClientHandler = null;

    private IBinder mBinder;

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A bound client gets this binder from onBind and reaches this instance through
        // getService.
        mBinder = new ServiceBinder();

        mHandler = new MsgHandler();
        mBroadCastReveiver = new CSABroadCastReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction("ACITON_SVR_CLOSE");
        registerReceiver(mBroadCastReveiver, filter);

        mTimeTickRunnable = new TimeTickRunnable();
        // The first check runs as soon as the handler gets to it; later checks are delayed by the
        // runnable itself.
        mHandler.post(mTimeTickRunnable);
    }

    @Override

    public boolean onUnbind(Intent intent) {
        mClientHandler = null;
        System.out.println("cisserver onunbind client");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY, the system does not recreate this service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the queued runnable stops the loop; without it the handler would go on
        // restarting CaService after this service is gone.
        mHandler.removeCallbacks(mTimeTickRunnable);
        unregisterReceiver(mBroadCastReveiver);

        super.onDestroy();

    }

    /**
     * @return CaService是否正在运行
     * @Description 判断CaService是否已经启动
     */
    private boolean isCaServiceRunning() {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {

            String svrName = serviceList.get(i).service.getClassName();
            // The match is on the exact fully qualified class name of each running service.
            if ("com.welnonor.cisalarm.CaService".equals(svrName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    class CSABroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the filter string exactly, including its spelling.
            if (intent.getAction().equals("ACITON_SVR_CLOSE")) {

                Message msg = new Message();
                msg.what = 13;
                // Stopping goes through the handler, so stopSelf runs on the handler's thread
                // rather than inside onReceive.
                mHandler.sendMessage(msg);
            }
        }

    }

    public class ServiceBinder extends Binder {
        public CaSvrAlive getService() {
            return CaSvrAlive.this;
        }
    }

    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            msg.getData();
            switch (msg.what) {

                case 13: {

                    CaSvrAlive.this.stopSelf();
                }
                break;
            }
        }
    }

    class TimeTickRunnable implements Runnable {

        @Override
        public void run() {
            int delayTime = 10000;
            boolean bFlg = isCaServiceRunning();
            if (!bFlg) {
                Intent mainSvrIntent = new Intent(CaSvrAlive.this,
                        CaService.class);
                Bundle b = new Bundle();
                b.putInt("type", 1);
                mainSvrIntent.putExtras(b);
                CaSvrAlive.this.startService(mainSvrIntent);
                // Example: when CaService is found, the next check comes after 10000 ms. After a
                // restart, the next check waits 20000 ms instead.
                delayTime = 20000;
                System.out.println("main server had be killed,try to restart it");
            }

            // Reposting keeps the loop alive until onDestroy removes the runnable.
            mHandler.postDelayed(mTimeTickRunnable, delayTime);
        }
    }
}
