/*
 * Maps a destination name from the definition to a JMS Destination.
 */
package biz.draterel.jms.adapter;

import biz.draterel.config.ConfigurationException;

import javax.jms.Destination;

public interface DestinationResolver {
	Destination lookupDestination(String name) throws ConfigurationException;
}
