/*
 * Receives JMS messages as a MessageListener, turns each into a processor argument and sends any
 * non-null result back as a reply. startInternal must run before enroll registers the listener on
 * a consumer, since it resolves destinations through the owning DestinationResolver and fetches
 * the converter and optional worker by path. onMessage converts the message, borrows a processor
 * (one shared instance or one from a pool), runs it inline or on the worker, and replies through a
 * session borrowed from the owning JmsConnection. Failures go to an ExceptionSink processor or
 * back as an error reply, and timings are reported as measurements.
 */
package biz.draterel.jms.adapter;

import biz.draterel.config.Component;
import biz.draterel.config.ConfigurationException;
import biz.draterel.config.PoolableComponent;
import biz.draterel.config.ServiceBase;
import biz.draterel.config.Wrapper;
import biz.draterel.metrics.MeasurementCollector;
import biz.draterel.metrics.MeasurementConsumer;
import biz.draterel.util.ExceptionSink;
import biz.draterel.util.Worker;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;

import lombok.val;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.SoftReferenceObjectPool;

/**
 * Listens on a destination, converts message body to a parameter, passes it to the processor
 * as configured and, if response object is not null, sends it converted to a message.
 */
public class Listener extends ServiceBase implements MessageListener, Wrapper {
	private Logger logger = Logger.getLogger(Listener.class.getName());
	private biz.draterel.jms.adapter.definition.Listener definition;
	private Hashtable properties;
	/**
	 * Only one of processor and pool is set, chosen by the definition's pooled flag.
	 */
	private Processor processor;
	private ObjectPool pool;
	private Destination destination;
	private Destination replyDestination;
	private Converter converter;
	private Worker worker;


	public Listener(biz.draterel.jms.adapter.definition.Listener definition) throws ConfigurationException {
		this.definition=definition;
		properties=JmsAdapter.instantiate(definition.getPropertyArray());
		if (definition.getPooled()) {
			// Each processor this factory makes gets this listener as owner, is started, and has
			// its measurements forwarded. Activation, passivation and validation apply only to
			// PoolableComponent instances, and any other object always validates.
			PoolableObjectFactory objectFactory=new PoolableObjectFactory() {
				
				public void activateObject(Object obj) throws Exception {
					if (obj instanceof PoolableComponent) {
						((PoolableComponent) obj).activate();
					}					
				}

				public void destroyObject(Object obj) throws Exception {
					if (obj instanceof Component) {
						((Component) obj).stop();
					}					
				}

				public Object makeObject() throws Exception {
					Processor ret=(Processor) JmsAdapter.instantiate(definition.getProcessor());
					if (ret instanceof Component) {
						((Component) ret).setOwner(Listener.this);
						((Component) ret).start();
					}
					if (ret instanceof MeasurementCollector) {
						MeasurementConsumer processorConsumer=new MeasurementConsumer() {
							public void addMeasurement(String mName, double value, long time) {
								MeasurementConsumer measurementConsumer = getMeasurementConsumer();
								if (measurementConsumer!=null) {
									// Processor metrics are renamed and timestamped, e.g.
									// "latency" reported with time 0 becomes "processor.latency"
									// at the current time; they are dropped while the listener has
									// no consumer.
									measurementConsumer.addMeasurement("processor."+mName, value, time==0 ? System.currentTimeMillis() : time);
								} 
							}
						};
						((MeasurementCollector) ret).setMeasurementConsumer(processorConsumer);
					}
					return ret;
				}

				public void passivateObject(Object obj) throws Exception {
					if (obj instanceof PoolableComponent) {
						((PoolableComponent) obj).passivate();
					}	
				}

				public boolean validateObject(Object obj) {
					if (obj instanceof PoolableComponent) {
						return ((PoolableComponent) obj).validate();
					}
					return true;
				}
			};
			// A soft-reference pool holds idle processors only softly, so the garbage collector
			// may drop them under memory pressure and new ones are then made on demand.
			pool=new SoftReferenceObjectPool(objectFactory);
		} else {
			// Unpooled: one processor instance is shared by every message.
			processor=(Processor) JmsAdapter.instantiate(definition.getProcessor());
			if (processor instanceof Component) {
				((Component) processor).setOwner(this);
				((Component) processor).start();
			}
			if (processor instanceof MeasurementCollector) {
				MeasurementConsumer processorConsumer=new MeasurementConsumer() {
					public void addMeasurement(String mName, double value, long time) {
						MeasurementConsumer measurementConsumer = getMeasurementConsumer();
						if (measurementConsumer!=null) {
							measurementConsumer.addMeasurement("processor."+mName, value, time==0 ? System.currentTimeMillis() : time);
						} 
					}
				};
				((MeasurementCollector) processor).setMeasurementConsumer(processorConsumer);
			}
		}
	}
	
