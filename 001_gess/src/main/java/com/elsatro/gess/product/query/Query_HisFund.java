/*
 * Builds the SQL text for a historical report of fund balances per account and day, and for a
 * single total row over the same result. setQuerySql joins his_m_fund with two table sources
 * returned by QueryBase helpers and stores the detail query in sQuerySql. setQuerySumSql then
 * nests that text as a subquery and sums every amount column. Optional filters stay in the text as
 * bracketed key:clause segments, each carrying a <key> marker. setQuerySumSql must run after
 * setQuerySql, because it copies whatever sQuerySql holds when it is called.
 */
package com.elsatro.gess.product.query;

public class Query_HisFund extends QueryBase {
	/**
	 * Each call replaces sQuerySql with a new string. Each bracketed segment names a key and holds
	 * an AND clause with a quoted <key> marker. start_date and end_date bound a.exch_date and
	 * include both ends. cust_abbr and cust_name test for a substring with instr: instr('ABC
	 * Trading','Trad') returns 5, which passes the > 0 check. Inside the cust_type_id EXISTS, c
	 * names cust_type_info_detail and hides the outer source c.
	 */
	@Override
	public void setQuerySql() {
		// A fund row is kept only when b matches its acct_no and c matches both its exch_date and
		// acct_no. The helper results go straight into the FROM list, so each must be a table name
		// or a subquery in parentheses. margin is computed per row, so real_b_margin 30 and
		// real_m_margin 20 give 50. The output column cust_abbr carries b.cust_name. Rows are
		// ordered newest exch_date first, then by acct_no.
		sQuerySql = new StringBuilder(
				" select                   a.exch_date             " + 
				" ,  a.acct_no               " + 
				" ,  b.account_no " + 
				" ,  b.cust_name as cust_abbr" +  
				" ,  a.last_bal              " +
				" ,  a.last_can_use          " +  
				" ,  a.curr_bal              " +  
				" ,  a.curr_can_use          " +  
				" ,  a.curr_can_get          " +  
				" ,  a.last_b_margin         " +  
				" ,  a.last_m_margin         " +  
				" ,  a.last_reserve          " +  
				" ,  a.out_bal               " +  
				" ,  a.in_bal                " +  
				" ,  a.real_buy              " +  
				" ,  a.real_sell             " +  
				" ,  a.real_reserve          " +  
				" ,  a.real_b_margin         " +  
				" ,  a.real_m_margin         " +  
				" ,  a.real_b_margin+a.real_m_margin as margin " +  
				" ,  a.base_margin           " +  
				" ,  a.last_base_margin      " +  
				" ,  a.deli_prepare          " +  
				" ,  a.last_deli_prepare     " +  
				" ,  a.deli_margin           " +  
				" ,  a.last_deli_margin      " +  
				" ,  a.real_b_exch_fare      " +
				" ,  a.real_m_exch_fare      " +
				" ,  a.other_fare            " +  
				" ,  a.pay_breach            " +  
				" ,  a.take_breach           " +  
				" ,  a.cov_surplus           " +  
				" ,  a.mark_surplus          " +  
				" ,  a.float_surplus         " +  
				" ,  a.last_long_froz        " +  
				" ,  a.day_long_froz         " +  
				" ,  a.last_forward_froz     " +  
				" ,  a.day_forward_froz      " +  
				" ,  a.inte_integral         " +  
				" ,  a.puni_integral         " +  
				" ,  a.wait_incr_inte        " +  
				" ,  a.wait_incr_inte_tax    " +  
				" ,  a.day_incr_inte         " +  
				" ,  a.day_incr_inte_tax     " +  
				" ,  a.last_take_margin      " +  
				" ,  a.day_take_margin       " +  
				" ,  a.last_stor_fare_froz   " +  
				" ,  a.day_stor_fare_froz    " +   
				"   from his_m_fund a , ").append(super.getAccessCustInfoByHis()).append(" b , ").append(super.getAccessExchDateAcctNoByHis()).append(" c ").append(
				" where a.acct_no = b.acct_no   "
				).append( " and a.exch_date = c.exch_date ").append(" and a.acct_no = c.acct_no ").append(
				" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
				).append(
				" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]"
				).
				append(" [acct_type:and b.acct_type = '<acct_type>']   ").
				append(" [grade_id:and b.grade_id = '<grade_id>'] ").
				append(" [acct_stat:and b.acct_stat = '<acct_stat>'] "). 
				append(" [start_date:and a.exch_date >= '<start_date>']   ").
				append(" [end_date:and a.exch_date <= '<end_date>']   ").
				append(" [account_no:and b.account_no = '<account_no>'] ").
				append(" [acct_no:and a.acct_no = '<acct_no>']  ").
				append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ").
				append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] ").
				append(" order by a.exch_date desc , a.acct_no  ") 
				.toString();
	}

	/**
	 * Nests the current sQuerySql as subquery a, so the totals carry over all of the detail
	 * query's joins and filters.
	 */
	@Override
	public void setQuerySumSql() {
		// Gives one row whose column names and order match the detail query: a fixed label in
		// exch_date, blank text in the three account and name columns, and sum() of every numeric
		// column. Oracle sum skips nulls, and an empty detail set gives null totals rather than
		// zero. The total margin is the sum of the per-row margin values.
		sQuerySumSql = new StringBuilder(
				"select  '合计' as exch_date               " + 
				" ,  ' ' as acct_no               " + 
				" ,  '' as account_no " + 
				" ,  ' ' as cust_abbr"   +  
				" ,  sum(a.last_bal          ) as last_bal              " +
				" ,  sum(a.last_can_use      ) as last_can_use          " +  
				" ,  sum(a.curr_bal          ) as curr_bal              " +  
				" ,  sum(a.curr_can_use      ) as curr_can_use          " +  
				" ,  sum(a.curr_can_get      ) as curr_can_get          " +  
				" ,  sum(a.last_b_margin     ) as last_b_margin         " +  
				" ,  sum(a.last_m_margin     ) as last_m_margin         " +  
				" ,  sum(a.last_reserve      ) as last_reserve          " +  
				" ,  sum(a.out_bal           ) as out_bal               " +  
				" ,  sum(a.in_bal            ) as in_bal                " +  
				" ,  sum(a.real_buy          ) as real_buy              " +  
				" ,  sum(a.real_sell         ) as real_sell             " +  
				" ,  sum(a.real_reserve      ) as real_reserve          " +  
				" ,  sum(a.real_b_margin     ) as real_b_margin         " +  
				" ,  sum(a.real_m_margin     ) as real_m_margin         " +  
				" ,  sum(a.real_b_margin+ a.real_m_margin    ) as margin " +  
				" ,  sum(a.base_margin       ) as base_margin           " +  
				" ,  sum(a.last_base_margin  ) as last_base_margin      " +  
				" ,  sum(a.deli_prepare      ) as deli_prepare          " +  
				" ,  sum(a.last_deli_prepare ) as last_deli_prepare     " +  
				" ,  sum(a.deli_margin       ) as deli_margin           " +  
				" ,  sum(a.last_deli_margin  ) as last_deli_margin      " +  
				" ,  sum(a.real_b_exch_fare  ) as real_b_exch_fare      " +
				" ,  sum(a.real_m_exch_fare  ) as real_m_exch_fare      " +
				" ,  sum(a.other_fare        ) as other_fare            " +  
				" ,  sum(a.pay_breach        ) as pay_breach            " +  
				" ,  sum(a.take_breach       ) as take_breach           " +  
				" ,  sum(a.cov_surplus       ) as cov_surplus           " +  
				" ,  sum(a.mark_surplus      ) as mark_surplus          " +  
				" ,  sum(a.float_surplus     ) as float_surplus         " +  
				" ,  sum(a.last_long_froz    ) as last_long_froz        " +  
				" ,  sum(a.day_long_froz     ) as day_long_froz         " +  
				" ,  sum(a.last_forward_froz ) as last_forward_froz     " +  
				" ,  sum(a.day_forward_froz  ) as day_forward_froz      " +  
				" ,  sum(a.inte_integral     ) as inte_integral         " +  
				" ,  sum(a.puni_integral     ) as puni_integral         " +  
				" ,  sum(a.wait_incr_inte    ) as wait_incr_inte        " +  
				" ,  sum(a.wait_incr_inte_tax) as wait_incr_inte_tax    " +  
				" ,  sum(a.day_incr_inte     ) as day_incr_inte         " +  
				" ,  sum(a.day_incr_inte_tax ) as day_incr_inte_tax     " +  
				" ,  sum(a.last_take_margin  ) as last_take_margin      " +  
				" ,  sum(a.day_take_margin   ) as day_take_margin       " +  
				" ,  sum(a.last_stor_fare_froz) as last_stor_fare_froz  " +  
				" ,  sum(a.day_stor_fare_froz) as day_stor_fare_froz    " + 
				" from (").append(sQuerySql).append(") a").toString();
	}

}
