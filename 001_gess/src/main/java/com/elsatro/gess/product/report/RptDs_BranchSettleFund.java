/*
 * Builds a one-row fund summary over all accounts of a branch from his_m_fund. checkBranchId must
 * run first to fill sqlIn.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 代理机构市场结算单 资金明细
 * 
 */
public class RptDs_BranchSettleFund extends RptDs_BranchSettleBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		checkBranchId();
		// Each column is nvl(sum(...),0), so an empty account set still returns a single row of
		// zeros. margin adds the two real margin columns. The 1=1 gives the optional bracketed
		// date clause something to follow with its leading "and".
		sRptDsSql = " select nvl(sum(last_bal),0) " + "					as last_bal    ,"
				+ " 					   nvl(sum(curr_bal),0) "
				+ "					as curr_bal    ,"
				+ " 				   nvl(sum(curr_can_use),0) "
				+ "					as curr_can_use,"
				+ "                nvl(sum(real_b_margin+real_m_margin),0)       as margin      ,"
				+ "                nvl(sum(real_reserve),0) as reserve     ,"
				+ "                nvl(sum(deli_prepare),0) 			as deli_prepare," + "                nvl(sum(deli_margin),0) "
				+ "			as deli_margin ,"
				+ "                nvl(sum(base_margin),0) 			as base_margin ,"
				+ "                nvl(sum(Day_long_froz),0) "
				+ "				as long_froz  "
				+ " from his_m_fund m     "     
				+ " where 1=1  [exch_date:and m.exch_date='<exch_date>']"
				+ " and m.Acct_no in " 
				+ sqlIn;
	}
}
