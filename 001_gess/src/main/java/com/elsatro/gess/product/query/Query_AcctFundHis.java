/*
 * Builds SQL text listing an account's daily fund snapshots from his_m_fund, newest date first,
 * and sets no total row.
 */
package com.elsatro.gess.product.query;

public class Query_AcctFundHis extends QueryBase {

	public void setQuerySql(){//查询历史资金
		// Several columns add two stored columns together, such as last_margin from last_b_margin
		// and last_m_margin: 30 and 20 give 50. In Oracle, a null in either part makes the result
		// null. Date filters stay optional in [field:clause] segments, while acct_no is always
		// applied.
		sQuerySql=" select                   " +
					"a.exch_date          ,  " +
					"a.last_bal           ,  " +
					"a.last_can_use       ,  " +
					"a.curr_bal           ,  "+
					"a.curr_can_use       ,  "+
					"a.curr_can_get       ,  "+
					"a.last_b_margin + a.last_m_margin as last_margin     ,  "+
					"a.last_reserve       ,  "+
					"a.out_bal            ,  "+
					"a.in_bal             ,  "+
					"a.real_buy           ,  "+
					"a.real_sell          ,  "+
					"a.real_reserve       ,  "+
					"a.real_b_margin + a.real_m_margin as real_margin     ,  "+
					"a.base_margin        ,  "+
					"a.last_base_margin   ,  "+
					"a.deli_prepare       ,  "+
					"a.last_deli_prepare  ,  "+
					"a.deli_margin        ,  "+
					"a.last_deli_margin   ,  " +
					"a.real_b_exch_fare + a.real_m_exch_fare as real_exch_fare,  " +
					"a.other_fare         ,  "+
					"a.pay_breach         ,  "+
					"a.take_breach        ,  "+
					"a.cov_surplus        ,  "+
					"a.mark_surplus       ,  "+
					"a.float_surplus      ,  "+
					"a.last_long_froz     ,  "+
					"a.day_long_froz      ,  "+
					"a.last_forward_froz  ,  "+
					"a.day_forward_froz   ,  "+
					"a.inte_integral      ,  "+
					"a.puni_integral      ,  "+
					"a.wait_incr_inte     ,  "+
					"a.wait_incr_inte_tax ,  "+
					"a.day_incr_inte      ,  "+
					"a.day_incr_inte_tax  ,  "+
					"a.last_take_margin   ,  "+
					"a.day_take_margin    ,  "+
					"a.last_stor_fare_froz , "+
					"a.day_stor_fare_froz    "+ 

					"from his_m_fund a  where 1=1  "+

					"[start_date:and a.exch_date >= '<start_date>']  "+
					"[end_date:and a.exch_date <= '<end_date>']  "+

					"  and a.acct_no = '<acct_no>' order by a.exch_date desc  ";
	}
	
	public void setQuerySumSql(){// 不需要合计行

	    // Set to an empty string instead of wrapping sQuerySql, so this method does not depend on
	    // setQuerySql having run.
	    sQuerySumSql = "";

	}
}
