package biz.draterel.jms.adapter.jca;

import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;

/**
 * Hands out connections through the container's ConnectionManager, or directly without one.
 */
public class ConnectionFactoryImpl implements Serializable {
	private static final long serialVersionUID = 1L;
	private ManagedConnectionFactoryImpl factory;
	private ConnectionManager connectionManager;

	public ConnectionFactoryImpl(ManagedConnectionFactoryImpl factory, ConnectionManager connectionManager) {
		this.factory=factory;
		this.connectionManager=connectionManager;
	}

	/**
	 * A connection that hands out a new proxy on every get.
	 */
	public Connection getConnection() throws ResourceException {
		return allocate(factory.new JmsConnectionRequestInfo(false));
	}

	/**
	 * A connection that keeps one proxy per name, with its state.
	 */
	public Connection getStatefulConnection() throws ResourceException {
		return allocate(factory.new JmsConnectionRequestInfo(true));
	}

	/**
	 * A stateful connection whose proxies start with the state another one's getState() gave.
	 */
	public Connection getStatefulConnection(Object state) throws ResourceException {
		return allocate(factory.new JmsConnectionRequestInfo(state));
	}

	private Connection allocate(ConnectionRequestInfo requestInfo) throws ResourceException {
		if (connectionManager==null) {
			return (Connection) factory.createManagedConnection(null, requestInfo).getConnection(null, requestInfo);
		}
		return (Connection) connectionManager.allocateConnection(factory, requestInfo);
	}
}
