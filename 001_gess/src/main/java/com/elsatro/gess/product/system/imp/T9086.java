/*
 * Lists the customers the caller may see. For oper_flag 1 it selects acct_no, cust_id and
 * cust_abbr from the source text AccessCtrl builds from the request header, and returns the rows
 * as a hashtable message; other flags throw HJ0002.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9086;
import com.elsatro.gess.product.msg.rsp.RspT9086;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能描述：查询客户信息
 * 
 */
public class T9086 extends TransBase {
	ReqT9086 req9086 = new ReqT9086();
	RspT9086 rsp9086 = new RspT9086();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";
	
	
	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9086.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if(req9086.oper_flag ==1)
		{
			doSearch();
		} else {
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误");
		}
		
		rsp9086.oper_flag = req9086.oper_flag;
		sbRspMsgBody = rsp9086.toStringBuffer();
	}

	private void doSearch() throws SQLException, GessException, Exception {
		
		// Only "from" is written here, so the AccessCtrl string must start with the table source
		// and carry any where clause itself.
		sSQL = " select acct_no,cust_id,cust_abbr from "
			+ AccessCtrl.getAccessNormalCustInfoSql(TReqMsg);

		CommUtil.WriteLog(1,sSQL);
		rsp9086.htm_cust_info_list = CommUtil.buildHashtableMsg(dbConn, sSQL);
		
	}
}
