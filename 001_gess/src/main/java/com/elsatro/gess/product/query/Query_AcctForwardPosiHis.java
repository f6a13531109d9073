/*
 * Builds Oracle SQL text for an account's daily forward positions from his_m_forward_posi and a
 * single total row over that result. The total query nests sQuerySql as its source, so setQuerySql
 * must run first.
 */
package com.elsatro.gess.product.query;

public class Query_AcctForwardPosiHis extends QueryBase {

	public void setQuerySql(){//查询历史远期持仓
		// Bracketed [field:clause] parts with <field> placeholders hold the optional product and
		// date filters, while the account filter is fixed. Rows come newest date first and, within
		// a date, by prod_code descending.
		sQuerySql =" select                   " +
					"a.exch_date              ,  " +
					"a.open_date              ,  "+ 
					"a.due_date               ,  "+
					"a.prod_code              ,  "+
					"a.curr_long_amt          ,  "+
					"a.curr_short_amt         ,  "+
					"a.net_amt          ,  "+
					"a.curr_long_can_use      ,  "+
					"a.curr_short_can_use     ,  "+
					"a.open_long_amt          ,  "+
					"a.open_short_amt         ,  "+
					"a.cov_long_amt           ,  "+
					"a.cov_short_amt          ,  "+
					"a.long_posi_bal     ,  "+
					"a.short_posi_bal    ,  "+
					"a.float_surplus      ,  "+
					"a.cov_surplus     ,  "+
					"a.settle_price           ,  "+
					"a.b_margin          ,  "+
					"a.m_margin            "+
					"from his_m_forward_posi a  where 1=1  "       +
					"[prod_code:and a.prod_code = '<prod_code>']  "+
					"  [start_date:and a.exch_date >= '<start_date>']  "+
					"[end_date:and a.exch_date <= '<end_date>']  "+
					"and a.acct_no = '<acct_no>' order by a.exch_date desc , prod_code desc  ";
	}
	
	public void setQuerySumSql(){// 合计行
		     // Every amount, balance, surplus and margin column is summed across all returned days
		     // and products, while settle_price is averaged: 400 and 410 give 405. open_date and
		     // due_date are '', which Oracle treats as null. An aggregate with no group by still
		     // returns one row, so with no detail rows the total row appears with null sums.
		     sQuerySumSql = new StringBuilder()
									    .append(" select                   '合计' as exch_date               ,  ")
									    .append("'' as open_date          , ")
									    .append("'' as due_date           , ")
									    .append("' ' prod_code             ,  ")
									        
									    .append("sum(a.curr_long_amt       ) as curr_long_amt         ,  ")
									    .append("sum(a.curr_short_amt      ) as curr_short_amt        ,  ")
									    .append("sum(a.net_amt ) ")
									    .append("  as net_amt     , ")
									    .append("sum(a.curr_long_can_use   ) as curr_long_can_use     ,  ")
									    .append("sum(a.curr_short_can_use  ) as curr_short_can_use    ,  ")
									    .append("sum(a.open_long_amt       ) as open_long_amt         ,  ")
									    .append("sum(a.open_short_amt      ) as open_short_amt        ,  ")
									    .append("sum(a.cov_long_amt             ) as cov_long_amt               ,  ")
									    .append("sum(a.cov_short_amt  ) as cov_short_amt    ,  ")
									    .append("sum(a.long_posi_bal ) as long_posi_bal   ,  ")
									    .append("sum(a.short_posi_bal   ) as short_posi_bal     ,  ")
									    .append("sum(a.float_surplus  ) as float_surplus    ,  ")
									    .append("sum(a.cov_surplus        ) as cov_surplus          ,  ") 
									    .append("avg(a.settle_price       ) as settle_price         ,  ")
									    .append("sum(a.b_margin       ) as b_margin         ,  ")
									    .append("sum(a.m_margin      ) as m_margin           from (") 
									    .append(sQuerySql  )
									    .append(" ) a")
									    .toString();
	}
}
