/*
 * Builds, for one account and one month, a list of products with a settlement price and a market
 * surplus taken from deferred and forward position history. The SQL keeps the <exch_date> and
 * <acct_no> tokens as literal text.
 */
package com.elsatro.gess.product.report;

public class RptDs_AcctSettleSurplusMonth extends RptDsBase
{
	@Override
	protected void setRptDsSql()
	{
		// There are two branches joined by union all. Deferred rows sum long plus short surplus
		// for each product. Forward rows show summed COV_SURPLUS only when the product's
		// variety_type is '3', and '-' otherwise. Both branches wrap the amount in to_char so the
		// text '-' and the numbers share one column type. The settlement price comes from
		// p_get_settle_price, called with the latest prod_settle_price date in the month.
		sRptDsSql =
				" select a.prod_code, " +
 	
 			" (p_get_settle_price((select max(exch_date) from prod_settle_price             " +
			" 				                     where substr(exch_date, 1, 6) = '<exch_date>' ),a.prod_code)               ) as settle_price," +
			
				"      to_char(sum(a.long_surplus+a.short_surplus))  as market_surplus " +
			" from his_m_defer_posi a " +
			" where substr(a.exch_date, 1, 6) = '<exch_date>' " +
			"      and a.acct_no = '<acct_no>' " +
			" group by a.prod_code,a.acct_no " +
			"    " +
			" union all" +			
			" select distinct a.prod_code, " +
			" " +
			        " (p_get_settle_price((select max(exch_date) from prod_settle_price             " +
			" 				                     where substr(exch_date, 1, 6) = '<exch_date>' ),a.prod_code)               ) as settle_price," +
			 		
			" " +
			" 	(case when b.variety_type = '3' then to_char(sum(a.COV_SURPLUS)) else '-' end) as market_surplus " +
			" from his_m_forward_posi a,   " +			  
			"      prod_code_def b  " +
			" where a.prod_code = b.prod_code " +
			"  and substr(a.exch_date, 1, 6) = '<exch_date>'  " +
			" and a.acct_no = '<acct_no>' " +
			
			" 	" +
			" group by a.prod_code,a.acct_no,b.variety_type " ;
	}
}
