package biz.draterel.standin;

import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Stand-in for a JCA container's ConnectionManager, not part of the product: pools managed
 * connections, matches a free one through the factory before it creates one, and takes one back
 * when its connection is closed.
 */
public class StandInConnectionManager implements ConnectionManager, ConnectionEventListener {
	private static final long serialVersionUID = 1L;
	private Set free=new HashSet();

	public synchronized Object allocateConnection(ManagedConnectionFactory factory, ConnectionRequestInfo requestInfo) throws ResourceException {
		ManagedConnection managedConnection=free.isEmpty() ? null : factory.matchManagedConnections(free, null, requestInfo);
		if (managedConnection==null) {
			managedConnection=factory.createManagedConnection(null, requestInfo);
			managedConnection.addConnectionEventListener(this);
		}
		free.remove(managedConnection);
		return managedConnection.getConnection(null, requestInfo);
	}

	public synchronized void connectionClosed(ConnectionEvent event) {
		ManagedConnection managedConnection=(ManagedConnection) event.getSource();
		try {
			managedConnection.cleanup();
			free.add(managedConnection);
		} catch (ResourceException e) {
			throw new IllegalStateException(e);
		}
	}

	public void localTransactionStarted(ConnectionEvent event) {
	}

	public void localTransactionCommitted(ConnectionEvent event) {
	}

	public void localTransactionRolledback(ConnectionEvent event) {
	}

	public void connectionErrorOccurred(ConnectionEvent event) {
	}
}
