/*
 * Keeps etf_fare_detail rows in memory and returns the fare row for one ETF collect type, ETF id
 * and account. The constructor sets the source SQL and key fields, and getEtfFareDetail reads the
 * keyed hashtable.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_etf_fare_detail;

import java.util.Hashtable;

public class MemTab_etf_fare_detail extends MemTabBase
{

	private String srcSql = 
		"select etf_collect_type," +
		"etf_id," +
		"acct_no," +
		"subscribe_fare_value," +
		"subscription_fare_value," +
		"redemption_fare_value" +
		" from etf_fare_detail";
	
	private String[] keyFields = 
	{
		"etf_collect_type:",
		"etf_id:",
		"acct_no:"
	};

	public MemTab_etf_fare_detail()
	{
		setSourceSql(srcSql);
		setRepeatKeyField(keyFields);		
	}
	
	public t_etf_fare_detail getEtfFareDetail(String etf_collect_type,String etf_id,String acct_no)
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		// The key is the three values, each followed by ':'. For example, type 1, ETF E01 and
		// account A9 give "1:E01:A9:". The method returns null when no row matches.
		String key = 
			etf_collect_type + ":"
			+ etf_id + ":"
			+ acct_no + ":" ;
	
		t_etf_fare_detail tafd = (t_etf_fare_detail)ht.get(key);
		if(tafd!=null)
		{
			return tafd;
		}
		else
		{
			return null;
		}
	}
}
