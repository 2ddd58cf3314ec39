package biz.draterel.jms.adapter.jca;

/**
 * A connection handle: proxies of the adapter's proxy services by their path, e.g.
 * "context/connection/proxy".
 */
public interface Connection {
	Object get(String name);

	/**
	 * The states of the proxies this connection has handed out, to make a stateful connection
	 * with.
	 */
	Object getState();

	void close();
}
