/*
 * Handles one account password transaction, chosen by the request's oper_flag. Flag 1 checks the
 * old passwords and changes fund_pwd and/or exch_pwd, flag 2 resets exch_pwd, flag 3 resets
 * fund_pwd, and any other flag fails with HJ0002. The helpers share the stmt, rs and sSql fields,
 * so proc must create stmt before calling any of them, and clear closes whatever they left open.
 * On success the response echoes the flag and a success line is logged.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.msg.req.ReqT2022;
import com.elsatro.gess.product.msg.rsp.RspT2022;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 账户密码变更
 * 交易流程：
 * 1-4
 * #1. 解析报文;
 * #2. 判断操作标志并更新对应的密码;
 * #3. 组成应答报文;
 * #4. 记录日志。
 */

public class T2022 extends TransBase 
{
	// 声明T2022交易请求报文&应答报文对象
	private ReqT2022 req2022 = new ReqT2022();
	private RspT2022 rsp2022 = new RspT2022();
	/* 声明各种私有成员变量 */
	private Statement stmt = null;
	
	/**
	 * Reassigned by alterPwd or isAcctExsit. The last result set stays here so clear can close it.
	 */
	private ResultSet rs = null;
	
	/**
	 * Reused for every query and update; each helper overwrites it before running it.
	 */
	private String sSql = "";
	
	@Override
	protected void clear() throws SQLException, Exception
	{
		// 关闭数据库资源
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();		
	}

	/**
	 * The helpers report errors only by throwing, so reaching the response step means the selected
	 * update ran.
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception 
	{
		// ************操作流程开始************
		// #1. 解析报文
		req2022.Parse(sbReqMsgBody);

		// 实例化一个状态对象
		stmt = dbConn.createStatement();

		// #2. 判断操作标志并更新对应的密码
		// 操作标志为1：变更资金密码和/或交易密码
		if(req2022.oper_flag == 1)
		{
			// 变更资金密码和或交易密码
			alterPwd();
		}
		// 重置交易密码
		else if(req2022.oper_flag == 2)
		{
			// The reset paths never compare against a stored password; they overwrite it after the
			// existence and permission checks.
			resetExchPwd();
		}
		// 重置资金密码
		else if(req2022.oper_flag == 3)
		{	
			resetBundPwd();
		}
		// 操作标志错误
		else
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");

		
		// #3. 组成应答报文
		rsp2022.oper_flag = req2022.oper_flag;
		// The response carries only the operation flag back to the caller.
		sbRspMsgBody = rsp2022.toStringBuffer();
		
		// #4. 记录密码变更成功日志
		CommUtil.WriteLog(2, "客户["+req2022.acct_no+"]密码变更成功!");
	}

	/**
	 * 更改资金密码或交易密码
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception;
	 */
	private void alterPwd() throws SQLException, GessException, Exception
	{
		// #2. 检查当前柜员是否可以进行该客户的资金密码和交易密码变更
		AccountUtil.checkOperRight(req2022.acct_no, TReqMsg, dbConn, "1");
		// #3. 检查该客户号是否存在
		sSql = "select fund_pwd, exch_pwd from cust_info where acct_no = '" + escapeSql(req2022.acct_no) + "'";
		rs = null;
		// Reads both current password columns in one query, so the one row can verify both old
		// passwords.
		rs = stmt.executeQuery(sSql);
		
		// 该客户号存在
		if(rs.next())
		{
			// #4. 更新资金账户密码
			if(!req2022.fund_pwd.equals(""))
			{
				// #4.1 检查新资金密码是否和旧密码相同
				if(req2022.old_fund_pwd.equals(req2022.fund_pwd))
					throw new GessException(GessErrCode.HJ1124, "新密码与旧密码相同");
				// #4.2 与原资金密码比较是否正确
				String sFundPwd = CommUtil.getNvlString(rs, "fund_pwd");
				// The same-as-old check runs first. A request whose old and new fund passwords are
				// equal fails with HJ1124 even when the old password is wrong.
				if(!sFundPwd.equals(req2022.old_fund_pwd))
					throw new GessException(GessErrCode.HJ1042, "原资金密码不正确!");
				// #4.4 变更数据库内的资金密码
				sSql = "update cust_info set fund_pwd = '" + escapeSql(req2022.fund_pwd) + "'," +
						" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
						" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
						" m_date = sysdate" +
						" where acct_no = '" + escapeSql(req2022.acct_no) + "'";
				// The statement is logged before it runs, with the new password replaced by
				// asterisks.
				CommUtil.WriteLog(1, maskPwd(sSql, "fund_pwd", req2022.fund_pwd));
				// 另用一个语句更新，保持rs打开以读取原交易密码
				try (Statement fundStmt = dbConn.createStatement()) {
					// Running the update on stmt would close rs, and the exch_pwd check below
					// still reads from rs.
					fundStmt.executeUpdate(sSql);
				}
			}
			
			// #4. 更新交易账户密码
			if(!req2022.exch_pwd.equals(""))
			{
				// #4.1 检查新交易密码是否和旧密码相同
				if(req2022.old_exch_pwd.equals(req2022.exch_pwd))
					throw new GessException(GessErrCode.HJ1124, "新密码与旧密码相同");
				// #4.2 与原交易密码比较是否正确
				String sExchPwd = CommUtil.getNvlString(rs, "exch_pwd");
				// The two changes are independent. If both new passwords are empty, nothing is
				// updated, yet proc still builds a success response.
				if(!sExchPwd.equals(req2022.old_exch_pwd))
					throw new GessException(GessErrCode.HJ1125, "原交易密码不正确!");
				// #4.4 变更数据库内的交易密码
				sSql = "update cust_info set exch_pwd = '" + escapeSql(req2022.exch_pwd) + "'," +
						" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
						" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
						" m_date = sysdate" +
						" where acct_no = '" + escapeSql(req2022.acct_no) + "'";
				CommUtil.WriteLog(1, maskPwd(sSql, "exch_pwd", req2022.exch_pwd));
				// Running this on stmt closes rs, which no longer needs to be read.
				stmt.executeUpdate(sSql);
			}
		}
		// 该客户号不存在
		else
		{
			// This path reports HJ1000, while the reset paths report HJ1001 for a missing account.
			throw new GessException(GessErrCode.HJ1000, "该用户不存在!");
		}
		
	}

