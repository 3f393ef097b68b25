/*
 * Holds the delivery details that FetchOvulationDeliverTask parses from the server response for
 * the ovulation tab.
 */
package com.zenrenex.period;

final class OvulationDeliverInfo {

	String address;

	/**
	 * Copied from the response's "timestamp" field as a long.
	 */
	long timestamp;
	
	String telephone;
	
	String userName;
	final TabOvulationDeliver owner;
	
	OvulationDeliverInfo(TabOvulationDeliver owner) {
		this.owner = owner;
	}
}
