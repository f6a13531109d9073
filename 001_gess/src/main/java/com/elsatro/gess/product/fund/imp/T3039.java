/*
 * Serves a read-only query of capital difference detail rows, joined to cust_info for the customer
 * name. Only oper_flag 1 is accepted: it reads the current table, or the history table for one
 * date, and echoes the flag and date back. Any other flag throws.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT3039;
import com.elsatro.gess.product.msg.rsp.RspT3039;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3039 extends TransBase{
	
	ReqT3039 req3039 = new ReqT3039();
	RspT3039 rsp3039 = new RspT3039();
	
	Statement stmt = null;
	ResultSet rs = null;
	
	String sSQL = "";
	
	/**
	 * Closes only what was opened; rs is never assigned in this class, so its check does nothing.
	 */
	protected void clear() throws SQLException,Exception{
		if(stmt != null) stmt.close();
		if(rs != null) rs.close();
	}
	
	//转义单引号,防止拼接SQL时被截断或注入
	private static String escapeSql(String s){
		return s == null ? null : s.replace("'", "''");
	}
	
	protected void proc() throws SQLException,GessException,Exception{
		
		req3039.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if(req3039.oper_flag == 1){
			doSearch();
			
			// The date is echoed as sent, so an empty date comes back empty along with the
			// current-table rows.
			rsp3039.oper_flag = req3039.oper_flag;
			rsp3039.exch_date = req3039.exch_date;
			
			sbRspMsgBody = rsp3039.toStringBuffer();
		}
		else{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		
	}

	private void doSearch() throws SQLException,GessException, Exception {
		
		// The inner join on cust_id drops detail rows whose customer is not in cust_info. An empty
		// date reads the current table; otherwise the history table is filtered by exact date.
		if(req3039.exch_date.length() <= 0){
			sSQL = " SELECT a.exch_date,a.b_Serial_no,a.cust_id,b.cust_name,a.account_type,a.trans_type,a.amount,a.mem_trans_type,a.mem_amount,a.diff_type  " + 
					" FROM check_capital_diff_detail a,cust_info b  where a.cust_id = b.cust_id "; 
		}else{
			sSQL = " SELECT a.exch_date,a.b_Serial_no,a.cust_id,b.cust_name,a.account_type,a.trans_type,a.amount,a.mem_trans_type,a.mem_amount,a.diff_type  " + 
					" FROM his_check_capital_diff_detail a,cust_info b WHERE a.cust_id = b.cust_id  and a.exch_date = '" + escapeSql(req3039.exch_date) + "'"; 
		}
		
		CommUtil.WriteLog(1, sSQL);
		
		rsp3039.alm_diff_detail = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
}
