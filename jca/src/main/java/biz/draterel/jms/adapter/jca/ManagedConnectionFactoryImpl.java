/*
 * Creates the adapter's container-facing objects and decides which pooled connection serves a
 * request. createConnectionFactory yields ConnectionFactoryImpl objects bound to this factory, and
 * createManagedConnection makes a new ManagedConnectionImpl. matchManagedConnections reuses a
 * pooled connection by resetting its handle to the request's stateful flag and state. The
 * ResourceAdapterImpl set through setResourceAdapter decides equality and supplies the
 * SharedAdapter that managed connections read from.
 */
package biz.draterel.jms.adapter.jca;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterAssociation;
import javax.security.auth.Subject;

public class ManagedConnectionFactoryImpl implements ManagedConnectionFactory, ResourceAdapterAssociation {
	private static final Logger logger = Logger.getLogger(ManagedConnectionFactoryImpl.class.getName());

	public ManagedConnectionFactoryImpl() {
	}	
	
	/** 
	 * Create a connection factory.
	 */
	public Object createConnectionFactory(ConnectionManager connectionManager) throws ResourceException {
		// Both creation paths need setResourceAdapter to have received a ResourceAdapterImpl
		// first.
		if (resourceAdapter == null) {
			throw new ResourceException("No reference to the resource adapter");
		}
		return new ConnectionFactoryImpl(this, connectionManager);
	}

	/** 
	 * Create a connection factory without a connection manager. 
	 */
	public Object createConnectionFactory() throws ResourceException {
		if (resourceAdapter == null) {
			throw new ResourceException("No reference to the resource adapter");
		}
		// The null connection manager is passed on to ConnectionFactoryImpl as is.
		return new ConnectionFactoryImpl(this, null);
	}

	/** 
	 * Create a managed connection. 
	 */
	public synchronized ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException {
		// TODO properties
		return new ManagedConnectionImpl(this, "JMS Adapter", "1.0", 0);
	}

	/** 
	 * Return a matching managed connection.
	 */
	public ManagedConnection matchManagedConnections(@SuppressWarnings("unchecked") Set connectionSet, Subject subject, ConnectionRequestInfo cxRequestInfo)
			throws ResourceException {
				
		// Only JmsConnectionRequestInfo is accepted; null and other types throw.
		if (cxRequestInfo instanceof JmsConnectionRequestInfo) {
			for (Iterator iterator = connectionSet.iterator(); iterator.hasNext();) {
				// Each element is cast to ManagedConnectionImpl, so the set must hold only this
				// class's connections.
				ManagedConnectionImpl match = (ManagedConnectionImpl)iterator.next();				
				Object connection=match.getConnection(subject, cxRequestInfo);
				// The first connection in iteration order that yields a ConnectionImpl is
				// re-initialised with the request's flag and state and returned; an empty set
				// returns null, meaning no match.
				if (connection instanceof ConnectionImpl) {
					JmsConnectionRequestInfo jcri=(JmsConnectionRequestInfo) cxRequestInfo;
					((ConnectionImpl) connection).init(jcri.isStateful(), jcri.getState());
					return match;
				}
			}
			return null;
		} else if (cxRequestInfo==null) {
			throw new ResourceException("Request info is null");
		} else {
			throw new ResourceException("Unrecognized request info type: "+cxRequestInfo.getClass());			
		}
	}

	/**
	 *  Log writer.
	 */
	private PrintWriter writer;
		 
	public void setLogWriter(PrintWriter writer) throws ResourceException {
		this.writer = writer;
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return writer;
	}

	/**
	 * Factories are equal if they are bound to the same resource adapter.
	 */
	public boolean equals(Object other) {
		if (other==this) {
			return true;
		}
		if (other instanceof ManagedConnectionFactoryImpl) {
			// Adapters are compared by identity; unbound factories only equal themselves.
			return resourceAdapter!=null && resourceAdapter==((ManagedConnectionFactoryImpl) other).resourceAdapter;
		}
		return false;
	}

	/**
	 * Return a hashcode.
	 */
	public int hashCode() {
		// Matches equals: equal factories share one adapter and so one hash, and an unbound
		// factory falls back to its identity hash.
		return resourceAdapter==null ? super.hashCode() : resourceAdapter.hashCode();
	}
	
	private ResourceAdapterImpl resourceAdapter;
	
	/**
	 * Resource adapter.
	 */
	public ResourceAdapter getResourceAdapter() {
		return resourceAdapter;
	}

	/**
	 * Resource adapter.
	 */
	public void setResourceAdapter(ResourceAdapter resourceAdapter) {
		// Anything other than a ResourceAdapterImpl, null included, leaves the factory unbound and
		// is logged.
		if (resourceAdapter instanceof ResourceAdapterImpl) {
			this.resourceAdapter = (ResourceAdapterImpl) resourceAdapter;
		} else {
			logger.severe("Resource adapter object handed from the App server is not of expected type "+ResourceAdapterImpl.class);
			this.resourceAdapter=null;
		}
	}
	
	SharedAdapter getSharedAdapter() {
		return resourceAdapter.getSharedAdapter();
	}
	
	/**
	 * An inner, non-static class, so each instance needs an enclosing factory to be created.
	 */
	public class JmsConnectionRequestInfo implements ConnectionRequestInfo {
		
		public JmsConnectionRequestInfo(boolean stateful) {
			this.stateful=stateful;
		}
		
		/**
		 * Supplying a state always marks the request as stateful.
		 */
		public JmsConnectionRequestInfo(Object state) {
			this(true);
			this.state=state;
		}
		
		private boolean stateful;
		private Object state;
		
		public boolean isStateful() {
			return stateful;
		}
		
		public Object getState() {
			return state;
		}		
		
		/**
		 * Request infos are equal if they ask for the same kind of connection with the same state.
		 */
		public boolean equals(Object other) {
			if (other instanceof JmsConnectionRequestInfo) {
				// Objects.equals treats two null states as equal.
				return stateful==((JmsConnectionRequestInfo) other).stateful && Objects.equals(state, ((JmsConnectionRequestInfo) other).state);
			}
			return false;
		}
		
		public int hashCode() {
			// Hashes the same two fields equals compares, so equal infos share a hash.
			return Objects.hash(Boolean.valueOf(stateful), state);
		}
		
	}

}
