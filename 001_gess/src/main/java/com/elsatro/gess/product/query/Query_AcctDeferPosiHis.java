/*
 * Supplies QueryBase.doQuery with SQL over his_m_defer_posi for one account's daily defer position
 * history. The detail query filters by optional product and date range, newest day first, and the
 * total query wraps it, summing amounts and averaging prices into one row whose exch_date column
 * carries the total label. Both queries expose the same column names, so any view field chosen for
 * the page also exists in the total row of the union.
 */
package com.elsatro.gess.product.query;

/**
 * <p>Description:客户递延仓账户历史查询</p>
 * <p>Function Name: 客户递延仓账户历史查询</p>
 */
public class Query_AcctDeferPosiHis extends QueryBase {
	
	/**
	 * 查询SQL语句定义
	 * [变量名:条件] 为动态条件，<变量名> 为请求中的变量
	 */
	@Override
	public void setQuerySql() {
		// where 1=1 lets each optional bracketed condition begin with and, whether or not the
		// others apply; the account condition is always present.
		sQuerySql = 
		" select                   " +
		"a.exch_date           " +
		",  a.prod_code           " +
		",  a.last_long_amt       " +
		",  a.last_short_amt      " +
		",  a.curr_long_amt       " +
		",  a.curr_short_amt      " +
		",  a.curr_long_can_use   " +
		",  a.curr_short_can_use  " +
		",  a.open_long_amt       " +
		",  a.open_short_amt      " +
		",  a.cov_long_froz_amt   " +
		",  a.cov_long_amt        " +
		",  a.cov_short_froz_amt  " +
		",  a.cov_short_amt       " +
		",  a.deli_long_froz_amt  " +
		",  a.deli_long_amt       " +
		",  a.deli_short_froz_amt " +
		",  a.deli_short_amt      " +
		",  a.midd_open_long_amt  " +
		",  a.midd_open_short_amt " +
		",  a.long_open_avg_price " +
		",  a.short_open_avg_price" +
		",  a.long_posi_avg_price " +
		",  a.short_posi_avg_price" +
		",  a.last_settle_price   " +
		",  a.day_settle_price       " +
		"   from his_m_defer_posi a  " + 
		"where 1=1  " +
		// 品种代码
		"[prod_code:and a.prod_code = '<prod_code>']    " + 
		// 起始日期
		"[start_date:and a.exch_date >= '<start_date>']    " + 
		// 结束日期
		"[end_date:and a.exch_date <= '<end_date>']    " + 		
		// 客户账号
		"and a.acct_no = '<acct_no>' " +
		"order by a.exch_date desc,prod_code desc  ";
	}
	/**
	 * 汇总SQL生成，以列表生成字段
	 */
	@Override
	public void setQuerySumSql() {
		// Must run after setQuerySql, since it embeds sQuerySql. Amounts are summed across days:
		// curr_long_amt of 5 on each of 3 days totals 15; prices are unweighted averages, so
		// settle prices 300 and 310 give 305.
		sQuerySumSql = 
			" select                   " +
			"'合计' as exch_date               " +
			",  ' ' prod_code             " +
			",  sum(a.last_long_amt       ) as last_long_amt      " +
			",  sum(a.last_short_amt      ) as last_short_amt     " +
			",  sum(a.curr_long_amt       ) as curr_long_amt      " +
			",  sum(a.curr_short_amt      ) as curr_short_amt     " +
			",  sum(a.curr_long_can_use   ) as curr_long_can_use  " +
			",  sum(a.curr_short_can_use  ) as curr_short_can_use " +
			",  sum(a.open_long_amt       ) as open_long_amt      " +
			",  sum(a.open_short_amt      ) as open_short_amt     " +
			",  sum(a.cov_long_froz_amt   ) as cov_long_froz_amt  " +
			",  sum(a.cov_long_amt        ) as cov_long_amt       " +
			",  sum(a.cov_short_froz_amt  ) as cov_short_froz_amt " +
			",  sum(a.cov_short_amt       ) as cov_short_amt      " +
			",  sum(a.deli_long_froz_amt  ) as deli_long_froz_amt " +
			",  sum(a.deli_long_amt       ) as deli_long_amt      " +
			",  sum(a.deli_short_froz_amt ) as deli_short_froz_amt" +
			",  sum(a.deli_short_amt      ) as deli_short_amt     " +
			",  sum(a.midd_open_long_amt  ) as midd_open_long_amt " +
			",  sum(a.midd_open_short_amt ) as midd_open_short_amt" +
			",  avg(a.long_open_avg_price ) as long_open_avg_price" +
			",  avg(a.short_open_avg_price) as short_open_avg_price" +
			", avg(a.long_posi_avg_price ) as long_posi_avg_price " +
			", avg(a.short_posi_avg_price) as short_posi_avg_price" +
			", avg(a.last_settle_price   ) as last_settle_price  " +
			",  avg(a.day_settle_price    ) as day_settle_price      " +
			"from ("+ sQuerySql + " ) a";
	}
}
