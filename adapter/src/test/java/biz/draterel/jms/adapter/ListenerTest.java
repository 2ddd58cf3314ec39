/*
 * Exercises listeners against one embedded broker shared by all tests. One adapter and one client
 * session are built once before the class runs and closed after it. Each listener is set up to
 * show one behaviour: replies and where they go, error replies and exception sinks, pooled
 * processors with their lifecycle calls and measurements, and running on a worker or on the
 * delivery thread. The nested processors report through events and the adapter's measurements
 * through measurements; both lists are synchronized because listeners write from other threads.
 */
package biz.draterel.jms.adapter;

import static org.junit.Assert.*;

import biz.draterel.config.PoolableComponent;
import biz.draterel.metrics.MeasurementCollector;
import biz.draterel.metrics.MeasurementConsumer;
import biz.draterel.util.ExceptionSink;
import biz.draterel.util.Worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ListenerTest {
	/**
	 * Shared across tests, which is why the pooling test clears it before checking for a later
	 * passivate.
	 */
	static List events=Collections.synchronizedList(new ArrayList());
	static List measurements=Collections.synchronizedList(new ArrayList());

	/** Answers text@thread; "null" gives no result and "fail" throws. */
	public static class Echo implements Processor {
		public Object process(Object obj) throws Exception {
			String text=((TextMessage) obj).getText();
			if ("fail".equals(text)) {
				throw new IllegalStateException("failed on purpose");
			}
			// The thread name in the reply lets tests tell a worker thread from the delivery
			// thread by its prefix.
			return "null".equals(text) ? null : text+"@"+Thread.currentThread().getName();
		}
	}

	public static class Sink implements Processor, ExceptionSink {
		public Object process(Object obj) throws Exception {
			// Always throws, so the listener hands the exception to consume, and the tests expect
			// no reply.
			throw new IllegalStateException("sunk");
		}
		public void consume(Object source, Exception e) {
			// Records whether the source was the original Message; the test requires true whether
			// or not the listener runs on a worker.
			events.add("consumed "+(source instanceof Message)+" "+e.getMessage());
		}
	}

	public static class Pooled implements Processor, PoolableComponent, MeasurementCollector {
		private MeasurementConsumer consumer;
		public Object process(Object obj) {
			// Reported under the name own; the test expects it to arrive at the adapter as
			// processor.own.
			consumer.addMeasurement("own", 1, 0);
			return "pooled";
		}
		public void setMeasurementConsumer(MeasurementConsumer consumer) {
			this.consumer=consumer;
		}
		/**
		 * The lifecycle methods only log, so the test can check that the pool called activate,
		 * validate and passivate.
		 */
		public void activate() {
			events.add("activate");
		}
		public void passivate() {
			events.add("passivate");
		}
		public boolean validate() {
			events.add("validate");
			return true;
		}
		public void setOwner(Object owner) {
		}
		public void start() {
		}
		public void stop() {
		}
	}

	public static class Refusing implements Worker {
		/**
		 * Refusing every job makes the listener run it on the delivery thread instead, as the
		 * worker test checks.
		 */
		public boolean post(Runnable job) {
			return false;
		}
	}

	private static JmsAdapter adapter;
	private static Connection connection;
	private static Session session;

	@BeforeClass
	public static void start() throws Exception {
		// A shared tail that adds the Echo processor and closes the listener element.
		String echo="<processor class='biz.draterel.jms.adapter.ListenerTest$Echo'/></listener>";
		// dynamicQueues/ names let the ActiveMQ JNDI context create queues on demand, so the
		// client sends to the bare name, such as echo.
		adapter=AdapterTestSupport.start("listener", "<worker name='refusing' class='biz.draterel.jms.adapter.ListenerTest$Refusing'/>", "",
				"<connection name='main' connection-factory='ConnectionFactory'>"
				+"<listener destination='dynamicQueues/echo' reply-destination='dynamicQueues/replies' bind-type='message'>"+echo
				+"<listener destination='dynamicQueues/sink' reply-destination='dynamicQueues/replies' bind-type='message'><processor class='biz.draterel.jms.adapter.ListenerTest$Sink'/></listener>"
				+"<listener destination='dynamicQueues/sink-on-worker' bind-type='message' worker='pool'><processor class='biz.draterel.jms.adapter.ListenerTest$Sink'/></listener>"
				+"<listener destination='dynamicQueues/pooled' bind-type='message' pooled='true'><processor class='biz.draterel.jms.adapter.ListenerTest$Pooled'/></listener>"
				+"<listener destination='dynamicQueues/pooled-invocation' bind-type='invocation' pooled='true'><processor class='biz.draterel.jms.adapter.ListenerTest$Pooled'/></listener>"
				+"<listener destination='dynamicQueues/worker' bind-type='message' worker='pool'>"+echo
				+"<listener destination='dynamicQueues/refusing' bind-type='message' worker='refusing'>"+echo
				+"</connection>");
		// Only the measurement name is recorded, which is all the assertions compare.
		adapter.setMeasurementConsumer(new MeasurementConsumer() {
			public void addMeasurement(String name, double value, long time) {
				measurements.add(name);
			}
		});
		connection=AdapterTestSupport.client(adapter, "ConnectionFactory");
		session=connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@AfterClass
	public static void stop() throws Exception {
		connection.close();
		adapter.stop();
	}

	private static Message send(String queue, String text, Queue replyTo, int deliveryMode, int priority) throws Exception {
		Message request=session.createTextMessage(text);
		request.setJMSReplyTo(replyTo);
		MessageProducer producer=session.createProducer(session.createQueue(queue));
		// A time to live of 0 means the message never expires. Delivery mode and priority are
		// passed explicitly so the reply can be compared against them.
		producer.send(request, deliveryMode, priority, 0);
		producer.close();
		return request;
	}

	/** Sends with a temporary reply queue and returns the reply's object, null if none came. */
	private static Object call(String queue, String text) throws Exception {
		// A fresh temporary queue for each call keeps the replies of different calls apart.
		Queue replyTo=session.createTemporaryQueue();
		MessageConsumer consumer=session.createConsumer(replyTo);
		send(queue, text, replyTo, DeliveryMode.NON_PERSISTENT, 4);
		// Waits up to 3 seconds; when no reply comes, as with the sink listeners, the result is
		// null.
		ObjectMessage reply=(ObjectMessage) consumer.receive(3000);
		consumer.close();
		return reply==null ? null : reply.getObject();
	}

	@Test
	public void repliesToReplyToOrElseTheReplyDestination() throws Exception {
		Queue replyTo=session.createTemporaryQueue();
		MessageConsumer consumer=session.createConsumer(replyTo);
		// The reply must carry the request's delivery mode and priority, here non-persistent and
		// 7.
		send("echo", "a", replyTo, DeliveryMode.NON_PERSISTENT, 7);
		ObjectMessage reply=(ObjectMessage) consumer.receive(3000);
		assertTrue(((String) reply.getObject()).startsWith("a@"));
		assertEquals(DeliveryMode.NON_PERSISTENT, reply.getJMSDeliveryMode());
		assertEquals(7, reply.getJMSPriority());

		// With no JMSReplyTo set, replies go to the listener's reply-destination, which is the
		// broker queue replies.
		MessageConsumer replies=session.createConsumer(session.createQueue("replies"));
		// A null result sends nothing, so only the reply to b may arrive; the 300 ms receive below
		// confirms that nothing else came.
		send("echo", "null", null, DeliveryMode.PERSISTENT, 4);
		send("echo", "b", null, DeliveryMode.PERSISTENT, 4);
		reply=(ObjectMessage) replies.receive(3000);
		assertTrue(((String) reply.getObject()).startsWith("b@"));
		assertEquals(DeliveryMode.PERSISTENT, reply.getJMSDeliveryMode());
		assertNull(replies.receive(300));
		replies.close();
	}

	@Test
	public void failuresMakeErrorRepliesOrGoToTheSink() throws Exception {
		// A thrown exception comes back as the reply's object, with its class and message kept.
		Object error=call("echo", "fail");
		assertTrue(error instanceof IllegalStateException);
		assertEquals("failed on purpose", ((Exception) error).getMessage());

		// Sink listeners answer nothing, even with a reply queue, because the exception goes to
		// consume instead.
		assertNull(call("sink", "x"));
		assertNull(call("sink-on-worker", "x"));
		assertTrue(events.contains("consumed true sunk"));
		assertFalse(events.toString(), events.contains("consumed false sunk"));
	}

	@Test
	public void pooledProcessorsAreActivatedPassivatedAndMeasured() throws Exception {
		assertEquals("pooled", call("pooled", "x"));
		// passivate may come after the reply, so this polls up to 100 times at 20 ms intervals,
		// about 2 seconds.
		for (int i=0; i<100 && !events.contains("passivate"); i++) {
			Thread.sleep(20);
		}
		assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("activate", "validate", "passivate")));
		// The listener's own measurements, message and message.process, must arrive next to the
		// processor's prefixed processor.own.
		assertTrue(measurements.toString(), measurements.containsAll(java.util.Arrays.asList("message", "message.process", "processor.own")));
		// A message that fails conversion gives its processor back to the pool
		events.clear();
		// The invocation converter tries to parse the text none as an invocation document, which
		// fails. The failure still comes back as an Exception reply.
		assertTrue(call("pooled-invocation", "none") instanceof Exception);
		assertTrue(events.toString(), events.contains("passivate"));
	}

	@Test
	public void workersRunTheJobOrRefuseItToTheDeliveryThread() throws Exception {
		// A pool thread runs the job, so the thread name carries the pool- prefix.
		String onWorker=(String) call("worker", "w");
		assertTrue(onWorker, onWorker.startsWith("w@pool-"));
		// With the job refused, the delivery thread runs Echo, so the name lacks the pool- prefix.
		String inline=(String) call("refusing", "r");
		assertTrue(inline, inline.startsWith("r@") && !inline.contains("@pool-"));
	}
}
