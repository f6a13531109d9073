/*
 * Maintains delivery-date settings in config_deli_date, keyed by account number, account type,
 * grade and product code and carrying a date_type and a deli_date. proc parses the request, opens
 * a Statement on dbConn and dispatches on oper_flag: 1 returns all rows, 2 replaces the row for
 * the four keys and 3 removes it. Writes are gated by checkRight, called with the account-state
 * flag true for add and false for delete. The response only echoes the flag, plus the row set
 * after a search.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9033;
import com.elsatro.gess.product.msg.rsp.RspT9033;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9033 extends TransBase
{
	ReqT9033 req9033		= new ReqT9033();
	RspT9033 rsp9033		= new RspT9033();
	Statement stmt			= null;
	ResultSet rs			= null;
	String sSQL				= "";

	public T9033()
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
		req9033.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req9033.oper_flag == 1) { // 查询
			doSearch();
		}
		else if (req9033.oper_flag == 2) { // 添加
			doAdd();
		}
		else if (req9033.oper_flag == 3) { // 删除
			checkRight(false);
			doDelete();
		}
		else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp9033.oper_flag = req9033.oper_flag;
		sbRspMsgBody = rsp9033.toStringBuffer();
	}

	private void doSearch() throws SQLException, GessException, Exception
	{
		sSQL = " select acct_no,acct_type,grade_id,prod_code,date_type,deli_date from config_deli_date";
		rsp9033.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * The fixed literals in acct_no and grade_id decide which check runs. A specific account is
	 * delegated to AccessCtrl. Failing that, a specific grade must be in the teller's permitted
	 * type id list. When both keys hold their literals, only a level-1 branch may proceed. Each
	 * refusal throws HJ5010.
	 */
	private void checkRight(boolean bIsCheckAcctStat) throws SQLException, GessException, Exception
	{
		if (!"XXXXXXXX".equals(req9033.acct_no)) {
			AccessCtrl.checkOperateRight(TReqMsg, req9033.acct_no, bIsCheckAcctStat);
		}

		else if (!"XXXXXX".equals(req9033.grade_id)) {
			String sRightCustTypeIds = DbMap.memTab_teller_cust_type_right.getCustTypeIds(TReqMsg.user_id);
			// indexOf with grade + "," treats the list as comma-terminated ids; grade "A" against
			// the list "B,A," matches at index 2, so the check passes.
			if (sRightCustTypeIds.indexOf(req9033.grade_id + ",") == -1) {
				throw new GessException(GessErrCode.HJ5010, "您没有操作权限!");
			}
		}

		else {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
			// 不是一级操作员，则不能进行此操作
			if (tbi.branch_level != 1) {
				throw new GessException(GessErrCode.HJ5010, "您不是一级操作员,没有操作权限!");
			}
		}
	}

	private void doAdd() throws SQLException, GessException, Exception
	{
		checkRight(true);

		// Deleting first means an existing entry is overwritten, not duplicated. checkRight has
		// already run, so a refused add deletes nothing.
		doDelete();

		InsertSql is = new InsertSql("config_deli_date");
		is.add("acct_no", req9033.acct_no);
		is.add("acct_type", req9033.acct_type);
		is.add("grade_id", req9033.grade_id);
		is.add("prod_code", req9033.prod_code);
		is.add("date_type", req9033.date_type);
		is.add("deli_date", req9033.deli_date);
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}

	private void doDelete() throws SQLException, GessException, Exception
	{
		sSQL = " delete from config_deli_date where acct_no=?"
		     + "                                and acct_type=?"
		     + "                                and grade_id=?"
		     + "                                and prod_code=?";
		CommUtil.WriteLog(1, sSQL);
		// The affected-row count is discarded, so deleting an entry that does not exist still
		// succeeds.
		runUpdate(sSQL, req9033.acct_no, req9033.acct_type, req9033.grade_id, req9033.prod_code);
	}

	private int runUpdate(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, String.valueOf(params[i]));
			}
			// Returns the affected-row count; the finally block closes the statement on success or
			// failure.
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
