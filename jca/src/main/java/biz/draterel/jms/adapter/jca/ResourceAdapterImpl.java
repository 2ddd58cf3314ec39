/*
 * The container calls start first. It takes the work manager from the bootstrap context, parses
 * the definition file into a JmsAdapter, and hands each ActivationProcessor found in the adapter's
 * container tree the activation set and work manager before starting the adapter. Endpoint
 * activation and deactivation later add and remove factories in that same set object. Keys drawn
 * from the set are therefore factories, which factoryFromKey casts back. getSharedAdapter gives
 * managed connections a view of the running adapter.
 */
package biz.draterel.jms.adapter.jca;

import biz.draterel.config.ConfigurationException;
import biz.draterel.config.GenericContainer;
import biz.draterel.config.Wrapper;
import biz.draterel.jms.adapter.JmsAdapter;
import biz.draterel.jms.adapter.definition.AdapterDocument;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkManager;
import javax.transaction.xa.XAResource;

/**
 * Runs the adapter of the definition file inside the container. Endpoints activated here get
 * what the ActivationProcessors of its listeners process; the last activated runs in the
 * listener's own thread.
 */
public class ResourceAdapterImpl implements ResourceAdapter {
	private static final Logger logger = Logger.getLogger(ResourceAdapterImpl.class.getName());
	private String definition;
	private JmsAdapter adapter;
	private WorkManager workManager;
	/**
	 * The set keeps activation order, so it iterates factories in the order endpoints were
	 * activated. Processors hold this very set, so the methods here lock it while changing it.
	 */
	private Set activations=new LinkedHashSet();

	/**
	 * The path of the adapter definition file.
	 */
	public void setDefinition(String definition) {
		this.definition=definition;
	}

	public String getDefinition() {
		return definition;
	}

	public void start(BootstrapContext bootstrapContext) throws ResourceAdapterInternalException {
		// This must be set before configure runs, because configure passes the field to every
		// processor.
		workManager=bootstrapContext.getWorkManager();
		try {
			// A failure while parsing, building, configuring or starting becomes a
			// ResourceAdapterInternalException that names the definition path.
			adapter=new JmsAdapter(AdapterDocument.Factory.parse(new File(definition)).getAdapter());
			configure(adapter);
			adapter.start();
		} catch (Exception e) {
			throw new ResourceAdapterInternalException("Could not start the adapter from "+definition+": "+e, e);
		}
	}

	/**
	 * Goes through the tree depth first, descending into nested containers. Children that are
	 * neither containers nor wrappers of an ActivationProcessor are skipped.
	 */
	private void configure(GenericContainer container) {
		for (Iterator it=container.getChildren().values().iterator(); it.hasNext();) {
			Object child=it.next();
			if (child instanceof GenericContainer) {
				configure((GenericContainer) child);
			} else if (child instanceof Wrapper && ((Wrapper) child).getMaster() instanceof ActivationProcessor) {
				((ActivationProcessor) ((Wrapper) child).getMaster()).configure(activations, workManager);
			}
		}
	}

	public void stop() {
		try {
			adapter.stop();
		} catch (ConfigurationException e) {
			// stop declares no exceptions, so a failure is only logged.
			logger.log(Level.SEVERE, "Could not stop the adapter: "+e, e);
		}
	}

	public void endpointActivation(MessageEndpointFactory factory, ActivationSpec spec) throws ResourceException {
		synchronized (activations) {
			activations.add(factory);
		}
	}

	public void endpointDeactivation(MessageEndpointFactory factory, ActivationSpec spec) {
		synchronized (activations) {
			activations.remove(factory);
		}
	}

	/**
	 * The endpoint factory of an activation key.
	 */
	public static MessageEndpointFactory factoryFromKey(Object key) {
		return (MessageEndpointFactory) key;
	}

	public SharedAdapter getSharedAdapter() {
		// Each call builds a new wrapper around the same running adapter.
		return new SharedAdapter(adapter);
	}

	public XAResource[] getXAResources(ActivationSpec[] specs) {
		return null;
	}
}
