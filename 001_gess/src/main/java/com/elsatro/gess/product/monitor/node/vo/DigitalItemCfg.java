package com.elsatro.gess.product.monitor.node.vo;

/**
 * The meaning of one state value of a digital item (table item_digital).
 */
public class DigitalItemCfg {
	private String oid;
	private String state;
	private String mean;

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setMean(String mean) {
		this.mean = mean;
	}
}
