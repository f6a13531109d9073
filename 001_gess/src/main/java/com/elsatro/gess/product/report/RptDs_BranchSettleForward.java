/*
 * Builds the daily forward position detail for the accounts of a branch. Each position row on
 * <exch_date> appears twice: once as short (long_short '0') and once as long ('1'). checkBranchId
 * must run first to fill sqlIn. The rows are not grouped, so each account, product and due date
 * keeps its own line.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 代理机构市场结算单 远期持仓明细
 * 
 */
public class RptDs_BranchSettleForward extends RptDs_BranchSettleBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		checkBranchId();

		// last_amt is a correlated subquery. It takes the same product, due date and account from
		// the latest his_m_forward_posi date strictly before <exch_date>. That latest date is
		// found across the whole table. nvl turns "no such row" into 0, so a position opened today
		// shows last_amt 0. The current, opened and covered amounts come straight from the row of
		// the requested day. Both halves list their columns in the same order, which union all
		// relies on.
		sRptDsSql = " select                                          " +

		" prod_code \t\t\t\t\t\t\t\tas prod_code   \t" +
		// 0 代表空仓
				" , '0' \t\t\t\t\t\t\t\t\t\t\tas long_short   ,  "
				+" nvl((                                        "
				
				+"                                      select                                     "+
				
		" \t\t\t\t\t\t\t\t\t\tcurr_Short_amt" +

		 "                              from his_m_forward_posi"+

		 "                     where exch_date = (select max(exch_date) from his_m_forward_posi where exch_date<'<exch_date>') "+
		 
		 		" \t\t\t\t\t\t\t\t\t\t    and  prod_code = h.prod_code              " +
		 		" \t\t\t\t\t\t\t\t\t\t    and  due_date  = h.due_date               " +
		 		" \t\t\t\t\t\t\t\t\t\t    and  Acct_no  = h.Acct_no            )" +
		 		",0) \t\t\t\t\t\t\t\t\t\tas last_amt\t\t\t" +

		 				" , curr_Short_amt \t\t\t\t\tas curr_amt     " +
		 " , open_short_amt \t\t\t\t\tas open_amt     " +
		 		" , Cov_short_amt \t\t\t\t\t\tas cov_amt	" +
		 				" , due_date \t\t\t\t\t\t\t\tas due_date \t\t " +
		 				" from his_m_forward_posi h                 " +
		 				" where h.exch_date='<exch_date>'           " +
		 " and   h.Acct_no in                        "+sqlIn +

		 "                                union all                                 "+

		 " select                                   "+
		 " prod_code \t\t\t\t\t\t\t\tas prod_code  ," +
		 // 1 代表多仓
          " '1' \t\t\t\t\t\t\t\t\t\t\tas long_short ,"+
		  
		  " nvl((                                   " +						 

		 " \t\t\t\tselect                                 "+
		 " \t\t\t\t\t\t\t\t\t\tcurr_Long_amt                          "+
		 " \t\t\t\t\t\t\t\t\t\tfrom his_m_forward_posi                "+
		 "                              where exch_date = (select max(exch_date) from his_m_forward_posi where exch_date<'<exch_date>')     " +
		 								
		 "  \t\t\t\t\t\t\t\t\t\t and  prod_code = h.prod_code          "   +                              
				"    \t\t\t\tand  due_date  = h.due_date               " +
				"   \t\t\t\t and  Acct_no  = h.Acct_no                  "+  
				" \t\t\t\t),0) \t\t\t\t\t\t\t\t\t\tas last_amt\t\t\t," 
		+" curr_Long_amt \t\t\t\t\t\tas curr_amt   ," 
		+" open_Long_amt \t\t\t\t\t\tas open_amt   ," 
		+" Cov_Long_amt \t\t\t\t\t\tas cov_amt\t\t\t," 
		+" due_date \t\t\t\t\t\t\t\tas due_date \t\t " 
		+" from his_m_forward_posi h                " 
		+" where h.exch_date='<exch_date>'          " 
		+" and   h.Acct_no in " 
		+sqlIn;
	}
}
