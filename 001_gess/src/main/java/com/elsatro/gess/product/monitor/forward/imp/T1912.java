/*
 * Answers request 1912 with node rows from node_info, optionally limited to one host_id. The flow
 * matches T1911: proc parses, checks the flag, runs doSearch, echoes the flag and serializes;
 * P1910 handles errors and calls clear.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1912;
import com.elsatro.gess.product.msg.rsp.RspT1912;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//#######################1912###########################################
public class T1912 extends P1910 {

	ReqT1912 req1912 = new ReqT1912();
	RspT1912 rsp1912 = new RspT1912();

	Statement stmt = null;

	ResultSet rs = null;

	String sSQL = "";

	/**
	 * 清空数据库资源
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	/**
	 * 处理过程
	 */
	protected void proc() throws SQLException, GessException, Exception {

		// Parsing comes first because the flag check and the host_id filter both read req1912.
		req1912.Parse(sbReqMsgBody);

		if (req1912.oper_flag == 1) {

			doSearch();

			// The response echoes the request's flag, which on this path is always 1.
			rsp1912.oper_flag = req1912.oper_flag;
			sbRspMsgBody = rsp1912.toStringBuffer();
		} else {

			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

	}

	private void doSearch() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
		sSQL = "   select " + " n.host_id , n.node_id, n.node_name, n.node_type, n.NODE_PRPERTY, n.port_req, n.port_brc, n.branch_id from node_info n "
				+ "  where 1=1";
		// With host_id empty all nodes come back; otherwise quotes are doubled, so h'1 becomes
		// 'h''1' in the condition.
		if (!("".equals(req1912.host_id))) {
			// 引号转义，防止SQL注入
			sSQL += " and n.host_id='" + String.valueOf(req1912.host_id).replace("'", "''") + "'";
		}

		CommUtil.WriteLog(1, sSQL);

		// 执行查询并返回结果组报
		rsp1912.node_cfg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
