/*
 * EventSimple record with one added actorID string property.
 */
package com.elsatro.gess.product.monitor.node.vo;

public class EventTrack extends EventSimple {
	private String actorID;

	public String getActorID() {
		return actorID;
	}

	public void setActorID(String actorID) {
		this.actorID = actorID;
	}
	
	

}
