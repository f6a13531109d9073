/*
 * Holds exch_oper_flag rows in memory, keyed by exchange code and operation flag. For a given
 * pair, it answers two questions: which row applies, and whether the operation should be logged.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_exch_oper_flag;

import java.util.Hashtable;

/**
 * 交易所操作类型码内存表操作类
 * 
 *
 */
public class MemTab_exch_oper_flag extends MemTabBase
{

	
	public MemTab_exch_oper_flag()
	{
		setSourceSql("select * from exch_oper_flag a order by a.exch_code,a.oper_flag");
			
		setKeyField(new String[]{"exch_code:oper_flag:"});
	}
	
	/**
	 * 从内存表中获取交易所操作类型码对象
	 * @param sExchCode 交易所代码
	 * @param sOperFlag 操作类型码
	 * @return
	 */
	public t_exch_oper_flag getExchCodeInfo(String sExchCode,String sOperFlag)
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		// Both methods build the same key. For example, exchange X and flag 05 give "X:05:".
		String key = sExchCode + ":" + sOperFlag + ":";
		
		t_exch_oper_flag teof = (t_exch_oper_flag)ht.get(key);
		if(teof!=null)
		{
			return teof;
		}
		else
		{
			return null;
		}
	}

	public boolean isWriteLog(String sExchCode,String sOperFlag)
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		String key = sExchCode + ":" + sOperFlag + ":";
		
		t_exch_oper_flag teof = (t_exch_oper_flag)ht.get(key);
		if(teof!=null)
		{
			// A loaded row decides through its is_log field, and only "1" means log.
			return "1".equals(teof.is_log);
		}
		else
		{
			//缺省记录
			if(sOperFlag.length()>0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

}
