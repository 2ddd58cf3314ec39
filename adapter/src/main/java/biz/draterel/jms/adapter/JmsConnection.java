package biz.draterel.jms.adapter;

import javax.jms.JMSException;
import javax.jms.Session;

/**
 * Lends sessions of an open JMS connection; each borrowed session is returned after use.
 */
public interface JmsConnection {
	Session borrowSession() throws JMSException;

	void returnSession(Session session);
}