	private Destination getDestination(Session session) throws JMSException {
		// Session-created destinations are built per session from the configured name; otherwise
		// the destination resolved in startInternal is returned.
		if (definition.getQueueFromSession()) {
			return session.createQueue(definition.getDestination());
		}
		if (definition.getTopicFromSession()) {
			return session.createTopic(definition.getDestination());
		}
		
		return destination;
	}
	
	/**
	 * Mirrors getDestination for the reply name; without either session flag it returns the
	 * looked-up reply destination, which is null if the configured name was blank.
	 */
	private Destination getReplyDestination(Session session) throws JMSException {
		if (definition.getQueueFromSession()) {
			return session.createQueue(definition.getReplyDestination());
		}
		if (definition.getTopicFromSession()) {
			return session.createTopic(definition.getReplyDestination());
		}
		
		return replyDestination;
	}
		
	protected void stopInternal() throws ConfigurationException {
		if (processor instanceof Component) {
			((Component) processor).stop();
		}
		if (pool!=null) {
			try {
				pool.close();
			} catch (Exception e) {
				throw new ConfigurationException("Could not close pool: "+e, e);
			}
		}
	}		
	
	public void startInternal() throws ConfigurationException {
		// Lookups happen only when neither session flag is set, because otherwise destinations are
		// created per session.
		if (!definition.getQueueFromSession() && !definition.getTopicFromSession()) {
			destination = ((DestinationResolver) getOwner(DestinationResolver.class)).lookupDestination(definition.getDestination());
			if (!JmsAdapter.isBlank(definition.getReplyDestination())) {
				replyDestination=((DestinationResolver) getOwner(DestinationResolver.class)).lookupDestination(definition.getReplyDestination());			
			}		
		}
		// Converter and worker are found by path in the configuration tree, e.g. bind type "text"
		// resolves "/bind-types/text".
		converter=(Converter) get("/bind-types/"+definition.getBindType());
		if (processor instanceof Component) {
			((Component) processor).start();
		}
		// With no worker configured, worker stays null and onMessage processes on the delivering
		// thread.
		if (definition.getWorker()!=null) {
			worker=(Worker) get("/workers/"+definition.getWorker());		
		}
	}
	
	/**
	 * Enrolls this listener into a consumer.
	 * @param session
	 * @throws JMSException
	 */
	public void enroll(Session session) throws JMSException {
		// The consumer uses the configured selector and no-local flag; it is not stored, so this
		// listener keeps no reference to it.
		MessageConsumer consumer = session.createConsumer(getDestination(session), definition.getMessageSelector(), definition.getNoLocal());
		consumer.setMessageListener(this);
	}	
	
	private Processor borrowProcessor() throws Exception {
		if (definition.getPooled()) {
			return (Processor) pool.borrowObject();
		} 
		return processor;
	}
	
	/**
	 * Only pooled processors are returned; the shared instance needs no return.
	 */
	private void returnProcessor(Processor processor) throws Exception {
		if (definition.getPooled()) {
			pool.returnObject(processor);
		} 
	}
	
