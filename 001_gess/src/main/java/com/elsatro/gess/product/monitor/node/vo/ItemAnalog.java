/*
 * Item subtype holding one AnalogItemCfg configuration object next to the state inherited from
 * Item.
 */
package com.elsatro.gess.product.monitor.node.vo;

public class ItemAnalog extends Item {
	
	private AnalogItemCfg analogItemCfg;

	public AnalogItemCfg getAnalogItemCfg() {
		return analogItemCfg;
	}

	public void setAnalogItemCfg(AnalogItemCfg analogItemCfg) {
		this.analogItemCfg = analogItemCfg;
	}
	
	

}
