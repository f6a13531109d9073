/*
 * Lists, updates or deletes rows of config_trans_channel, keyed by account number, account type
 * and customer type and holding a trans_channel value. proc parses the request, creates the
 * Statement field and dispatches oper_flag 1, 2 or 3 to query, modify or delete, raising HJ0002
 * otherwise. Unlike a delete-and-insert, modify updates matching rows in place. After dispatch,
 * proc echoes oper_flag and builds the response body, and clear closes the Statement and ResultSet
 * when set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9063;
import com.elsatro.gess.product.msg.rsp.RspT9063;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9063 extends TransBase
{
	private ReqT9063 req9063 = new ReqT9063();
	private RspT9063 rsp9063 = new RspT9063();
	private Statement stmt = null;
	private ResultSet rs = null;
	/**
	 * sSql:查询语句、修改语句、删除语句
	 */
	private String sSql = "";

	@Override
	protected void clear() throws SQLException,Exception {
		if (stmt!=null)
			stmt.close();
		if (rs!=null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException,GessException,Exception {
		req9063.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		if (req9063.oper_flag == 1) {
			queryTransChannel();
		}else if (req9063.oper_flag == 2) {
			modifyTransChannel();
		}else if (req9063.oper_flag == 3) {
			deleteTransChannel();
		}else {
			throw new GessException(GessErrCode.HJ0002,
					"操作标志错误!");
		}
		rsp9063.oper_flag = req9063.oper_flag;
		sbRspMsgBody = rsp9063.toStringBuffer();
	}

	// 转义单引号，防止SQL注入
	private static String esc(String s) {
		// Doubles single quotes for use inside a quoted SQL literal, e.g. it's becomes it''s. Null
		// stays null.
		return s == null ? null : s.replace("'", "''");
	}

	private void queryTransChannel() throws SQLException,GessException,Exception {
		t_branch_info tbi = DbMap.memTab_branch_info
		.getBranchInfo(TReqMsg.branch_id);
		// m_date is returned as text in year-month-day, 24-hour form. Rows for the literal account
		// 'XXXXXXXX' with customer type 'XXXXXX' are included only when the branch level equals 1.
		sSql = "select acct_no, acct_type, cust_type_id, trans_channel, to_char(m_date,'YYYY-MM-DD HH24:MI:SS') as m_date " +
				"from config_trans_channel a " +
				"where (( a.acct_no = 'XXXXXXXX' and a.cust_type_id = 'XXXXXX' and 1 = " + tbi.branch_level + ") " +
				"or ( a.acct_no = 'XXXXXXXX' and a.cust_type_id in (select cust_type_id from teller_cust_type_right where teller_id = '"+esc(String.valueOf(TReqMsg.user_id))+"')) "
				+" or ( a.acct_no in " + AccessCtrl.getAccessAcctNoSql(TReqMsg) + ")) ";



		// The filters trim before testing, so a blank-only field adds no filter. A non-blank field
		// is matched untrimmed.
		if (!req9063.acct_no.trim().equals("")) {
			sSql += "and acct_no = '"+esc(req9063.acct_no)+"' ";
		}
			
		if (!req9063.acct_type.trim().equals("")) {
			sSql += "and acct_type = '"+esc(req9063.acct_type)+"' ";
		}
					
		if (!req9063.cust_type_id.trim().equals("")) {
			sSql += "and cust_type_id = '"+esc(req9063.cust_type_id)+"' ";
		}
					
		// Sorted descending on the three key columns.
		sSql += "order by acct_no desc,acct_type desc,cust_type_id desc";
					
		CommUtil.WriteLog(1, sSql);
		rsp9063.htm_result = CommUtil.buildHashtableMsg(dbConn,sSql);		
	}

	private void checkRight(boolean bIsCheckAcctStat) throws SQLException,GessException,Exception  {
//		判断不同前台的操作级别
		if(!"XXXXXXXX".equals(req9063.acct_no)){
			AccessCtrl.checkOperateRight(TReqMsg, req9063.acct_no, bIsCheckAcctStat);
		} else {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id); //坐席所属代理机构
			if(tbi.branch_level!=1){
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
			}
		}
	}

	/**
	 * Only rows that already match all three keys are changed. With no match, the update affects
	 * zero rows, and the returned count is not checked.
	 */
	private void modifyTransChannel() throws SQLException,GessException,Exception  {
		checkRight(true);

		// trans_channel, term type and user id are turned into text with String.valueOf and
		// quoted, and m_date is set by the database's sysdate.
		sSql = "update config_trans_channel set " +
				"trans_channel = '"+esc(String.valueOf(req9063.trans_channel))+"', "+
				"m_term_type = '"+esc(String.valueOf(TReqMsg.term_type))+"', " +
				"m_teller_id = '"+esc(String.valueOf(TReqMsg.user_id))+"', " +
				"m_date = sysdate " +
				"where " +
				"acct_no = '" + esc(req9063.acct_no) + "' and " +
				"acct_type = '" + esc(req9063.acct_type) + "' and " +
				"cust_type_id = '" + esc(req9063.cust_type_id) + "'";

		CommUtil.WriteLog(1, sSql);
		stmt.executeUpdate(sSql);
	}

	private void deleteTransChannel() throws SQLException,GessException, Exception {
		// 检查参数是否存在
		if (req9063.acct_no.equals("") ||
				req9063.acct_type.equals("") ||
				req9063.cust_type_id.equals("")){
			throw new GessException(GessErrCode.HJ5010,	"关键域不能为空,请检查!");
		}

		// The right check runs with account-status checking off, while modify turns it on.
		checkRight(false);

		sSql = "delete from config_trans_channel where " +
				"acct_no = '"+esc(req9063.acct_no)+"' and "+
				"acct_type = '"+esc(req9063.acct_type)+"' and "+
				"cust_type_id = '"+esc(req9063.cust_type_id)+"'";

		CommUtil.WriteLog(1, sSql);
		stmt.executeUpdate(sSql);
	}

}
