/*
 * Fans one payload out to the message-endpoint factory of every registered activation and can
 * gather what they return. process copies the shared activation set and hands each factory except
 * the last to the WorkManager as a Work. It runs the last factory on the calling thread, and a
 * shared counter lets the caller wait for the scheduled Work. processInternal decides how each
 * endpoint consumes the payload. configure must run before process, because process locks and
 * copies the activation set it supplies.
 */
package biz.draterel.jms.adapter.jca;

import biz.draterel.jms.adapter.Processor;
import biz.draterel.remoting.Invocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;

public class ActivationProcessor implements Processor {
	private static final Logger logger = Logger.getLogger(ActivationProcessor.class.getName());
	private WorkManager workManager;
	private Set activations;
	private boolean collectAllResults;
	/**
	 * Milliseconds for each single wait in process.
	 */
	private long timeout=30000;
	
	public void configure(Set activations, WorkManager workManager) {
		this.workManager=workManager;
		this.activations=activations;
	}
	
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	
	public long getTimeout() {
		return timeout;
	}
	
	public void setCollectAllResults(boolean collectAllResults) {
		this.collectAllResults = collectAllResults;
	}
	
	public boolean isCollectAllResults() {
		return collectAllResults;
	}
	
	public Object process(final Object obj) throws Exception {		
		Collection activationsCopy;
		// Copying under the set's lock lets the loop run while other threads change the set.
		synchronized (activations) {
			activationsCopy=new ArrayList(activations);
		}
		
		final Collection allResults=collectAllResults ? new ArrayList() : null;
		
		// A one-element array lets the anonymous Work classes change the count and serves as the
		// monitor for wait and notifyAll.
		final int[] workCounter={0};
		
		for (Iterator it=activationsCopy.iterator(); it.hasNext();) {
			final Object key=it.next();
			final MessageEndpointFactory factory=ResourceAdapterImpl.factoryFromKey(key);
			// With three keys, the first two are scheduled (the counter reaches 2) and the third
			// runs on this thread.
			if (it.hasNext()) {
				synchronized (workCounter) {
					workCounter[0]++;
				}
				workManager.scheduleWork(new Work() {
					
					public void release() {						
						
					}
					
					public void run() {
						try {
							Object result=processInternal(factory, obj);
							if (collectAllResults && result!=null) {
								synchronized (allResults) {
									allResults.add(result);
								}
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception processing "+obj, e);							
						} finally {
							synchronized (workCounter) {
								// The Work that brings the count to zero wakes the waiting caller.
								if (--workCounter[0]==0) {
									workCounter.notifyAll();
								}								
							}
						}
					}
				});
			} else {
				// Last task is processed within own thread.
				Object result=processInternal(factory, obj);
				if (collectAllResults && result!=null) {
					synchronized (allResults) {
						allResults.add(result);
					}
				} else if (!collectAllResults) {
					// When not collecting, the last factory's result is returned at once, before
					// the wait below.
					return result;
				}
			}
		}

		synchronized (workCounter) {
			// The loop repeats until the count is zero, so timeout bounds each wait, not the
			// total.
			while (workCounter[0]>0) {
				workCounter.wait(timeout);
			}
		}
				
		// An empty activation set skips the loop and ends here with null.
		return allResults==null || allResults.isEmpty() ? null : allResults;
	}
	
	private Object processInternal(MessageEndpointFactory factory, Object obj) throws Exception {
		MessageEndpoint endpoint=factory.createEndpoint(null);
		try {
			// Checks run in order: a JMS Message to a MessageListener, then an Invocation run
			// against the endpoint, then a Processor endpoint; anything else is logged and yields
			// null.
			if (endpoint instanceof MessageListener && obj instanceof Message) {
				((MessageListener) endpoint).onMessage((Message) obj);
				return null;
			}
			
			if (obj instanceof Invocation) {
				return ((Invocation) obj).invoke(endpoint);
			}
			
			if (endpoint instanceof Processor) {
				return ((Processor) endpoint).process(obj);
			}
			
			logger.warning("Don't know how to process "+obj.getClass().getName()+" with "+endpoint.getClass().getName());
			return null;
		} finally {
			// The endpoint is released even when delivery throws.
			endpoint.release();
		}
	}

}
