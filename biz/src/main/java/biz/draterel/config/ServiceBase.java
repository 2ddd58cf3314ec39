package biz.draterel.config;

import biz.draterel.metrics.MeasurementCollector;
import biz.draterel.metrics.MeasurementConsumer;

/**
 * Base of the owned services: start and stop run startInternal and stopInternal, paths and
 * measurements are handed on to the owner.
 */
public abstract class ServiceBase implements Component, MeasurementCollector, MeasurementConsumer {
	private Object owner;
	private MeasurementConsumer measurementConsumer;

	public void setOwner(Object owner) {
		this.owner=owner;
	}

	public Object getOwner() {
		return owner;
	}

	/**
	 * Walks the owner chain up to the first owner of the given type; null if there is none.
	 */
	public Object getOwner(Class type) {
		Object ret=owner;
		while (ret!=null && !type.isInstance(ret)) {
			ret=ret instanceof ServiceBase ? ((ServiceBase) ret).owner : null;
		}
		return ret;
	}

	/**
	 * Resolves a path through the owner; null without one.
	 */
	public Object get(String path) {
		return owner instanceof ServiceBase ? ((ServiceBase) owner).get(path) : null;
	}

	public void start() throws ConfigurationException {
		startInternal();
	}

	public void stop() throws ConfigurationException {
		stopInternal();
	}

	protected abstract void startInternal() throws ConfigurationException;

	protected abstract void stopInternal() throws ConfigurationException;

	public void setMeasurementConsumer(MeasurementConsumer measurementConsumer) {
		this.measurementConsumer=measurementConsumer;
	}

	/**
	 * The consumer set on this service, or else its owner's.
	 */
	public MeasurementConsumer getMeasurementConsumer() {
		if (measurementConsumer==null && owner instanceof ServiceBase) {
			return ((ServiceBase) owner).getMeasurementConsumer();
		}
		return measurementConsumer;
	}

	public void addMeasurement(String name, double value, long time) {
		MeasurementConsumer consumer=getMeasurementConsumer();
		if (consumer!=null) {
			consumer.addMeasurement(name, value, time);
		}
	}
}
