/*
 * Lists branch manager records with branch and city names for the requested branch and the branch
 * ids that AccessCtrl returns for it, ordered by branch id.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.AccessCtrl;

public class Query_BranchICManager extends QueryBase {
	@Override
	protected void setQuerySql() throws GessException, Exception {
		// The returned SQL is spliced in as the from-clause source aliased a, so it must be a
		// table expression exposing branch_id. Managers whose city_code has no city_info row are
		// left out.
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");

		String branch_info = AccessCtrl.getSubBranchIDSql(TReqMsg, branch_id);// 取得一个包含所有下属branch_id的子查询sql

		sQuerySql = new StringBuilder(" select  d.branch_id " 
				+ ",  d.branch_name " 
				+ ", b.teller_id "
				+ ", c.city_name as city_code" 
				+ ", b.name" 
				+ ", b.sex" 
				+ ", b.cert_type"
				+ ", b.cert_num " 
				+ ", b.addr" 
				+ ", b.zip_code" 
				+ ", b.mp " 
				+ ", b.tel"
				+ ", b.tax" 
				+ ", b.email" 
				+ ", b.memo " 

				+ " from ").append(branch_info).append(" a, ").append(" branch_ic_manager b ,")
				.append(" city_info c,").append(" branch_info d ").append(" where 1 = 1 ")
				.append(" and a.branch_id = d.branch_id ").append(" and a.branch_id = b.branch_id ")
				.append(" and b.city_code = c.city_code ").append(" order by a.branch_id ").toString();
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {
		sQuerySumSql = "";
	}
}
