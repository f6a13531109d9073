/*
 * Answers request 1915 with rows from item_analog, such as val_low, val_hign, unit, threshold and
 * timeout per item_oid. proc parses the body, requires operation flag 1, fills item_cfg via
 * doSearch and serializes the reply; errors are handled by P1910.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1915;
import com.elsatro.gess.product.msg.rsp.RspT1915;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//#######################1915###########################################
public class T1915 extends P1910 {

	ReqT1915 req1915 = new ReqT1915();
	RspT1915 rsp1915 = new RspT1915();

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

		req1915.Parse(sbReqMsgBody);

		if (req1915.oper_flag == 1) {

			doSearch();

			rsp1915.oper_flag = req1915.oper_flag;
			sbRspMsgBody = rsp1915.toStringBuffer();
		} else {

			// A flag other than 1 throws GessException, so sbRspMsgBody is not set here and P1910
			// writes the failure code and message.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

	}

	private void doSearch() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
		sSQL = "   select "
				+ "item_oid,            val_low,                    val_hign,                    precision,                    unit,                    threshold,                    timeout          from item_analog i  where 1=1";
		// An empty oid selects every row; a value like a'b is escaped to 'a''b' before
		// concatenation.
		if (!("".equals(req1915.oid))) {
			// 引号转义，防止SQL注入
			sSQL += " and i.oid='" + String.valueOf(req1915.oid).replace("'", "''") + "' ";
		}

		CommUtil.WriteLog(1, sSQL);

		// 执行查询并返回结果组报
		rsp1915.item_cfg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
}
