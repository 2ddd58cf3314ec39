/*
 * Holds the four values a managed connection reports about the adapter: product name, version,
 * connection limit and user name. They are fixed at construction and each getter returns its value
 * unchanged.
 */
package biz.draterel.jms.adapter.jca;

import javax.resource.spi.ManagedConnectionMetaData;

public class ManagedConnectionMetaDataImpl implements ManagedConnectionMetaData {
	private String productName;
	private String version;
	private int maxConnections;
	private String userName;

	public ManagedConnectionMetaDataImpl(String productName, String version, int maxConnections, String userName) {
		this.productName=productName;
		this.version=version;
		this.maxConnections=maxConnections;
		this.userName=userName;
	}

	public String getEISProductName() {
		return productName;
	}

	public String getEISProductVersion() {
		return version;
	}

	public int getMaxConnections() {
		return maxConnections;
	}

	public String getUserName() {
		return userName;
	}
}
