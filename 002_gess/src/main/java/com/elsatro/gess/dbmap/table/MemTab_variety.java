/*
 * Caches the variety table keyed by variety_id and returns one variety's row by its ID, or null
 * when no row matches; the lookup key is the ID followed by a colon.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_variety;

import java.util.Hashtable;

/**
 * 商品缓存
 */
public class MemTab_variety extends MemTabBase {

	public MemTab_variety() {
		setSourceSql("select * from variety");
		String[] KeyField = { "variety_id:" };
		setKeyField(KeyField);
	}

	/**
	 * 根据商品主键,读取商品属性
	 */
	public t_variety getVariety(String sVarietyID) {
		Hashtable ht = getTableItemsByHashtable();
		String sKey = sVarietyID + ":";
		t_variety tv = (t_variety) ht.get(sKey);
		if (tv != null)
			return tv;
		else
			return null;
	}
}
