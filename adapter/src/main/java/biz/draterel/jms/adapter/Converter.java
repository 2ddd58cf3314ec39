package biz.draterel.jms.adapter;

import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.Session;

/**
 * A bind type: turns a message into the object a processor takes, and an object into a message.
 */
public interface Converter {
	Object convert(Message message, Hashtable properties) throws Exception;

	/**
	 * @param request the message this one answers, null for a request
	 */
	Message convert(Object obj, Session session, Hashtable properties, Message request) throws Exception;
}
