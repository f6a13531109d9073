/*
 * Loads recent his_acct_fare_detail rows into memory and returns the account fare for one date,
 * account, product and fare type, or null when no such row is loaded.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_his_acct_fare_detail;

import java.util.Hashtable;

public class MemTab_his_acct_fare_detail  extends MemTabBase
{

	public MemTab_his_acct_fare_detail()
	{
		// Only rows whose exch_date is among the newest dates in system_stat are loaded. Because
		// rownum < 20 is applied, at most 19 dates are kept.
		setSourceSql("select * from his_acct_fare_detail where exch_date in (select exch_date from (select rownum,exch_date from (select exch_date from system_stat order by exch_date desc) a where rownum < 20 )) "+
				"order by exch_date desc");
				
		setKeyField(new String[]{"exch_date:acct_no:prod_code:fare_type_id:"});
	}
	
	public t_his_acct_fare_detail getHisAcctFareDetail(String sExchDate,
			String sAcctNo, 
			String sProdCode, 
			String sFareTypeId)
	{
		Hashtable ht = getTableItemsByHashtable();
		
		//设置Key
		String key = sExchDate + ":" + sAcctNo + ":" + sProdCode + ":" + sFareTypeId +":";
		
		t_his_acct_fare_detail th = (t_his_acct_fare_detail)ht.get(key);
		
		if(th!=null)
		{
			return th;
		}
		else
		{
			return null;
		}
	}
}
