package com.elsatro.gess.product.monitor.node.vo;

/**
 * Config of an analog item (table item_analog).
 */
public class AnalogItemCfg {
	private String oid;
	private String unit;
	private int precision;
	private int threshold;
	private int timeOut;

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
