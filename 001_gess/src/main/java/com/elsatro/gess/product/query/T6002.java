/*
 * Handles a request that runs a named query by loading its QueryBase handler class through
 * reflection. proc parses the request and calls doSearch only when oper_flag is 1. The handler
 * writes into rsp6002, which is then serialized with the echoed flag.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.product.msg.req.ReqT6002;
import com.elsatro.gess.product.msg.rsp.RspT6002;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T6002 extends TransBase {

	ReqT6002 req6002 = new ReqT6002();
	RspT6002 rsp6002 = new RspT6002();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException , Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	@Override
	protected void proc() throws SQLException , GessException , Exception {

		req6002.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req6002.oper_flag == 1) { // 查询
			doSearch();
		}

		rsp6002.oper_flag = req6002.oper_flag;

		sbRspMsgBody = rsp6002.toStringBuffer();
	}

	/**
	 * 查询
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	protected void doSearch() throws SQLException , GessException , Exception {
		// A query_id of X gives the key Query.X. If the class name for that key is missing or
		// empty, an exception naming the key is raised.
		String key = new StringBuilder("Query.").append(req6002.query_id).toString();
		String sQueryClassName = Global.sBusiClassMap.get(key);

		if (sQueryClassName == null || sQueryClassName.length() <= 0) {
			throw new Exception(new StringBuilder("查询接口[").append(key).append("]的处理类不存在!").toString());
		}

		// The named class must have a public no-argument constructor and must extend QueryBase;
		// otherwise the instantiation or the cast fails.
		QueryBase query = (QueryBase)Class.forName(sQueryClassName).newInstance();
		query.doQuery(dbConn , TReqMsg , req6002 , rsp6002);
	}

}
