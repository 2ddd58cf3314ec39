package biz.draterel.jms.adapter.jca;

import biz.draterel.jms.adapter.JmsAdapter;
import biz.draterel.jms.adapter.ProxyService;

/**
 * The running adapter as a managed connection sees it.
 */
public class SharedAdapter {
	private JmsAdapter adapter;

	public SharedAdapter(JmsAdapter adapter) {
		this.adapter=adapter;
	}

	/**
	 * A new proxy from the proxy service at that path, null if there is none.
	 */
	public Object get(String name) {
		Object service=adapter.get(name);
		return service instanceof ProxyService ? ((ProxyService) service).newProxy() : null;
	}

	public void close() {
		adapter=null;
	}
}
