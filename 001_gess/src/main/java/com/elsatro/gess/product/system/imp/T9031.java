/*
 * Maintains rows of config_ag_late_fee, each keyed by account number, account type, grade and
 * product code and carrying a max_date. proc parses the request body, opens a Statement on the
 * inherited dbConn and branches on oper_flag to list rows (1), add or update a row (2) or delete
 * one (3). It then echoes the flag into the response. Keyed writes go through runUpdate's prepared
 * statements, while the insert runs InsertSql's generated text on the shared Statement.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_config_ag_late_fee;
import com.elsatro.gess.product.msg.req.ReqT9031;
import com.elsatro.gess.product.msg.rsp.RspT9031;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9031 extends TransBase
{
	ReqT9031 req9031		= new ReqT9031();
	RspT9031 rsp9031		= new RspT9031();
	Statement stmt			= null;
	ResultSet rs			= null;
	String sSQL				= "";

	public T9031()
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
		req9031.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		// Any flag other than 1, 2 or 3 falls to the last branch and fails with HJ0002 before a
		// response is built.
		if (req9031.oper_flag == 1) { // 查询
			doSearch();
		}
		else if (req9031.oper_flag == 2) { // 添加
			doAdd();
		}
		else if (req9031.oper_flag == 3) { // 删除
			doDelete();
		}
		else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp9031.oper_flag = req9031.oper_flag;
		sbRspMsgBody = rsp9031.toStringBuffer();
	}

	private void doSearch() throws SQLException, GessException, Exception
	{
		sSQL = " select acct_no,acct_type,grade_id,prod_code,max_date from config_ag_late_fee";
		rsp9031.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception
	{
		// The choice between update and insert rests on this DbMap lookup, not on a query through
		// dbConn; a non-null entry leads to the update.
		t_config_ag_late_fee t = DbMap.memTab_config_ag_late_fee.getConfigAgLateFee(req9031.acct_no, req9031.acct_type, req9031.grade_id, req9031.prod_code);
		
		if(t != null){
		
			sSQL = " update config_ag_late_fee set max_date=? "
				+ " where acct_no=?"
				+ "                                and acct_type=?"
				+ "                                and grade_id=?"
				+ "                                and prod_code=?";
			CommUtil.WriteLog(1, sSQL);
			// Arguments follow placeholder order: max_date for the SET clause first, then the four
			// keys for the WHERE clause.
			runUpdate(sSQL, req9031.max_date, req9031.acct_no, req9031.acct_type, req9031.grade_id, req9031.prod_code);
						
		}else{
			InsertSql is = new InsertSql("config_ag_late_fee");
			is.add("acct_no", req9031.acct_no);
			is.add("acct_type", req9031.acct_type);
			is.add("grade_id", req9031.grade_id);
			is.add("prod_code", req9031.prod_code);
			is.add("max_date", req9031.max_date);
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		}
	}

	/**
	 * Zero matching rows is not an error, because the count returned by runUpdate is ignored.
	 */
	private void doDelete() throws SQLException, GessException, Exception
	{
		sSQL = " delete from config_ag_late_fee where acct_no=?"
		     + "                                and acct_type=?"
		     + "                                and grade_id=?"
		     + "                                and prod_code=?";
		CommUtil.WriteLog(1, sSQL);
		runUpdate(sSQL, req9031.acct_no, req9031.acct_type, req9031.grade_id, req9031.prod_code);
	}

	private int runUpdate(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				// JDBC positions start at 1, so params[0] binds placeholder 1. Every value is
				// bound as text through String.valueOf, which turns a null into "null".
				ps.setString(i + 1, String.valueOf(params[i]));
			}
			return ps.executeUpdate();
		} finally {
			// Runs whether or not executeUpdate throws, so the prepared statement never outlives
			// the call.
			ps.close();
		}
	}
}
