/*
 * Handles a settlement confirmation. proc parses the request, accepts only operation flag 1, and
 * has makeSureSettlement write an exchange date into the customer's cust_info row. It then echoes
 * the flag in the response.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.gesas.msg.req.ReqT6403;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6403;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class T6403 extends TransBase {
	ReqT6403 req6403 = new ReqT6403();

	RspT6403 rsp6403 = new RspT6403();

	Statement stmt = null;

	protected void clear() throws SQLException, Exception {

		if (stmt != null)
			stmt.close();
	}

	/**
	 * 交收确认
	 */
	protected void proc() throws SQLException, GessException, Exception {

		// Parsing must come first, since oper_flag is read from the parsed request.
		req6403.Parse(sbReqMsgBody);

		// req6403.oper_flag = 1 交收确认
		if (req6403.oper_flag == 1) {

			makeSureSettlement();

		} else {
			// Any other flag aborts before the response body is built.
			throw new GessException(GessErrCode.HJ0002, "报文接口中标识错误!");
		}
		// 设置报文响应内容
		rsp6403.oper_flag = req6403.oper_flag;
		sbRspMsgBody = rsp6403.toStringBuffer();
	}

	/**
	 * 交收确认
	 *
	 * @throws SQLException
	 * @throws Exception
	 */
	private void makeSureSettlement() throws SQLException, Exception {
		// 权限管理
		AccessCtrl.checkOperateRight(TReqMsg, req6403.cust_id);
		String sSQL = "";
		String sExch_Date = "";
		// Status "7" selects the current exchange date; any other status uses the previous one.
		if(CommUtil.getMemberSysStatus().equals("7"))
		{
			sExch_Date = CommUtil.getExchDate();
		}
		else
		{
			sExch_Date = CommUtil.getLastExchDate();
		}
		sSQL = " update cust_info set affirm_date = ?"
				+ " where acct_no = ?";
		PreparedStatement updateStmt = dbConn.prepareStatement(sSQL);
		// Kept in the shared field so clear can close it later.
		stmt = updateStmt;
		updateStmt.setString(1, sExch_Date);
		// The request's cust_id is matched against acct_no. If no row matches, nothing changes and
		// no error is raised, because the update count is ignored.
		updateStmt.setString(2, req6403.cust_id);
		updateStmt.executeUpdate();
	}
}
