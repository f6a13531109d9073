/*
 * Lists branches from the AccessCtrl branch subquery with parent name, contacts and managers. An
 * optional name substring and an exact level narrow the list, which is sorted by level and then
 * id.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.AccessCtrl;

public class Query_BranchInfo extends QueryBase {

	@Override
	public void setQuerySql() throws GessException, Exception {
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String branch_info = AccessCtrl.getSubBranchIDSql(TReqMsg, branch_id);
		String branch_level = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_level");
		String levelSql = "";
		// A null or empty branch_level adds no condition. Otherwise single quotes are doubled for
		// the SQL literal, so O'K becomes 'O''K'.
		if(branch_level != null && branch_level.length() > 0){
			levelSql = new StringBuilder(" and b.branch_level = '").append(branch_level.replace("'", "''")).append("' ").toString();
		}
		// Parent, d and e are outer joins, so top-level branches and branches without managers or
		// contacts still appear with nulls. d and e each collapse a branch's rows into one
		// 'name(mp,tel)' list. levelSql is appended before order by, so it lands inside the where
		// clause.
		sQuerySql = new StringBuilder(" select distinct b.branch_id"
		+ ", b.branch_name" 
		+ ", b.branch_level" 
		+ ", c.branch_name as parent_branch_id"
		+ ", b.upper_limit" 
		+ ", b.address" 
		+ ", b.header" 
		+ ", b.phone" 
		+ ", e.contacter" 
		+ ", d.deputy_name " 

		+ " from ").append(branch_info).append(" a ,").append(" branch_info b , ")
				.append(" branch_info c ,").append(" (select m.branch_id,wm_concat(m.name||'('||m.mp||','||m.tel||')') as deputy_name from branch_ic_manager m group by m.branch_id) d,")
				.append(" (select n.branch_id,wm_concat(n.CONTACT_NAME||'('||n.mp||','||n.tel||')') as contacter from BRANCH_CONTACT_INFO n group by n.branch_id) e ")
				.append(" where a.branch_id = b.branch_id  ").append(" and  b.parent_branch_id = c.branch_id(+)")
				.append(" and a.branch_id = d.branch_id(+) ").append(" and a.branch_id = e.branch_id(+) ")
				.append("[branch_name:and instr(b.branch_name , '<branch_name>') > 0] ")
				.append(levelSql)
				.append(" order by b.branch_level , b.branch_id ").toString();
	}

	@Override
	public void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
