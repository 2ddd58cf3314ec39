package biz.draterel.util;

/**
 * Handles the exceptions raised on its behalf instead of its caller.
 */
public interface ExceptionSink {
	void consume(Object source, Exception e);
}
