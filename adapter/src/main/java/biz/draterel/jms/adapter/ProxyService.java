/*
 * Turns calls on a Java interface into JMS requests. The constructor loads the service interface,
 * and also the local interface when one is named. Starting resolves the destination through the
 * enclosing DestinationResolver, takes the converter from the adapter's bind types, and builds one
 * Method per public method of the service interface. newProxy wraps a fresh MapLocalDelegate in a
 * Handler, and the Handler passes each call, with its Method entry, to that delegate. The static
 * state helpers reach the delegate through the proxy's handler.
 */
package biz.draterel.jms.adapter;

import biz.draterel.config.ConfigurationException;
import biz.draterel.config.ServiceBase;
import biz.draterel.jms.adapter.definition.Proxy;
import biz.draterel.jms.adapter.definition.ProxyMethod;
import biz.draterel.util.Worker;

import java.lang.reflect.InvocationHandler;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Destination;

/**
 * Makes client proxies of a service interface (and of an optional local interface). A call to a
 * service method is sent as a request through the bind type; every proxy keeps its own state in
 * a MapLocalDelegate.
 */
public class ProxyService extends ServiceBase {
	private JmsAdapter jmsAdapter;
	private Proxy definition;
	private Class serviceInterface;
	private Class localInterface;
	private Destination destination;
	private Converter converter;
	private Hashtable properties=new Hashtable();
	/**
	 * Keyed by the service interface's reflected methods and filled only in startInternal, so a
	 * proxy call made before start finds no entry.
	 */
	private Map methods=new HashMap();

	public ProxyService(JmsAdapter jmsAdapter, Proxy definition) throws ConfigurationException {
		this.jmsAdapter=jmsAdapter;
		this.definition=definition;
		try {
			serviceInterface=Class.forName(definition.getInterface());
			if (!JmsAdapter.isBlank(definition.getLocalInterface())) {
				localInterface=Class.forName(definition.getLocalInterface());
			}
		} catch (ClassNotFoundException e) {
			throw new ConfigurationException("Proxy "+definition.getName()+": "+e, e);
		}
	}

	protected void startInternal() throws ConfigurationException {
		destination=((DestinationResolver) getOwner(DestinationResolver.class)).lookupDestination(definition.getDestination());
		// Bind types are looked up by absolute path under the adapter; for example, bind-type
		// invocation reads /bind-types/invocation.
		converter=(Converter) get("/bind-types/"+definition.getBindType());
		ProxyMethod[] methodDefinitions=definition.getMethodArray();
		java.lang.reflect.Method[] serviceMethods=serviceInterface.getMethods();
		for (int i=0; i<serviceMethods.length; i++) {
			boolean async=false;
			Worker worker=null;
			// Signatures are compared as text produced by signature(), for example
			// notify(java.lang.String). A method with no matching definition stays synchronous
			// with no worker of its own. When several definitions match, the last match sets
			// async.
			for (int j=0; j<methodDefinitions.length; j++) {
				if (methodDefinitions[j].getSignature().equals(signature(serviceMethods[i]))) {
					async=methodDefinitions[j].getAsync();
					// A named worker is resolved under /workers. Without one, Method falls back to
					// the adapter's default worker.
					if (methodDefinitions[j].getWorker()!=null) {
						worker=(Worker) get("/workers/"+methodDefinitions[j].getWorker());
					}
				}
			}
			methods.put(serviceMethods[i], new Method(this, serviceMethods[i], async, worker));
		}
	}

	protected void stopInternal() {
	}

	Destination getDestination() {
		return destination;
	}

	Converter getConverter() {
		return converter;
	}

	Hashtable getProperties() {
		return properties;
	}

	long getReplyTimeout() {
		return definition.getReplyTimeout();
	}

	Worker getDefaultWorker() {
		return jmsAdapter.getDefaultWorker();
	}

	/**
	 * A new proxy with its own state.
	 */
	public Object newProxy() {
		MapLocalDelegate delegate=new MapLocalDelegate();
		delegate.setMeasurementConsumer(this);
		// When a local interface is set, the same proxy implements it, so one object can be cast
		// to both interfaces.
		Class[] interfaces=localInterface==null ? new Class[] {serviceInterface} : new Class[] {serviceInterface, localInterface};
		// The proxy is defined in the service interface's class loader, which must also see the
		// local interface.
		return java.lang.reflect.Proxy.newProxyInstance(serviceInterface.getClassLoader(), interfaces, new Handler(delegate));
	}

	/**
	 * The method's name and parameter types, e.g. notify(java.lang.String).
	 */
	public static String signature(java.lang.reflect.Method method) {
		StringBuffer ret=new StringBuffer(method.getName()).append('(');
		Class[] types=method.getParameterTypes();
		for (int i=0; i<types.length; i++) {
			// For example, add(int a, int b) gives add(int,int), with no space after the comma and
			// nothing between the parentheses for no parameters.
			ret.append(i==0 ? "" : ",").append(types[i].getTypeName());
		}
		return ret.append(')').toString();
	}

	/**
	 * The state of a proxy made here; null for any other object.
	 */
	public static Object getProxyState(Object proxy) {
		if (proxy==null || !java.lang.reflect.Proxy.isProxyClass(proxy.getClass())) {
			return null;
		}
		InvocationHandler handler=java.lang.reflect.Proxy.getInvocationHandler(proxy);
		// Only proxies whose handler is this class's Handler have a state; any other dynamic proxy
		// gives null.
		return handler instanceof Handler ? ((Handler) handler).delegate.getState() : null;
	}

	/**
	 * Puts the entries of a Map state into the proxy's state.
	 */
	public static void setProxyState(Object proxy, Object state) {
		Object proxyState=getProxyState(proxy);
		// Merges rather than replaces, so keys already in the target that are missing from the
		// given state remain. Any pair that is not two Maps is ignored.
		if (proxyState instanceof Map && state instanceof Map) {
			((Map) proxyState).putAll((Map) state);
		}
	}

	private class Handler implements InvocationHandler {
		private LocalDelegate delegate;

		Handler(LocalDelegate delegate) {
			this.delegate=delegate;
		}

		public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
			// Methods outside the service interface, such as those of Object, find no entry and
			// reach the delegate with null.
			return delegate.invoke(proxy, method, args, (Method) methods.get(method));
		}
	}
}
