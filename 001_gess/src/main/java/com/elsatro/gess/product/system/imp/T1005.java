/*
 * Maintains substitute varieties in variety_substitue, keyed by prod_code plus seq_no, with the
 * same flow as the other maintenance handlers. proc parses the body, opens a Statement, dispatches
 * on oper_flag 1 to 4 and writes the echoed flag into sbRspMsgBody. Add and delete look up the
 * composite key in DbMap.memTab_variety_substitue. Search and update go straight to the table, and
 * clear closes the shared Statement and ResultSet fields.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_variety_substitue;
import com.elsatro.gess.product.msg.req.ReqT1005;
import com.elsatro.gess.product.msg.rsp.RspT1005;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 维护交割替代品种信息接口
 *
 */
public class T1005 extends TransBase {
	ReqT1005 req1005 = new ReqT1005();
	RspT1005 rsp1005 = new RspT1005();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	/**
	 * Both fields may be null when proc fails early, hence the separate null checks.
	 */
	protected void clear() throws SQLException, Exception {
		if(stmt != null) {
			stmt.close();
		}
		
		if(rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {
		req1005.Parse(sbReqMsgBody);//解析请求报文
		
		stmt = dbConn.createStatement();
		//分别执行操作
		if (req1005.oper_flag == 1) // 查询
		{
			doSearch();
		} else if (req1005.oper_flag == 2) // 添加
		{
			doAdd();
		} else if (req1005.oper_flag == 3) // 修改
		{
			doModify();
		} else if (req1005.oper_flag == 4) // 删除
		{
			doDelete();
		} else {
			// Unknown operation flags end the request with HJ0002 and no response body.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp1005.oper_flag = req1005.oper_flag;
		sbRspMsgBody = rsp1005.toStringBuffer();//拼装应答报文
	}

	/**
	 * 查询交割替代品种信息
	 */
	private void doSearch() throws SQLException, GessException, Exception {
		// The request's fields are ignored here, and every row is returned ordered by prod_code
		// and then seq_no.
		sSQL = "   select    \t\t  vs.prod_code,          vs.seq_no,          vs.variety_id,          vs.diff_amt          from variety_substitue vs order by vs.prod_code,vs.seq_no  ";
		CommUtil.WriteLog(1, sSQL);
		rsp1005.htm_variety_info = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 添加交割替代品种信息
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		// Both key parts are required, and a missing prod_code or seq_no gives the same message.
		if (req1005.prod_code.length() <= 0 || req1005.seq_no.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入交割替代品种代码");
		}
		// The duplicate test uses the cached composite key rather than the table.
		t_variety_substitue tvs = 
				DbMap.memTab_variety_substitue.getVarietySubstitue(req1005.prod_code, req1005.seq_no);
		if (tvs != null) {
			throw new GessException(GessErrCode.HJ5010, "该交割替代品种已经存在");
		}

		InsertSql is = new InsertSql("variety_substitue");
		is.add("prod_code", req1005.prod_code);
		is.add("seq_no", req1005.seq_no);
		is.add("variety_id", req1005.variety_id);
		is.add("diff_amt", req1005.diff_amt);

		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}

	/**
	 * 修改交割替代品种信息
	 * @throws SQLException 
	 */
	private void doModify() throws SQLException, GessException, Exception {
		// Only variety_id and diff_amt change, and the key columns select the row. A key with no
		// row updates nothing, because the count is ignored.
		sSQL = " update variety_substitue set " 
				+ "variety_id='" + escapeSql(req1005.variety_id)
				+ "',diff_amt='" + escapeSql(req1005.diff_amt)
				+ "'"
				+ "  where prod_code='" + escapeSql(req1005.prod_code) + "'"
				+ " and seq_no='" + escapeSql(req1005.seq_no) + "'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * 删除交割替代品种信息
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		// Deletion needs a cache hit on the key and performs no check for rows that reference it.
		t_variety_substitue tvs = 
				DbMap.memTab_variety_substitue.getVarietySubstitue(req1005.prod_code, req1005.seq_no);
		if(tvs != null) {
			sSQL = "delete from variety_substitue "
					+ " where prod_code='" + escapeSql(req1005.prod_code) + "'"
					+ " and seq_no='" + escapeSql(req1005.seq_no) + "'";
			stmt.executeUpdate(sSQL);
		} else {
			throw new GessException(GessErrCode.HJ5010, "不存在该交割替代品种，不能执行删除操作");
		}
	}

	/**
	 * 将值中的单引号加倍，以便安全地放入SQL字符串常量中
	 */
	private static String escapeSql(Object value) {
		// A null value becomes the text "null", and single quotes are doubled.
		return String.valueOf(value).replace("'", "''");
	}
}
