/*
 * Gives callers a handle that fetches named objects through its managed connection. In stateful
 * mode it caches each fetched object and can export and restore their proxy states: init resets
 * the cache, then fetches each name in a Map state and applies its stored proxy state, and
 * getState reads those states back out.
 */
package biz.draterel.jms.adapter.jca;

import biz.draterel.jms.adapter.ProxyService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConnectionImpl implements Connection {

	public ConnectionImpl(ManagedConnectionImpl managedConnection, boolean stateful, Object state) {
		this.managedConnection=managedConnection;
		this.init(stateful, state);  
	}
	
	// Used from managed connection
	public synchronized void init(boolean stateful, Object state) {
		this.stateful=stateful;
		// Clearing first means a non-stateful request, or a state that is not a Map, leaves an
		// empty cache.
		this.cache.clear();
		if (stateful && state instanceof Map) {
			synchronized (cache) {
				for (Iterator it=((Map) state).entrySet().iterator(); it.hasNext();) {
					Map.Entry entry=(Map.Entry) it.next();
					// Keys become strings, so key 1 and "1" name the same object.
					String name=String.valueOf(entry.getKey());
					Object toCache=managedConnection.get(name);
					ProxyService.setProxyState(toCache, entry.getValue());
					cache.put(name, toCache);
				}
			}
		}		
	}
	
	public void close() {
		if (managedConnection!=null) {
			managedConnection.close();
			// Nulling the reference makes a second close a no-op and makes later get calls throw.
			managedConnection=null;
		}
	}
	
	private Map cache = new HashMap();
	private boolean stateful;
	private ManagedConnectionImpl managedConnection;

	public void cleanup() {
		cache.clear();
	}
	
	public Object get(String name) {
		if (managedConnection==null) {
			throw new IllegalStateException("Connection is closed");
		}
		
		if (stateful) {
			synchronized (cache) {
				Object ret = cache.get(name);
				// A null lookup is cached as null and fetched again on the next call.
				if (ret == null) {
					ret = managedConnection.get(name);
					cache.put(name, ret);
				}
				return ret;
			}
		}
		// Non-stateful handles fetch on every call and cache nothing.
		return managedConnection.get(name);
	}
	
	/**
	 * Returns per-name proxy states in the shape init accepts. Entries whose state is null are
	 * left out.
	 */
	public Object getState() {
		Map ret=new HashMap();
		synchronized (cache) {
			for (Iterator it=cache.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry=(Map.Entry) it.next();
				Object state=ProxyService.getProxyState(entry.getValue());
				if (state!=null) {
					ret.put(entry.getKey(), state);
				}
			}
		}
		return ret;
	}
	
}
