/*
 * Value holder for one event record: a date-time string, integer grade, type and category, and
 * content text. EventTrack extends it with an actor id, and no field is checked or defaulted
 * beyond Java's zero and null.
 */
package com.elsatro.gess.product.monitor.node.vo;

public class EventSimple {
	private String dateTime;
	private int grade;
	private int evtType;
	private int evtCategory;
	private String evtContent;
	
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getEvtType() {
		return evtType;
	}
	public void setEvtType(int evtType) {
		this.evtType = evtType;
	}
	public int getEvtCategory() {
		return evtCategory;
	}
	public void setEvtCategory(int evtCategory) {
		this.evtCategory = evtCategory;
	}
	public String getEvtContent() {
		return evtContent;
	}
	public void setEvtContent(String evtContent) {
		this.evtContent = evtContent;
	}
	
	
	
	

}
