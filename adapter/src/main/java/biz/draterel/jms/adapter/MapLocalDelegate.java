/*
 * Backs a proxy with a HashMap. Local bean-style calls read and write map entries, other local
 * calls run reflectively on the map, and JMS methods are delegated to the given Method with the
 * map as state. Asynchronous JMS methods are posted to their worker and return null at once. Their
 * failures are logged and counted as a "<signature>.error" measurement of 1, which is forwarded
 * only when a consumer is set.
 */
package biz.draterel.jms.adapter;

import biz.draterel.metrics.MeasurementCollector;
import biz.draterel.metrics.MeasurementConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MapLocalDelegate implements LocalDelegate, MeasurementCollector, MeasurementConsumer {
	private static final Logger logger = Logger.getLogger(MapLocalDelegate.class.getName());
	
	private Map state=new HashMap();
	private MeasurementConsumer measurementConsumer;
	
	public Object getState() {
		return state;
	}

	public Object invoke(Object proxy, final java.lang.reflect.Method method, final Object[] args, final Method jmsMethod) throws Throwable {
		if (jmsMethod==null) {
			// Local object methods invoked from proxy.
			if (method.getName().length()>3) {
				if (method.getName().startsWith("set")) {
					if (method.getParameterTypes().length==1 && Void.TYPE.equals(method.getReturnType())) {
						state.put(method.getName().substring(3), args[0]);
						return null;
					}
				} else if (method.getName().startsWith("get")) {
					if (method.getParameterTypes().length==0 && !Void.TYPE.equals(method.getReturnType())) {
						return state.get(method.getName().substring(3));
					}
				}
			}
			// Any other local method is called reflectively on the map itself.
			return method.invoke(state, args);
		} 
		
		// JMS method invoked from proxy
		if (jmsMethod!=null && jmsMethod.isAsync()) {					
			jmsMethod.getWorker().post(new Runnable() {			
				public void run() {
					try {					
						jmsMethod.invoke(state, args);
					} catch (Throwable e) {
						String methodSignature=ProxyService.signature(method);
						addMeasurement(methodSignature+".error", 1, System.currentTimeMillis());
						logger.log(Level.SEVERE, "Invocation of "+methodSignature+" failed: "+e, e);
					}
				}
			});
			return null;
		} 
		
		return jmsMethod.invoke(state, args);
	}
	
    public void setMeasurementConsumer(MeasurementConsumer measurementConsumer) {
		this.measurementConsumer = measurementConsumer;
	}
    
	public void addMeasurement(String name, double value, long time) {
		if (measurementConsumer!=null) {
			measurementConsumer.addMeasurement(name, value, time);
		}		
	}

}
