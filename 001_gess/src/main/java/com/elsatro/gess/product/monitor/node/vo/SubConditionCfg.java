/*
 * Configuration of one sub-condition: grade, keep-active time, the expression text evaluated by
 * SubCondition.isMatch, a name and a description. Condition.onDataChange reads only grade and desc
 * from it, copying them into raised or changed alarms.
 */
package com.elsatro.gess.product.monitor.node.vo;

public class SubConditionCfg {
	private int grade;	
	private int keepActiveTm;
	private String subCondText;
	private String name;
	private String desc;
	
	
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getKeepActiveTm() {
		return keepActiveTm;
	}
	public void setKeepActiveTm(int keepActiveTm) {
		this.keepActiveTm = keepActiveTm;
	}
	public String getSubCondText() {
		return subCondText;
	}
	public void setSubCondText(String subCondText) {
		this.subCondText = subCondText;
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
	
}
