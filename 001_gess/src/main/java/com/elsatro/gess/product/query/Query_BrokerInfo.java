/*
 * Lists brokers whose branch is in the AccessCtrl branch set, optionally narrowed to one branch or
 * its subtree, with name, phone, ID and broker id filters.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.AccessCtrl;

public class Query_BrokerInfo extends QueryBase{

	@Override
	public void setQuerySql() throws GessException, Exception {

		String branchSql = "";
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String show_sub = MsgUtil.getMsgFieldValue(sReqMsgBody, "show_sub");

		// branch_id and show_sub are dereferenced without null checks, so they must be non-null
		// strings here. An empty branch_id adds no branch condition.
		if(branch_id.length() > 0){
			// escape quotes before the id goes into the SQL literal
			String safeBranchId = branch_id.replace("'", "''");
			// show_sub '0' matches only that branch. Any other value walks Oracle's Start With /
			// Connect By Prior tree, taking the branch and every descendant by parent_branch_id.
			if(show_sub.equals("0")){
				branchSql = new StringBuilder(" and b.branch_id = '").append(safeBranchId).append("' ").toString();
			}
			else{
				branchSql = new StringBuilder(" and b.branch_id in (Select branch_id From branch_info Start With branch_id = '")
						.append(safeBranchId).append("' ")
						.append(" Connect By Prior branch_id = parent_branch_id ) ").toString();
			}
		}

		// The AccessCtrl subquery, called with an empty branch id, always bounds the result;
		// branchSql then narrows it. The outer join to branch_info keeps brokers with no matching
		// branch row, leaving the branch columns null.
		sQuerySql = new StringBuilder(" select distinct b.broker_id , b.broker_name , b.bank_no , c.branch_id ,  c.branch_name "
				+ ", b.sex"
				+ ", b.cert_type as cert_type_id"
				+ ", b.cert_num as identity_code "
				+ ", b.addr"
				+ ", b.zip_code " 
				+ ", b.mp " 
				+ ", b.tel "
				+ ", b.tax "
				+ ", b.email "
				+ ", b.memo "
				+ " from broker_info b ,branch_info c "
				+ " where 1 = 1  and b.branch_id in ").append(AccessCtrl.getSubBranchIDSql(TReqMsg, "") )			
		.append(branchSql)
		.append(" and b.branch_id = c.branch_id(+) ")
		.append("[broker_name:and instr(b.broker_name , '<broker_name>') > 0] ")
		.append("[phone_num:and instr(b.mp , '<phone_num>') > 0] ")
		.append("[identity_code:and b.cert_num = '<identity_code>'] ")
		.append("[broker_id:and b.broker_id = '<broker_id>'] ")
		.append(" order by b.broker_id desc ")			
		.toString();
	}

	@Override
	public void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
