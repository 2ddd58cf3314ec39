/*
 * Wraps a JNDI naming context built from configured properties and owns one JndiConnection child
 * per configured connection name. The constructor only creates the children. start opens the
 * InitialContext, optionally descends to a root subcontext, and only then starts the children
 * through the container. Destination resolution, lookup and get all go through that context, so
 * they rely on start having run first.
 */
package biz.draterel.jms.adapter;

import biz.draterel.config.ConfigurationException;
import biz.draterel.config.GenericContainer;
import biz.draterel.jms.adapter.definition.Context;

import java.util.Hashtable;

import javax.jms.Destination;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JndiContext extends GenericContainer implements DestinationResolver {	
	private Context definition;
	private javax.naming.Context jndiContext;
	
	public JndiContext(JmsAdapter jmsAdapter, Context definition) throws ConfigurationException {
		this.definition=definition;

		// Creating all connections not starting them yet.
		biz.draterel.jms.adapter.definition.JndiConnection[] connections = definition.getConnectionArray();
		for (int i=0; i<connections.length; i++) {
			addComponent(connections[i].getName(), new JndiConnection(jmsAdapter, connections[i]));
		}		
	}

	public void start() throws ConfigurationException {
		try {
			Hashtable properties = JmsAdapter.instantiate(definition.getPropertyArray());
			jndiContext = new InitialContext(properties);
			// With a non-blank root, all later lookups resolve relative to that subcontext instead
			// of the initial context.
			if (!JmsAdapter.isBlank(definition.getRoot())) {
				jndiContext=(javax.naming.Context) jndiContext.lookup(definition.getRoot());
			}
		} catch (NamingException e) {
			throw new ConfigurationException(e);
		}
		
		// Children are started only after the context is ready.
		super.start();
	}	
	
	/**
	 * Loads Destination from the JNDI context.
	 * @param name
	 * @return
	 * @throws ConfigurationException
	 */
	public Destination lookupDestination(String name) throws ConfigurationException {		
		try {
			// A bound object that is not a Destination fails with ClassCastException, which is not
			// wrapped in a ConfigurationException.
			return (Destination) jndiContext.lookup(name);
		} catch (NamingException e) {
			throw new ConfigurationException("Destination lookup failed: "+e, e);
		}			
	}
			
	/**
	 * Loads object with the name from the JNDI context.
	 * @param name
	 * @return
	 * @throws ConfigurationException
	 */
	public Object lookup(String name) throws ConfigurationException {		
		try {
			return jndiContext.lookup(name);
		} catch (NamingException e) {
			throw new ConfigurationException("Lookup failed: "+e, e);
		}			
	}
	
	/**
	 * Looks up local children and then the JNDI context.
	 */
	public Object get(String name) {
		// Container children win over JNDI entries with the same name, and a failed JNDI lookup
		// yields null rather than an exception.
		Object ret = super.get(name);
		if (ret!=null) {
			return ret;
		}
		
		try {
			return jndiContext.lookup(name);
		} catch (NamingException e) {
			return null;
		}			
	}
}