	/**
	 * 重置资金密码
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception;
	 */
	private void resetBundPwd() throws SQLException, GessException, Exception
	{
		// Here existence is checked before the operator's permission, the reverse of the order in
		// alterPwd.
		if(isAcctExsit())
		{
			// #2 检查该柜员是否有变更密码的权限
			AccountUtil.checkOperRight(req2022.acct_no, TReqMsg, dbConn, "1");
			// #3 更新资金密码
			sSql = "update cust_info set fund_pwd = '" + escapeSql(req2022.fund_pwd) + "'," +
					" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
					" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
					" m_date = sysdate" +
					" where acct_no = '" + escapeSql(req2022.acct_no) + "'";
			CommUtil.WriteLog(1, maskPwd(sSql, "fund_pwd", req2022.fund_pwd));
			stmt.executeUpdate(sSql);
		}
		else
		{
			throw new GessException(GessErrCode.HJ1001, "该客户号不存在!");
		}
	}

	/**
	 * 重置交易密码
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception;
	 */
	private void resetExchPwd() throws SQLException, GessException, Exception
	{
		if(isAcctExsit())
		{
			// #2. 检查是否有变更交易密码权限
			AccountUtil.checkOperRight(req2022.acct_no, TReqMsg, dbConn, "1");
			// #3. 更新交易密码
			sSql = "update cust_info set exch_pwd = '" + escapeSql(req2022.exch_pwd) + "'," +
					" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
					" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
					" m_date = sysdate" +
					" where acct_no = '" + escapeSql(req2022.acct_no) + "'";
			CommUtil.WriteLog(1, maskPwd(sSql, "exch_pwd", req2022.exch_pwd));
			stmt.executeUpdate(sSql);
		}
		else
		{
			throw new GessException(GessErrCode.HJ1001, "该客户号不存在!");
		}
	}
	
	/**
	 * 检查客户号是否存在
	 * @return  boolean;
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception;
	 */
	private boolean isAcctExsit() throws SQLException, GessException, Exception
	{
		// #1. 检查客户号是否存在
		sSql = "select * from cust_info where acct_no = '" + escapeSql(req2022.acct_no) + "'";
		rs = null;
		// Only whether a row exists is used; no column is read.
		rs = stmt.executeQuery(sSql);

		if(rs.next())
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}

	// 转义SQL字符串常量中的单引号，null保持为null
	private static String escapeSql(Object value)
	{
		// Doubles each quote so the value stays inside its SQL literal. For example, O'Neil
		// becomes O''Neil.
		return value == null ? null : String.valueOf(value).replace("'", "''");
	}

	// 日志中隐藏SQL语句里的密码
	private static String maskPwd(String sql, String column, String pwd)
	{
		// Finds the exact fragment built for the statement, so pwd is escaped the same way here.
		// For example, fund_pwd = 'a''b' becomes fund_pwd = '******'.
		return sql.replace(column + " = '" + escapeSql(pwd) + "'", column + " = '******'");
	}
}
