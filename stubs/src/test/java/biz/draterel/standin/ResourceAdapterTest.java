package biz.draterel.standin;

import static org.junit.Assert.*;

import biz.draterel.jms.adapter.jca.Connection;
import biz.draterel.jms.adapter.jca.ConnectionFactoryImpl;
import biz.draterel.jms.adapter.jca.ManagedConnectionFactoryImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource adapter as the stand-in container deploys it.
 */
public class ResourceAdapterTest {
	static List events=Collections.synchronizedList(new ArrayList());

	public interface Service {
		Object call(String arg);
	}

	public interface Local {
		void setUser(String user);
		String getUser();
	}

	public static class Bean implements Service, MessageListener {
		private String name;
		Bean(String name) {
			this.name=name;
		}
		public Object call(String arg) {
			events.add(name+" in "+Thread.currentThread().getName());
			return name+":"+arg;
		}
		public void onMessage(javax.jms.Message message) {
			try {
				events.add(name+" got "+((TextMessage) message).getText());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static StandInContainer container;
	private static Bean one=new Bean("one");
	private static Bean two=new Bean("two");

	@BeforeClass
	public static void deploy() throws Exception {
		String service="interface='biz.draterel.standin.ResourceAdapterTest$Service' local-interface='biz.draterel.standin.ResourceAdapterTest$Local' bind-type='invocation'";
		String activation="<processor class='biz.draterel.jms.adapter.jca.ActivationProcessor'>";
		File definition=File.createTempFile("jca", ".xml");
		definition.deleteOnExit();
		Files.write(definition.toPath(), ("<adapter xmlns='http://www.draterel.biz/jms/adapter/definition'>"
				+"<bind-type name='invocation' class='biz.draterel.jms.adapter.InvocationConverter'/>"
				+"<bind-type name='message' class='biz.draterel.jms.adapter.PassThroughConverter'/>"
				+"<context name='jca'>"
				+"<property name='java.naming.factory.initial'>org.apache.activemq.jndi.ActiveMQInitialContextFactory</property>"
				+"<property name='java.naming.provider.url'>vm://jca-test?broker.persistent=false&amp;broker.useJmx=false</property>"
				+"<property name='trustAllPackages'>true</property>"
				+"<connection name='main' connection-factory='ConnectionFactory'>"
				+"<listener destination='dynamicQueues/all' bind-type='invocation'>"+activation+"<property name='collectAllResults'>true</property></processor></listener>"
				+"<listener destination='dynamicQueues/last' bind-type='invocation'>"+activation+"</processor></listener>"
				+"<listener destination='dynamicQueues/plain' bind-type='message'>"+activation+"</processor></listener>"
				+"<proxy name='all' "+service+" destination='dynamicQueues/all'/>"
				+"<proxy name='last' "+service+" destination='dynamicQueues/last'/>"
				+"</connection></context></adapter>").getBytes("UTF-8"));
		container=new StandInContainer(definition.getPath());
		container.activate(one);
		container.activate(two);
	}

	@AfterClass
	public static void stop() {
		container.stop();
	}

	private static void waitFor(Object event) throws InterruptedException {
		for (int i=0; i<150 && !events.contains(event); i++) {
			Thread.sleep(20);
		}
		assertTrue(events.toString(), events.contains(event));
	}

	@Test
	public void callsReachEveryActivatedEndpoint() throws Exception {
		ConnectionFactoryImpl factory=container.createConnectionFactory(new ManagedConnectionFactoryImpl());
		Connection connection=factory.getConnection();
		events.clear();
		assertEquals(new HashSet(Arrays.asList("one:a", "two:a")), new HashSet((Collection) ((Service) connection.get("jca/main/all")).call("a")));
		// one ran as scheduled work, two, activated last, in the listener's own thread
		assertEquals(2, events.size());
		assertTrue(events.toString(), events.toString().contains("two in ActiveMQ Session"));
		assertFalse(events.toString(), events.toString().contains("one in ActiveMQ Session"));

		assertEquals("two:b", ((Service) connection.get("jca/main/last")).call("b"));
		container.deactivate(two);
		try {
			events.clear();
			assertEquals("one:c", ((Service) connection.get("jca/main/last")).call("c"));
			assertEquals(1, events.size());
		} finally {
			container.activate(two);
		}
		connection.close();
	}

	@Test
	public void aPlainMessageReachesMessageListeners() throws Exception {
		Hashtable environment=new Hashtable();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		environment.put(Context.PROVIDER_URL, "vm://jca-test");
		javax.jms.Connection connection=((javax.jms.ConnectionFactory) new InitialContext(environment).lookup("ConnectionFactory")).createConnection();
		Session session=connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createProducer(session.createQueue("plain")).send(session.createTextMessage("hi"));
		waitFor("one got hi");
		waitFor("two got hi");
		connection.close();
	}

	@Test
	public void statefulConnectionsKeepProxyStateAndManagedConnectionsAreReused() throws Exception {
		final List created=new ArrayList();
		final List matched=new ArrayList();
		ConnectionFactoryImpl factory=container.createConnectionFactory(new ManagedConnectionFactoryImpl() {
			public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo requestInfo) throws ResourceException {
				ManagedConnection ret=super.createManagedConnection(subject, requestInfo);
				created.add(ret);
				return ret;
			}
			public ManagedConnection matchManagedConnections(Set connections, Subject subject, ConnectionRequestInfo requestInfo) throws ResourceException {
				ManagedConnection ret=super.matchManagedConnections(connections, subject, requestInfo);
				matched.add(ret);
				return ret;
			}
		});
		Connection connection=factory.getStatefulConnection();
		Object proxy=connection.get("jca/main/last");
		((Local) proxy).setUser("joe");
		assertSame(proxy, connection.get("jca/main/last"));
		assertEquals("two:d", ((Service) proxy).call("d"));
		Object state=connection.getState();
		assertEquals("joe", ((Map) ((Map) state).get("jca/main/last")).get("User"));
		connection.close();
		try {
			connection.get("jca/main/last");
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Connection is closed", e.getMessage());
		}

		Connection restored=factory.getStatefulConnection(state);
		assertEquals("joe", ((Local) restored.get("jca/main/last")).getUser());
		assertEquals("two:e", ((Service) restored.get("jca/main/last")).call("e"));
		assertEquals(1, created.size());
		assertEquals(created, matched);
		restored.close();
	}

	@Test
	public void metaDataAndNoTransactions() throws Exception {
		ManagedConnection managedConnection=new ManagedConnectionFactoryImpl().createManagedConnection(null, null);
		ManagedConnectionMetaData metaData=managedConnection.getMetaData();
		assertEquals("JMS Adapter", metaData.getEISProductName());
		assertEquals("1.0", metaData.getEISProductVersion());
		try {
			managedConnection.getXAResource();
			fail();
		} catch (NotSupportedException e) {
		}
		try {
			managedConnection.getLocalTransaction();
			fail();
		} catch (NotSupportedException e) {
		}
		try {
			new ManagedConnectionFactoryImpl().createConnectionFactory();
			fail();
		} catch (ResourceException e) {
			assertEquals("No reference to the resource adapter", e.getMessage());
		}
	}

	@Test
	public void theExampleRunsEndToEnd() throws Exception {
		PrintStream out=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			StandInContainer.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("Hello, world", printed.toString().trim());
	}
}
