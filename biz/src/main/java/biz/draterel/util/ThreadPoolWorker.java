/*
 * Runs posted jobs on a fixed-size thread pool that start builds from the thread count and queue
 * size set beforehand. post returns false when the executor rejects a job, which happens when the
 * queue is full or after stop. post needs start to have run first.
 */
package biz.draterel.util;

import biz.draterel.config.Component;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A worker on a bounded pool of threads: it refuses jobs when its queue is full or it is stopped.
 */
public class ThreadPoolWorker implements Worker, Component {
	private int threads=1;
	private int queueSize=100;
	private ThreadPoolExecutor executor;

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public void setOwner(Object owner) {
	}

	public synchronized void start() {
		// Core and maximum sizes are equal, so the pool never grows past threads. With 2 threads
		// and a queue of 100, two jobs run, 100 wait, and the 103rd is refused.
		executor=new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(queueSize));
	}

	public synchronized void stop() {
		if (executor!=null) {
			executor.shutdown();
		}
	}

	public synchronized boolean post(Runnable job) {
		try {
			executor.execute(job);
			return true;
		} catch (RejectedExecutionException e) {
			return false;
		}
	}
}
