/*
 * Tests proxies end to end. A listener with the invocation bind type runs each Invocation on a
 * CalculatorImpl. Two proxy services point at it: calculator, with a local interface and an
 * asynchronous notify on the Recording worker, and silent, aimed at a queue nobody reads, with a
 * 300 ms reply timeout and an asynchronous notify on the default worker. Each test starts its own
 * adapter on its own embedded broker name. Server, Recording and CalculatorImpl add entries to
 * received, which the tests read to follow state and asynchronous calls.
 */
package biz.draterel.jms.adapter;

import static org.junit.Assert.*;

import biz.draterel.metrics.MeasurementConsumer;
import biz.draterel.remoting.Invocation;
import biz.draterel.util.Worker;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProxyTest {
	static List received=Collections.synchronizedList(new ArrayList());

	public interface Calculator {
		int add(int a, int b);
		String greet(String name, List titles);
		void fail();
		void notify(String text);
	}

	public interface Local {
		void setUser(String user);
		String getUser();
	}

	public static class CalculatorImpl implements Calculator {
		public int add(int a, int b) {
			return a+b;
		}
		public String greet(String name, List titles) {
			return "Hello "+titles.get(0)+" "+name;
		}
		public void fail() {
			throw new IllegalArgumentException("bad");
		}
		public void notify(String text) {
			received.add(text);
		}
	}

	/** Invokes each Invocation on a CalculatorImpl and keeps the state that came with it. */
	public static class Server implements Processor {
		public Object process(Object obj) throws Exception {
			// Records the state before invoking, so in received it sits just before the text that
			// notify adds.
			received.add(((Invocation) obj).getState());
			return ((Invocation) obj).invoke(new CalculatorImpl());
		}
	}

	public static class Recording implements Worker {
		public boolean post(Runnable job) {
			received.add("posted");
			// Runs the job on a new thread and records posted, which shows that the method's own
			// worker was used rather than the default.
			new Thread(job).start();
			return true;
		}
	}

	private static JmsAdapter start(String broker) throws Exception {
		String calculator="interface='biz.draterel.jms.adapter.ProxyTest$Calculator' bind-type='invocation' ";
		return AdapterTestSupport.start(broker, "<worker name='recording' class='biz.draterel.jms.adapter.ProxyTest$Recording'/>", "",
				"<connection name='main' connection-factory='ConnectionFactory'>"
				+"<listener destination='dynamicQueues/calculator' bind-type='invocation'><processor class='biz.draterel.jms.adapter.ProxyTest$Server'/></listener>"
				+"<proxy name='calculator' "+calculator+"local-interface='biz.draterel.jms.adapter.ProxyTest$Local' destination='dynamicQueues/calculator'>"
				+"<method signature='notify(java.lang.String)' async='true' worker='recording'/></proxy>"
				+"<proxy name='silent' "+calculator+"destination='dynamicQueues/nobody' reply-timeout='300'>"
				+"<method signature='notify(java.lang.String)' async='true'/></proxy>"
				+"</connection>");
	}

	private static void waitFor(Object item, List list) throws InterruptedException {
		// Polls up to 150 times at 20 ms intervals, about 3 seconds, then asserts with the list as
		// the failure message.
		for (int i=0; i<150 && !list.contains(item); i++) {
			Thread.sleep(20);
		}
		assertTrue(list.toString(), list.contains(item));
	}

	@Test
	public void callsReturnResultsAndThrowRemoteExceptions() throws Exception {
		JmsAdapter adapter=start("proxies");
		try {
			Calculator calculator=(Calculator) ((ProxyService) adapter.get("jms/main/calculator")).newProxy();
			assertEquals(5, calculator.add(2, 3));
			// Arguments and result pass through the invocation document, including a List
			// argument.
			assertEquals("Hello Dr. Who", calculator.greet("Who", Collections.singletonList("Dr.")));
			try {
				// The IllegalArgumentException thrown by CalculatorImpl on the server is rethrown
				// by the proxy with its message.
				calculator.fail();
				fail();
			} catch (IllegalArgumentException e) {
				assertEquals("bad", e.getMessage());
			}
			try {
				((Calculator) ((ProxyService) adapter.get("jms/main/silent")).newProxy()).add(1, 1);
				fail();
			} catch (UndeclaredThrowableException e) {
				assertTrue(e.getCause().getMessage().startsWith("No reply to add(int,int)"));
			}
		} finally {
			adapter.stop();
		}
	}

	@Test
	public void asyncCallsRunOnTheWorkerAndStateTravelsWithCalls() throws Exception {
		received.clear();
		JmsAdapter adapter=start("async");
		try {
			ProxyService service=(ProxyService) adapter.get("jms/main/calculator");
			Object proxy=service.newProxy();
			((Local) proxy).setUser("joe");
			assertEquals("joe", ((Local) proxy).getUser());
			((Calculator) proxy).notify("ping");
			waitFor("ping", received);
			assertTrue(received.contains("posted"));
			// The state map that traveled with notify holds the key User set by setUser, and
			// Server recorded it just before ping.
			assertEquals("joe", ((Map) received.get(received.indexOf("ping")-1)).get("User"));

			Object other=service.newProxy();
			// A new proxy starts with its own empty state.
			assertNull(((Local) other).getUser());
			// Copies the first proxy's entries into the second, after which both report joe.
			ProxyService.setProxyState(other, ProxyService.getProxyState(proxy));
			assertEquals("joe", ((Local) other).getUser());
		} finally {
			adapter.stop();
		}
	}

	@Test
	public void aFailedAsyncSendIsCounted() throws Exception {
		final List measurements=Collections.synchronizedList(new ArrayList());
		JmsAdapter adapter=start("failing");
		adapter.setMeasurementConsumer(new MeasurementConsumer() {
			public void addMeasurement(String name, double value, long time) {
				measurements.add(name);
			}
		});
		Calculator silent=(Calculator) ((ProxyService) adapter.get("jms/main/silent")).newProxy();
		((JndiConnection) adapter.get("jms/main")).stop();
		silent.notify("lost");
		waitFor("notify(java.lang.String).error", measurements);
		adapter.stop();
	}
}
