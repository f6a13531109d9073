/*
 * Keeps config_safe_exch_rate rows in memory and works out a customer's exchange rate, trying the
 * most specific configured row first. getSafeExchRate reads the customer's account type and grade
 * from DbMap.memTab_cust_info. It then probes getConfigFundOver with keys that grow more generic
 * at each step, and returns the first rate it finds or "1".
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_safe_exch_rate;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

/**  
 * ClassName:  <保护客户兑换比例> 
 */
public class MemTab_config_safe_exch_rate extends MemTabBase{
	
	public MemTab_config_safe_exch_rate(){
		setSourceSql("select acct_no,acct_type,grade_id,rate from config_safe_exch_rate");
		// The lookup key built in getConfigFundOver uses this same colon-terminated field order,
		// so changing one needs the same change in the other.
		setKeyField(new String[]{"acct_no:acct_type:grade_id:"});  
	}

	/** 
	 * @Description 每种客户类型对应的保护客户兑换比例
	 */
	public t_config_safe_exch_rate getConfigFundOver(String sAcctNo,
	        String AcctType,String sGradeId )
	{
		t_config_safe_exch_rate tc = null;  
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		String key = sAcctNo+":"+AcctType+":"+sGradeId+":";
		tc = (t_config_safe_exch_rate)ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}
	
	/**
	 * 按客户号、客户类型与等级逐级查找兑换比例，未配置时返回"1"
	 */
	public String getSafeExchRate(String sAcctNo)throws GessException{
		t_config_safe_exch_rate tcser = null;
		// An unknown account fails with HJ1001 before any rate lookup, so the "1" default is never
		// returned for a customer that is not in the cache.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		if(tci == null)
			throw new GessException(GessErrCode.HJ1001,
					"客户号["+sAcctNo+"]不存在");
		// Probe order is the account's own row, then type plus grade, type alone, grade alone, and
		// last the all-"X" row. For example, with no account row and no type-plus-grade row but a
		// row of ("XXXXXXXX", type, "XXXXXX"), the third probe returns that row's rate.
		tcser = getConfigFundOver(sAcctNo,"XX","XXXXXX");
		if (tcser != null)
			return tcser.rate;
		
		tcser = getConfigFundOver("XXXXXXXX",tci.acct_type,tci.grade_id);
		if (tcser != null)
			return tcser.rate;
		
		tcser = getConfigFundOver("XXXXXXXX",tci.acct_type,"XXXXXX");
		if (tcser != null)
			return tcser.rate;
		
		tcser = getConfigFundOver("XXXXXXXX","XX",tci.grade_id);
		if (tcser != null)
			return tcser.rate;
		
		tcser = getConfigFundOver("XXXXXXXX","XX","XXXXXX");
		if (tcser != null)
			return tcser.rate;
		
		// Reached only when none of the five probe keys exists in the table.
		return "1";
	}
}
