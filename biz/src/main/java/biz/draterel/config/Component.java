package biz.draterel.config;

/**
 * A part of the adapter that is owned by another object and can be started and stopped.
 */
public interface Component {
	void setOwner(Object owner);

	void start() throws ConfigurationException;

	void stop() throws ConfigurationException;
}
