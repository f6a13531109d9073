/*
 * Keeps opening base-fund amounts in config_base_fund, one per grade and account type, each
 * stamped with the requester's term type, user id and the current date. proc parses the request,
 * opens a Statement on dbConn and dispatches oper_flag 1 to a filtered search, 2 to add, 3 to
 * modify and 4 to delete. Here, 3 means modify. Add refuses an existing key, modify refuses a
 * missing one, and both reject negative amounts. Existence checks and deletes use prepared
 * statements, while inserts run InsertSql text on the shared Statement.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9034;
import com.elsatro.gess.product.msg.rsp.RspT9034;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9034 extends TransBase
{
	ReqT9034 req9034		= new ReqT9034();
	RspT9034 rsp9034		= new RspT9034();
	Statement stmt			= null;
	ResultSet rs			= null;
	String sSQL				= "";

	public T9034()
	{
		super();
	}

	protected void clear() throws SQLException, Exception
	{
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}
	protected void proc() throws SQLException, GessException, Exception
	{
		req9034.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req9034.oper_flag == 1) { // 查询
			doSearch();
		}
		else if (req9034.oper_flag == 2) { // 添加
			doAdd();
		}
		else if(req9034.oper_flag==3){ //修改
			doModify();
		}
		else if (req9034.oper_flag == 4) { // 删除
			doDelete();
		}
		
		else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp9034.oper_flag = req9034.oper_flag;
		sbRspMsgBody = rsp9034.toStringBuffer();
	}

	/**
	 * Modify deletes the matching rows and inserts a fresh one, so the audit columns are rewritten
	 * with the current requester and date.
	 */
	private void doModify() throws SQLException, GessException, Exception{
		sSQL = " select * from config_base_fund where grade_id=? and acct_type=?";
		if(hasRow(sSQL, req9034.grade_id, req9034.acct_type)){
			if (req9034.base_fund < 0) {
				throw new GessException(GessErrCode.HJ5010, "设置的开户基础保证金不能少于0!");
			}
			sSQL = "delete from config_base_fund where grade_id=? and acct_type=?";
			CommUtil.WriteLog(1, sSQL);
			runUpdate(sSQL, req9034.grade_id, req9034.acct_type);

			InsertSql is = new InsertSql("config_base_fund");
			// Written rows always carry the fixed account literal, which is what the first two
			// conditions in doSearch match on.
			is.add("acct_no", "XXXXXXXX");
			is.add("acct_type", req9034.acct_type);
			is.add("grade_id", req9034.grade_id);
			is.add("BASE_FUND", req9034.base_fund);

			is.add("M_TERM_TYPE", TReqMsg.term_type);
			is.add("M_TELLER_ID", TReqMsg.user_id);
			is.addCurrDate("M_DATE");
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());	
			
		}
		else{
			throw new GessException(GessErrCode.HJ5010, "该费用模版编号不存在，不能进行修改");
		}
		
	}


	private void doSearch() throws SQLException, GessException, Exception
	{
		
		String sSubBranchId = "";
		// When grade_info has the grade's branch, that branch scopes the sub-branch list; an
		// unknown or empty grade falls back to the requester's own scope.
		String sql = "select branch_id from grade_info where grade_id=?";
		String branchID = "";
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			ps.setString(1, String.valueOf(req9034.grade_id));
			rs = ps.executeQuery();
			if (rs.next()) {
				branchID = rs.getString("branch_id");
			}
		} finally {
			ps.close();
		}
		if (branchID.length() > 0) {
			sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg.user_type, TReqMsg.user_id, branchID);
		}
		else {
			sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg);
		}
		
		String tSQL = "";
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
		if ("".equals(req9034.grade_id)) {
			tSQL = "";
		}
		else {
			// Single quotes are doubled before concatenation. Grade G1 with acct_type 1 yields "
			// and grade_id='G1' and acct_type='1'", and a value O'K becomes 'O''K'.
			tSQL = " and grade_id='" + String.valueOf(req9034.grade_id).replace("'", "''") + "'";
		}
		
		if ("".equals(req9034.acct_type)) {
			tSQL =tSQL + "";
		}
		else {
			tSQL = tSQL + " and acct_type='" + String.valueOf(req9034.acct_type).replace("'", "''") + "'";
		} 

		// Three alternatives are ORed inside one pair of parentheses, and tSQL is appended after
		// them, so the filters restrict all three. The first matches rows whose account and grade
		// are both literals, but only for a level-1 branch; level 2 produces "1 = 2". The second
		// matches literal-account rows whose grade belongs to a branch in the sub-branch
		// expression, joined as alias s. The third matches accounts that AccessCtrl lists for the
		// requester.
		sSQL = new StringBuilder(
		             " select acct_no,acct_type,grade_id,BASE_FUND,M_TERM_TYPE,M_TELLER_ID,M_DATE from config_base_fund a ").append(
		             " where ((").append(" a.acct_no = '").append("XXXXXXXX").append("'").append(" and a.grade_id = '").append("XXXXXX").append("'").append(" and 1 = ").append(tbi.branch_level).append(
		             ") ").append(" or (").append(" a.acct_no = '").append("XXXXXXXX").append("'").append(" and a.grade_id in ").append("(select grade_id from grade_info g,").append(sSubBranchId).append(
		             " s where g.branch_id=s.branch_id)").append(
		             ") ").append(" or (").append(" a.acct_no in ").append(AccessCtrl.getAccessAcctNoSql(TReqMsg)).append(
		             "))").append(tSQL).toString();

		rsp9034.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception
	{
		// Zero passes and any negative amount is refused before the database is touched.
		if(new BigDecimal(req9034.base_fund).compareTo(BigDecimal.ZERO)<0){
			throw new GessException(GessErrCode.HJ5010, "设置的开户基础保证金不能少于0!");
		}
		
		sSQL = "select * from config_base_fund where grade_id=? and acct_type=?";
		// An existing row for this grade and account type blocks the add, so changing an amount
		// must go through oper_flag 3.
		if(hasRow(sSQL, req9034.grade_id, req9034.acct_type)){
			throw new GessException(GessErrCode.HJ5010, "该项已设置，请使用修改功能操作！");
		}
		
		InsertSql is = new InsertSql("config_base_fund");
		is.add("acct_no", "XXXXXXXX");
		is.add("acct_type", req9034.acct_type);
		is.add("grade_id", req9034.grade_id);
		is.add("BASE_FUND", req9034.base_fund);

		is.add("M_TERM_TYPE", TReqMsg.term_type);
		is.add("M_TELLER_ID", TReqMsg.user_id);
		is.addCurrDate("M_DATE");
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}

	private void doDelete() throws SQLException, GessException, Exception
	{
		sSQL = "delete from config_base_fund where grade_id=? and acct_type=?";
		CommUtil.WriteLog(1, sSQL);
		runUpdate(sSQL, req9034.grade_id, req9034.acct_type);		
		
	}

	/**
	 * Returns true when the query yields at least one row. Closing the prepared statement also
	 * closes its result set under JDBC.
	 */
	private boolean hasRow(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, String.valueOf(params[i]));
			}
			ResultSet r = ps.executeQuery();
			return r.next();
		} finally {
			ps.close();
		}
	}

	private int runUpdate(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, String.valueOf(params[i]));
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
