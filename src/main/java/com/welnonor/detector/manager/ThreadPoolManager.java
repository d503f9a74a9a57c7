package com.welnonor.detector.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Description: 线程池管理</p>
 * A receive task holds its thread for as long as its stream lasts, so the pool grows as needed
 * and idle threads end after 60 s.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager sInstance;
    private final ExecutorService mExecutor;

    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    private ThreadPoolManager() {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "detector-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