	public void onMessage(final Message message) {
		long start = System.currentTimeMillis();
		try {
			// Reply headers are read once here and passed on, so the inline and worker paths both
			// reply with the request's reply-to, delivery mode and priority.
			val replyTo = message.getJMSReplyTo();
			val deliveryMode = message.getJMSDeliveryMode();
			val priority = message.getJMSPriority();
			val prc = borrowProcessor();
					
			try {
				val obj=converter.convert(message, properties);				
				// Inline path: the processor is returned in the inner finally, before the catch
				// below handles any error.
				if (worker==null) {
					try {
						try {
							long prcStart = System.currentTimeMillis();
							Object ret;
							try {
								ret = prc.process(obj);
							} finally {
								long now = System.currentTimeMillis();
								addMeasurement("message.process", now-prcStart, now);
							}
							if (ret!=null) {
								reply(replyTo, deliveryMode, priority, message, ret);
							}
						} finally {
							returnProcessor(prc);
						}
					} catch (Exception e) {
						// An ExceptionSink processor takes over error handling; any other
						// processor leads to an error reply built by the converter.
						if (prc instanceof ExceptionSink) {
							((ExceptionSink) prc).consume(message, e);
						} else {
							logger.log(Level.SEVERE, "Processing error, sending error: "+e, e);
							replyError(replyTo, deliveryMode, priority, message, e);
						}
					}
				} else {
					// The job repeats the inline path and returns the processor itself, since it
					// can run after onMessage has returned.
					val job=new Runnable() {			
						public void run() {
							try {
								try {
									long prcStart = System.currentTimeMillis();
									Object ret;
									try {
										ret = prc.process(obj);
									} finally {
										long now = System.currentTimeMillis();
										addMeasurement("message.process", now-prcStart, now);
									}
									if (ret!=null) {
										reply(replyTo, deliveryMode, priority, message, ret);
									}
								} finally {
									returnProcessor(prc);
								}
							} catch (Exception e) {
								if (prc instanceof ExceptionSink) {
									((ExceptionSink) prc).consume(message, e);
								} else {
									logger.log(Level.SEVERE, "Processing error, sending error: "+e, e);
									replyError(replyTo, deliveryMode, priority, message, e);
								}
							}					
						}
					};
					
					// If the worker refuses the job, it runs on the current thread instead.
					if (!worker.post(job)) {
						job.run();
					}										
				}
			} catch (Exception e) {
				// Reached when conversion or posting fails; the processor goes back before the
				// error is handled.
				returnProcessor(prc);
				if (prc instanceof ExceptionSink) {
					((ExceptionSink) prc).consume(message, e);
				} else {
					logger.log(Level.SEVERE, "Processing error: "+e, e);
					replyError(replyTo, deliveryMode, priority, message, e);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Processing error: "+e, e);
		} finally {
			long now = System.currentTimeMillis();
			// Total handling time; on the worker path it covers only conversion and posting, not
			// the job itself.
			addMeasurement("message", now-start, now);
		}		
	}
		
	/**
	 * Failures while sending the error reply are logged and swallowed so they do not escape
	 * onMessage; the session always goes back to the connection.
	 */
	private void replyError(Destination replyTo, int deliveryMode, int priority, Message request, Exception e) {
		try {
			JmsConnection connection = (JmsConnection) getOwner(JmsConnection.class);
			val session = connection.borrowSession();
			try {
				Message message = converter.convert(e, session, properties, request);
				sendReply(session, message, replyTo, deliveryMode, priority);
			} finally {
				connection.returnSession(session);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Could not send error: "+e+", because of: "+ex, ex);			
		}		
	}

	/**
	 * Unlike replyError this propagates failures, so the caller's catch turns a failed reply into
	 * error handling.
	 */
	private void reply(Destination replyTo, int deliveryMode, int priority, Message request, Object ret) throws Exception {
		JmsConnection connection = (JmsConnection) getOwner(JmsConnection.class);
		val session = connection.borrowSession();
		try {
			Message message = converter.convert(ret, session, properties, request);
			sendReply(session, message, replyTo, deliveryMode, priority);
		} finally {
			connection.returnSession(session);
		}							
	}

	private void sendReply(Session session, Message message, Destination replyTo, int deliveryMode, int priority) throws JMSException {
		// The request's JMSReplyTo takes precedence over the configured reply destination; if both
		// are null nothing is sent.
		val finalDestination = replyTo==null ? getReplyDestination(session) : replyTo;
		if (finalDestination!=null) {
			val producer=session.createProducer(finalDestination);
			// Time-to-live is set only when positive, leaving the producer default otherwise;
			// delivery mode and priority copy the request's.
			if (definition.getReplyTimeToLive()>0) {
				producer.setTimeToLive(definition.getReplyTimeToLive());
			}
			producer.setDeliveryMode(deliveryMode);
			producer.setPriority(priority);
			try {
				producer.send(message);
			} finally {
				producer.close();
			}
		}					
	}
	
	/**
	 * Returns the shared processor; in pooled mode this is null because only the unpooled path
	 * sets it.
	 */
	public Object getMaster() {
		return processor;
	}

}
