/*
 * Builds the SQL for a top-N ranking of accounts by traded amount, each with its share of the
 * total. setRptDsSql sums exch_bal per branch name and account over the period for the chosen
 * branch subtree (subquery i). It pairs every row with the one-row grand total from getSqlstr2
 * (subquery j) and turns the ratio into a percentage string.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

import java.sql.SQLException;

/**
 * @类描述: 成交排行榜 <br>
 */
public class RptDs_TopMatchBalAcct extends RptDsBase {

	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception {
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		// An empty top_num falls back to getMaxResultNum(). A non-numeric one fails in
		// Integer.parseInt.
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
				
		//缺省处理
		if(top_num.length() <= 0){
			top_num = getMaxResultNum();
		}
		//取得输入的代理机构下的所有代理机构列表
		getAccessSubBranchId(branch_id, false);

		String sRateSql ="";	
			sRateSql = getSqlstr2(branch_id);
		// decode swaps a zero total for 1, so the division never divides by zero. An account with
		// 250 out of a total of 1000 gives 0.25, shown through '990.00' as 25.00%. Customer short
		// name and account type name come from v_cust_info_report per row. rownum is applied after
		// the ordering by match_bal.
		sRptDsSql = new StringBuilder(" select        rownum as seq_no,       a.acct_no,        a.cust_abbr,        a.branch_name,        a.acct_type,        a.match_bal as match_bal,        to_char(a.percent*100,'990.00') || '%' as percent    from     (        select            i.acct_no,            (select cust_abbr from v_cust_info_report where acct_no=i.acct_no) as cust_abbr,            i.branch_name,            (select acct_type_name from v_cust_info_report where acct_no=i.acct_no) as acct_type,            i.match_bal,            i.match_bal /decode(j.sum_match_bal,0,1,j.sum_match_bal) as percent        from           (              select                  h.acct_no,                    p.branch_name,                sum(h.exch_bal) as match_bal              from                (select  h.acct_no, h.exch_date, h.exch_bal                 from                      his_m_match_flow h                   where h.exch_date between '<start_date>' and '<end_date>'                 )h,                 cust_info c,                  (select  b.exch_date, b.acct_no, b.branch_id                  from REPORT_MEMBER_FARE b                  where b.exch_date between '<start_date>' and '<end_date>'                 )b,                 (select branch_id, branch_name from branch_info                               start with branch_id = '<branch_id>'                      connect by prior branch_id = parent_branch_id                  ) p                                                         where h.acct_no = c.acct_no              and b.branch_id = p.branch_id             and h.exch_date = b.exch_date               and h.acct_no = b.acct_no               [acct_type: and c.acct_type = '<acct_type>']             group by p.branch_name, h.acct_no          ) i,          (   ").append(sRateSql)
		.append("        ) j  ").append("     where 1=1  ").append("     order by i.match_bal desc  ").append("    ) a   ").append(" where rownum <= ").append(Integer.parseInt(top_num)).toString();
	}
	
	/**
	 * 取所选代理机构及其下属机构在查询期间内的成交金额合计
	 * 
	 * @param branchId
	 * @return sql
	 */
	private String getSqlstr2(String branchId) {
		// Uses the same tables, date range, account-type clause and branch subtree as subquery i,
		// so the base of each percentage matches the rows being ranked. With no group by it
		// returns exactly one row. nvl gives 0 when nothing matches, and the caller's decode then
		// turns that into a divisor of 1.
		String sql = ""
			+" select nvl(sum(t.exch_bal),0) as sum_match_bal " 
			+" from " 
			+"     (select t.exch_date, t.acct_no, t.exch_bal "
			+"      from  his_m_match_flow t "
			+"      where t.exch_date between '<start_date>' and '<end_date>' "
			+"     )t,"
			+"      (select c.acct_no from cust_info c where 1=1 [acct_type: and c.acct_type = '<acct_type>'] )c,"
	 		+ " \t    (                     "
			+ "\t       select b.exch_date as exch_date,"
			+ " \t              b.acct_no as acct_no,"               
			+ "                 b.branch_id as branch_id"
			+ " \t       from REPORT_MEMBER_FARE b"
            + "         where  b.exch_date between '<start_date>' and '<end_date>'"
			+ " \t     )b,"  

			+ "                                          ( select branch_id from branch_info"
			+ "                      start with branch_id = '<branch_id>'"
			+ "             connect by prior branch_id = parent_branch_id"
			+ "        ) p"

			+"                                               where t.acct_no=c.acct_no"
		    +"  and b.branch_id = p.branch_id" 
			+"  and t.acct_no=b.acct_no"
			+" and t.exch_date=b.exch_date  "
			
			;
		
		return sql;
	}
	
	
}
