package com.elsatro.gess.product.monitor.node.vo;

/**
 * One MIB item: a row of data/item.data (table item_mib).
 */
public class MibItem {
	private String oid;
	private String parentOid;
	private String alias;
	private String name;
	private int rwFlag;
	private int itemType;
	private int valueType;

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setParentOid(String parentOid) {
		this.parentOid = parentOid;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRwFlag() {
		return rwFlag;
	}
	public void setRwFlag(int rwFlag) {
		this.rwFlag = rwFlag;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
}
