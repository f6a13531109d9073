/*
 * Answers request 1911 with host rows from Host_info. P1910.runProc calls proc, which parses the
 * request, accepts only operation flag 1, runs doSearch and serializes the response; clear then
 * closes the statement kept in a field.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1911;
import com.elsatro.gess.product.msg.rsp.RspT1911;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//#######################1911###########################################
public class T1911 extends P1910 {

	ReqT1911 req1911 = new ReqT1911();
	RspT1911 rsp1911 = new RspT1911();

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

		req1911.Parse(sbReqMsgBody);

		if (req1911.oper_flag == 1) {

			doSearch();

			rsp1911.oper_flag = req1911.oper_flag;
			sbRspMsgBody = rsp1911.toStringBuffer();
		} else {

			// Any flag other than 1, such as 0 or 2, throws here, and P1910 turns it into a failed
			// response.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

	}

	private void doSearch() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();

		sSQL = "   select " + "host_id,             host_name ,                   ipaddr,                    os_type,                    os_ver,                    location         from Host_info h   where 1=1";

		// An empty host_id adds no condition, so every host is returned; 'where 1=1' lets the
		// optional clause start with 'and', and a value a'b is sent as 'a''b'.
		if (!("".equals(req1911.host_id))) {
			// 引号转义，防止SQL注入
			sSQL += " and h.host_id='" + String.valueOf(req1911.host_id).replace("'", "''") + "'";
		}

		CommUtil.WriteLog(1, sSQL);

		// 执行查询并返回结果组报
		rsp1911.host_cfg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
