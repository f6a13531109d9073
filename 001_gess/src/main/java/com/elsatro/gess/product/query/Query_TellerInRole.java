/*
 * Builds SQL that lists tellers with their roles and branch, limited to a set of branches chosen
 * from the request. setQuerySql first picks a branch subquery e from branch_id and show_sub, then
 * joins teller, branch, role and teller-role rows to it. No totals query is built.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.AccessCtrl;

public class Query_TellerInRole extends QueryBase {

	@Override
	protected void setQuerySql() throws GessException, Exception {

		String subSql = "";
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody , "branch_id");
		String show_sub = MsgUtil.getMsgFieldValue(sReqMsgBody , "show_sub");
		// 转义单引号，防止拼接到SQL字面量时被注入
		String safeBranchId = branch_id.replace("'", "''");
		// With no branch_id, the branch set comes from AccessCtrl for the requester. With show_sub
		// '0', the set is only the given branch. Otherwise it is the given branch and every
		// descendant reached through parent_branch_id. For example, for branch B with child C and
		// grandchild D, show_sub '0' gives B, and any other value gives B, C and D.
		if (branch_id.length() <= 0) {
			subSql = AccessCtrl.getSubBranchIDSql(TReqMsg , "");
		} else if (show_sub.equals("0")) {
			subSql = new StringBuilder(" (select branch_id from branch_info" +
					" where branch_id = '").append(safeBranchId).append("') ")
					.toString();
		} else {
			subSql = new StringBuilder(
						"(select branch_id " + 
						"                        from branch_info " + 
						"                        start with branch_id = '")
					.append(safeBranchId)
					.append("'        " + "  connect by prior branch_id = parent_branch_id) ")
					.toString();
		}
		
		// A teller appears once for each assigned role, because the teller_role rows drive the
		// join.
		sQuerySql = new StringBuilder(
			 " select " +
			 " a.teller_id ,  a.teller_name ,  a.branch_id ,  b.branch_name ,  c.role_id , " +
			 " c.role_name ,  a.teller_stat ,  a.on_line ,  a.term_type ,  a.o_term_type , " +
			 " a.o_teller_id ,  nvl(to_char(a.o_date , 'YYYY-MM-DD HH24:MI:SS') , '') o_date , " +
			 " a.m_term_type ,  a.m_teller_id ,  nvl(to_char(a.m_date , 'YYYY-MM-DD HH24:MI:SS') , '') m_date , " +
			 " nvl(to_char(a.m_date_pwd , 'YYYY-MM-DD HH24:MI:SS') , '') m_date_pwd " +
			 " from teller_info a , branch_info b , role_info c, teller_role d, ").append(subSql).append(" e ").append(
			 " where a.branch_id = b.branch_id " +
			 " and a.teller_id = d.teller_id " +
			 " and c.role_id = d.role_id " +
			 " and a.branch_id = e.branch_id " +			 
			 " [role_id: and c.role_id = '<role_id>'] " +
			 " [role_name: and instr(c.role_name , '<role_name>') > 0] " +
			 " [teller_id: and a.teller_id = '<teller_id>'] " +
			 " [teller_stat: and a.teller_stat = '<teller_stat>'] " +
			 " [teller_name: and instr(a.teller_name , '<teller_name>') > 0] ").toString();
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {
		sQuerySumSql = "";
	}

}
