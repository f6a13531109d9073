/*
 * Answers branch-hierarchy queries. oper_flag 1 lists the sub-branches of req9010.branch_id, and 2
 * lists its parent branches. Both join branch_info to a branch-id subquery built by AccessCtrl and
 * aliased b. An optional bank_no narrows either list, and rows come back in
 * rsp9010.htm_branch_info ordered by branch level, then branch id. No statement is opened here, so
 * stmt stays null for clear.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9010;
import com.elsatro.gess.product.msg.rsp.RspT9010;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9010 extends TransBase {

	ReqT9010 req9010 = new ReqT9010();
	RspT9010 rsp9010 = new RspT9010();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {
		// parse req
		req9010.Parse(sbReqMsgBody);

		if (req9010.oper_flag == 1) {
			doSearch();
		} else if (req9010.oper_flag == 2) {
			doSearchParent();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// build rsp
		rsp9010.oper_flag = req9010.oper_flag;
		sbRspMsgBody = rsp9010.toStringBuffer();
	}// end of proc

	/**
	 * 下级代理机构列表
	 * 
	 * @throws Exception
	 */
	private void doSearch() throws SQLException, GessException, Exception {

		String sSubBranchIdSql = "";
		
		// The sub-branch list is built only when is_contain_self is "1". Any other value,
		// including empty, raises the no-sub-branches error instead. Comparing from the literal
		// side keeps a null field from throwing.
		if("1".equals(req9010.is_contain_self)){
			sSubBranchIdSql = AccessCtrl.getSubBranchIDSql(this.TReqMsg,req9010.branch_id);

			sSQL =	" select a.branch_id,                a.branch_name,              a.branch_level,             "+
					"a.parent_branch_id,         a.bank_no,                  a.city_code,                "+
					"a.is_self_bank       "+
					"from   branch_info a,         " + sSubBranchIdSql + " b " +
					" where a.branch_id = b.branch_id " ;
			//不为空，则按银行查询，为空则查全部
			if(req9010.bank_no.length() > 0){
				// Single quotes are doubled before the value is spliced into the literal, so a
				// bank_no of O'K becomes 'O''K'.
				this.sSQL += " and a.bank_no = '"+req9010.bank_no.replace("'", "''")+"' ";
			}
			this.sSQL += " order by a.branch_level,a.branch_id ";

			CommUtil.WriteLog(1, this.sSQL); 
			rsp9010.htm_branch_info = CommUtil.buildHashtableMsg(dbConn, this.sSQL);
		}else{
			throw new GessException(GessErrCode.HJ9999,"该代理机构无下级代理机构!");
		}
	}

	/**
	 * 上级代理机构列表 
	 * 
	 * @throws Exception
	 */
	private void doSearchParent() throws SQLException, GessException, Exception {
		String sParentBranchIdSql = "";

		if("1".equals(req9010.is_contain_self)){
			// is_contain_self only chooses the last argument, true for "1" and false otherwise,
			// and the caller's user type and id are passed along.
			sParentBranchIdSql = AccessCtrl.getParentBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,req9010.branch_id,true);
		}else{
			sParentBranchIdSql = AccessCtrl.getParentBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,req9010.branch_id,false);
		}

		this.sSQL = " select a.branch_id,                a.branch_name,              a.branch_level,             "+
					"a.parent_branch_id,         a.bank_no,                  a.city_code,                "+
					"a.is_self_bank       "+
					"from   branch_info a,         " + sParentBranchIdSql + " b " +
					" where  a.branch_id = b.branch_id " ;

		//不为空，则按银行查询，为空则查全部
		if(req9010.bank_no.length() > 0){
			this.sSQL += " and a.bank_no = '"+req9010.bank_no.replace("'", "''")+"' ";
		}
		this.sSQL += " order by a.branch_level,a.branch_id ";

		CommUtil.WriteLog(1, this.sSQL); 
		rsp9010.htm_branch_info = CommUtil.buildHashtableMsg(dbConn, this.sSQL);
	}
}
