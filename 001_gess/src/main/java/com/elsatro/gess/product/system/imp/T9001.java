/*
 * Handles host maintenance requests on the host_info table. proc parses the request into req9001,
 * opens a plain Statement and dispatches on oper_flag to list, add, modify or delete hosts. Add
 * and modify first run verify. Add also refuses a host_id that already exists before inserting
 * through InsertSql. Only a search fills the result list, every successful path echoes oper_flag
 * in rsp9001, and clear closes the shared stmt and rs.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT9001;
import com.elsatro.gess.product.msg.rsp.RspT9001;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9001 extends TransBase {

	ReqT9001 req9001 = new ReqT9001();
	RspT9001 rsp9001 = new RspT9001();

	/**
	 * Used only by doAdd for the generated insert. If Parse throws, it is still null when clear
	 * runs, which is why clear tests it.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {

		// parse req
		req9001.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		// 1 lists, 2 adds, 3 modifies and 4 deletes. Any other value, such as 0 or 5, fails with
		// HJ0002 before a response body is built.
		if (req9001.oper_flag == 1) {
			doSearch();
		} else if (req9001.oper_flag == 2) {
			doAdd();
		} else if (req9001.oper_flag == 3) {
			doModify();
		} else if (req9001.oper_flag == 4) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// build rsp
		rsp9001.oper_flag = req9001.oper_flag;

		sbRspMsgBody = rsp9001.toStringBuffer();
	}// end of proc

	private void doSearch() throws SQLException, GessException, Exception {
		// The where 1=1 clause adds no filter, so every host row is returned.
		sSQL =	"select h.host_id,             h.host_name,           h.ipaddr,              " + 
				"h.os_type,             h.os_ver,              h.location        " +   
				"from host_info h         " +
				"where 1=1          " ;
		
		CommUtil.WriteLog(0, sSQL); 
		rsp9001.htm_resultl_list = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception {
		
		verify();
		
		sSQL = "select * from host_info where host_id=?";
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			ps.setString(1, req9001.host_id);
			rs = ps.executeQuery();
			// Any returned row means the key is taken, so a duplicate host_id never reaches the
			// insert.
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ9999, "该主机编号已经存在!");
			}
		} finally {
			ps.close();
		}
		
		InsertSql is = new InsertSql("host_info");
		is.add("host_id"    , req9001.host_id);
		is.add("host_name"    , req9001.host_name);
		is.add("ipaddr"    , req9001.ipaddr);
		is.add("os_type"    , req9001.os_type);
		is.add("os_ver"    , req9001.os_ver);
		is.add("location"    , req9001.location);
		
		CommUtil.WriteLog(1, is.getInsertSql()); 
		stmt.executeUpdate(is.getInsertSql());
	}

	private void doModify() throws SQLException, GessException, Exception 
	{
		verify();
		
		sSQL = " update host_info set    "+
				"host_name=?,"+
				"   ipaddr=?," +
				"   os_type=?," +
				"   os_ver=?," +
				"   location=? " +
				" where host_id=? " ;
		CommUtil.WriteLog(1, sSQL); 
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			// Parameters 1 to 5 follow the SET clause order and 6 binds the key. If no row has
			// that host_id, nothing changes and no error is raised.
			ps.setString(1, req9001.host_name);
			ps.setString(2, req9001.ipaddr);
			ps.setString(3, req9001.os_type);
			ps.setString(4, req9001.os_ver);
			ps.setString(5, req9001.location);
			ps.setString(6, req9001.host_id);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private void doDelete() throws SQLException, GessException, Exception {
		// No verify runs here, so an empty host_id goes straight into the where clause.
		sSQL  = "delete from host_info where host_id=?" ;
		CommUtil.WriteLog(1, sSQL); 
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			ps.setString(1, req9001.host_id);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	
	private void verify() throws GessException{
		
		// Only empty strings are rejected: blanks pass, and a null field makes length() throw
		// NullPointerException. Checks run in field order, so with host_id and ipaddr both empty
		// the host_id message is reported.
		if(req9001.host_id.length() <= 0)
			throw new GessException(GessErrCode.HJ9999,"主机编号不能为空");
		
		if(req9001.host_name.length() <= 0)
			throw new GessException(GessErrCode.HJ9999,"主机名不能为空");
		
		if(req9001.ipaddr.length() <= 0)
			throw new GessException(GessErrCode.HJ9999,"主机IP地址不能为空");
		
		if(req9001.os_type.length() <= 0)
			throw new GessException(GessErrCode.HJ9999,"操作系统类型不能为空");
		
		if(req9001.os_ver.length() <= 0)
			throw new GessException(GessErrCode.HJ9999,"操作系统版本不能为空");
		
		if(req9001.location.length() <= 0)
			throw new GessException(GessErrCode.HJ9999,"所在地理位置不能为空");
	}
}
