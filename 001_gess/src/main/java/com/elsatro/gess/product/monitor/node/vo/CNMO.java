/*
 * Value holder for one item reading: item id, instance id, value as text, an integer quality and a
 * timestamp string, with no checks on any field.
 */
package com.elsatro.gess.product.monitor.node.vo;

public class CNMO {
	private String oid;
	private String oidIns;
	private String value;
	private int quality;
	private String timeStamp;

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOidIns() {
		return oidIns;
	}

	public void setOidIns(String oidIns) {
		this.oidIns = oidIns;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	
	
}
