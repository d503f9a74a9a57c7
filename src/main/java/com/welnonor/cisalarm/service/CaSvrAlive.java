/*
 * Runs a watchdog service that trades broadcast heartbeats with a main service and restarts
 * CaService when those heartbeats stop. onCreate registers a receiver for a close action and a
 * heartbeat action, seeds the last-heartbeat time and starts a background loop. Every 5 seconds
 * the loop appends a timestamp to a log file, broadcasts its own heartbeat and compares the time
 * since the last received heartbeat with 8 seconds. A close broadcast is routed through
 * MsgHandler, which stops the service and kills the process.
 */
package com.welnonor.cisalarm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welnonor.cisalarm.utils.FileWriterUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaSvrAlive extends Service {
    private static final String TAG = "CaSvrAlive";

    /**
     * Created in onCreate on the main thread, so messages the receiver sends to it are handled on
     * that thread's looper.
     */
    private static MsgHandler mHandler = null;

    private  Handler mClientHandler = null;
    private IBinder mBinder;
    private CSABroadCastReceiver mBroadCastReveiver;
    /**
     * Volatile because the receiver writes it on the main thread while the loop thread reads it.
     */
    private volatile long mLastHbTime;
    private long mCurrentHbTime;
    private volatile boolean isrunning=true;
    /**
     * Starts true, so no restart can happen before the first heartbeat arrives and enables the
     * timeout check.
     */
    private boolean isSvrAliveIsRunning=true;
    /**
     * Set by the first received heartbeat and never cleared here; until then the 8-second check is
     * skipped.
     */
    private volatile boolean isBroadcastRunning=false;
    private Intent caSerIntent;

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH：mm：ss");

    /**
     * Directory under external storage where FileWriterUtils appends the loop's log lines to
     * timeFileName.
     */
    private String notifFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "welnonor/runninglog/";
    private String timeFileName = "/log_time.txt";

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("memory check", "CaSvrAlive onCreate: ");
        mBinder = new ServiceBinder();
        mHandler = new MsgHandler();

        mBroadCastReveiver = new CSABroadCastReceiver();

        IntentFilter intF = new IntentFilter();
        intF.addAction("ACITON_SVR_CLOSE");
        intF.addAction("ACITON_MAIN_SVR_HEART");
        // The overload taking a flag exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadCastReveiver, intF, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReveiver, intF);
        }

        mLastHbTime=System.currentTimeMillis();
         // Built once and resent on every tick of the loop.
         caSerIntent=new Intent("ACITON_WATCH_DOG_HEART");

        new Thread(new TimeTickRunnable()).start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mClientHandler = null;
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("CaSvrAlive", "onStartCommand: ");
        // START_STICKY asks the system to recreate this service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("CaSvrAlive", "CaSvrAlive onStart: ");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("CaSvrAlive", "保活服务的OnDestroy方法被执行 ");
        // Ends the loop after its current sleep and also blocks the restart branch, which rechecks
        // this flag.
        isrunning=false;
        unregisterReceiver(mBroadCastReveiver);
        super.onDestroy();

    }

    public class ServiceBinder extends Binder {

        public CaSvrAlive getService() {
            return CaSvrAlive.this;
        }
    }

     class CSABroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: svralive 收到了广播");
            if(intent.getAction().equals("ACITON_SVR_CLOSE")){
                Log.e(TAG, "onReceive: 主服务关闭广播服务");
                Message msg = new Message();
                msg.what = 13;
                // Message 13 hands shutdown to MsgHandler instead of stopping from inside the
                // receiver.
                mHandler.sendMessage(msg);
            }else if(intent.getAction().equals("ACITON_MAIN_SVR_HEART")){
                Log.e(TAG, "onReceive: 主服务发来广播");
                mLastHbTime=System.currentTimeMillis();
                isBroadcastRunning=true;

            }
        }
    }

    class TimeTickRunnable implements Runnable {
        @Override
        public void run() {
            while (isrunning){
                   int delayTime=5000;
                   String date = formatter.format(new Date());
                   FileWriterUtils.writeTxtToFile("--保活服务检测时间：" + date, notifFilePath, timeFileName);
                    sendBroadcast(caSerIntent);
                    Log.e(TAG, "run: 保活服务定时向主服务发送广播" );
                    //广播保活
                    mCurrentHbTime=System.currentTimeMillis();
                    if (isBroadcastRunning){
                        // Example: last heartbeat at 0 ms, tick at 10000 ms gives 10000 > 8000, so
                        // the main service counts as stopped; a 5000 ms gap keeps it marked
                        // running.
                        if((mCurrentHbTime-mLastHbTime)>8*1000){
                            Log.e(TAG, "run: 8秒未收到主服务发来的广播" );
                            isSvrAliveIsRunning=false;
                        }else{
                            Log.e(TAG, "run: 8秒内收到主服务发来的广播" );
                            isSvrAliveIsRunning=true;
                        }
                    }

                 // Checking isrunning again prevents a restart from firing after onDestroy has
                 // begun.
                 if(!isSvrAliveIsRunning&&isrunning){
                    Log.e(TAG, "run: caservice is to begin ");
                    Intent caIntent=new Intent(CaSvrAlive.this,CaService.class);
                     //如果主服务没有运行
                    Bundle bundle = new Bundle();
                    // The restart intent carries type 1 in its extras.
                    bundle.putInt("type",1);
                    caIntent.putExtras(bundle);
                    startService(caIntent);

                    date = formatter.format(new Date());
                    FileWriterUtils.writeTxtToFile("--<保活服务拉活主服务时间>：" + date, notifFilePath, timeFileName);

                    }
                try {
                    // An interrupt is only printed; the loop continues as long as isrunning stays
                    // true.
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }
    }
    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 13://主服务关闭我也关闭
                    Log.e(TAG, "handleMessage: SVRalive 准备停止服务");
                    CaSvrAlive.this.stopSelf();
                    int pid = android.os.Process.myPid();
                    // Killing this process's own pid ends the whole app process, including the
                    // loop thread.
                    android.os.Process.killProcess(pid);
                    break;
            }
        }
    }

}
