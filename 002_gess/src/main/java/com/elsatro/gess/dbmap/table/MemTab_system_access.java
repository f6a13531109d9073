/*
 * Caches the system_access table keyed by member system status and exchange code, and returns the
 * row for one pair.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_system_access;

import java.util.Hashtable;

/**
 * 系统接入缓存
 */
public class MemTab_system_access extends MemTabBase {

	public MemTab_system_access() {
		setSourceSql("select * from system_access ");
		String[] KeyField = { "m_sys_stat:exch_code:" };
		setKeyField(KeyField);
	}

	/**
	 * 取系统接入信息
	 */
	public t_system_access getSystemAccess(String sMemberSysStat, String sExchCode) {
		Hashtable ht = getTableItemsByHashtable();
		// The key is each value followed by a colon, matching the constructor's key pattern; a
		// pair with no row gives null.
		t_system_access tsai = (t_system_access) ht.get(sMemberSysStat + ":" + sExchCode + ":");
		if (tsai != null)
			return tsai;
		else
			return null;
	}

}
