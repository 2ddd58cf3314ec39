/*
 * Opens a JMS connection when started and shares its sessions between its children. Construction
 * only registers the children: one Listener per listener definition, named by its position, and
 * one ProxyService per proxy, named by the proxy's name. Starting looks up the connection factory
 * in the enclosing JndiContext, creates the connection, starts the children, gives each Listener a
 * session of its own, and only then starts the connection. borrowSession and returnSession keep
 * idle sessions in a last-in, first-out list.
 */
package biz.draterel.jms.adapter;

import biz.draterel.config.ConfigurationException;
import biz.draterel.config.GenericContainer;

import java.util.Iterator;
import java.util.LinkedList;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Session;

/**
 * One JMS connection from a ConnectionFactory in the owning JndiContext, with its listeners and
 * proxy services. Each listener gets a session of its own; replies and calls borrow idle ones.
 */
public class JndiConnection extends GenericContainer implements JmsConnection {
	private biz.draterel.jms.adapter.definition.JndiConnection definition;
	private Connection connection;
	private LinkedList sessions=new LinkedList();

	public JndiConnection(JmsAdapter jmsAdapter, biz.draterel.jms.adapter.definition.JndiConnection definition) throws ConfigurationException {
		this.definition=definition;
		biz.draterel.jms.adapter.definition.Listener[] listeners=definition.getListenerArray();
		for (int i=0; i<listeners.length; i++) {
			addComponent("listener"+i, new Listener(listeners[i]));
		}
		biz.draterel.jms.adapter.definition.Proxy[] proxies=definition.getProxyArray();
		for (int i=0; i<proxies.length; i++) {
			addComponent(proxies[i].getName(), new ProxyService(jmsAdapter, proxies[i]));
		}
	}

	protected void startInternal() throws ConfigurationException {
		JndiContext context=(JndiContext) getOwner(JndiContext.class);
		try {
			connection=((ConnectionFactory) context.lookup(definition.getConnectionFactory())).createConnection();
			// Children start and listeners are enrolled before connection.start(), because JMS
			// delivers no messages on a connection until it is started.
			super.startInternal();
			for (Iterator it=getChildren().values().iterator(); it.hasNext();) {
				Object child=it.next();
				if (child instanceof Listener) {
					((Listener) child).enroll(connection.createSession(false, Session.AUTO_ACKNOWLEDGE));
				}
			}
			connection.start();
		} catch (JMSException e) {
			throw new ConfigurationException("Could not start connection "+definition.getName()+": "+e, e);
		}
	}

	protected void stopInternal() throws ConfigurationException {
		try {
			connection.close();
		} catch (JMSException e) {
			throw new ConfigurationException("Could not close connection "+definition.getName()+": "+e, e);
		} finally {
			synchronized (sessions) {
				// Pooled sessions belong to the closed connection, so they are dropped even when
				// close fails.
				sessions.clear();
			}
		}
		super.stopInternal();
	}

	public Session borrowSession() throws JMSException {
		synchronized (sessions) {
			if (!sessions.isEmpty()) {
				// Reuses the session returned most recently. With none idle, a new non-transacted
				// auto-acknowledge session is created outside the lock; returned sessions are all
				// kept, with no upper bound.
				return (Session) sessions.removeLast();
			}
		}
		return connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	public void returnSession(Session session) {
		synchronized (sessions) {
			sessions.addLast(session);
		}
	}
}
