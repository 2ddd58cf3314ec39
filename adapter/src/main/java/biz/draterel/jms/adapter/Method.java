package biz.draterel.jms.adapter;

import biz.draterel.remoting.Invocation;
import biz.draterel.util.Worker;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

/**
 * One service method of a ProxyService. A call is sent as an Invocation to the service's
 * destination; a synchronous call waits for the reply on a temporary queue.
 */
public class Method {
	private ProxyService service;
	private java.lang.reflect.Method method;
	private boolean async;
	private Worker worker;

	public Method(ProxyService service, java.lang.reflect.Method method, boolean async, Worker worker) {
		this.service=service;
		this.method=method;
		this.async=async;
		this.worker=worker;
	}

	public boolean isAsync() {
		return async;
	}

	/**
	 * The method's worker, else the adapter's default worker.
	 */
	public Worker getWorker() {
		return worker==null ? service.getDefaultWorker() : worker;
	}

	/**
	 * Returns the result that came back, or throws the exception that came back.
	 */
	public Object invoke(Object state, Object[] args) throws Throwable {
		JmsConnection connection=(JmsConnection) service.getOwner(JmsConnection.class);
		Session session=connection.borrowSession();
		try {
			Message request=service.getConverter().convert(new Invocation(method, args, state), session, service.getProperties(), null);
			MessageProducer producer=session.createProducer(service.getDestination());
			try {
				if (async) {
					producer.send(request);
					return null;
				}
				TemporaryQueue replyQueue=session.createTemporaryQueue();
				MessageConsumer consumer=session.createConsumer(replyQueue);
				try {
					request.setJMSReplyTo(replyQueue);
					producer.send(request);
					Message reply=consumer.receive(service.getReplyTimeout());
					if (reply==null) {
						throw new JMSException("No reply to "+ProxyService.signature(method)+" within "+service.getReplyTimeout()+" ms");
					}
					Object ret=service.getConverter().convert(reply, service.getProperties());
					if (ret instanceof Throwable) {
						throw (Throwable) ret;
					}
					return ret;
				} finally {
					consumer.close();
					replyQueue.delete();
				}
			} finally {
				producer.close();
			}
		} finally {
			connection.returnSession(session);
		}
	}
}
