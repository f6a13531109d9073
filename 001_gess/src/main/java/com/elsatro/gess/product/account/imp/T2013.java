/*
 * Changes one customer's account state in cust_info after checking that the account exists, that
 * the caller has permission, and that the stored state matches the state the request expects. proc
 * parses the request, opens the Statement shared through the stmt field, and accepts only
 * oper_flag 1, which leads to changeAccountState. That method reads the row, allows only the
 * transitions 1→3, 1→2, 3 or 2→1 and 5→4, and throws a GessException for every other case. For an
 * allowed transition it backs up the customer's basic info, logs the SQL and runs the update. proc
 * then builds a response that only echoes oper_flag.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.msg.req.ReqT2013;
import com.elsatro.gess.product.msg.rsp.RspT2013;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 账户状态变更 交易流程： 1-4 #1. 解析报文; #2. 更新账户状态; #3. 组成应答报文; #4. 记录日志。
 */
public class T2013 extends TransBase {

	// 声明T2013交易请求报文&应答报文对象
	private ReqT2013 req2013 = new ReqT2013();

	/**
	 * Filled only on success, and only its oper_flag is set before it is turned into sbRspMsgBody.
	 */
	private RspT2013 rsp2013 = new RspT2013();

	/* 声明各种私有成员变量 */

	private Statement stmt = null;

	/**
	 * Shared by the select in changeAccountState and clear, which closes it; it stays null when
	 * oper_flag is rejected before any query runs.
	 */
	private ResultSet rs = null;

	/**
	 * Holds the select and then the update for the same call, so after a successful change it
	 * holds the update text that was logged.
	 */
	private String sSql = "";

