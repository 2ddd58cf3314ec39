package biz.draterel.jms.adapter;

import biz.draterel.invocation.InvocationDocument;
import biz.draterel.remoting.Invocation;

import java.io.Serializable;
import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * The invocation bind type: an Invocation travels as a TextMessage holding an invocation
 * document; any other object, a result or an exception, as an ObjectMessage.
 */
public class InvocationConverter implements Converter {
	public Object convert(Message message, Hashtable properties) throws Exception {
		if (message instanceof TextMessage) {
			return new Invocation(InvocationDocument.Factory.parse(((TextMessage) message).getText()));
		}
		return ((ObjectMessage) message).getObject();
	}

	public Message convert(Object obj, Session session, Hashtable properties, Message request) throws Exception {
		if (obj instanceof Invocation) {
			return session.createTextMessage(((Invocation) obj).toDocument().xmlText());
		}
		return session.createObjectMessage((Serializable) obj);
	}
}
