/*
 * Handles one request on config_self_login rows. proc parses the request body, then oper_flag
 * picks search (1), add (2) or delete (3), and any other value fails with HJ0002. Add runs
 * checkRight with the account-status check on, deletes the row with the same acct_no, acct_type
 * and grade_id, then inserts, so adding twice replaces the row instead of duplicating it. Delete
 * runs checkRight with that check off. Search builds a visibility filter from the caller's branch
 * level, teller rights and accessible accounts, narrows it with any non-empty request fields, and
 * returns the rows as the response table, which echoes oper_flag.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9050;
import com.elsatro.gess.product.msg.rsp.RspT9050;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9050 extends TransBase {
	ReqT9050 req9050 = new ReqT9050();
	RspT9050 rsp9050 = new RspT9050();
	/**
	 * Created in proc before any branch runs, and closed together with rs by clear.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	/**
	 * Releases the statement and result set held in fields; either may still be null if proc
	 * failed before assigning it.
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9050.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req9050.oper_flag == 1) {
			doSearch();
		} else {
			if (req9050.oper_flag == 2) {
				doAdd();
			} else if (req9050.oper_flag == 3) {
				checkRight(false);
				doDelete();
			} else {
				throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
			}
		}

		rsp9050.oper_flag = req9050.oper_flag;

		sbRspMsgBody = rsp9050.toStringBuffer();
	}
	
	// 查询柜台签到权限
	private void doSearch() throws SQLException, GessException, Exception {
		// Level of the caller's own branch, embedded below so the first OR branch holds only at
		// level 1; for example, level 2 gives "1 = 2" and that branch matches nothing.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
		// 查询 按接入员权限
		sSQL =  new StringBuilder(" select acct_no,acct_type,cust_type_id,self_login, m_date from config_self_login a")
				.append(" where (( a.acct_no = '").append("XXXXXXXX").append("' and a.grade_id = '")
				.append("XXXXXX").append("' and 1 = ").append(tbi.branch_level).append(") ")
				.append(" or ( a.acct_no = '").append("XXXXXXXX")
				.append("' and a.cust_type_id in (select cust_type_id from teller_cust_type_right where teller_id = '")
				.append(escapeLiteral(TReqMsg.user_id)).append("')) ")
				.append(" or ( a.acct_no in ").append(AccessCtrl.getAccessAcctNoSql(TReqMsg))
				.append(")) ").toString();
		
		// Filters are appended after the closing parenthesis of the OR group, so they narrow every
		// branch; an empty field adds no filter.
		if(!"".equals(req9050.acct_type)){
			sSQL += " and acct_type='"+escapeLiteral(req9050.acct_type)+"'";
		}
		if(!"".equals(req9050.grade_id)){
			sSQL += " and grade_id='"+escapeLiteral(req9050.grade_id)+"'";
		}
		if(!"".equals(req9050.acct_no)){
			sSQL += " and acct_no='"+escapeLiteral(req9050.acct_no)+"'";
		}
		
		CommUtil.WriteLog(1 ,sSQL); 
		// 组织返回Htm信息
		rsp9050.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}
	
	/**
	 * An acct_no other than the fixed value goes to AccessCtrl.checkOperateRight. The fixed
	 * acct_no paired with the fixed grade_id needs a level-1 branch. The fixed acct_no with any
	 * other grade_id passes with no check.
	 */
	private void checkRight(boolean bIsCheckAcctStat) throws SQLException, GessException, Exception {
		if (! "XXXXXXXX".equals(req9050.acct_no)) {
			AccessCtrl.checkOperateRight(TReqMsg,req9050.acct_no,bIsCheckAcctStat);
		}else if ("XXXXXX".equals(req9050.grade_id)) {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
			if (tbi.branch_level != 1) {
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
			}
		}
	}

	// 柜台签到权限添加
	private void doAdd() throws SQLException, GessException, Exception {

		// The rights check runs before the delete, so a refused caller throws before an existing
		// row is removed.
		checkRight(true);
		// 检查是否已经存在, 存在则删除之
		doDelete();

		// 组织SQL 插入
		sSQL = 	new StringBuilder(" insert into config_self_login ")
				.append(" (acct_no,acct_type,grade_id,self_login,m_date) ")
				.append(" values(").append("?")
				.append(",").append("?")
				.append(",").append("?")
				.append(",").append("?")
				.append(",").append("sysdate")
				.append(")").toString();
	
		CommUtil.WriteLog(1 ,sSQL); 
		PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
		try {
			pstmt.setString(1, req9050.acct_no);
			pstmt.setString(2, req9050.acct_type);
			pstmt.setString(3, req9050.grade_id);
			// self_login is turned into text with String.valueOf before binding, while m_date is
			// set by the database's sysdate in the statement itself.
			pstmt.setString(4, String.valueOf(req9050.self_login));
			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}
	
	// 柜台签到权限删除
	private void doDelete() throws SQLException,GessException, Exception {
		
	
		
		sSQL =  new StringBuilder(" delete from config_self_login")
				.append(" where acct_no=?")
				.append("                                and acct_type=?")
				.append("                                and grade_id=?")
				.toString();
		
		
		CommUtil.WriteLog(1 ,sSQL);
		PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
		try {
			pstmt.setString(1, req9050.acct_no);
			pstmt.setString(2, req9050.acct_type);
			pstmt.setString(3, req9050.grade_id);
			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Doubles each single quote so the value stays one SQL string literal, e.g. O'Neil becomes
	 * O''Neil; null is returned as null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
