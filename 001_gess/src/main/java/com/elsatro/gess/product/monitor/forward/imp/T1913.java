/*
 * Answers request 1913 with entries from mib_tree, optionally only the one whose oid matches the
 * request. proc accepts only operation flag 1, fills mib_cfg through doSearch and serializes the
 * response; P1910 rolls back and reports any exception.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1913;
import com.elsatro.gess.product.msg.rsp.RspT1913;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//#######################1913###########################################
public class T1913 extends P1910 {

	ReqT1913 req1913 = new ReqT1913();
	RspT1913 rsp1913 = new RspT1913();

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

		req1913.Parse(sbReqMsgBody);

		if (req1913.oper_flag == 1) {

			doSearch();

			rsp1913.oper_flag = req1913.oper_flag;
			sbRspMsgBody = rsp1913.toStringBuffer();
		} else {

			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

	}

	private void doSearch() throws SQLException, GessException, Exception {
		// stmt is held in a field so clear, called from P1910's finally block, can close it.
		stmt = dbConn.createStatement();
		sSQL = "   select " + "oid,            oid_alias,                    node_name,                    MIB_NODE_TYPE,                   parent_oid         from mib_tree m  where 1=1";
		// An empty oid returns the whole table; a non-empty one is appended with single quotes
		// doubled, e.g. 1'2 becomes '1''2'.
		if (!("".equals(req1913.oid))) {
			// 引号转义，防止SQL注入
			sSQL += " and m.oid='" + String.valueOf(req1913.oid).replace("'", "''") + "' ";
		}

		CommUtil.WriteLog(1, sSQL);

		// 执行查询并返回结果组报
		rsp1913.mib_cfg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
