/*
 * Resets or changes an operator's password in teller_info, chosen by oper_flag. proc parses the
 * request, opens one Statement that both handlers use, dispatches, echoes the flag and serialises
 * the response. clear closes the statement and result set afterwards. Each handler writes the real
 * update but logs a copy with the password masked.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT8013;
import com.elsatro.gess.product.msg.rsp.RspT8013;
import com.elsatro.gess.trans.TransBase;

public class T8013 extends TransBase {
	ReqT8013 req8013 = new ReqT8013();
	RspT8013 rsp8013 = new RspT8013();
	java.sql.Statement stmt = null;

	java.sql.ResultSet rs = null;

	java.lang.String sSQL = "";
	/**
	 * 构造函数
	 */
	public T8013() {

	}

	@Override
	protected void clear() throws java.sql.SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws java.sql.SQLException, GessException, Exception {
		req8013.Parse(sbReqMsgBody);

		// The statement is opened before dispatch, so it exists even when the flag is rejected,
		// and clear closes it.
		stmt = dbConn.createStatement();

		if (req8013.oper_flag == 1) { // 重置密码
			doResetPWD();
		} else if (req8013.oper_flag == 2) { // 修改密码
			doChangePWD();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		rsp8013.oper_flag = req8013.oper_flag;
		sbRspMsgBody = rsp8013.toStringBuffer();
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The old password is compared by plain string equality with the stored value from the first
	 * matching row. The update runs, stamping M_DATE_PWD with sysdate, only when they match.
	 * Otherwise it throws HJ1125, or HJ5010 when the teller has no row.
	 */
	private void doChangePWD() throws java.sql.SQLException, GessException,
			Exception {
		if (req8013.teller_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010, "请输入操作员编号");
		// This check runs before any lookup, so a repeated password is rejected even for an
		// unknown teller.
		if( req8013.old_password.equals(req8013.new_password))
			throw new GessException(GessErrCode.HJ1124, "新密码与旧密码相同");
		
		sSQL = "select TELLER_PWD          \n"
				+ " from teller_info where teller_id='" + escapeSql(req8013.teller_id)
				+ "'";
		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			String tellerPWD = CommUtil.getNvlString(rs, "teller_pwd");
			if (req8013.old_password.equals(tellerPWD)) {
				// Two strings are built: the executed SQL carries the new password, and the logged
				// copy replaces it with asterisks.
				sSQL = " update teller_info set  TELLER_PWD = '"
						+ escapeSql(req8013.new_password) + "',  "
						+ " M_DATE_PWD = sysdate "
						+ " where TELLER_ID = '" + escapeSql(req8013.teller_id)+"' ";
				// 日志中不记录密码
				CommUtil.WriteLog(1, " update teller_info set  TELLER_PWD = '******',  "
						+ " M_DATE_PWD = sysdate "
						+ " where TELLER_ID = '" + escapeSql(req8013.teller_id)+"' ");
				stmt.executeUpdate(sSQL);
			} else {
				throw new GessException(GessErrCode.HJ1125, "原密码输入错");
			}
		} else {
			throw new GessException(GessErrCode.HJ5010, "用户不存在");
		}
	}

	/**
	 * Resetting skips the old-password check and the existence check. An empty new_password falls
	 * back to the request's old_password. The update count is ignored, so an unknown teller
	 * updates no rows without an error.
	 */
	private void doResetPWD() throws java.sql.SQLException, GessException,
			Exception {
		if (req8013.teller_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010, "请输入操作员编号");
		if (req8013.new_password.length() <= 0)
			req8013.new_password = req8013.old_password;
		sSQL = " update teller_info set  TELLER_PWD = '"
				+ escapeSql(req8013.new_password) + "', "
				+ " M_DATE_PWD = '' "
				+ " where TELLER_ID = '" + escapeSql(req8013.teller_id)+"' ";
		// 日志中不记录密码
		CommUtil.WriteLog(1, " update teller_info set  TELLER_PWD = '******', "
				+ " M_DATE_PWD = '' "
				+ " where TELLER_ID = '" + escapeSql(req8013.teller_id)+"' ");
		stmt.executeUpdate(sSQL);
	}
}
