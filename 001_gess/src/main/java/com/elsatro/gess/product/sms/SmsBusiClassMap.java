/*
 * Registers transaction codes and node.trade keys in the shared Global.sBusiClassMap, mapping each
 * to an implementation class name for later lookup.
 */
package com.elsatro.gess.product.sms;

import com.elsatro.gess.Global;

/**
 * <p>短信接口交易 VS 类名 映射表 </p>
 **/
public class SmsBusiClassMap {

	public void loadImpClass(){
		// Codes 3056 and 3057 map to sms.imp classes and 1911 to 1916 to monitor.forward classes.
		// A put for a key already present replaces the earlier class name.
		Global.sBusiClassMap.put("3056", "com.elsatro.gess.product.sms.imp.T3056");
		Global.sBusiClassMap.put("3057", "com.elsatro.gess.product.sms.imp.T3057");
		Global.sBusiClassMap.put("1911", "com.elsatro.gess.product.monitor.forward.imp.T1911");
		Global.sBusiClassMap.put("1912", "com.elsatro.gess.product.monitor.forward.imp.T1912");
		Global.sBusiClassMap.put("1913", "com.elsatro.gess.product.monitor.forward.imp.T1913");
		Global.sBusiClassMap.put("1914", "com.elsatro.gess.product.monitor.forward.imp.T1914");
		Global.sBusiClassMap.put("1915", "com.elsatro.gess.product.monitor.forward.imp.T1915");
		Global.sBusiClassMap.put("1916", "com.elsatro.gess.product.monitor.forward.imp.T1916");
		
		// These keys carry a node.trade. prefix, so lookups must use the full key, not the bare
		// code.
		Global.sBusiClassMap.put("node.trade.1921", "com.elsatro.gess.product.monitor.node.imp.T1921");
		Global.sBusiClassMap.put("node.trade.1922", "com.elsatro.gess.product.monitor.node.imp.T1922");
		Global.sBusiClassMap.put("node.trade.1923", "com.elsatro.gess.product.monitor.node.imp.T1923");
		Global.sBusiClassMap.put("node.trade.1924", "com.elsatro.gess.product.monitor.node.imp.T1924");
		Global.sBusiClassMap.put("node.trade.1925", "com.elsatro.gess.product.monitor.node.imp.T1925");
	}

	/**
	 * Registers nothing.
	 */
	public void loadSubImpClass(){
	}
}
