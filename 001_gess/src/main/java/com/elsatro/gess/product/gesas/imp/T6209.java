/*
 * Changes a customer's bank account number. proc() parses the request, resolves the customer from
 * the in-memory customer table, checks the operator's rights, and rejects a new number that is
 * already held at the same bank. It then asks CustDealing whether the change is allowed, backs up
 * the customer's basic info, and writes the new number to both cust_info.account_no and
 * acct_bank_info.bk_acct_no, each keyed by acct_no. stmt and rs are fields so that clear() can
 * close them after proc().
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.gesas.msg.req.ReqT6209;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6209;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
*	                              系 统 名：GESAS综合资产管理系统
*	                              子 系 统：客户基础信息管理
*	                              程序名称：T6209.java
*
*	 程序说明：客户账号变更
* 
*/
public class T6209 extends TransBase{

	ReqT6209 req6209 = new ReqT6209();
	RspT6209 rsp6209 = new RspT6209();
	Statement stmt = null;
	ResultSet rs = null;
	String sSql = "";

	/*
	 * 释放连接
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	/*
	 * 业务逻辑处理
	 */
	protected void proc() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement(); 
		//解析请求报文体
		req6209.Parse(sbReqMsgBody);
		t_cust_info tci = null;
		// An empty new number is rejected before any lookup or database work is done.
		if(req6209.new_account_no.equals(""))
		{
			throw new GessException(GessErrCode.HJ1105,
			        "新银行帐号不能为空！");
		}
		tci = DbMap.memTab_cust_info.getCustInfo(req6209.cust_id);
		
        // 检查操作员对客户所属营业部是否具有读写权限
        AccountUtil.checkOperRight(tci.acct_no,TReqMsg,dbConn,"1");
		
		// The duplicate test is scoped to a bank: it pairs the current customer's bank_no with the
		// requested number, and any match aborts the change.
		t_cust_info newtci = DbMap.memTab_cust_info.getCustInfoByBankNo(tci.bank_no,req6209.new_account_no);
		if(newtci != null)
		{
			throw new GessException(GessErrCode.HJ1016,"变更的银行帐号" + req6209.new_account_no + "已存在！");
		}
		
		sSql = "select account_no,cert_num,acct_type,cert_type_id from cust_info where  acct_no='" + tci.acct_no + "'";
		rs = stmt.executeQuery(sSql);
		
		// The returned array holds an allow flag at index 0, a message at index 1 and an error
		// code at index 2. A flag of "0" turns the code and message into the thrown exception.
		String[] isAllow = CustDealing.isAllowAccountChange(tci.acct_no,dbConn);
		if("0".equals(isAllow[0]) ){
			throw new GessException(isAllow[2],isAllow[1]);
		}
		//客户信息变更前先进行备份
		CustDealing.backupCustBasicInfo(tci.acct_no,dbConn);
		// The backup above runs before this update so the prior values are recorded. The update
		// also stamps the terminal type, the teller and the database time.
		sSql = " update cust_info  set account_no = ?," +
		        " m_term_type = ?, " +
		        " m_teller_id = ?, " +
		        " m_date = sysdate " +
		        " where acct_no = ?";
		CommUtil.WriteLog(1,sSql);
		PreparedStatement ps = dbConn.prepareStatement(sSql);
		try {
			ps.setString(1, req6209.new_account_no);
			ps.setString(2, TReqMsg.term_type);
			ps.setString(3, TReqMsg.user_id);
			ps.setString(4, tci.acct_no);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		// The bank-side record gets the same new number, so both tables agree for this acct_no.
		sSql = "update acct_bank_info set  bk_acct_no = ? " +
				" where acct_no = ?";
		CommUtil.WriteLog(1,sSql);
		ps = dbConn.prepareStatement(sSql);
		try {
			ps.setString(1, req6209.new_account_no);
			ps.setString(2, tci.acct_no);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

}
