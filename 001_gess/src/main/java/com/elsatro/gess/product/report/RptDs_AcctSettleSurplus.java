/*
 * Builds the SQL listing the settlement price and market surplus of each product for an account's
 * deferred and forward positions. The two row sets are joined with union all, so rows repeated
 * across both parts are all kept.
 */
package com.elsatro.gess.product.report;

public class RptDs_AcctSettleSurplus extends RptDsBase {
	protected void setRptDsSql() {
		// Both branches turn the surplus into text because forward rows whose variety type is not
		// '3' show '-'. "where 1=1" lets the bracketed acct_no clause, which starts with "and",
		// follow directly.
		sRptDsSql = ""
				+ "SELECT prod_code,                  "
				+ "\t\t\t DAY_SETTLE_PRICE as settle_price,           "
				+ "\t\t\t to_char(LONG_SURPLUS+short_surplus)  as market_surplus "
				+ "  FROM his_m_defer_posi "
				+ "             where 1=1 [acct_no: and   Cust_id = '<acct_no>']  "
				+ "[exch_date: and exch_date =  '<exch_date>']"
				+ " union all "
				+ "SELECT distinct a.prod_code,                  "
				+ "\t\t\t (p_get_settle_price(a.exch_date,a.prod_code)) as settle_price,           "
				+ "\t\t\t (CASE WHEN b.VARIETY_TYPE = '3' THEN to_char(a.COV_SURPLUS) ELSE '-' END) as market_surplus "
				+ "  FROM his_m_forward_posi a, prod_code_def b "
				+ " where a.prod_code = b.prod_code [acct_no: and a.Cust_id = '<acct_no>']"
				+ " [exch_date:    and a.exch_date = '<exch_date>']";
	}

}
