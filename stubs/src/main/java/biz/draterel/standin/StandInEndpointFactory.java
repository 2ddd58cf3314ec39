package biz.draterel.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * Stand-in for the endpoint factory a JCA container makes for a message-driven bean, not part of
 * the product: each endpoint is a MessageEndpoint that implements the bean's interfaces and
 * hands their calls to the bean.
 */
public class StandInEndpointFactory implements MessageEndpointFactory {
	private Object bean;

	public StandInEndpointFactory(Object bean) {
		this.bean=bean;
	}

	public MessageEndpoint createEndpoint(XAResource resource) {
		List interfaces=new java.util.ArrayList(Arrays.asList(bean.getClass().getInterfaces()));
		interfaces.add(MessageEndpoint.class);
		return (MessageEndpoint) Proxy.newProxyInstance(bean.getClass().getClassLoader(), (Class[]) interfaces.toArray(new Class[0]), new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (MessageEndpoint.class.equals(method.getDeclaringClass())) {
					return null;
				}
				try {
					return method.invoke(bean, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		});
	}

	public boolean isDeliveryTransacted(Method method) {
		return false;
	}
}
