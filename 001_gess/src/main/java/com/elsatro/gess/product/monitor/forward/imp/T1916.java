/*
 * Answers request 1916 with rows of item_oid, state and mearning from item_digital. Like its
 * siblings, proc parses the request, checks operation flag 1, runs doSearch and serializes
 * item_cfg; P1910 supplies the connection, error handling and cleanup.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1916;
import com.elsatro.gess.product.msg.rsp.RspT1916;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//#######################1916###########################################
public class T1916 extends P1910 {

	ReqT1916 req1916 = new ReqT1916();
	RspT1916 rsp1916 = new RspT1916();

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

		req1916.Parse(sbReqMsgBody);

		if (req1916.oper_flag == 1) {

			doSearch();

			// The flag is copied to the response only after the query succeeds, since an exception
			// from doSearch skips these lines.
			rsp1916.oper_flag = req1916.oper_flag;
			sbRspMsgBody = rsp1916.toStringBuffer();
		} else {

			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

	}

	private void doSearch() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
		sSQL = "   select "
				+ "item_oid,            state,                    mearning          from item_digital i  where 1=1";
		// Without an oid all rows return; with one, quotes are doubled so o'k becomes 'o''k'.
		if (!("".equals(req1916.oid))) {
			// 引号转义，防止SQL注入
			sSQL += " and i.oid='" + String.valueOf(req1916.oid).replace("'", "''") + "' ";
		}

		CommUtil.WriteLog(1, sSQL);

		// 执行查询并返回结果组报
		rsp1916.item_cfg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
