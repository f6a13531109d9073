/*
 * Keeps the rmb_day_interest_rate rows for one account type. oper_flag 1 lists those rows by
 * seq_no, oper_flag 2 replaces them with the rows in alm_interest, and every other flag is
 * rejected. Both actions need a non-empty acct_type. A save deletes the type's rows, inserts each
 * list entry, commits, and then broadcasts onBaseTableUpdate with the table name. proc creates the
 * Statement the helpers share, and clear closes it.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT9095;
import com.elsatro.gess.product.msg.rsp.RspT9095;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <msg_no desc="人民币活期利率设置">9095</msg_no>
 * <style desc="系统管理">system</style>
 * <branch flag="A">所有机构</branch>
 */
public class T9095 extends TransBase {

	ReqT9095 req9095 = new ReqT9095();
	RspT9095 rsp9095 = new RspT9095();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";

	/**
	 * 释放资源
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	/**
	 * 核心处理部分
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9095.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		if (req9095.oper_flag == 1) { //查询
			doSearch();
		}
		else if (req9095.oper_flag == 2) { //修改
			doModify();
		}
		else { //错误操作标识
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		rsp9095.oper_flag = req9095.oper_flag;
		sbRspMsgBody = rsp9095.toStringBuffer();
	}

	/**
	 * 保存人民币活期利率设置
	 */
	private void doModify() throws Exception {
		// This check runs before the delete, so an empty type never reaches the delete statement.
		if ((req9095.acct_type.length() <= 0)) {
			throw new GessException(GessErrCode.HJ5010, "\u8d26\u6237\u7c7b\u578b\u9879\u5fc5\u586b");
		}

		// All rows for the type are removed, so the request list is the complete new set; an empty
		// alm_interest leaves the type with no rows.
		sSQL =
			"delete from rmb_day_interest_rate where acct_type = '"
				+ escapeSql(req9095.acct_type)
				+ "' ";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

		for (int i = 0; i < req9095.alm_interest.size(); i++) {
			// Each entry is read by position, 0 through 5, in the column order below; each value
			// is cast to String, so an entry holding another type fails with ClassCastException.
			ArrayListMsg alm = (ArrayListMsg) req9095.alm_interest.get(i);
			InsertSql is = new InsertSql("rmb_day_interest_rate");
			is.add("acct_type", req9095.acct_type);
			is.add("seq_no", (String)alm.get(0));
			is.add("s_valid_exch_date", (String)alm.get(1));
			is.add("e_valid_exch_date", (String)alm.get(2));
			is.add("inte_rate", (String)alm.get(3));
			is.add("inte_tax_rate", (String)alm.get(4));
			is.add("puni_rate", (String)alm.get(5));
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		}
		// The commit follows the delete and every insert, and the broadcast follows the commit; if
		// any insert throws, neither the commit nor the broadcast runs.
		dbConn.commit();
		BroadcastUtil.onBroadcastEvent(
			"onBaseTableUpdate",
			"rmb_day_interest_rate");

	}

	/**
	 * 查询人民币活期利率设置
	 */
	private void doSearch() throws Exception {
		if ((req9095.acct_type.length() <= 0)) {
			throw new GessException(GessErrCode.HJ5010, "\u8d26\u6237\u7c7b\u578b\u9879\u5fc5\u586b");
		}

		// The match is exact on acct_type, and seq_no gives the row order.
		sSQL =
			" select "
				+ "                           "
				+ " a.acct_type,                  "
				+ " a.seq_no,                     "
				+ " a.s_valid_exch_date,          "
				+ " a.e_valid_exch_date,          "
				+ " a.inte_rate,                  "
				+ " a.inte_tax_rate,              "
				+ " a.puni_rate               "
				+ " from rmb_day_interest_rate a  "
				+ " where a.acct_type = '"
				+ escapeSql(req9095.acct_type)
				+ "' "
				+ " order by a.acct_type,a.seq_no ";

		rsp9095.htm_result = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Each quote is doubled so the value stays inside one SQL literal; null is returned
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}
