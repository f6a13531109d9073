/*
 * Answers request 1914 with rows from item_mib, optionally narrowed by the request's oid. proc
 * parses, rejects any operation flag but 1 with HJ0002, runs doSearch and writes the serialized
 * response into sbRspMsgBody.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1914;
import com.elsatro.gess.product.msg.rsp.RspT1914;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//#######################1914###########################################
public class T1914 extends P1910 {

	ReqT1914 req1914 = new ReqT1914();
	RspT1914 rsp1914 = new RspT1914();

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

		req1914.Parse(sbReqMsgBody);

		// Only flag 1 is handled; this check runs before any database work, so a bad flag costs no
		// query.
		if (req1914.oper_flag == 1) {

			doSearch();

			rsp1914.oper_flag = req1914.oper_flag;
			sbRspMsgBody = rsp1914.toStringBuffer();
		} else {

			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

	}

	private void doSearch() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
		sSQL = "   select " + "item_oid,            rw_flag,                    item_type,                    property          from item_mib i  where 1=1";
		// Empty oid means no filter; otherwise doubling quotes keeps the value inside its literal,
		// as x'y becomes 'x''y'.
		if (!("".equals(req1914.oid))) {
			// 引号转义，防止SQL注入
			sSQL += " and i.oid='" + String.valueOf(req1914.oid).replace("'", "''") + "' ";
		}

		// The finished SQL is logged at level 1 before buildArrayListMsg runs it on dbConn.
		CommUtil.WriteLog(1, sSQL);

		// 执行查询并返回结果组报
		rsp1914.mib_cfg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
