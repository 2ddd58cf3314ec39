/*
 * Class setup writes a temporary definition with three ActivationProcessor listeners and two
 * proxies, starts the container through JcaExample and keeps its connection factory for every
 * test. The endpoints One and Two log each call and message in the shared events list, tagged with
 * their class name or thread. A call returns null when its argument equals the endpoint's own
 * class name. CountingFactory records every managed connection it creates or matches, so a test
 * can check that a freed one is reused. waitFor polls events for about three seconds. Modules
 * deployed in a test are undeployed in finally, deactivating their endpoints.
 */
package biz.draterel.jms.adapter.jca;

import static org.junit.Assert.*;

import biz.draterel.example.JcaExample;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.embeddable.EJBContainer;
import javax.jms.JMSException;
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

import org.apache.openejb.assembler.classic.AppInfo;
import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.loader.SystemInstance;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource adapter as TomEE's embedded OpenEJB container deploys it: the connector module and
 * the EJB modules whose message-driven beans are the endpoints are among the test resources.
 */
public class ResourceAdapterTest {
	static List events=Collections.synchronizedList(new ArrayList());
	static List created=Collections.synchronizedList(new ArrayList());
	static List matched=Collections.synchronizedList(new ArrayList());

	public interface Service {
		Object call(String arg);
	}

	public interface Local {
		void setUser(String user);
		String getUser();
	}

	public static class One implements Service, MessageListener {
		public Object call(String arg) {
			events.add(getClass().getSimpleName()+" in "+Thread.currentThread().getName());
			return arg.equals(getClass().getSimpleName()) ? null : getClass().getSimpleName()+":"+arg;
		}
		public void onMessage(javax.jms.Message message) {
			try {
				events.add(getClass().getSimpleName()+" got "+((TextMessage) message).getText());
			} catch (JMSException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static class Two extends One {
	}

	/**
	 * Records the managed connections the container has it create and match.
	 */
	public static class CountingFactory extends ManagedConnectionFactoryImpl {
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
	}

	private static EJBContainer container;
	private static ConnectionFactoryImpl factory;

	@BeforeClass
	public static void deploy() throws Exception {
		String service="interface='"+Service.class.getName()+"' local-interface='"+Local.class.getName()+"' bind-type='invocation'";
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
				+"<proxy name='last' "+service+" destination='dynamicQueues/last' reply-timeout='1000'/>"
				+"</connection></context></adapter>").getBytes("UTF-8"));
		container=JcaExample.start(module("connector"), definition);
		factory=JcaExample.connectionFactory(module("connector"));
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	private static File module(String name) throws Exception {
		return new File(ResourceAdapterTest.class.getResource("/"+name).toURI());
	}

	private static void undeploy(AppInfo application) throws Exception {
		SystemInstance.get().getComponent(Assembler.class).destroyApplication(application);
	}

	private static void waitFor(Object event) throws InterruptedException {
		for (int i=0; i<150 && !events.contains(event); i++) {
			Thread.sleep(20);
		}
		assertTrue(events.toString(), events.contains(event));
	}

	@Test
	public void callsReachEveryActivatedEndpoint() throws Exception {
		Connection connection=factory.getConnection();
		AppInfo services=JcaExample.deploy(module("services"));
		try {
			events.clear();
			assertEquals(new HashSet(Arrays.asList("One:a", "Two:a")), new HashSet((Collection) ((Service) connection.get("jca/main/all")).call("a")));
			// All but the last activated endpoint ran as scheduled work, the last in the listener's thread
			List inListener=new ArrayList();
			for (Iterator it=events.iterator(); it.hasNext();) {
				String event=(String) it.next();
				if (event.contains(" in ActiveMQ Session")) {
					inListener.add(event.split(" ")[0]);
				}
			}
			assertEquals(2, events.size());
			assertEquals(events.toString(), 1, inListener.size());
			// A null from the last endpoint still waits for the scheduled work's result
			assertEquals(1, ((Collection) ((Service) connection.get("jca/main/all")).call((String) inListener.get(0))).size());
			assertEquals(inListener.get(0)+":b", ((Service) connection.get("jca/main/last")).call("b"));
		} finally {
			undeploy(services);
		}
		try {
			((Service) connection.get("jca/main/last")).call("c");
			fail("a deactivated endpoint answered");
		} catch (UndeclaredThrowableException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("No reply"));
		}
		connection.close();
	}

	@Test
	public void aPlainMessageReachesMessageListeners() throws Exception {
		AppInfo listeners=JcaExample.deploy(module("listeners"));
		try {
			Hashtable environment=new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
			environment.put(Context.PROVIDER_URL, "vm://jca-test");
			javax.jms.Connection connection=((javax.jms.ConnectionFactory) new InitialContext(environment).lookup("ConnectionFactory")).createConnection();
			Session session=connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createProducer(session.createQueue("plain")).send(session.createTextMessage("hi"));
			waitFor("One got hi");
			waitFor("Two got hi");
			connection.close();
		} finally {
			undeploy(listeners);
		}
	}

	@Test
	public void statefulConnectionsKeepProxyStateAndManagedConnectionsAreReused() throws Exception {
		Connection connection=factory.getStatefulConnection();
		Object proxy=connection.get("jca/main/last");
		((Local) proxy).setUser("joe");
		assertSame(proxy, connection.get("jca/main/last"));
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
		((Local) restored.get("jca/main/last")).setUser("ann");
		ManagedConnection freed=(ManagedConnection) created.get(created.size()-1);
		restored.close();

		// The container matches the freed managed connection; its handle has the new request's state
		matched.clear();
		Connection again=factory.getStatefulConnection(state);
		assertEquals(Arrays.asList(freed), matched);
		assertEquals("joe", ((Local) again.get("jca/main/last")).getUser());
		again.close();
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
}
