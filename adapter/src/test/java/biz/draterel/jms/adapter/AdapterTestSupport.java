package biz.draterel.jms.adapter;

import biz.draterel.jms.adapter.definition.AdapterDocument;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;

/**
 * Builds and starts adapters from definitions whose context starts an embedded broker.
 */
public class AdapterTestSupport {
	public static final String WORKERS=
			"<worker name='pool' class='biz.draterel.util.ThreadPoolWorker' default='true'><property name='threads'>2</property></worker>"
			+"<bind-type name='message' class='biz.draterel.jms.adapter.PassThroughConverter'/>"
			+"<bind-type name='invocation' class='biz.draterel.jms.adapter.InvocationConverter'/>";

	/**
	 * @param extra more workers and bind types
	 * @param context the attributes of the context "jms" after its name
	 * @param body its properties and connections
	 */
	public static JmsAdapter start(String broker, String extra, String context, String body) throws Exception {
		String xml="<adapter xmlns='http://www.draterel.biz/jms/adapter/definition'>"+WORKERS+extra
				+"<context name='jms' "+context+">"
				+"<property name='java.naming.factory.initial'>org.apache.activemq.jndi.ActiveMQInitialContextFactory</property>"
				+"<property name='java.naming.provider.url'>vm://"+broker+"?broker.persistent=false&amp;broker.useJmx=false</property>"
				+"<property name='trustAllPackages'>true</property>"
				+body+"</context></adapter>";
		JmsAdapter ret=new JmsAdapter(AdapterDocument.Factory.parse(xml).getAdapter());
		ret.start();
		return ret;
	}

	/**
	 * A started client connection from the adapter's own JNDI context.
	 */
	public static Connection client(JmsAdapter adapter, String factoryName) throws Exception {
		Connection ret=((ConnectionFactory) adapter.get("jms/"+factoryName)).createConnection();
		ret.start();
		return ret;
	}
}
