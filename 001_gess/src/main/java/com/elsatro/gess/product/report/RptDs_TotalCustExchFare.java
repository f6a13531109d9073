/*
 * Builds a ranked list of customers by member exchange fee for one branch and all branches below
 * it, over a date range. When the request gives no branch_id, the requesting teller's branch is
 * taken from DbMap using the user id in the inherited TReqMsg. getSqlstr yields per-account totals
 * from his_m_match_flow, and setRptDsSql joins them to cust_info for names and bank account
 * numbers, storing the text in sRptDsSql.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;

public class RptDs_TotalCustExchFare extends RptDsBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody,"branch_id");
		// An empty branch_id falls back to the teller's branch, so the query is always scoped to
		// one branch subtree.
		if (branch_id.length()<=0) 
		{
			branch_id = DbMap.memTab_teller_info.getTellerInfo(TReqMsg.user_id).branch_id;
		}

		// seq_no is the rank by m_fare descending; fees of 90, 70 and 70 get 1, 2 and 3, and
		// row_number orders the tied pair in no fixed way. match_weight is divided by 1000. The
		// acct_type bracket and the angle-marked dates are left in the text as written and are not
		// filled in by this class.
		sRptDsSql = new StringBuilder("     select    \n")
		.append("              row_number() over (order by c.m_fare desc) as seq_no,  \n")
		.append("              d.acct_no as acct_no,")
		.append("              d.cust_abbr as cust_abbr,")
		.append("              d.account_no as bk_acct_no,")
		.append("              c.match_num as match_num,")
		.append("              c.match_amt as match_amt,")
		.append("              c.match_weight/1000 as match_weight,")
		.append("              c.match_bal as match_bal,")
		.append("              c.m_fare as m_fare,")
		.append("              c.b_fare as b_fare,")
		.append("              c.sum_fare as sum_fare")
		.append("      from                                     \n")
		.append("               (            ").append(getSqlstr(branch_id)).append("              ) c ,        ")
		.append("               cust_info d ").append("      where c.acct_no = d.acct_no  \n ")
		.append("            [acct_type: and d.acct_type = '<acct_type>']  \n ")
		.append("        order by m_fare desc, seq_no ").toString();
	}

	private String getSqlstr(String branch_id)
	{
		// Subquery s lists the start branch and every descendant found through parent_branch_id. A
		// match counts only when REPORT_MEMBER_FARE maps its account, on the same exchange date,
		// to a branch in s. match_num counts rows through sum(1), and match_weight multiplies each
		// amount by the product's measure_unit, so 5 units of a product with measure_unit 1000 add
		// 5000.
		String sql = new StringBuilder(" (select      a.acct_no as acct_no, \n")
		.append("                  nvl(sum(1),0) as match_num,  \n")
		.append("                  nvl(sum(a.match_amount),0) as match_amt, ")
		.append("                 nvl(sum(a.match_amount*b.measure_unit),0) as match_weight, ") 
		.append("                 nvl(sum(a.exch_bal),0) as match_bal, ")
		.append("                 nvl(sum(a.m_exch_fare),0) as m_fare,")
		.append("                  nvl(sum(a.b_exch_fare),0) as b_fare,")
		.append("                  nvl(sum(a.m_exch_fare+a.b_exch_fare),0) as sum_fare ") 
		.append("       from   his_m_match_flow a, \n")
		.append("               prod_code_def b, ")        
		.append("              REPORT_MEMBER_FARE e, ")
		.append("              (select branch_id as branch_id from branch_info   \n")
		.append("                start with branch_id = '").append(escapeSqlLiteral(branch_id)).append("'  \n ")
		.append("               connect by prior branch_id = parent_branch_id) s   \n ")               
		.append("       where  a.exch_date between '<start_date>' and '<end_date>'  \n ")
		.append("              and a.prod_code = b.prod_code ")
		.append("              and a.acct_no = e.acct_no ")
		.append("              and a.exch_date = e.exch_date ")
		.append("              and e.branch_id = s.branch_id ")
		.append("              [prod_code: and a.prod_code = '<prod_code>']  ")
		.append("              group by a.acct_no )").toString();		

		return sql;
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSqlLiteral(String value)
	{
		// A null value comes back as null; ab'c becomes ab''c.
		return value == null ? null : value.replace("'", "''");
	}

}
