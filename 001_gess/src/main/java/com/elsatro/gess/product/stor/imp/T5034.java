/*
 * Answers a read-only query on impawn_flow for oper_flag 1 and throws HJ0002 for any other flag.
 * The SQL is built from a fixed column list plus optional filters on impawn_no, impawn_stat and an
 * o_date range, each added only when its request field is non-empty. The matching rows, ordered by
 * impawn_no, are put into the response table by CommUtil.buildHashtableMsg on dbConn. clear()
 * closes the statement and result set fields when they were opened.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT5034;
import com.elsatro.gess.product.msg.rsp.RspT5034;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T5034 extends TransBase {
	ReqT5034 req5034 = new ReqT5034();
	RspT5034 rsp5034 = new RspT5034();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}		

	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		
		req5034.Parse(sbReqMsgBody);
		
		stmt = dbConn.createStatement();
		
		// The response body is built only in this branch, so any other flag leaves sbRspMsgBody
		// unset and ends with the exception.
		if (req5034.oper_flag == 1) {//1:查询
			doSearch();
			rsp5034.oper_flag = req5034.oper_flag;
			sbRspMsgBody = rsp5034.toStringBuffer();	
		}else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
	}

	private void doSearch() throws SQLException, GessException, Exception {
		// The "where 1=1" lets every optional filter below begin with "and", whichever of them are
		// present.
		sSQL = " select                                               \n"+
			   " \tlocal_impawn_no                                    \n"+
			   " \t,impawn_no                                          \n"+
			   " \t,impawn_flag                                        \n"+
			   " \t,out_cust_id                                        \n"+
			   " \t,in_cust_id                                         \n"+
			   " \t,contact_no                                         \n"+
			   " \t,loan_no                                            \n"+
			   " \t,loan_bal                                           \n"+
			   " \t,due_date                                           \n"+
			   " \t,impawn_stat                                        \n"+
			   " \t,count                                              \n"+
			   " \t,stor_id                                            \n"+
			   " \t,variety_id                                         \n"+
			   " \t,impawn_std_amt                                     \n"+
			   " \t,check_stat                                         \n"+
			   " \t,o_term_type                                        \n"+
			   " \t,o_teller_id                                        \n"+
			   " \t,to_char(o_date,'YYYYMMDD') as o_date               \n"+
			   " \t,c_term_type                                        \n"+
			   " \t,c_teller_id                                        \n"+
			   " \t,to_char(c_date,'YYYYMMDD') as c_date                                             \n"+
			   " from impawn_flow                                     \n"+
			   " where 1=1                                            \n";
		
		if(req5034.impawn_no.length()>0){
			// Single quotes are doubled so the value stays inside its SQL literal, and the
			// trailing space keeps the next clause from being joined onto it.
			sSQL += "and impawn_no = '"+req5034.impawn_no.replace("'", "''")+"' ";
		}
		
		if(req5034.impawn_stat.length()>0){
			sSQL += "and impawn_stat = '"+req5034.impawn_stat.replace("'", "''")+"' ";
		}
		
		// Both date bounds are inclusive and compared as YYYYMMDD text. Equal-length strings of
		// that form sort in the same order as the dates they encode.
		if(req5034.start_date.length()>0){
			sSQL += "and  TO_CHAR(o_date,'YYYYMMDD') >= '"+req5034.start_date.replace("'", "''")+"' ";
		}
		
		if(req5034.end_date.length()>0){
			sSQL += "and TO_CHAR(o_date,'YYYYMMDD') <= '"+req5034.end_date.replace("'", "''")+"' ";
		}
		
		// Each filter ends with a space, so "order by" appends cleanly whether or not any filter
		// was added.
		sSQL += "order by impawn_no";
		CommUtil.WriteLog(1, sSQL);
		rsp5034.htm_impawn_flow_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}
	
}
