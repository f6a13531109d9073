/*
 * Builds the Oracle SQL for a top-N ranking of customer accounts by goods drawn in one delivery
 * variety, across a branch and every branch below it. setRptDsSql checks the request fields. It
 * then wraps the aggregate from getSqlstr in a join that adds customer, variety, branch and city
 * names, scales the total down by 1000, drops rows that round to zero and numbers the sorted rows
 * with rownum.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 * @类描述: 客户提单量排行
 */
public class RptDs_TopGetAcct extends RptDsBase {

	@Override
	protected void setRptDsSql() throws GessException, Exception {
		// An empty top_num falls back to getMaxResultNum(). A non-numeric value makes
		// Integer.parseInt at the end throw NumberFormatException.
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");		
		//缺省处理
		if(top_num.length() <= 0){
			top_num = getMaxResultNum();
		}
		String branchId = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String variety_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "variety_id");
		// branch_id and variety_id are only checked for presence here. The SQL refers to them
		// through the '<branch_id>' and '<variety_id>' placeholders, not through these variables.
		if(branchId.length() <= 0){
			throw new GessException(GessErrCode.HJ1004,"代理机构不能为空!");		
		}	
		if (variety_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ3101,"交割品种代码不能为空!");
		}
		// The row limit sits outside the ordered subquery m, so rownum numbers the rows after
		// sorting. Sorting uses the signed sum, while the shown total uses its absolute value. The
		// zero filter works on the scaled value: a raw sum of 400 gives 0.4 and is kept, while 0.4
		// gives 0.0004, rounds to 0.000 and is dropped.
		sRptDsSql = new StringBuilder(" select                                   rownum as seq_no,                  m.*          from              (                select                     b.cust_abbr as cust_abbr,                     b.account_no as bk_acct_no,                     abs(g.sum_curr_amt)/1000 as totaltake_stor,                     d.variety_id as variety_id,                     d.abbr as variety_name,                     h.branch_name as branch_name,                     e.city_name as city_name              from                    (  ").append(getSqlstr())
					.append("                   )g,  ").append("                   cust_info b, ").append("                   variety d,  ")
					.append("                   city_info e,  ").append("                   branch_info h  ")
					.append("             where  ").append("                   g.branch_id = h.branch_id and  ")
					.append("                   g.acct_no = b.acct_no and ").append("                   g.variety_id = d.variety_id and ")
					.append("                   h.city_code = e.city_code  ").append("                   [acct_type: and b.acct_type = '<acct_type>'] ")
					.append("                   and round(g.sum_curr_amt/1000,3) <> 0 ").append("                  order by  g.sum_curr_amt  desc    ").append("            ) m        ")
					.append("       where  rownum <= ").append(Integer.parseInt(top_num)).toString();
		
	}
	/**
	 * 按机构、客户、品种汇总查询期间内的提货量
	 * 
	 * @return 子查询sql
	 */
	private String getSqlstr() {
		// Sums day_draw per branch, account and variety over the period. The join to
		// REPORT_MEMBER_FARE on both date and account ties each day's row to the branch recorded
		// for that account on that day. The connect-by subquery limits those branches to the
		// chosen one and its descendants.
		String sql = "(select  \n"
				        + "      d.branch_id as branch_id ,   \n"
				        + "      b.acct_no as acct_no,      \n"
				        + "      a.variety_id as variety_id,      \n"
				        + "      nvl(sum(a.day_draw),0) as sum_curr_amt  \n"
				        + "   from   \n"
				        + "          his_m_storage a,"
				        + "         cust_info b,  \n"
				        + "         REPORT_MEMBER_FARE c,"
				        + "         (      \n"
				        + "           select branch_id from branch_info   \n"
				        + "           start with branch_id = '<branch_id>'  \n"
				        + "           connect by prior branch_id = parent_branch_id   \n"
				        + "         ) d    \n"
				        + "   where a.acct_no = b.acct_no and   \n"
				        + "         a.exch_date = c.exch_date and a.acct_no = c.acct_no and"
				        + "         c.branch_id = d.branch_id and   \n"
				        + "          a.variety_id = '<variety_id>' and    \n"
						+ "          a.exch_date between '<start_date>' and '<end_date>'   \n"
				        + "          group by d.branch_id, b.acct_no, a.variety_id )   \n"
						+ "  ";
		
		
		return sql;
	}	
}
