/*
 * Lets an administrator list online operators in a branch scope or force one to log out. proc
 * parses the request and dispatches on oper_flag: 1 refreshes the list and 2 forces a logout.
 * Operators are handled as user type "1" in both the query and the logout calls.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.msg.req.ReqT8023;
import com.elsatro.gess.product.msg.rsp.RspT8023;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 操作员在线查询
 */
public class T8023 extends TransBase {

	ReqT8023 req8023 = new ReqT8023();
	RspT8023 rsp8023 = new RspT8023();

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

		req8023.Parse(sbReqMsgBody);

		// 根据用户信息查询数据
		stmt = dbConn.createStatement();

		// Any flag other than 1 or 2 throws HJ0002 before a response is built.
		if (req8023.oper_flag == 1) {

			doRefresh();

		} else if (req8023.oper_flag == 2) {

			doLogout();
		} else {
			// 操作标识错误
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// 返回正确平文
		rsp8023.oper_flag = req8023.oper_flag;
		sbRspMsgBody = rsp8023.toStringBuffer();
	}

	// 查询
	private void doRefresh() throws SQLException, GessException, Exception {

		// Lists tellers whose login record has user_type '1' and online_stat above zero, limited
		// to branches from AccessCtrl for the request branch. The login date is normalized to
		// yyyy-mm-dd and joined to the login time with a space.
		sSQL = "select c.TELLER_ID,c.TELLER_NAME,b.BRANCH_NAME,"
			+ "to_char(to_date(u.curr_login_date,'yyyy-mm-dd'),'yyyy-mm-dd')||' '||u.CURR_LOGIN_TIME1,"
			+ "u.online_stat from teller_info c,user_login_info u,branch_info b "
			+ "  where u.USER_ID=c.TELLER_ID and u.online_stat >0 "
			+ "and b.branch_id=c.branch_id and u.user_type='"
			+ "1"
			+ "' "
			+ " and c.branch_id in  "
			+ AccessCtrl.getSubBranchIDSql(TReqMsg, req8023.branch_id);

		CommUtil.WriteLog(1, sSQL);
		rsp8023.alm_result = CommUtil.buildArrayListMsg(dbConn, sSQL);

	}

	// 强制签退
	private void doLogout() throws SQLException, GessException, Exception {

		// Updates the login state in the database first, then sends the logout notice to the same
		// user type and teller id.
		ManagerUtil.userLogout(dbConn, "1", req8023.teller_id);
		ManagerUtil.sendForceLogout("1", req8023.teller_id,
				"您被系统管理员强制签退！");
	}
}
