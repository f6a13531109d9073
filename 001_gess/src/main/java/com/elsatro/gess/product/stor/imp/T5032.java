/*
 * Lists warehouse-out flow rows. proc accepts only oper_flag 1 and otherwise raises HJ0002.
 * doSearch builds a query on stor_out_flow whose filters come from the non-empty request fields,
 * and places the rows in the response table.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT5032;
import com.elsatro.gess.product.msg.rsp.RspT5032;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @describe  保管出库管理
 */

public class T5032 extends TransBase {
	
	ReqT5032 req5032 = new ReqT5032();
	RspT5032 rsp5032 = new RspT5032();
	
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
		
	protected void clear() throws SQLException , Exception
	{
		if(stmt != null) stmt.close();
		if(rs != null) rs.close();
	}
	
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	protected void proc() throws SQLException, GessException, Exception {
		
		req5032.Parse(sbReqMsgBody);
		
		// Created before the flag check and closed in clear.
		stmt = dbConn.createStatement();

		if(req5032.oper_flag == 1){
			doSearch();
		}
		else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		
		rsp5032.oper_flag = req5032.oper_flag;
		sbRspMsgBody = rsp5032.toStringBuffer();
	}
	
	private void doSearch() throws SQLException, GessException, Exception {
		
		// "where 1=1" lets each optional filter below be appended starting with "and"; each value
		// passes through sqlText so a quote stays inside its literal.
		sSQL = new StringBuilder()				
					.append(" select                                   \n")
					.append(" \tsheet_c_no  ,                          \n")
					.append(" \tsheet_no    ,                          \n")
					.append(" \texch_date   ,                          \n")
					.append(" \tinout_date  ,                          \n")
					.append(" \tinout_time  ,                          \n")
					.append(" \tcust_id     ,                          \n")
					.append(" \tstor_id     ,                          \n")
					.append(" \tvariety_id,                            \n")
					.append(" \tstd_amt     ,                          \n")
					.append(" \treal_amt    ,                          \n")
					.append(" \tinout_fee   ,                          \n")
					.append(" \tdeputy_name ,                          \n")
					.append(" \tcert_type_id,                          \n")
					.append(" \tcert_num    ,                          \n")
					.append(" \trecord_name ,                          \n")
					.append(" \tcheck_name  ,                          \n")
					.append(" \tedit_flag                              \n")
					.append(" from stor_out_flow                       \n")
					.append(" where 1=1                                \n").toString();
		
		// An empty field skips its filter, so with all four fields empty every row of
		// stor_out_flow is returned.
		if(req5032.sheet_c_no.length()>0){    //出库单编号
			sSQL += "and sheet_c_no = '" + sqlText(req5032.sheet_c_no) + "' ";
		}
		
		if(req5032.cust_id.length()>0){ 	//客户号
			sSQL += "and cust_id = '" + sqlText(req5032.cust_id) + "' ";
		} 
		
		// Both date bounds are inclusive, and either may be given alone to leave the range open on
		// the other side.
		if(req5032.start_date.length()>0){
			sSQL += "and inout_date >= '" + sqlText(req5032.start_date) + "' ";
		}
		if(req5032.end_date.length()>0){
			sSQL += "and inout_date <= '" + sqlText(req5032.end_date) + "' ";
		}
		
		// Rows come back ordered by sheet_no.
		sSQL += " order by sheet_no";	
		
		CommUtil.WriteLog(1, sSQL);
		
		// Result rows go straight into the response's detail table.
		rsp5032.htm_stor_out_flow_detail  = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

}
