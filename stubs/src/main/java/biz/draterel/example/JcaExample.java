package biz.draterel.example;

import biz.draterel.jms.adapter.jca.Connection;
import biz.draterel.jms.adapter.jca.ConnectionFactoryImpl;

import java.io.File;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

import org.apache.openejb.assembler.classic.AppInfo;
import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.config.ConfigurationFactory;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

/**
 * Example, not part of the product: runs the resource adapter with the example definition in
 * TomEE's embedded OpenEJB container, deploys GreeterBean as a message-driven bean and calls a
 * Greeter proxy from a Connection. This is the host's part that the container does not do.
 */
public class JcaExample {
	/**
	 * Starts the container with a connector module, whose resource adapter runs the definition.
	 * Its resources are named after the module's file name.
	 */
	public static EJBContainer start(File connector, File definition) {
		Properties properties=new Properties();
		properties.put(EJBContainer.MODULES, connector);
		properties.put(connector.getName()+"RA.definition", definition.getAbsolutePath());
		// One pool partition per request info, so a stateful request gets a handle with its state
		properties.put(connector.getName()+".PartitionStrategy", "by-connector-properties");
		return EJBContainer.createEJBContainer(properties);
	}

	/**
	 * Deploys an EJB module as an application of its own, after the connector.
	 */
	public static AppInfo deploy(File module) throws Exception {
		AppInfo ret=new ConfigurationFactory().configureApplication(module);
		SystemInstance.get().getComponent(Assembler.class).createApplication(ret);
		return ret;
	}

	/**
	 * The connection factory of a connector module started here.
	 */
	public static ConnectionFactoryImpl connectionFactory(File connector) throws Exception {
		return (ConnectionFactoryImpl) SystemInstance.get().getComponent(ContainerSystem.class).getJNDIContext().lookup("openejb/Resource/"+connector.getName());
	}

	/**
	 * Runs the example of the folder of the first argument, by default example.
	 */
	public static void main(String[] args) throws Exception {
		File example=new File(args.length>0 ? args[0] : "example");
		File connector=new File(example, "connector");
		EJBContainer container=start(connector, new File(example, "jca.xml"));
		try {
			deploy(new File(example, "ejb"));
			Connection connection=connectionFactory(connector).getConnection();
			System.out.println(((Greeter) connection.get("example/main/greeter")).greet("world"));
			connection.close();
		} finally {
			container.close();
		}
	}
}
