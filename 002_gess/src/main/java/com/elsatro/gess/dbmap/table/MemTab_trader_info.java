/*
 * Caches the trader_info table keyed by trader_id and returns one trader's row, or null when the
 * ID has no row; the lookup key is the ID followed by a colon.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_trader_info;

import java.util.Hashtable;

/**
 * 交易员缓存
 */
public class MemTab_trader_info extends MemTabBase {

	public MemTab_trader_info() {
		setSourceSql("select * from trader_info");
		String[] KeyField = { "trader_id:" };
		setKeyField(KeyField);
	}

	/**
	 * 根据交易员主键,读取交易员属性
	 */
	public t_trader_info getTraderInfo(String sTraderId) {
		Hashtable ht = getTableItemsByHashtable();
		String sKey = sTraderId + ":";
		t_trader_info tc = (t_trader_info) ht.get(sKey);
		if (tc != null)
			return tc;
		else
			return null;

	}
}
