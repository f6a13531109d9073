/*
 * Maintains config_fund_over rows, which hold a max_amount per account, account type and grade.
 * proc parses the request and dispatches on oper_flag to search (1), add (2) or delete (3),
 * rejecting other values with HJ0002. Delete insists that all three key fields are non-empty.
 * Because add runs delete after the rights check and before inserting, an add with an empty key
 * also fails and inserts nothing. Add records the caller's terminal type and teller id, and search
 * returns visible rows in descending key order.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9054;
import com.elsatro.gess.product.msg.rsp.RspT9054;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9054 extends TransBase{
	Statement stmt = null;
	ResultSet rs = null;
	ReqT9054 req9054 = new ReqT9054();
	RspT9054 rsp9054 = new RspT9054();
	
	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9054.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req9054.oper_flag == 1) {
			doSearch();
		} else {
			if (req9054.oper_flag == 2) {
				doAdd();
			} else if (req9054.oper_flag == 3) {
				checkRight(false);
				doDelete();
			} else {
				throw new GessException(GessErrCode.HJ0002, "交易标志错误");
			}
		}

		rsp9054.oper_flag = req9054.oper_flag;

		sbRspMsgBody = rsp9054.toStringBuffer();
	}

	/**
	 * Description:根据关键域(acct_no，acct_type，grade_id)删除记录
	 * @throws SQLException
	 * @throws GessException 
	 */
	private void doDelete() throws GessException, SQLException {
		// Any empty key field, e.g. grade_id "", throws HJ5010 before a statement is prepared, so
		// no rows are deleted.
		if(req9054.acct_no.length()>0
				&&req9054.acct_type.length()>0
				&&req9054.grade_id.length()>0
				){
			sSQL = new StringBuilder("delete from config_fund_over  ")
			.append(" where acct_no = ?")
			.append("  and  acct_type = ?")
			.append("  and  grade_id = ?")
			.toString();

			CommUtil.WriteLog(1 ,sSQL);
			PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			try {
				pstmt.setString(1, req9054.acct_no);
				pstmt.setString(2, req9054.acct_type);
				pstmt.setString(3, req9054.grade_id);
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
		}else{
			throw new GessException(GessErrCode.HJ5010, "关键域不能为空，请检查！");
		}
		
	}

	/**
	 * A non-fixed acct_no goes to AccessCtrl.checkOperateRight. The fixed acct_no with the fixed
	 * grade_id needs branch level 1. The fixed acct_no with another grade_id is not checked.
	 */
	private void checkRight(boolean bIsCheckAcctStat) throws SQLException, GessException {
		if (!"XXXXXXXX".equals(req9054.acct_no)) {
			AccessCtrl.checkOperateRight(TReqMsg,req9054.acct_no,bIsCheckAcctStat);
		} else if ("XXXXXX".equals(req9054.grade_id)) {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
			if (tbi.branch_level != 1) {
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
			}
		}
	}

	/*
	 * Description: 插入一条记录
	 */
	private void doAdd() throws SQLException, GessException {

		// Rights are verified before the delete so a refused add changes nothing.
		checkRight(true);
		// 检查是否已经存在, 存在则删除之
		doDelete();

		InsertSql is = new InsertSql("config_fund_over");
		is.add("acct_no",req9054.acct_no);
		is.add("acct_type",req9054.acct_type);
		is.add("grade_id",req9054.grade_id);
		is.add("max_amount",req9054.max_amount);
		// The audit columns come from the request context rather than the request body, and m_date
		// is added through addCurrDate.
		is.add("m_term_type",TReqMsg.term_type );
		is.add("m_teller_id",TReqMsg.user_id);
		is.addCurrDate("m_date");
		CommUtil.WriteLog(1 ,is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());

	}

	

	
	//查询浮亏差额表
	private void doSearch() throws Exception {
		String sSubBranchId = "";

		String sql = new StringBuilder()
				.append("select branch_id from grade_info where grade_id=?").toString();

		String branchID = "";

		// Finds the branch of the requested grade; if no row matches, branchID stays empty and the
		// caller's own sub-branches are used.
		PreparedStatement pstmt = dbConn.prepareStatement(sql);
		try {
			pstmt.setString(1, req9054.grade_id);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				branchID = rs.getString("branch_id");
			}
		} finally {
			pstmt.close();
		}

		if (branchID.length() > 0) {
			// 取机构下属结构
			sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, branchID);
		} else {
			// 取接入员下属结构
			sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg);
		}
		// Level 1 makes "1 = 1" true, so fixed-account, fixed-grade rows show only for level-1
		// callers.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
		sSQL =  new StringBuilder("select acct_no,acct_type,grade_id,max_amount")
				.append(" from config_fund_over a where ((")
				.append(" a.acct_no = '").append("XXXXXXXX").append("' and a.grade_id = '")
				.append("XXXXXX").append("' and 1 = ").append(tbi.branch_level).append(") ")
				.append(" or (")
				.append(" a.acct_no = '").append("XXXXXXXX").append("'")
				.append(" and a.grade_id in ").append("(select grade_id from grade_info g,").append(sSubBranchId)
				.append(" s where g.branch_id=s.branch_id)) ").append(" or")
				.append(" ( a.acct_no in ").append(AccessCtrl.getAccessAcctNoSql(TReqMsg))
				.append(") )")
				.toString();
		// Each non-empty key field is ANDed after the OR group, narrowing every alternative.
		if(req9054.acct_no.length()>0){
			sSQL +=" and acct_no = '"+escapeLiteral(req9054.acct_no) +"' ";
		}
		if(req9054.acct_type.length()>0){
			sSQL +=" and acct_type = '"+escapeLiteral(req9054.acct_type) +"' ";
		}
		if(req9054.grade_id.length()>0){
			sSQL +=" and grade_id = '"+escapeLiteral(req9054.grade_id) +"' ";
		}
		// The ordering is appended after every filter so that ORDER BY ends the statement.
		sSQL += " order by acct_no desc,acct_type desc,grade_id desc";
		CommUtil.WriteLog(1 ,sSQL);
		// 组织返回Htm信息
		rsp9054.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);		
	}

	/**
	 * Doubles each single quote, e.g. x'y becomes x''y, so the value stays inside its quotes; null
	 * stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
