/*
 * Builds the adapter's component tree from a parsed definition and supplies the reflection helpers
 * used to create configured objects. Workers and bind types are created by class name with their
 * bean properties and registered in their own containers, so later lookups such as
 * /bind-types/invocation or /workers/pool find them. Each context then gets a JndiContext that is
 * given this adapter. The default worker is remembered while the workers are created. main wires
 * startup, a shutdown hook and an endless wait.
 */
package biz.draterel.jms.adapter;

import biz.draterel.config.ConfigurationException;
import biz.draterel.config.GenericContainer;
import biz.draterel.jms.adapter.definition.AdapterDocument;
import biz.draterel.jms.adapter.definition.Context;
import biz.draterel.jms.adapter.definition.NamedObjectSpecification;
import biz.draterel.jms.adapter.definition.ObjectSpecification;
import biz.draterel.jms.adapter.definition.Property;
import biz.draterel.util.Worker;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.invoke.MethodType;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The adapter built from its definition: the children "workers", "bind-types" and one
 * JndiContext per context, started in that order.
 */
public class JmsAdapter extends GenericContainer {
	private static final Logger logger = Logger.getLogger(JmsAdapter.class.getName());
	/**
	 * Set from the last worker definition marked default, since the loop overwrites it. It stays
	 * null when no definition is marked.
	 */
	private Worker defaultWorker;

	public JmsAdapter(AdapterDocument.Adapter definition) throws ConfigurationException {
		GenericContainer workers=new GenericContainer();
		biz.draterel.jms.adapter.definition.Worker[] workerDefinitions=definition.getWorkerArray();
		for (int i=0; i<workerDefinitions.length; i++) {
			// Every worker goes through the same bean instantiation as bind types. The cast to
			// Worker happens only for the one marked default.
			Object worker=instantiate(workerDefinitions[i]);
			workers.addComponent(workerDefinitions[i].getName(), worker);
			if (workerDefinitions[i].getDefault()) {
				defaultWorker=(Worker) worker;
			}
		}
		addComponent("workers", workers);

		GenericContainer bindTypes=new GenericContainer();
		NamedObjectSpecification[] bindTypeDefinitions=definition.getBindTypeArray();
		for (int i=0; i<bindTypeDefinitions.length; i++) {
			bindTypes.addComponent(bindTypeDefinitions[i].getName(), instantiate(bindTypeDefinitions[i]));
		}
		addComponent("bind-types", bindTypes);

		Context[] contexts=definition.getContextArray();
		for (int i=0; i<contexts.length; i++) {
			addComponent(contexts[i].getName(), new JndiContext(this, contexts[i]));
		}
	}

	/**
	 * The worker marked default, null if none is.
	 */
	public Worker getDefaultWorker() {
		return defaultWorker;
	}

	/**
	 * Copies name and string-value pairs into a Hashtable. A repeated name keeps its last value,
	 * and an empty array gives an empty table.
	 */
	public static Hashtable instantiate(Property[] properties) {
		Hashtable ret=new Hashtable();
		for (int i=0; i<properties.length; i++) {
			ret.put(properties[i].getName(), properties[i].getStringValue());
		}
		return ret;
	}

	/**
	 * Creates an instance of the class and sets each property through its bean setter, from a
	 * String for String and for any type with a valueOf(String).
	 */
	public static Object instantiate(ObjectSpecification specification) throws ConfigurationException {
		try {
			// The class needs an accessible no-argument constructor. A missing class or
			// constructor ends up as a ConfigurationException in the generic catch below.
			Object ret=Class.forName(specification.getClass1()).getDeclaredConstructor().newInstance();
			PropertyDescriptor[] descriptors=Introspector.getBeanInfo(ret.getClass()).getPropertyDescriptors();
			Property[] properties=specification.getPropertyArray();
			for (int i=0; i<properties.length; i++) {
				PropertyDescriptor descriptor=null;
				// Scans all descriptors. Only properties that have a setter qualify, so a
				// read-only property counts as absent.
				for (int j=0; j<descriptors.length; j++) {
					if (descriptors[j].getName().equals(properties[i].getName()) && descriptors[j].getWriteMethod()!=null) {
						descriptor=descriptors[j];
					}
				}
				if (descriptor==null) {
					throw new ConfigurationException("No property "+properties[i].getName()+" in "+specification.getClass1());
				}
				// Boxes a primitive property type so that valueOf can be found on it; for example,
				// int becomes Integer. A reference type passes through unchanged.
				Class type=MethodType.methodType(descriptor.getPropertyType()).wrap().returnType();
				// For example, an int property with text 2 calls Integer.valueOf("2") and hands 2
				// to the setter. A type with no static valueOf(String) throws
				// NoSuchMethodException, which is reported as a ConfigurationException.
				Object value=String.class.equals(type) ? properties[i].getStringValue() : type.getMethod("valueOf", String.class).invoke(null, properties[i].getStringValue());
				descriptor.getWriteMethod().invoke(ret, value);
			}
			return ret;
		} catch (ConfigurationException e) {
			throw e;
		} catch (Exception e) {
			throw new ConfigurationException("Could not instantiate "+specification.getClass1()+": "+e, e);
		}
	}

	public static boolean isBlank(String str) {
		// Strings of only whitespace count as blank, so an attribute holding spaces is treated as
		// absent.
		return str==null || str.trim().length()==0;
	}

	/**
	 * Starts the adapter from the definition file named by the first argument and keeps it
	 * running until the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		// args[0] must name a readable definition file. With no argument,
		// ArrayIndexOutOfBoundsException is thrown before anything starts.
		final JmsAdapter adapter=new JmsAdapter(AdapterDocument.Factory.parse(new File(args[0])).getAdapter());
		adapter.start();
		// The hook stops the adapter when the JVM shuts down. A failure to stop is only logged,
		// because the process is ending anyway.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					adapter.stop();
				} catch (ConfigurationException e) {
					logger.log(Level.SEVERE, "Could not stop the adapter: "+e, e);
				}
			}
		});
		logger.info("Adapter started from "+args[0]);
		// A thread joining itself never returns, which keeps main alive after start. Only JVM
		// shutdown ends the process.
		Thread.currentThread().join();
	}
}
