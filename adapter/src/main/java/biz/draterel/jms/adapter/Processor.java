package biz.draterel.jms.adapter;

/**
 * Processes what a bind type made of a message; a result that is not null is sent back.
 */
public interface Processor {
	Object process(Object obj) throws Exception;
}
