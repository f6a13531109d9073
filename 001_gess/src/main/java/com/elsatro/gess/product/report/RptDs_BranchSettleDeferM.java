/*
 * Builds the monthly deferred position detail of a branch, after validating the date and building
 * the account subquery. Six selects joined by union all each fill one group of measures and put
 * zeros in the others. The outer query then sums them by product and side, so each measure comes
 * only from its own branch.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 代理机构市场结算单 期货持仓明细（按月）
 * 
 */
public class RptDs_BranchSettleDeferM extends RptDs_BranchSettleBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		// Validation runs before checkBranchId, so a malformed date is rejected before sqlIn is
		// built.
		checkDate("yyyydd");
		checkBranchId();
		// The month is <exch_date> with 01 and 31 appended and compared as strings. last_amt is
		// read only on the earliest date in that range. open, cov, deli and mid_deli amounts are
		// summed over every day in it. curr_amt is read only on the latest date. The earliest and
		// latest dates come from the whole his_m_defer_posi table, not from each customer. A
		// customer with no row on those dates therefore adds nothing to last_amt or curr_amt.
		// Worked example: a long position with Last_long_amt 5 on the first day, open_long_amt 2
		// and 3 on two days, and curr_Long_amt 9 on the last day gives last 5, open 5, curr 9.
		sRptDsSql = "select prod_code,long_short,"
				+ "sum(last_amt) as last_amt,sum(curr_amt) as curr_amt,"
				+ "sum(open_amt) as open_amt," + "sum(cov_amt) as cov_amt,"
				+ "sum(deli_amt) as deli_amt,"
				+ "sum(mid_deli_amt) as mid_deli_amt"
				+ " from ( select   b.prod_code " + " \t \t\tas  prod_code ,  "
				+ "  '多仓' " + " \t \t\t\tas  long_short,"
				+ "\tb.Last_long_amt  " + "\t\tas  last_amt  ," + "\t0" +
				"\t\tas  curr_amt  ," +
				" \t 0 as  open_amt  , "+ "\t 0 as  cov_amt   , 0   as  deli_amt" + "  ,"
				+ "\t 0 as  mid_deli_amt         from "
				+ "his_m_defer_posi "
				+ "b        where "
	

				+ "     b.cust_id in "
				+sqlIn
				+" and  exch_date=(select min(exch_date) "
				+ " from his_m_defer_posi where exch_date >= '<exch_date>'||'01' "
				+ " and exch_date <= '<exch_date>'||'31')"

				+"  union all "
				
				+"select "+ "\tb.prod_code " 
				+ " \t \t\tas  prod_code , "	+ "        '空仓' " + " \t \t\tas  long_short, "
				+ "\tb.last_Short_amt        as  last_amt  ,"
				+ "\t0    \tas  curr_amt  , "+"\t0" + " \tas  open_amt  , "
				+ "  0  " + " \t \tas  cov_amt   , "
				+ "  0        as  deli_amt  ,"	+ "  0   as  mid_deli_amt "
				+ "        from his_m_defer_posi b " + "       where  "
				+ "  b.cust_id in "
				+sqlIn
				+" and exch_date=(select min(exch_date) "
				+ " from his_m_defer_posi where exch_date >= '<exch_date>'||'01' "
				+ " and exch_date <= '<exch_date>'||'31')"

				+"  union all"
				
				+" select "
				+"  b.prod_code " + " \t \t\tas  prod_code ,"
				+"    '多仓' "+ " \t \t\t\tas  long_short,"
				+"\t0  " + "\t\tas  last_amt  ,"
				+"\t0"+ "\t\tas  curr_amt  ,"+
				"\tb.open_long_amt"
				+ "\t\tas  open_amt  , "
				+ " b.cov_long_amt   " + "\t\tas  cov_amt   , "
				+" b.deli_long_amt     "+ "\tas  deli_amt  ," 
				+" b.midd_open_long_amt "+ "\tas  mid_deli_amt "
				+ "        from his_m_defer_posi  b "
				+ "       where  " 
				+ "    b.cust_id in "
				+sqlIn
				+"   and b.exch_date >= '<exch_date>'||'01'  and b.exch_date <= '<exch_date>'||'31'"
				+"  union all "
				+ "select "
				+ "\tb.prod_code " + " \t \t\tas  prod_code , "
				+ "        '空仓' " + " \t \t\tas  long_short, "
				+ "\t0        as  last_amt  ,"
				+ "\t0    \tas  curr_amt  , "
				+"\tb.open_short_amt" + " \tas  open_amt  , "
				+ "  b.cov_short_amt  " + " \t \tas  cov_amt   , "
				+ "  b.deli_short_amt        as  deli_amt  ,"
				+ "  b.midd_open_short_amt   as  mid_deli_amt "
				+ "        from his_m_defer_posi b " + "       where  "
				+ "  b.cust_id in "
				+sqlIn
				+"     and b.exch_date >= '<exch_date>'||'01' and b.exch_date <= '<exch_date>'||'31'"
				+"  union all"
				+" select "
				+"  b.prod_code " + " \t \t\tas  prod_code ,"
				+"    '多仓' "
				+ " \t \t\t\tas  long_short,"
				+"\t0  " + "\t\tas  last_amt  ,"
				+"\tb.curr_Long_amt"+ "\t\tas  curr_amt  ,"
				+"\t0" + "\t\tas  open_amt  , "
				+ " 0   " + "\t\tas  cov_amt   , "
				+ " 0    " + "\tas  deli_amt  ,"
				+ " 0 "
				+ "\tas  mid_deli_amt "
				+ "        from his_m_defer_posi  b "
				+ "       where  " 
				+ "    b.cust_id in "
				+sqlIn
				+"  and b.exch_date=(select max(exch_date) "
				+ " from his_m_defer_posi where exch_date >= '<exch_date>'||'01' "
				+ " and exch_date <= '<exch_date>'||'31')"
				+"  union all "
				+"select "
				+ "\tb.prod_code " + " \t \t\tas  prod_code , "
				+ "        '空仓' " + " \t \t\tas  long_short, "
				+ "\t0        as  last_amt  ,"
				+ "\tb.curr_short_amt    \tas  curr_amt  , "
				+ "\t0" + " \tas  open_amt  , "
				+ "  0  " + " \t \tas  cov_amt   , "
				+ "  0        as  deli_amt  ,"
				+ "  0   as  mid_deli_amt "
				+ "        from his_m_defer_posi b " + "       where  "
				+ "  b.cust_id in "
				+sqlIn
				+"  and   b.exch_date=(select max(exch_date) "
				+ " from his_m_defer_posi where exch_date >= '<exch_date>'||'01' "
				+ " and exch_date <= '<exch_date>'||'31')"+") group by prod_code,long_short"
				;
	}
}
