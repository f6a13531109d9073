/*
 * Keeps etf_product_info rows in memory, one per ETF and exchange date, and returns the row for a
 * given pair. The constructor sets the column list of the source SQL and the key fields.
 * getEtfProductionInfo reads the keyed hashtable.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_etf_product_info;

import java.util.Hashtable;

public class MemTab_etf_product_info extends MemTabBase
{

	/**
	 * The columns are listed one by one and cover up to five product codes with their day and last
	 * cash balances, plus weight, limits and the subscribe/redeem flag. The extra spaces inside
	 * the text do not change the query.
	 */
	private String srcSql = 
		" select                                                                                                                                 " +
		"exch_date,"+
		"etf_id  ,"+
		"etf_name,"+
		"prod_code1 ,"+
		"day_cash_balance1  ,"+
		"last_cash_balance1,"+
		"prod_code2  ,"+
		"day_cash_balance2,"+
		"last_cash_balance2,"+
		"      prod_code3,"+
		"day_cash_balance3  ,"+
		"last_cash_balance3,"+
		"prod_code4  ,"+
		"day_cash_balance4,"+
		"last_cash_balance4,"+
		"prod_code5,"+
		"day_cash_balance5,"+
		"       last_cash_balance5,"+
		"min_exch_weight,"+
		"day_subscription_limit,"+
		"day_redemption_limit ,"+
		"subs_rede_flag ,"+
		"weight_of_share from etf_product_info " ;
	
	private String[] keyFields = 
	{
		"etf_id:",
		"exch_date:"
	};

	public MemTab_etf_product_info()
	{
		setSourceSql(srcSql);
		setRepeatKeyField(keyFields);		
	}
	
	public t_etf_product_info getEtfProductionInfo(String etf_id, String exch_date)
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		// Order matters: etf_id comes before exch_date, matching keyFields, so ETF E01 on date D
		// gives "E01:D:". The method returns null when the pair is not loaded.
		String key = etf_id + ":"
		            + exch_date + ":" ;

		t_etf_product_info tafd = (t_etf_product_info)ht.get(key);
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
