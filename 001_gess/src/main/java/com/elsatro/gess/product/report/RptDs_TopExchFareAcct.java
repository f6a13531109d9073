/*
 * Ranks customer accounts by combined member and branch exchange fare over a date range, but only
 * sets the inherited sRptDsSql inside setRptDsSql. The query aggregates his_m_match_flow per
 * account for accounts that have REPORT_MEMBER_FARE rows under the '<branch_id>' tree, and orders
 * them by fare. It cross-joins a one-row total to compute each account's percentage. Numbering and
 * the top_num cutoff happen in SQL rather than through the result helpers the other rankings use.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 * The inner m query orders accounts by sum_fare descending, so the outer ROWNUM numbers them as
 * seq_no in that order and, with rownum <= top_num, keeps only the highest. Oracle assigns ROWNUM
 * only to rows passing sum_fare != 0, so zero-fare accounts do not use up slots.
 */
public class RptDs_TopExchFareAcct extends RptDsBase {

	/**
	 * percent divides by the single-row total n, which sums fares over all accounts matching the
	 * type and date filters, without the branch tree join. A zero total yields '0.00%' instead of
	 * a division by zero; e.g. 25 of 200 gives 12.50 followed by %.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception {	
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		
		// A blank top_num takes getMaxResultNum. The value is concatenated as a parsed int, so a
		// non-numeric one throws NumberFormatException while the SQL string is built, before
		// anything reaches the database.
		if(top_num.length() <= 0) {
			top_num = this.getMaxResultNum();
		}
		this.getAccessSubBranchId(branch_id, false);
		
		// <branch_id> 等占位符由查询参数替换
		sRptDsSql = 
			"select                              rownum as seq_no," +
			"                            m.acct_no as acct_no," +
			"                                     m.cust_abbr as cust_abbr," +
			"                                   m.branch_name as branch_name," +
			"                                 m.acct_type as acct_type," +
			"                                   m.b_fare as b_fare," +
			"                                      m.m_fare as m_fare," +
			"                                      m.sum_fare as sum_fare," +
			"                                (case" +
			"                                                             when nvl(n.total_fare, 0) <> 0 then" +
			"                               (to_char(m.sum_fare/n.total_fare * 100,'990.00') || '%')" +
			"                     else" +
			"                                              '0.00%'" +
			"                                       end) as percent" +
			"                        from" +
			"                           \t(select  " +
			"\t       d.acct_no as acct_no, " +
			"\t       d.cust_abbr as cust_abbr," +
			"\t       b.branch_name as branch_name," +
			"\t       d.acct_type_name as acct_type," +
			"\t       nvl(sum(a.M_exch_fare),0) as m_fare," +
			"\t       nvl(sum(a.B_Exch_fare),0) as b_fare," +
			"\t       nvl(sum(a.M_exch_fare)+sum(a.B_Exch_fare),0) as sum_fare " +
			"\tfrom                    " +
			"\t     his_m_match_flow a, " +
			"\t     (                     " +
			"\t       select b.exch_date as exch_date, " +
			"\t              b.acct_no as acct_no, " +
			"\t              c.branch_name as branch_name        " +
			"\t       from REPORT_MEMBER_FARE b, " +
			"\t           (                                                   " +
			"\t            select branch_id, branch_name from branch_info " +
			"\t            start with branch_id = '<branch_id>' " +
			"\t            connect by prior branch_id = parent_branch_id " +
			"\t           )c" +
			"                                      where b.branch_id = c.branch_id" +
			"  and b.exch_date between '<start_date>' and '<end_date>'     " +
			"\t     )b,                                                   " +
			"\t     v_cust_info_report d             " +
			"\t where a.acct_no = d.acct_no      " +
			"\t   and a.exch_date = b.exch_date   " +
			"\t   and a.acct_no = b.acct_no    " +
			"\t   [acct_type: and d.acct_type = '<acct_type>']  " +
			"\t   and d.acct_no not like '090000%'  " +
			"\t   and a.exch_date between '<start_date>' and '<end_date>'" +
			"      group by d.acct_no, d.cust_abbr, b.branch_name, d.acct_type_name   " +
			"\t   order by nvl(sum(a.M_exch_fare)+sum(a.B_Exch_fare),0) desc " +
			"\t  )m,  " +
			"\t   (                                  " +
			"\t     select                             " +
			"\t          nvl(sum(a.M_exch_fare)+sum(a.B_Exch_fare),0) as total_fare " +
			"\t     from  his_m_match_flow a," +
			"\t         v_cust_info_report d" +
			"\t     where a.acct_no = d.acct_no" +
			"\t      [acct_type: and d.acct_type = '<acct_type>']" +
			"\t      and d.acct_no not like '090000%'" +
			"\t      and a.exch_date between '<start_date>' and '<end_date>'" +
			"\t    )n" +
			"                                                        where m.sum_fare != 0 and rownum <= " + Integer.parseInt(top_num);
	}
}
