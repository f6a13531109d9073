/*
 * Returns one bulletin by bulletin_id. proc parses the request, opens a Statement kept in a field
 * for clear to close, and accepts only oper_flag 1. doSearch fails when the id is empty or not
 * found; otherwise it copies the main row's fields into the response, then lists the bulletin's
 * targets in three groups with a display name for each.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT8033;
import com.elsatro.gess.product.msg.rsp.RspT8033;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 公告查看
 */
public class T8033 extends TransBase{
	ReqT8033 req8033 = new ReqT8033();
	RspT8033 rsp8033 = new RspT8033();
	Statement stmt = null;
	ResultSet rs = null;
	
	String sSQL = "";
	
	protected void clear() throws SQLException, Exception {
		if(stmt != null)
			stmt.close();
		if(rs != null )
			rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req8033.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		// Any flag other than 1 fails with HJ0002.
		if(req8033.oper_flag == 1)
			doSearch();
		else
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		
		rsp8033.oper_flag = req8033.oper_flag;
		sbRspMsgBody = rsp8033.toStringBuffer();
	}

	// Doubles single quotes so a value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private void doSearch() throws SQLException, GessException, Exception {
		if(req8033.bulletin_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010,"公告序号不能为空!");

		sSQL = "select * from m_bulletin a where a.bulletin_id = '"+ escapeSql(req8033.bulletin_id) +"' ";
		rs = stmt.executeQuery(sSQL);
		// Only the first matching row is read, and every copied field goes through getNvlString.
		if(rs.next()){
			rsp8033.bulletin_id = CommUtil.getNvlString(rs,"bulletin_id");		
			rsp8033.title = CommUtil.getNvlString(rs,"title");	
			rsp8033.content = CommUtil.getNvlString(rs,"content");	
			rsp8033.is_must_read = CommUtil.getNvlString(rs,"is_must_read");	
			rsp8033.is_check_right = CommUtil.getNvlString(rs,"is_check_right");
			rsp8033.is_send = CommUtil.getNvlString(rs,"is_send");
			rsp8033.is_valid = CommUtil.getNvlString(rs,"is_valid");
		}
		else{
			throw new GessException(GessErrCode.HJ5010,"公告序号["+req8033.bulletin_id+"]不存在.");		
		}
		
		// Account targets (tag_type 1) use an Oracle outer join, so an account with no cust_info
		// row still appears, with a null cust_abbr.
		sSQL = "select a.tag_id ,b.cust_abbr from  m_bulletin_target a , cust_info b";
		sSQL += " where a.tag_id = b.acct_no(+) ";
		sSQL += "  and a.tag_type = '1' "; 
		sSQL += "  and a.bulletin_id = '"+ escapeSql(req8033.bulletin_id) +"' ";
		rsp8033.alm_acct_no = CommUtil.buildArrayListMsg(dbConn,sSQL);
		
		// Customer-type targets use a plain join, so a type id with no cust_type_info row is left
		// out of the list.
		sSQL = "select a.tag_id ,b.cust_type_name from  m_bulletin_target a , cust_type_info b";
		sSQL += " where a.tag_id = b.cust_type_id ";
		sSQL += " and a.tag_type = '2' "; 
		sSQL += "  and a.bulletin_id = '"+ escapeSql(req8033.bulletin_id) +"' ";
		rsp8033.alm_cust_type_id = CommUtil.buildArrayListMsg(dbConn,sSQL);

		// Teller targets are outer-joined like accounts, so an unknown teller id still appears
		// with a null name.
		sSQL = "select a.tag_id ,b.teller_name from  m_bulletin_target a , teller_info b";
		sSQL += " where a.tag_id = b.teller_id(+) ";
		sSQL += "  and a.tag_type = '3' "; 
		sSQL += "  and a.bulletin_id = '"+ escapeSql(req8033.bulletin_id) +"' ";
		rsp8033.alm_teller_id = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
