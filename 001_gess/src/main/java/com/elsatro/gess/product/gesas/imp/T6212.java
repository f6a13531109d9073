/*
 * Sets the b and m fare model ids for a list of customer accounts in one UPDATE of cust_info.
 * proc() accepts only oper_flag 1 and calls alterFareModel(). That method builds an IN clause with
 * one placeholder per account and backs up each account. It then binds the two model ids, the
 * terminal type and the teller ahead of the account numbers.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.gesas.msg.req.ReqT6212;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6212;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
*	                              系 统 名 :GESAS 综合资产管理系统
*	                              子 系 统 :客户基础信息管理
*	                              程序名称 :T6212.java
*
*	 程 序 说 明 :修改客户所属费率模板
* 
*/
public class T6212 extends TransBase{
	
	// 请求包
	private ReqT6212 req6212 = new ReqT6212();
	
	// 回应包
	private RspT6212 rsp6212 = new RspT6212();

	private Statement stmt = null;
	private ResultSet rs = null;

	//定义sql字符串
	private String sSql = "";

	/*
	 * 释放连接
	 */
	protected void clear() throws SQLException,Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	/*
	 * 业务逻辑处理
	 */
	protected void proc() throws SQLException, GessException, Exception 
	{
		// 解析请求报文体
		req6212.Parse(sbReqMsgBody);		
		// 修改费率模板
		if(req6212.oper_flag == 1)
		{
			alterFareModel();
			CommUtil.WriteLog(2,"客户所属费率模板修改成功!");
			// The response flag is set only after the update and the log have completed.
			rsp6212.oper_flag  = req6212.oper_flag;
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002,"操作标志错误！"); 
		}
	}

	private void alterFareModel() throws SQLException, GessException, Exception 
	{	
		// stmt is kept in a field so clear() closes it after proc(); the update itself runs
		// through a PreparedStatement.
		stmt = dbConn.createStatement();
		// 更新客户所属费率模板信息
		sSql = "update cust_info set b_fare_model_id = ?, m_fare_model_id = ?, " +
		"m_term_type = ?, " +
		"m_teller_id = ?, " +
		"m_date = sysdate" +
		" where acct_no in (" ;
		// For two accounts the text ends "in (?, ?)"; the last pass closes the parenthesis instead
		// of adding a comma.
		for(int i =0; i < req6212.alm_acct_no_list.size(); i++)
		{
			 sSql +=  "?";
			 if(i == req6212.alm_acct_no_list.size() -1)
			 {
				 sSql +=  ")";
			 }
			 else
			 {
				 sSql +=  ", ";
			 }
		}
		// Each account is backed up before the single update, so prior values are kept for every
		// one of them.
		for(int i =0; i < req6212.alm_acct_no_list.size(); i++)
		{
			 String sAcctNo = (String) req6212.alm_acct_no_list.get(i);
			 CustDealing.backupCustBasicInfo(sAcctNo,dbConn);
		}
		CommUtil.WriteLog(1,sSql);
		PreparedStatement ps = dbConn.prepareStatement(sSql);
		try {
			ps.setString(1, req6212.b_fare_model_id);
			ps.setString(2, req6212.m_fare_model_id);
			ps.setString(3, TReqMsg.term_type);
			ps.setString(4, TReqMsg.user_id);
			for(int i =0; i < req6212.alm_acct_no_list.size(); i++)
			{
				// Accounts bind from index 5 onward, after the four SET parameters, so two
				// accounts take indexes 5 and 6.
				ps.setString(5 + i, (String) req6212.alm_acct_no_list.get(i));
			}
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		
	}	
}
