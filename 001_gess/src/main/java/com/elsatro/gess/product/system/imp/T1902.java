/*
 * Parses the request and returns a response that only echoes the incoming oper_flag; no oper_flag
 * value is rejected and no other response field is set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.msg.req.ReqT1902;
import com.elsatro.gess.product.msg.rsp.RspT1902;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T1902 extends TransBase {

    ReqT1902 req1902 = new ReqT1902();
    RspT1902 rsp1902 = new RspT1902();

    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";

    protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

    protected void proc() throws SQLException, GessException, Exception {
    	req1902.Parse(sbReqMsgBody);
		
		// 设置返回报文的操作标志
		rsp1902.oper_flag = req1902.oper_flag;
		
		// Serialized right after parsing, so the response carries nothing derived from the request
		// beyond oper_flag.
		sbRspMsgBody = rsp1902.toStringBuffer();
	}
}
