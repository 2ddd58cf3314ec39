package biz.draterel.util;

/**
 * Runs jobs apart from the caller's thread.
 */
public interface Worker {
	/**
	 * False when the worker takes no more jobs.
	 */
	boolean post(Runnable job);
}
