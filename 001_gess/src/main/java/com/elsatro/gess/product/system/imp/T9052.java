/*
 * Maintains config_surplus_check rows, which hold a check_flag per account, account type and
 * grade. proc parses the request and dispatches on oper_flag to search (1), add (2) or delete (3),
 * rejecting any other value with HJ0002. Add checks rights including account status, deletes the
 * row with the same acct_no, acct_type and grade_id, then inserts with InsertSql on the statement
 * proc created. Search finds the sub-branch set from the requested grade's branch or, failing
 * that, from the caller. It combines that set with the caller's branch level and accessible
 * accounts to select visible rows, narrowed by non-empty request fields.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9052;
import com.elsatro.gess.product.msg.rsp.RspT9052;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9052 extends TransBase {
	ReqT9052 req9052 = new ReqT9052();
	RspT9052 rsp9052 = new RspT9052();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	/**
	 * Closes the statement and result set if they were opened; both fields start as null.
	 */
	protected void clear() throws SQLException, Exception {

		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9052.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req9052.oper_flag == 1) {
			doSearch();
		} else {
			if (req9052.oper_flag == 2) {
				doAdd();
			} else if (req9052.oper_flag == 3) {
				checkRight(false);
				doDelete();
			} else {
				throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
			}
		}

		rsp9052.oper_flag = req9052.oper_flag;
		sbRspMsgBody = rsp9052.toStringBuffer();
	}
	
	
	// 盈亏检查标志查询
	private void doSearch() throws SQLException, GessException, Exception {
		String sSubBranchId = "";

		String sql = new StringBuilder()
				.append("select branch_id from grade_info where grade_id=?").toString();

		String branchID = "";

		// The result set is kept in the rs field, which clear also closes.
		PreparedStatement pstmt = dbConn.prepareStatement(sql);
		try {
			pstmt.setString(1, req9052.grade_id);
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
		// The caller's branch level gates the first alternative; for example, level 1 yields "1 =
		// 1", so fixed-account, fixed-grade rows are returned.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
		// 组织SQL
		sSQL = new StringBuilder("select acct_no,acct_type,grade_id,check_flag").append(" from config_surplus_check a where ((")
				.append(" a.acct_no = '").append("XXXXXXXX").append("' and a.grade_id = '")
				.append("XXXXXX").append("' and 1 = ").append(tbi.branch_level).append(") ")
				.append(" or (")
				.append(" a.acct_no = '").append("XXXXXXXX").append("'")
				.append(" and a.grade_id in ").append("(select grade_id from grade_info g,").append(sSubBranchId)
				.append(" s where g.branch_id=s.branch_id)) ").append(" or")
				.append(" ( a.acct_no in ").append(AccessCtrl.getAccessAcctNoSql(TReqMsg))
				.append(") )")
				.toString();
		
		// Optional filters are ANDed after the closing parenthesis of the OR group, so every
		// alternative is narrowed.
		if(!"".equals(req9052.acct_type)){
			sSQL += " and acct_type='"+escapeLiteral(req9052.acct_type)+"'";
		}
		if(!"".equals(req9052.grade_id)){
			sSQL += " and grade_id='"+escapeLiteral(req9052.grade_id)+"'";
		}
		if(!"".equals(req9052.acct_no)){
			sSQL += " and acct_no='"+escapeLiteral(req9052.acct_no)+"'";
		}
		
		CommUtil.WriteLog(1 ,sSQL); 
		// 组织返回Htm信息
		rsp9052.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * A non-fixed acct_no is checked by AccessCtrl. The fixed acct_no with the fixed grade_id
	 * requires branch level 1, otherwise HJ5010 is thrown. Other combinations pass.
	 */
	private void checkRight(boolean bIsCheckAcctStat) throws GessException, SQLException {
		if (! "XXXXXXXX".equals(req9052.acct_no)) {
			AccessCtrl.checkOperateRight(TReqMsg,req9052.acct_no,bIsCheckAcctStat);
		} else if ("XXXXXX".equals(req9052.grade_id)) {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
			if (tbi.branch_level != 1) {
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
			}
		}
	}

	// 盈亏检查标志添加
	private void doAdd() throws GessException, SQLException {
		

		// Checking before deleting keeps the old row when the caller lacks the right.
		checkRight(true);

		// 检查是否已经存在, 存在则删除之
		doDelete();

		// 组织SQL 插入
		InsertSql is = new InsertSql("config_surplus_check");

		is.add("acct_no", req9052.acct_no);
		is.add("acct_type", req9052.acct_type);
		is.add("grade_id", req9052.grade_id);
		is.add("check_flag", req9052.check_flag);
		CommUtil.WriteLog(1 ,is.getInsertSql());
		// Uses the statement created in proc, so proc must run first.
		stmt.executeUpdate(is.getInsertSql());

	}

	
	// 盈亏检查标志删除
	private void doDelete() throws SQLException {
		// check_flag is not in the key, so an add with a new flag replaces the row that has the
		// same three key fields.
		sSQL =  new StringBuilder(" delete from config_surplus_check")
				.append(" where acct_no=?")
				.append("                                and acct_type=?")
				.append("                                and grade_id=?")
				.toString();
		
		CommUtil.WriteLog(1 ,sSQL);
		PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
		try {
			pstmt.setString(1, req9052.acct_no);
			pstmt.setString(2, req9052.acct_type);
			pstmt.setString(3, req9052.grade_id);
			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Doubles single quotes for literal embedding, e.g. a'b becomes a''b; null is returned
	 * unchanged.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
