/*
 * Keeps one shared thread pool, created when the class loads, and hands tasks to it or pulls
 * queued tasks back out.
 */
package com.lanberio.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private ThreadPoolExecutor executor;
	private static ThreadPoolManager mInstance = new ThreadPoolManager();
	public static final synchronized ThreadPoolManager getInstance(){
		if(mInstance == null) mInstance = new ThreadPoolManager();
		return mInstance;
	}
	
	private ThreadPoolManager(){
		 // With 4 cores this gives 9 threads, used as both the core and the maximum size.
		 int theadNumber = Runtime.getRuntime().availableProcessors() *2 + 1;	
		 executor = new ThreadPoolExecutor(theadNumber, theadNumber, 3, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),new ThreadPoolExecutor.AbortPolicy());
		 // Lets idle core threads end after 3 minutes, so an unused pool holds no threads.
		 executor.allowCoreThreadTimeOut(true);
		 //AbortPolicy 当线程池的等待队列满时，将抛出RejectedExecutionException异常
	}
	
	public void execute(Runnable task){
		if(task==null) return;
		executor.execute(task);
	}
	
	public void remove(Runnable task){
		if(task==null) return;
		// Only removes a task still waiting in the queue; one already running is not stopped.
		executor.remove(task);
	}
	
}
