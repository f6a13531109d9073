/*
 * Builds the monthly forward position detail of a branch, grouped by product, side and due date.
 * The date is checked and sqlIn built before the text is assembled. Three reusable fragments
 * define the month filter, the prior-position lookup and the month-end date. Six union all
 * branches each fill one measure with zeros elsewhere, and the outer query sums them.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 代理机构市场结算单 远期持仓明细（按月），只做参数校验，不设置查询语句
 * 
 */

public class RptDs_BranchSettleForwardM extends RptDs_BranchSettleBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		checkDate("yyyydd");
		checkBranchId();
		// 按月汇总：月初前持仓、月内开平仓、月末持仓（同 RptDs_BranchSettleForward 按日）
		String sMonth = " h.exch_date >= '<exch_date>'||'01' and h.exch_date <= '<exch_date>'||'31' and h.Acct_no in " + sqlIn;
		// This is a correlated lookup: the same product, due date and account on the latest date
		// before the first of the month. The outer nvl turns a missing position into 0.
		String sLast = " where exch_date = (select max(exch_date) from his_m_forward_posi where exch_date < '<exch_date>'||'01')"
				+ " and prod_code = h.prod_code and due_date = h.due_date and Acct_no = h.Acct_no ";
		// This restricts a branch to the latest table date on or before the month's last day. That
		// date is taken across the whole table.
		String sEnd = " and h.exch_date = (select max(exch_date) from his_m_forward_posi where exch_date <= '<exch_date>'||'31') ";
		// Opening amounts are read on the earliest table date on or after the month start. Opened
		// and covered amounts are summed over every day in the month. Closing amounts come from
		// the month-end date in sEnd. For a short position with open_short_amt 1 and 4 on two
		// days, open_amt is 5.
		sRptDsSql = "select prod_code, long_short, due_date, sum(last_amt) as last_amt, sum(curr_amt) as curr_amt,"
				+ " sum(open_amt) as open_amt, sum(cov_amt) as cov_amt from ("
				+ " select h.prod_code, '0' as long_short, h.due_date,"
				+ " nvl((select curr_short_amt from his_m_forward_posi " + sLast + "), 0) as last_amt, 0 as curr_amt, 0 as open_amt, 0 as cov_amt"
				+ " from his_m_forward_posi h where " + sMonth + " and h.exch_date = (select min(exch_date) from his_m_forward_posi where exch_date >= '<exch_date>'||'01')"
				+ " union all select h.prod_code, '1' as long_short, h.due_date,"
				+ " nvl((select curr_long_amt from his_m_forward_posi " + sLast + "), 0) as last_amt, 0 as curr_amt, 0 as open_amt, 0 as cov_amt"
				+ " from his_m_forward_posi h where " + sMonth + " and h.exch_date = (select min(exch_date) from his_m_forward_posi where exch_date >= '<exch_date>'||'01')"
				+ " union all select h.prod_code, '0' as long_short, h.due_date, 0 as last_amt, 0 as curr_amt, h.open_short_amt as open_amt, h.cov_short_amt as cov_amt"
				+ " from his_m_forward_posi h where " + sMonth
				+ " union all select h.prod_code, '1' as long_short, h.due_date, 0 as last_amt, 0 as curr_amt, h.open_long_amt as open_amt, h.cov_long_amt as cov_amt"
				+ " from his_m_forward_posi h where " + sMonth
				+ " union all select h.prod_code, '0' as long_short, h.due_date, 0 as last_amt, h.curr_short_amt as curr_amt, 0 as open_amt, 0 as cov_amt"
				+ " from his_m_forward_posi h where " + sMonth + sEnd
				+ " union all select h.prod_code, '1' as long_short, h.due_date, 0 as last_amt, h.curr_long_amt as curr_amt, 0 as open_amt, 0 as cov_amt"
				+ " from his_m_forward_posi h where " + sMonth + sEnd
				+ ") t group by prod_code, long_short, due_date";
	}
}
