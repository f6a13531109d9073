/*
 * Caches the variety_substitue table keyed by product code plus sequence number, and returns the
 * row for one pair, or null when there is none.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_variety_substitue;

import java.util.Hashtable;

/**
 * 代替商品缓存
 */
public class MemTab_variety_substitue extends MemTabBase {

	public MemTab_variety_substitue() {
		setSourceSql("select * from variety_substitue");
		String[] KeyField = { "prod_code:seq_no:" };
		setKeyField(KeyField);
	}

	/**
	 * 根据主键,读取代替商品属性
	 */
	public t_variety_substitue getVarietySubstitue(String sProdCode, String sSeqNo) {
		Hashtable ht = getTableItemsByHashtable();
		// Both parts end with a colon, so product "P" with sequence "2" looks up "P:2:".
		String sKey = sProdCode + ":" + sSeqNo + ":";
		t_variety_substitue tv = (t_variety_substitue) ht.get(sKey);
		if (tv != null)
			return tv;
		else
			return null;
	}
}