	/**
	 * Closes the statement and then the result set; each check is needed because proc can fail
	 * before either is created.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		// 关闭数据库资源
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	/**
	 * The request must be parsed before the statement is created and used, since the SQL reads
	 * acct_no, old_acct_stat and new_acct_stat from req2013.
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception {

		// ************操作流程开始************
		// #1. 解析报文
		req2013.Parse(sbReqMsgBody);

		// 实例化一个状态对象
		stmt = dbConn.createStatement();

		// 根据操作标识选择相应操作
		// 客户状态变更
		if (req2013.oper_flag == 1) 
		{
			// #2. 更新账户状态
			changeAccountState(req2013.new_acct_stat);
			
			// #3. 组成应答报文
			rsp2013.oper_flag = req2013.oper_flag;
			// The response carries only oper_flag, which is always 1 here, because any other flag
			// throws HJ0002.
			sbRspMsgBody = rsp2013.toStringBuffer();
			
			// #4. 记录状态变更成功日志
			CommUtil.WriteLog(2, "客户["+req2013.acct_no+"]状态变更为["+req2013.new_acct_stat+"]成功!");
		
		} 
		else
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");

	}
	
	/**
	 * 该方法是通过账户状态变更功能进行客户的状态的变更。
	 * @param sFinalState String 预期账户状态
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void changeAccountState(String sFinalState) throws SQLException, GessException, Exception
	{
		// #1. 检查该客户号是否存在
		sSql = "select acct_stat from cust_info where acct_no = '" + escapeSql(req2013.acct_no) + "'";
		// Resets rs before the query so it does not keep a result set from an earlier use of this
		// instance.
		rs = null;
		rs = stmt.executeQuery(sSql);
		// No row means the account number is unknown, and the method throws HJ1001 without any
		// permission check or update.
		if(rs.next())
		{
			// #2. 检查当前柜员是否有权限进行该类型客户状态修改
			AccountUtil.checkChangeStatOperRight(req2013.acct_no, TReqMsg, dbConn, req2013.old_acct_stat);
			// The permission check above gets old_acct_stat from the request, so the stored state
			// is compared only afterwards. For example, a request with old "1" against a stored
			// "2" throws HJ1027 before any transition rule is applied.
			String sCurrentState = CommUtil.getNvlString(rs, "acct_stat");
			// #2.1 检查原账户状态是否与当前账户状态一致
			if(!sCurrentState.equals(req2013.old_acct_stat))
				throw new GessException(GessErrCode.HJ1027, "原状态不正确！");
			
			// #3. 变更为预期客户状态
			if(sFinalState.equals("3"))	// 冻结状态
			{
				// #3.1 检查目前是否可以变更为该状态.
				if(sCurrentState.equals("1"))			// 正常状态
				{
					// #3.1.1 变更客户信息表中的账户状态
					sSql = "update cust_info set acct_stat = '" + sFinalState + "'," +
							" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
							" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
							" m_date = sysdate" +
							" where acct_no = '" + escapeSql(req2013.acct_no) + "'";
					// The backup runs before executeUpdate, so the saved copy holds the state
					// before the change. For example, stored "1" with target "3" backs up the row
					// with state 1 and then writes 3, along with the caller's term type, teller id
					// and sysdate.
					CustDealing.backupCustBasicInfo(req2013.acct_no, dbConn);
					CommUtil.WriteLog(1, sSql);
					stmt.executeUpdate(sSql);
				}
				else if(sCurrentState.equals("3"))		// 冻结状态
				{
					// A request to freeze an account that is already frozen gets its own error
					// code, HJ1028, and does not fall under the generic HJ1029.
					throw new GessException(GessErrCode.HJ1028, "该账户状态已经为冻结状态!");
				}
				else									// 其他状态
				{
					// Only state "1" may move to "3". For example, stored "2" with target "3" ends
					// here with HJ1029.
					throw new GessException(GessErrCode.HJ1029, "该账户目前状态不允许变更为预期状态!");
				}
			}
			else if(sFinalState.equals("2"))	// 挂失状态
			{
				// #3.2 检查目前是否可以变更为该状态.
				if(sCurrentState.equals("1"))			// 正常状态
				{
					// #3.2.1 变更客户信息表中的账户状态
					sSql = "update cust_info set acct_stat = '" + sFinalState + "'," +
							" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
							" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
							" m_date = sysdate" +
							" where acct_no = '" + escapeSql(req2013.acct_no) + "'";
					// This is the same backup, log and update order as the freeze branch, and it
					// is reached only from stored state "1".
					CustDealing.backupCustBasicInfo(req2013.acct_no, dbConn);
					CommUtil.WriteLog(1, sSql);
					stmt.executeUpdate(sSql);
				}
				else if(sCurrentState.equals("2"))		// 挂失状态
				{
					throw new GessException(GessErrCode.HJ1030, "该账户状态已经为挂失状态!");
				}
				else									// 其他状态
				{
					// A report-loss target reached from stored "3", "4", "5" or any other value
					// falls through to HJ1029.
					throw new GessException(GessErrCode.HJ1029, "该账户目前状态不允许变更为预期状态!");
				}
			}
			else if(sFinalState.equals("1"))	// 正常状态
			{
				// #3.3 检查目前是否可以变更为该状态.
				if(sCurrentState.equals("3") || sCurrentState.equals("2"))			// 冻结或挂失状态
				{
					// #3.3.1 变更客户信息表中的账户状态
					sSql = "update cust_info set acct_stat = '" + sFinalState + "'," +
							" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
							" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
							" m_date = sysdate" +
							" where acct_no = '" + escapeSql(req2013.acct_no) + "'";
					// Both state "3" and state "2" return to "1" through this one update.
					CustDealing.backupCustBasicInfo(req2013.acct_no, dbConn);
					CommUtil.WriteLog(1, sSql);
					stmt.executeUpdate(sSql);
				}
				else if(sCurrentState.equals("1"))		// 正常状态
				{
					throw new GessException(GessErrCode.HJ1031, "该账户状态已经为正常状态!");
				}
				else									// 其他状态
				{
					// For example, stored "4" or "5" with target "1" is refused here.
					throw new GessException(GessErrCode.HJ1029, "该账户状态不允许变更为操作状态!");
				}
			}
			else if(sFinalState.equals("4"))		// 销户状态
			{
				// #3.4 检查目前是否可以变更为该状态.
				if(sCurrentState.equals("5"))			// 预销户状态
				{
					// #3.4.1 变更客户信息表中的账户状态
					sSql = "update cust_info set acct_stat = '" + sFinalState + "'," +
							" m_term_type = '" + escapeSql(TReqMsg.term_type) + "'," +
							" m_teller_id = '" + escapeSql(TReqMsg.user_id) + "'," +
							" m_date = sysdate" +
							" where acct_no = '" + escapeSql(req2013.acct_no) + "'";
					// Closing to "4" is allowed only from state "5". An account in any other state
					// must first reach "5", which in this package is set by the pre-close path in
					// T2014.
					CustDealing.backupCustBasicInfo(req2013.acct_no, dbConn);
					CommUtil.WriteLog(1, sSql);
					stmt.executeUpdate(sSql);
				}
				else if(sCurrentState.equals("4"))		// 销户状态
				{
					throw new GessException(GessErrCode.HJ1032, "该账户状态已经为销户状态!");
				}
				else									// 其他状态
				{
					throw new GessException(GessErrCode.HJ1029, "该账户状态不允许变更为预期状态!");
				}
			}
			else									// 其他预期状态
			{
				// Any target other than "1", "2", "3" or "4", including "5" and an empty string,
				// is refused here after the existence, permission and old-state checks pass.
				throw new GessException(GessErrCode.HJ1029, "该账户状态不允许变更为预期状态!");
			}

		}
		else
			throw new GessException(GessErrCode.HJ1001, "该客户[" + req2013.acct_no + "]不存在！");
	}

	// 转义SQL字符串常量中的单引号，null保持为null
	private static String escapeSql(Object value)
	{
		// Doubles each single quote so the value stays inside the quoted SQL literal. For example,
		// O'Neil becomes O''Neil. A null input returns null, and string concatenation then inserts
		// the text null between the quotes.
		return value == null ? null : String.valueOf(value).replace("'", "''");
	}
}
