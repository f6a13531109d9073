package com.elsatro.gess.product.monitor.node.vo;

/**
 * One node of the MIB tree (table mib_tree).
 */
public class MibTreeNode {
	private String oid;
	private String alias;
	private int nodeType;
	private String parentOid;
	private String name;

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public void setParentOid(String parentOid) {
		this.parentOid = parentOid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
