/*
 * Item subtype holding a list of DigitalItemCfg entries.
 */
package com.elsatro.gess.product.monitor.node.vo;

import java.util.ArrayList;
import java.util.List;

public class ItemDigital extends Item {
	
	/**
	 * Starts as an empty list, so the getter returns null only after setDigitalItemCfg(null).
	 */
	private List<DigitalItemCfg> digitalItemCfg = new ArrayList<DigitalItemCfg>();
	
	public List<DigitalItemCfg> getDigitalItemCfg() {
		return this.digitalItemCfg;
	}
	public void setDigitalItemCfg(List<DigitalItemCfg> digitalItemCfg) {
		this.digitalItemCfg = digitalItemCfg;
	}
	
	

}
