/*
 * Moves a list of customer accounts to a new grade in one UPDATE of cust_info. proc() accepts only
 * oper_flag 1, calls alterBrokerAcctNo(), then serializes the flag into the response. The grade is
 * read from the in-memory grade table; when it is marked fast, its two fare model ids are written
 * in the same statement. Every listed account is backed up before the shared update runs.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_grade_info;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.gesas.msg.req.ReqT6211;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6211;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
*	                              系 统 名：GESAS综合资产管理系统
*	                              子 系 统：客户基础信息管理
*	                              程序名称：T6211.java
*
*	 程序说明：证券账户客户级别修改
* 
*/
public class T6211 extends TransBase{
	
	// 请求包
	private ReqT6211 req6211 = new ReqT6211();
	
	// 回应包
	private RspT6211 rsp6211 = new RspT6211();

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
		req6211.Parse(sbReqMsgBody);	
		stmt = dbConn.createStatement();
		// 修改经纪人客户级别
		if(req6211.oper_flag == 1)
		{
			this.alterBrokerAcctNo();
			rsp6211.oper_flag  = req6211.oper_flag;
			// The response body is serialized only after the update succeeds, so a failure leaves
			// it unset.
			sbRspMsgBody = rsp6211.toStringBuffer();
			CommUtil.WriteLog(2,"客户所属客户级别修改成功!");
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002,"操作标志错误！"); 
		}
	}
	
	private void alterBrokerAcctNo() throws SQLException, GessException, Exception 
	{
		String sAcctNo = "";
		t_grade_info tgi = DbMap.memTab_grade_info.getGradeInfo(req6211.new_grade_id);

		String tempSql =" ";
		//更新资费模板
		if(tgi.is_fast.equals("1"))
		{
			tempSql = " b_fare_model_id = '" + tgi.b_fare_model_id + "' ," +
			"m_fare_model_id = '" + tgi.m_fare_model_id + "' ,";
		}
		sSql = "update cust_info set grade_id = ?," + tempSql +		      				
			" m_term_type = ?, " +
			" m_teller_id = ?, " +		
			" m_date = sysdate " +					
			" where acct_no in (";
		// The loop appends one placeholder per account. With three accounts the clause ends "in
		// (?, ?, ?)"; the last pass closes the parenthesis instead of adding a comma.
		for(int i =0 ;i < req6211.alm_acct_no_list.size(); i++)
		{
			 sAcctNo = (String) req6211.alm_acct_no_list.get(i);
			 DbMap.memTab_cust_info.getCustInfo(sAcctNo); 
			 // 拼接待更新的客户账号
			 sSql +=  "?";
			 if(i == req6211.alm_acct_no_list.size() -1)
			 {
				 sSql +=  ")";
			 }
			 else
			 {
				 sSql +=  ", ";
			 }
		}
		// All backups finish before the update, so each account's prior state is recorded.
		for(int i =0 ;i < req6211.alm_acct_no_list.size(); i++)
		{
			 sAcctNo = (String) req6211.alm_acct_no_list.get(i);
			 CustDealing.backupCustBasicInfo(sAcctNo,dbConn);
		}
		CommUtil.WriteLog(1,sSql);
		PreparedStatement ps = dbConn.prepareStatement(sSql);
		try {
			ps.setString(1, req6211.new_grade_id);
			ps.setString(2, TReqMsg.term_type);
			ps.setString(3, TReqMsg.user_id);
			for(int i =0 ;i < req6211.alm_acct_no_list.size(); i++)
			{
				// Account placeholders start at index 4, after grade, terminal type and teller. In
				// the three-account example they are 4, 5 and 6.
				ps.setString(4 + i, (String) req6211.alm_acct_no_list.get(i));
			}
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		
	}	


}
