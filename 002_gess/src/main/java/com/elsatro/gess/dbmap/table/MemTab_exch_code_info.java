/*
 * Loads every row of exch_code_info into memory keyed by exchange code and returns the row for one
 * code, or null when that code is not loaded.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_exch_code_info;

import java.util.Hashtable;

/**
 * 交易所代码表内存表操作类
 * 维护内存表中的数据
 *
 */
		
public class MemTab_exch_code_info extends MemTabBase
{

	
	public MemTab_exch_code_info()
	{
		setSourceSql("select * from exch_code_info");
			
		setKeyField(new String[]{"exch_code:"});
	}
	
	/**
	 * 从内存表中获取交易所代码对象
	 * @param sExchCode 交易所代码
	 * @return
	 */
	public t_exch_code_info getExchCodeInfo(String sExchCode)
	{
		Hashtable ht = getTableItemsByHashtable();
		
		// The key is the code followed by ':', the form set by setKeyField in the constructor.
		String key = sExchCode + ":";
		
		t_exch_code_info tec = (t_exch_code_info)ht.get(key);
		if(tec!=null)
		{
			return tec;
		}
		else
		{
			return null;
		}
	}
}
