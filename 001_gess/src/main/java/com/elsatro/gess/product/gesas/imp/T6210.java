/*
 * Changes or resets either a customer's trade password (exch_pwd) or linked fund password
 * (fund_pwd) in cust_info. proc() parses the request and dispatches on oper_flag (1 change, 2
 * reset) and on pwd_type ("1" trade, "2" fund). Each branch builds its UPDATE text into the shared
 * sSql field and then calls executePwdUpdate(). That method binds parameters to whatever sSql
 * currently holds, so the text must be set before it is called.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6210;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6210;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
*	                              系 统 名：GESAS综合资产管理系统
*	                              子 系 统：客户基础信息管理
*	                              程序名称：T6210.java
*
*	 程序说明：密码修改、重置
*/
public class T6210 extends TransBase
{	
	// 请求包
	private ReqT6210 req6210 = new ReqT6210();
	// 回应包
	private RspT6210 rsp6210 = new RspT6210();
	private Statement stmt = null;
	private ResultSet rs = null;
	//定义sql字符串
	private String sSql = "";
	
	/*
	 * 释放连接
	 */
	protected void clear() throws SQLException,Exception 
	{
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}	
	
	/*
	 * 业务逻辑处理
	 */
	protected void proc() throws SQLException, GessException, Exception 
	{
		//解析请求报文体
		req6210.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		// Only oper_flag 1 and 2 are accepted. Within them, a pwd_type other than "1" or "2" runs
		// no update and still reaches the success log.
		if(req6210.oper_flag == 1)
		{
			if (req6210.pwd_type.equals("1"))
			{
				alterExchPwd();
			}
			else if (req6210.pwd_type.equals("2"))
			{
				alterBundPwd();
			}
		}else if(req6210.oper_flag == 2){
			if (req6210.pwd_type.equals("1"))
			{
				this.resetExchPwd();
			}
			else if (req6210.pwd_type.equals("2"))
			{
				this.resetBundPwd();
			}
		}else{
		    throw new GessException(GessErrCode.HJ0002,"操作标志错误!");
		}

		// The flag is copied to the response only after the chosen branch returns; an exception
		// from a branch skips both this and the log.
		rsp6210.oper_flag=req6210.oper_flag;
		CommUtil.WriteLog(2,"客户[" + req6210.cust_id + "]密码变更成功!");
	}
	// 更改交易密码
	private void alterExchPwd() throws SQLException, GessException, Exception 
	{
		// The change variants skip the update when new_pwd is empty, so nothing is written in that
		// case.
		if(!req6210.new_pwd.equals(""))
		{
			// 更改交易密码内容
			sSql= "update cust_info set exch_pwd = ?, " +
	        "m_term_type = ?, " +
	        "m_teller_id = ?, " +
	        "m_date = sysdate" +
	        " where acct_no = ?";
			CommUtil.WriteLog(1,sSql);
			executePwdUpdate();
		}
	}
	
	// 更改关联资金密码
	private void alterBundPwd() throws SQLException, GessException, Exception 
	{	
		if(!req6210.new_pwd.equals(""))
		{
			// 更改关联资金密码内容
			sSql= "update cust_info set fund_pwd = ?, " +
	        		"m_term_type = ?, " +
	        		"m_teller_id = ?, " +
					"m_date = sysdate" +
					" where acct_no = ?";
			CommUtil.WriteLog(1,sSql);
			executePwdUpdate();
		}
	}

	/**
	 * Unlike the change variants, the reset variants write new_pwd with no emptiness check.
	 */
	private void resetBundPwd() throws SQLException, GessException, Exception 
	{	
		// 重置关联资金密码
		sSql= "update cust_info set fund_pwd = ?, " +
        		"m_term_type = ?, " +
        		"m_teller_id = ?, " +
				"m_date = sysdate" +
				" where acct_no = ?";
		CommUtil.WriteLog(1,sSql);
		executePwdUpdate();
	}

		private void resetExchPwd() throws SQLException, GessException, Exception 
		{
			// 重置交易密码内容
			sSql= "update cust_info set exch_pwd = ?, " +
    		"m_term_type = ?, " +
    		"m_teller_id = ?, " +
			"m_date = sysdate" +
			" where acct_no = ?";
			CommUtil.WriteLog(1,sSql);
			executePwdUpdate();
	}

	// 以绑定参数执行当前密码更新语句
	private void executePwdUpdate() throws SQLException
	{
		// The binding order fits every UPDATE built above: the password, the terminal type, the
		// teller id, then the request's cust_id as the acct_no key.
		PreparedStatement ps = dbConn.prepareStatement(sSql);
		try {
			ps.setString(1, req6210.new_pwd);
			ps.setString(2, TReqMsg.term_type);
			ps.setString(3, TReqMsg.user_id);
			ps.setString(4, req6210.cust_id);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
