/*
 * Represents one pooled connection to the container and hands out a single ConnectionImpl handle
 * for it. getConnection creates the handle once and re-initialises it on later requests. cleanup
 * and destroy drop the handle, so the next request builds a new one. close tells registered
 * listeners the handle was closed and releases the SharedAdapter, which get fetches lazily from
 * the factory. Transactions are not offered: both transaction getters throw.
 */
package biz.draterel.jms.adapter.jca;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class ManagedConnectionImpl implements ManagedConnection {
	public ManagedConnectionImpl(ManagedConnectionFactoryImpl factory, String productName, String version, int maxConnections) throws ResourceException {
		this.factory = factory;
		this.productName = productName;
		this.version = version;
		this.maxConnections = maxConnections;
	}
	
	ManagedConnectionFactoryImpl getFactory() {
		return factory;
	}

	private ConnectionImpl connection;
	@SuppressWarnings("unchecked")
	private Collection listeners = new ArrayList();
	private PrintWriter out;
	private String productName;
	private String version;
	private int maxConnections;
	private ManagedConnectionFactoryImpl factory;

	/**
	 * Return a connection.
	 */
	public Object getConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException {
		if (cxRequestInfo==null) {
			throw new ResourceException("Request info is null");
		} else if (cxRequestInfo instanceof ManagedConnectionFactoryImpl.JmsConnectionRequestInfo) {
			ManagedConnectionFactoryImpl.JmsConnectionRequestInfo jcri=(ManagedConnectionFactoryImpl.JmsConnectionRequestInfo) cxRequestInfo;
			// After cleanup or destroy the handle is null, so a fresh ConnectionImpl is made;
			// otherwise the same handle is reused with the new flag and state.
			if (connection==null) {
				connection = new ConnectionImpl(this, jcri.isStateful(), jcri.getState());
			} else {	
				connection.init(jcri.isStateful(), jcri.getState());
			}
			return connection;
		} else {
			throw new ResourceException("Unrecognized request info type: "+cxRequestInfo.getClass()+", expected "+ManagedConnectionFactoryImpl.JmsConnectionRequestInfo.class);
		}		
	}

	/**
	 * Destroy the physical connection to the underlying resource manager.
	 */
	public synchronized void destroy() throws ResourceException {
		connection = null;
		// Listeners are dropped too, so a later close notifies no one.
		listeners.clear();
		if (sharedAdapter!=null) {
			sharedAdapter.close();
			sharedAdapter=null;
		}
	}

	/**
	 * Initiates a cleanup of the client-specific state maintained by a managed connection instance.
	 */
	public void cleanup() throws ResourceException {
		// The closed handle stays invalid; the next getConnection makes a new one.
		connection = null;
	}

	/**
	 * Close the connection
	 * notify all listeners
	 */
	public synchronized void close() {
		// Notify listeners
		Iterator it = listeners.iterator();
		// One event carrying the current handle, which is null after cleanup, goes to each
		// listener in the order they were added.
		ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
		event.setConnectionHandle(connection);
		while (it.hasNext()) {
			ConnectionEventListener listener = (ConnectionEventListener) it.next();
			listener.connectionClosed(event);
		}
		
		// Release the shared adapter.
		if (sharedAdapter!=null) {
			// Closing and nulling the adapter here means the next get fetches a new one from the
			// factory.
			sharedAdapter.close();
			sharedAdapter=null;
		}
	}

	/**
	 * Associate this managed connection with a connection handle.
	 */
	public void associateConnection(Object connection) throws ResourceException {
		// A handle that is not a ConnectionImpl fails with ClassCastException.
		this.connection = (ConnectionImpl) connection;
	}

	/**
	 * Add a listener interested in MC events.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void addConnectionEventListener(ConnectionEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Remove a listener not interested in MC events.
	 */
	public synchronized void removeConnectionEventListener(ConnectionEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Always throws an exception.
	 */
	public XAResource getXAResource() throws ResourceException {
		throw new NotSupportedException(TRANSACTIONS_NOT_SUPPORTED_MESSAGE);
	}
	
	/**
	 * Always throws an exception.
	 */
	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new NotSupportedException(TRANSACTIONS_NOT_SUPPORTED_MESSAGE);
	}

	private static final String TRANSACTIONS_NOT_SUPPORTED_MESSAGE = "Transactions not supported";
	
	public ManagedConnectionMetaData getMetaData() throws ResourceException {
		// Built anew on each call from the values given to the constructor.
		return new ManagedConnectionMetaDataImpl(productName, version, maxConnections, "(unknown)");
	}

	public void setLogWriter(PrintWriter out) throws ResourceException {
		this.out = out;
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return out;
	}
	
	private SharedAdapter sharedAdapter;
		
	public Object get(String name) {
		// Taking the same lock as close and destroy keeps the adapter from being closed and nulled
		// between the fetch and the lookup.
		synchronized (this) {
			if (sharedAdapter==null) {
				sharedAdapter=factory.getSharedAdapter();
			}
			return sharedAdapter.get(name);
		}
	}	

}
