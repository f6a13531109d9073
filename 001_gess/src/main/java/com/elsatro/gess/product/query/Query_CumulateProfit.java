/*
 * Lists daily cumulative profit records for accounts in the getAccessCustInfo() set, newest date
 * first, showing the variety name in place of prod_code when one exists; no sum query is built.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

/**
 * 累计收益查询
 *
 */
public class Query_CumulateProfit extends QueryBase {

	@Override
	protected void setQuerySql()
			throws GessException, Exception {
		
		// When no variety matches, prod_code falls back to the raw code, and the prod_code filter
		// accepts either a name or a code in the same way. FM drops padding and the rate format
		// keeps two to six decimals, so 0.5 prints as "0.50".
		sQuerySql = " select " +
				" h.exch_date" +
				" ,  h.acct_no " + 
				" ,  t.account_no" +
				" ,  nvl((select v.name from variety v where v.variety_id = h.prod_code),h.prod_code) as prod_code" +
				" ,  h.long_short" + 
				" ,  h.cumulate_profit" + 
				" ,  h.today_profit" + 
				" ,  h.cumulate_occupy_money" + 
				" ,  h.today_occupy_money " + 
				" ,  h.average_occupy_money" + 
				" ,  to_char(h.profit_rate , 'FM99999999990.009999') as profit_rate" +
				" ,  to_char(h.year_profit_rate , 'FM99999999990.009999') as year_profit_rate " +
				" from his_m_cumulate_profit h ," + getAccessCustInfo() + " t " +
				" where h.acct_no = t.acct_no " + 
				" [prod_code:and h.prod_code =(nvl((select v.variety_id from variety v where v.name = '<prod_code>'),'<prod_code>'))] " +
				" [exch_date:and h.exch_date = '<exch_date>'] " +
				" [acct_no:and h.acct_no = '<acct_no>'] " +
				" [account_no:and t.account_no = '<account_no>'] " +
				" order by h.exch_date desc , h.acct_no ";

	}

	@Override
	protected void setQuerySumSql()
			throws GessException, Exception {

		sQuerySumSql = "";

	}

}
