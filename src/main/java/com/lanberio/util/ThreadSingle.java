package com.lanberio.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程执行器：提交的任务按顺序逐个执行
 */
public class ThreadSingle {

    private static ThreadSingle instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ThreadSingle getInstance() {
        if (instance == null) instance = new ThreadSingle();
        return instance;
    }

    public void execute(Runnable task) {
        if (task == null) return;
        executor.execute(task);
    }
}
