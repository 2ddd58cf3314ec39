/*
 * Holds the resource adapter that is associated with it. validate is empty and never throws, so
 * every configuration passes.
 */
package biz.draterel.jms.adapter.jca;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.ResourceAdapter;

/**
 * Activates an endpoint for every ActivationProcessor of the adapter.
 */
public class ActivationSpecImpl implements ActivationSpec {
	private ResourceAdapter resourceAdapter;

	public void validate() {
	}

	public ResourceAdapter getResourceAdapter() {
		return resourceAdapter;
	}

	public void setResourceAdapter(ResourceAdapter resourceAdapter) {
		this.resourceAdapter=resourceAdapter;
	}
}
