/*
 * Each test launches a JVM from this JVM's java binary and classpath. The adapter test retries
 * connecting every 200 ms and fails after 100 tries or once the process dies. The JCA test needs
 * exit code 0 and a printed line.
 */
package biz.draterel.example;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * Starts the example programs in processes of their own: the adapter program with the example
 * definition, which is talked to over tcp as a client on another machine would, and the JCA
 * example in the container.
 */
public class AdapterProgramTest {
	private static ProcessBuilder java(String mainClass, String argument) {
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), mainClass, argument);
	}

	@Test
	public void theExampleAnswersAMessageFromAnotherProcess() throws Exception {
		Process adapter=java("biz.draterel.jms.adapter.JmsAdapter", "example/adapter.xml").inheritIO().start();
		try {
			Hashtable environment=new Hashtable();
			environment.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
			environment.put(Context.PROVIDER_URL, "tcp://localhost:61616");
			ConnectionFactory factory=(ConnectionFactory) new InitialContext(environment).lookup("ConnectionFactory");
			Connection connection=null;
			for (int i=0; connection==null; i++) {
				try {
					connection=factory.createConnection();
				} catch (Exception e) {
					assertTrue("the adapter did not start", i<100 && adapter.isAlive());
					Thread.sleep(200);
				}
			}
			connection.start();
			Session session=connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Queue replies=session.createTemporaryQueue();
			MessageConsumer consumer=session.createConsumer(replies);
			Message request=session.createTextMessage("world");
			request.setJMSReplyTo(replies);
			session.createProducer(session.createQueue("example.requests")).send(request);
			assertEquals("Hello, world", ((ObjectMessage) consumer.receive(10000)).getObject());
			connection.close();
		} finally {
			adapter.destroy();
			adapter.waitFor();
		}
	}

	@Test
	public void theJcaExamplePrintsTheGreetingFromTheContainer() throws Exception {
		Process example=java("biz.draterel.example.JcaExample", "example").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String printed=new String(example.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, example.waitFor());
		// The container logs on standard output too
		assertTrue(printed, Arrays.asList(printed.split("\\R")).contains("Hello, world"));
	}
}
