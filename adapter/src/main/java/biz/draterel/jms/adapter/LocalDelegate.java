/*
 * Supplies proxy state and handles each proxied call, local or JMS.
 */
package biz.draterel.jms.adapter;

public interface LocalDelegate {	
	Object getState();
	
	Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args, Method jmsMethod) throws Throwable;
}
