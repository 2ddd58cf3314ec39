/*
 * Starts an adapter whose context has the root app and checks how the context resolves names. A
 * bare name is looked up under the root, a child component wins over a JNDI entry with the same
 * name, and an unknown name gives null. A request sent to the real queue name then gets the Echo
 * reply.
 */
package biz.draterel.jms.adapter;

import static org.junit.Assert.*;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.junit.Test;

public class JndiContextTest {
	@Test
	public void resolvesInsideTheRootAndAnswersChildrenFirst() throws Exception {
		JmsAdapter adapter=AdapterTestSupport.start("root", "", "root='app'",
				"<property name='connectionFactoryNames'>app/ConnectionFactory</property>"
				+"<property name='queue.app/requests'>app.requests</property>"
				+"<property name='queue.app/main'>app.main</property>"
				+"<connection name='main' connection-factory='ConnectionFactory'>"
				+"<listener destination='requests' bind-type='message'><processor class='biz.draterel.jms.adapter.ListenerTest$Echo'/></listener>"
				+"</connection>");
		try {
			JndiContext context=(JndiContext) adapter.get("jms");
			// main is both the connection and, under the root, the queue app/main, so this shows
			// that children are asked first.
			assertTrue(context.get("main") instanceof JndiConnection);
			assertEquals("app.requests", ((Queue) context.get("requests")).getQueueName());
			assertNull(context.get("nothing"));

			Connection connection=AdapterTestSupport.client(adapter, "ConnectionFactory");
			Session session=connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Queue replies=session.createTemporaryQueue();
			MessageConsumer consumer=session.createConsumer(replies);
			javax.jms.Message request=session.createTextMessage("hi");
			request.setJMSReplyTo(replies);
			session.createProducer(session.createQueue("app.requests")).send(request);
			// Echo answers text@thread in an ObjectMessage sent to the request's JMSReplyTo queue.
			assertTrue(((String) ((ObjectMessage) consumer.receive(5000)).getObject()).startsWith("hi@"));
			connection.close();
		} finally {
			adapter.stop();
		}
	}
}
