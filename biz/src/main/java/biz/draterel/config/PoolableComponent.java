package biz.draterel.config;

/**
 * A component kept in a pool: activated when borrowed, passivated when returned.
 */
public interface PoolableComponent extends Component {
	void activate() throws ConfigurationException;

	void passivate() throws ConfigurationException;

	/**
	 * False drops the instance from the pool.
	 */
	boolean validate();
}
