package biz.draterel.jms.adapter;

import java.io.Serializable;
import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.Session;

/**
 * The bind type that hands the message itself to the processor. A Message result is sent as it
 * is, any other result in an ObjectMessage.
 */
public class PassThroughConverter implements Converter {
	public Object convert(Message message, Hashtable properties) {
		return message;
	}

	public Message convert(Object obj, Session session, Hashtable properties, Message request) throws Exception {
		if (obj instanceof Message) {
			return (Message) obj;
		}
		return session.createObjectMessage((Serializable) obj);
	}
}
