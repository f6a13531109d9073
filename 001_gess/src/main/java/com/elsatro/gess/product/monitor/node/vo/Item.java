package com.elsatro.gess.product.monitor.node.vo;

import com.elsatro.gess.product.monitor.node.INmoModule;

/**
 * One registered item instance: its MIB item, the module that reports it, and the last value
 * reported for it.
 */
public class Item {
	private INmoModule module;
	private MibItem mibItem;
	private String oidIns;
	private int almGrade;
	private String curValue;
	private int quality;
	private String timeStamp;

	public INmoModule getModule() {
		return module;
	}
	public void setModule(INmoModule module) {
		this.module = module;
	}
	public MibItem getMibItem() {
		return mibItem;
	}
	public void setMibItem(MibItem mibItem) {
		this.mibItem = mibItem;
	}
	public String getOid() {
		return mibItem.getOid();
	}
	public String getOidIns() {
		return oidIns;
	}
	public void setOidIns(String oidIns) {
		this.oidIns = oidIns;
	}
	public int getAlmGrade() {
		return almGrade;
	}
	public void setAlmGrade(int almGrade) {
		this.almGrade = almGrade;
	}
	public String getCurValue() {
		return curValue;
	}
	public int getQuality() {
		return quality;
	}
	public String getTimeStamp() {
		return timeStamp;
	}

	//上报的数据写入本项目，再由条件判断
	public void onDataChange(CNMO nmo) {
		this.curValue = nmo.getValue();
		this.quality = nmo.getQuality();
		this.timeStamp = nmo.getTimeStamp();
	}
}
