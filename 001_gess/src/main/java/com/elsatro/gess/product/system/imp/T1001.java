/*
 * Looks up code-table entries for a request. proc parses the body, accepts only operation flag 1
 * and runs doSearch. The result is stored as a hashtable in the response, which is serialized into
 * sbRspMsgBody.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1001;
import com.elsatro.gess.product.msg.rsp.RspT1001;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 代码表查询 * */

public class T1001 extends TransBase {
	
	ReqT1001 req1001 = new ReqT1001();
	RspT1001 rsp1001 = new RspT1001();
	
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
		
		req1001.Parse(sbReqMsgBody);
		// Any other flag fails with HJ0002 before a response body is built.
		if (req1001.oper_flag == 1) {
			doSearch();			
		} else {
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		rsp1001.oper_flag = req1001.oper_flag; 
		sbRspMsgBody = rsp1001.toStringBuffer();
	}
	
	private void doSearch() throws SQLException, GessException, Exception {
		// An empty code_type lists every code-table row, ordered by type and id.
		if (req1001.code_type.length() <= 0) {
			sSQL =" select code_type, code_id,code_desc  from code_table order by code_type,code_id";
		} else {
			// code_type becomes part of a view name, so only identifier characters are kept
			sSQL =  new StringBuilder(" select code_type, code_type, code_id,code_desc from v_ct_")
					.append(req1001.code_type.replaceAll("\\W", ""))
					.toString();
		}
		CommUtil.WriteLog(1,sSQL);
		
		// No statement or result set of this class is used here, so clear has nothing of this
		// query to close.
		rsp1001.htm_code_list = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}
	

}
