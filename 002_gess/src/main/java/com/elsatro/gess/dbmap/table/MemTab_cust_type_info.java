/*
 * Loads every column of cust_type_info into memory and returns the row for a customer type id, or
 * null when that id was not loaded.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_cust_type_info;

import java.util.Hashtable;

/**  
 * ClassName:  <客户类型信息> 
 */
public class MemTab_cust_type_info extends MemTabBase{
	
	public MemTab_cust_type_info(){
		setSourceSql("select * from cust_type_info");
		setKeyField(new String[]{"cust_type_id:"});  
	}

	/** 
	 * @Description 获取缓存map中的客户类型信息
	 * @param sCustTypeId
	 * @return t_cust_type_info
	 */
	public t_cust_type_info getCustTypeInfo(String sCustTypeId)
	{
		t_cust_type_info tc = null;  
		Hashtable ht = getTableItemsByHashtable();
		// The trailing colon mirrors the "cust_type_id:" key spec, and without it no cached row is
		// found.
		String key = sCustTypeId+":";
		tc = (t_cust_type_info)ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}
}
