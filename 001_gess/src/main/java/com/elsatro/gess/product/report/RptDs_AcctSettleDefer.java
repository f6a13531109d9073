/*
 * Builds the query for a deferred-position report from his_m_defer_posi. Two selects map the
 * long-side columns and the short-side columns onto the same output names, and a literal '多仓' or
 * '空仓' tags each row. The two halves are joined with union.
 */
package com.elsatro.gess.product.report;

/**
 * 延期持仓报表数据源，按多仓、空仓分别列出持仓明细
 */
public class RptDs_AcctSettleDefer extends RptDsBase {

	/**
	 * Both halves must keep the same column count and order for the union. Each bracketed section
	 * carries a <name> placeholder named after a request parameter. For customer users, acct_no
	 * can be supplied by initDefaultPara.
	 */
	@Override
	protected void setRptDsSql() {
		

		sRptDsSql = ""
				+ "select  b.prod_code \t \t\tas  prod_code ,    '多仓' \t \t\t\tas  long_short,\tb.Last_long_amt  \t\tas  last_amt  ,\tb.open_long_amt\t \t\tas  open_amt  ,   b.cov_long_amt   \t\tas  cov_amt   ,   b.deli_long_amt     \tas  deli_amt  ,  "
				+ "b.midd_open_long_amt \tas  mid_deli_amt, \tb.curr_Long_amt\t \t\tas  curr_amt  ,  b.long_open_avg_price   as  open_price,  " 
				+ "b.long_posi_avg_price   as  hold_price  "
				+ "from his_m_defer_posi  b  where 1=1 "
				+ "[acct_no: and  b.cust_id = '<acct_no>'] "
				+ "[exch_date:and b.exch_date = '<exch_date>']  "

				+ "union   "

				+ "select b.prod_code \t \t\tas  prod_code ,         '空仓' \t \t\tas  long_short, \tb.last_Short_amt        as  last_amt  ,\tb.open_short_amt\t \tas  open_amt  ,   b.cov_short_amt  \t \tas  cov_amt   ,   b.deli_short_amt        as  deli_amt  ,  "
				+ "b.midd_open_short_amt   as  mid_deli_amt ,\tb.curr_short_amt    \tas  curr_amt  ,   b.short_open_avg_price   as  open_price,  "
				+ "b.short_posi_avg_price   as  hold_price  "
				+ "from his_m_defer_posi  b  where 1=1 "
				+ "[acct_no: and  b.cust_id = '<acct_no>'] "
				+ "[exch_date:and b.exch_date = '<exch_date>']";

	}
	

}
