/*
 * Lets an administrator list online customers or force one to log out. It mirrors the operator
 * version, but uses user type "2" and keys customers by acct_no. proc parses the request and sends
 * oper_flag 1 to doRefresh and 2 to doLogout. Any other flag throws HJ0002.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.msg.req.ReqT8024;
import com.elsatro.gess.product.msg.rsp.RspT8024;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 客户在线查询
 */
public class T8024 extends TransBase {

	ReqT8024 req8024 = new ReqT8024();
	RspT8024 rsp8024 = new RspT8024();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception {

		// 清内容
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();

	}

	protected void proc() throws SQLException, GessException, Exception {

		req8024.Parse(sbReqMsgBody);

		// 根据用户信息查询数据
		stmt = dbConn.createStatement();

		if (req8024.oper_flag == 1) {

			doRefresh();

		} else if (req8024.oper_flag == 2) {

			doLogout();

		} else {
			// 操作标识错误
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// 返回正确平文
		rsp8024.oper_flag = req8024.oper_flag;
		sbRspMsgBody = rsp8024.toStringBuffer();
	}

	// 强制签退
	private void doLogout() throws SQLException, GessException, Exception {

		// Marks the account logged out in the database, then sends the notice as user type "2".
		ManagerUtil.userLogout(dbConn, "2", req8024.acct_no);
		ManagerUtil.sendForceLogout("2", req8024.acct_no,
				"您被系统管理员强制签退！");
	}

	// 查询
	private void doRefresh() throws SQLException, GessException, Exception {

		// temp closes the quoted user_type literal. An empty branch gives just "'", so the query
		// ends in user_type='2'. Otherwise the branch filter follows directly after the quote.
		String temp = "";
		if ("".equals(req8024.branch_id)) {
			temp = "'";
		} else {
			temp = "'and c.branch_id in "
					+ AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
							TReqMsg.user_id, req8024.branch_id);
		}

		// Customer rows come from the access-filtered source returned by AccessCtrl, aliased c.
		// Each row is joined to its login record by acct_no and to its branch for the name.
		sSQL = "select c.ACCT_NO,c.CUST_NAME,b.BRANCH_NAME,"
				+ "to_char(to_date(u.curr_login_date,'yyyy-mm-dd'),'yyyy-mm-dd')||' '||u.CURR_LOGIN_TIME1,"
				+ "u.online_stat from "
				+ AccessCtrl.getAccessCustInfoSql(TReqMsg)
				+ " c,user_login_info u,branch_info b "
				+ " where u.USER_ID=c.acct_no  and u.online_stat >0 "
				+ "and b.branch_id=c.branch_id and u.user_type='"
				+ "2" + temp;

		CommUtil.WriteLog(1, sSQL);
		rsp8024.alm_result = CommUtil.buildArrayListMsg(dbConn, sSQL);

	}
}
