package biz.draterel.standin;

import biz.draterel.example.Greeter;
import biz.draterel.example.GreeterBean;
import biz.draterel.jms.adapter.jca.ActivationSpecImpl;
import biz.draterel.jms.adapter.jca.Connection;
import biz.draterel.jms.adapter.jca.ConnectionFactoryImpl;
import biz.draterel.jms.adapter.jca.ManagedConnectionFactoryImpl;
import biz.draterel.jms.adapter.jca.ResourceAdapterImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import javax.resource.ResourceException;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.XATerminator;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkManager;

/**
 * Stand-in for a JCA container, not part of the product: deploys the resource adapter with a
 * definition file, activates message endpoints and hands out its connection factory. main runs
 * the example: the GreeterBean endpoint answers a call made through a proxy from a Connection.
 */
public class StandInContainer {
	private final StandInWorkManager workManager=new StandInWorkManager();
	private ResourceAdapterImpl resourceAdapter=new ResourceAdapterImpl();
	private Map factories=new HashMap();

	public StandInContainer(String definition) throws ResourceException {
		resourceAdapter.setDefinition(definition);
		resourceAdapter.start(new BootstrapContext() {
			public WorkManager getWorkManager() {
				return workManager;
			}

			public XATerminator getXATerminator() {
				return null;
			}

			public Timer createTimer() {
				return new Timer(true);
			}
		});
	}

	public ResourceAdapterImpl getResourceAdapter() {
		return resourceAdapter;
	}

	public void activate(Object bean) throws ResourceException {
		MessageEndpointFactory factory=new StandInEndpointFactory(bean);
		factories.put(bean, factory);
		ActivationSpecImpl spec=new ActivationSpecImpl();
		spec.setResourceAdapter(resourceAdapter);
		resourceAdapter.endpointActivation(factory, spec);
	}

	public void deactivate(Object bean) {
		resourceAdapter.endpointDeactivation((MessageEndpointFactory) factories.remove(bean), new ActivationSpecImpl());
	}

	/**
	 * A connection factory bound to the adapter and managed by the given connection manager.
	 */
	public ConnectionFactoryImpl createConnectionFactory(ManagedConnectionFactoryImpl managedConnectionFactory) throws ResourceException {
		managedConnectionFactory.setResourceAdapter(resourceAdapter);
		return (ConnectionFactoryImpl) managedConnectionFactory.createConnectionFactory(new StandInConnectionManager());
	}

	public void stop() {
		resourceAdapter.stop();
		workManager.shutdown();
	}

	/**
	 * Runs the example with the definition file of the first argument, by default
	 * example/jca.xml.
	 */
	public static void main(String[] args) throws Exception {
		StandInContainer container=new StandInContainer(args.length>0 ? args[0] : "example/jca.xml");
		try {
			container.activate(new GreeterBean());
			Connection connection=container.createConnectionFactory(new ManagedConnectionFactoryImpl()).getConnection();
			Greeter greeter=(Greeter) connection.get("example/main/greeter");
			System.out.println(greeter.greet("world"));
			connection.close();
		} finally {
			container.stop();
		}
	}
}
