package com.elsatro.gess.product.monitor.node.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Config for one alarm condition on an oid: a row of data/cond.data with its sub-conditions.
 */
public class ConditionCfg {
	private String condID;
	private String name;
	private String desc;
	private String oid;
	private int type;
	private int keepActiveTm;
	private List<SubConditionCfg> subCondList = new ArrayList<SubConditionCfg>();

	public String getCondID() {
		return condID;
	}
	public void setCondID(String condID) {
		this.condID = condID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getKeepActiveTm() {
		return keepActiveTm;
	}
	public void setKeepActiveTm(int keepActiveTm) {
		this.keepActiveTm = keepActiveTm;
	}
	public List<SubConditionCfg> getSubCondList() {
		return subCondList;
	}
}
