/*
 * Handles account closure requests, choosing one of three paths by oper_flag. Flag 2 pre-closes
 * the account: it checks eligibility, accrues interest, updates the cash account and sets state
 * "5". Flag 1 closes the account after checking permission and balance. Accounts of type "3" send
 * an unbind message and leave sbRspMsgBody null, while other types are set straight to state "4".
 * Flag 3 hands the rollback to CustDealing, and any other flag throws HJ0002.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.account.AccountGsi;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.account.CustInfo;
import com.elsatro.gess.product.msg.req.ReqT2014;
import com.elsatro.gess.product.msg.rsp.RspT2014;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 账户撤销
 * 交易流程：
 * #1. 解析报文;
 * #2. 根据操作标志处理：
 * #2.1 操作标志为1：销户，账户类型为3的客户发送解绑报文，其他客户直接变更为销户状态；
 * #2.2 操作标志为2：预销户；
 * #2.3 操作标志为3：撤销回滚。
 */

public class T2014 extends TransBase 
{
	// 声明T2014交易请求报文&应答报文对象
	private ReqT2014 req2014 = new ReqT2014();
	/**
	 * Only preRevokeAcct fills it. The close and rollback paths do not build a response from it.
	 */
	private RspT2014 rsp2014 = new RspT2014();
	/* 声明各种私有成员变量 */
	private CustInfo ci = new CustInfo();
	/**
	 * Created in proc and closed in clear, but none of the shown methods runs a query on it, so rs
	 * stays null.
	 */
	private Statement stmt = null;
	private ResultSet rs = null;
	
	/**
	 * Closes whichever of the two resources were created; both may still be null.
	 */
	@Override
	protected void clear() throws SQLException, Exception
	{
		// 关闭数据库资源
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception 
	{
		// ************操作流程开始************
		// #1. 解析报文
		req2014.Parse(sbReqMsgBody);
		// The same request body is parsed twice, into req2014 for oper_flag and into ci for the
		// account fields the helpers use.
		ci.Parse(sbReqMsgBody);
		// 实例化一个状态对象
		stmt = dbConn.createStatement();
				
		// Each flag reaches exactly one path, and any value other than 1, 2 or 3 throws HJ0002
		// before any database change.
		if(req2014.oper_flag == 1)
		{
			revokeAccount();
		}
		else if(req2014.oper_flag == 2)
		{
			preRevokeAcct();
		}
		else if(req2014.oper_flag == 3)
		{
			// No response body is assigned on this path in the code shown.
			CustDealing.revokeRollback(ci.acct_no, TReqMsg, dbConn);
		}
		else
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
	}
	
	/**
	 * 预销户
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void preRevokeAcct() throws SQLException, GessException, Exception
	{
		// #1. 检查是否可以预销户
		CustDealing.checkforPreRAcct(ci.acct_no, TReqMsg, dbConn);
		// #2. 计息
		AccountUtil.doInterest(dbConn, ci.acct_no, ci.acct_type, TReqMsg.term_type, TReqMsg.c_teller_id1);
		// #3. 维护现金账户表
		CustDealing.doChangeCash(ci.acct_no, TReqMsg, dbConn);
		// #4. 客户状态变更
		AccountUtil.changeAcctStat(ci.acct_no, "5", TReqMsg, dbConn);
		// #5. 组成应答报文
		rsp2014.oper_flag = req2014.oper_flag;
		// The response is set only after all four steps succeed; a failure in any step throws
		// before this point.
		sbRspMsgBody = rsp2014.toStringBuffer();
	}
	
	/**
	 * 撤销账户
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void revokeAccount() throws SQLException, GessException, Exception
	{
		// #1. 检查权限
		AccountUtil.checkOperRight(ci.acct_no, TReqMsg, dbConn, "5");
		// #2. 检查账户余额
		CustDealing.checkCurrBal(ci.acct_no, dbConn);
		// #3. 账户类型为3的客户，发送解绑会员报文
		if(ci.acct_type.equals("3"))
		{
			// 会员编号、客户号取自该账户
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(ci.acct_no);
			// Member and customer ids are taken from the in-memory cust_info table, not from the
			// request, before the unbind message is built.
			ci.member_id = tci.member_id;
			ci.cust_id = tci.cust_id;
			// The response body is set to null after sending, so no reply is built here; the reply
			// is sent once the account card system answers.
			AccountGsi.sendUnbindMemMsg(ci,TReqMsg);
			// 账户卡系统应答后再应答客户端(AccountDispatchAck)
			sbRspMsgBody = null;
		}
		// #4. 其他的话直接变更为销户状态
		else
		{
			// Any account type other than "3" goes straight to state "4" once the permission and
			// balance checks pass.
			AccountUtil.changeAcctStat(ci.acct_no, "4", TReqMsg, dbConn);
		}
	}
}
