/*
 * Updates a customer's account details, choosing a path by oper_flag. Both paths first check the
 * operator's permission and make sure the new certificate number is not used by another account.
 * Flag 1 updates the account locally: it backs up cust_info, modifies the customer and bank
 * account rows, and returns a response that echoes the flag. Flag 2 fills member_id from the
 * in-memory cust_info table, sends the change as a message through AccountGsi, and leaves
 * sbRspMsgBody null. Any other flag throws HJ0002.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.account.AccountGsi;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.account.CustInfo;
import com.elsatro.gess.product.msg.req.ReqT2021;
import com.elsatro.gess.product.msg.rsp.RspT2021;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;

/**
 * 账户信息变更
 * 交易流程：
 * #1. 解析报文;
 * #2. 判断类型；
 * 		2.1 如果是对公账户，直接变更并组成应答报文；
 * 		2.2 如果是个人账户，则发送报文给内转一。
 */

public class T2021 extends TransBase 
{
	// 声明T2021交易请求报文&应答报文对象
	private ReqT2021 req2021 = new ReqT2021();
	private RspT2021 rsp2021 = new RspT2021();
	/**
	 * Parsed from the same request body as req2021, and used by every check and update as the
	 * source of the new account details.
	 */
	private CustInfo ci = new CustInfo();

	/**
	 * Empty because this class opens no statement or result set of its own.
	 */
	@Override
	protected void clear() throws SQLException, Exception
	{
		
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception 
	{
		// ************操作流程开始************
		// #1. 解析报文
		req2021.Parse(sbReqMsgBody);
		ci.Parse(sbReqMsgBody);
		// Terminal info is copied from the common request header into ci before branching, so both
		// paths pass it to the helpers.
		ci.initTermInfo(TReqMsg);
		// #2. 判断操作标志是哪个操作标志
		if(req2021.oper_flag == 1)				// 对公账户
		{
			// Flag 1 updates local tables directly, and flag 2 delegates the change through a
			// message.
			alterOrgAccount();
		}
		else if(req2021.oper_flag == 2)			// 个人账户
		{
			alterPerAccount();
		}
		else
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
	}
	/**
	 * 变更对公账户信息
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public void alterOrgAccount() throws SQLException, GessException, Exception
	{
		// #1. 检查是否有权限
		AccountUtil.checkOperRight(ci.acct_no, TReqMsg, dbConn, "1");
		// #2. 检查新证件号码不能与其它账户相同
		CustDealing.checkNewCertNum(ci, dbConn);
		// #3. 备份cust_info表
		CustDealing.backupCustInfo(ci.acct_no, dbConn);
		// #4. 变更账户信息表
		CustDealing.doModCustInfo(ci, dbConn);
		// #5. 变更银行账户信息
		CustDealing.doModifyBankAcct(ci.acct_no, ci.account_no, dbConn);
		// #6. 组成应答报文
		rsp2021.oper_flag = req2021.oper_flag;
		// The response only echoes oper_flag, which is always 1 on this path.
		sbRspMsgBody = rsp2021.toStringBuffer();
	}
	/**
	 * 变更个人账户信息
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void alterPerAccount() throws SQLException, GessException, Exception
	{
		// #1. 检查是否有权限
		AccountUtil.checkOperRight(ci.acct_no, TReqMsg, dbConn, "1");
		// #2. 检查新证件号码不能与其它账户相同
		CustDealing.checkNewCertNum(ci, dbConn);
		// 会员编号取自该账户
		ci.member_id = DbMap.memTab_cust_info.getCustInfo(ci.acct_no).member_id;
		// #3. 发送报文给内转一
		AccountGsi.sendAlterPerAcctMsg(ci, TReqMsg);
		// Set to null because the change is only sent on, so no response is built in this method.
		sbRspMsgBody = null;
	}
}
