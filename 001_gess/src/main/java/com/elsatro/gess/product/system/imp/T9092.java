/*
 * Reads, replaces or deletes rows of config_open_fare, where each row is keyed by acct_type,
 * branch_id and grade_id, and oper_flag chooses the action. proc parses the request body and opens
 * one Statement that the helper methods share. It then dispatches on the flag and copies the flag
 * into the response body. A modify checks that the three fee parts add up exactly to open_fare,
 * deletes the row with the same key, and inserts the new values with terminal, teller and
 * current-date columns. clear closes the statement and the result set after the work is done.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT9092;
import com.elsatro.gess.product.msg.rsp.RspT9092;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <msg_no desc="开户费用设置">9092</msg_no>
 * <style desc="系统管理">system</style>
 * <branch flag="A">所有机构</branch>
 */


public class T9092 extends TransBase {
	/*
	 * 维护交易所收取金额
	 *
	 * 字段	字段名	字段类型(长度)	是否必输
	 * acct_type	账户类型	string(1)	可空
	 * branch_id	机构	string(20)	可空
	 * grade_id	级别	string(1)	可空
	 * open_fare	开户费用	double	可空
	 * bourse_rate	交易所收取费用	double	可空
	 * member_rate	会员收费	double	可空
	 * branch_self_rate	机构自收	double	可空
	 *
	 * 字段	字段名	字段类型(长度)	是否必输
	 * oper_flag	操作标识	int	可空
	 * oper_desc	操作描述	string(1)	可空
	 */
	ReqT9092 req9092 = new ReqT9092();
	RspT9092 rsp9092 = new RspT9092();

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
		req9092.Parse(sbReqMsgBody);
		// The Statement must exist before dispatch, because doModify and doDelete both run their
		// updates through it.
		stmt = dbConn.createStatement();
		if (req9092.oper_flag == 1) { //查询
			doSearch();
		}
		else if (req9092.oper_flag == 2) { //修改
			doModify();
		}
		else if (req9092.oper_flag == 3) { //删除
			doDelete();
		}
		else { //错误操作标识
			// Any other flag value, such as 0 or 4, ends here with HJ0002, and no response body is
			// built.
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		rsp9092.oper_flag = req9092.oper_flag;
		sbRspMsgBody = rsp9092.toStringBuffer();
	}

	/**
	 * 查询交易所收费
	 */
	private void doSearch() throws SQLException, GessException, Exception {

		sSQL =
			" select acct_type, branch_id,  grade_id ,  open_fare , bourse_rate , member_rate , branch_self_rate "
			+ " from   config_open_fare ";

		// With "1=1" in place, each optional filter can be appended with "and" whichever ones are
		// present; if every field is empty, the query returns the whole table.
		sSQL += "   where 1=1";
		if (req9092.acct_type.length() > 0) {
			// Filters use substring matching, so a branch_id of "01" also matches a stored "1012".
			sSQL += "  and  acct_type like '%" + escapeSql(req9092.acct_type) + "%' \n";
		}
		if (req9092.branch_id.length() > 0) {
			sSQL += "  and  branch_id like '%" + escapeSql(req9092.branch_id) + "%' \n";
		}
		if (req9092.grade_id.length() > 0) {
			sSQL += "  and  grade_id like '%" + escapeSql(req9092.grade_id) + "%' \n";
		}
		CommUtil.WriteLog(0, sSQL);
		rsp9092.htm_result = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}

	/**
	 * 修改交易所收费
	 */
	private void doModify() throws SQLException, GessException, Exception {
		// BigDecimal.valueOf builds each value from the double's shortest decimal form, so parts
		// 0.1 and 0.2 against a fare of 0.3 give compareTo 0, where adding plain doubles would
		// not; compareTo also ignores scale, so 10.0 equals 10.
		int verify =
			BigDecimal.valueOf(req9092.bourse_rate).add(
				BigDecimal.valueOf(req9092.member_rate)).add(
				BigDecimal.valueOf(req9092.branch_self_rate)).compareTo(
				BigDecimal.valueOf(req9092.open_fare));
		if (verify != 0) {
			throw new GessException(
				GessErrCode.HJ0002,
				"\u4ea4\u6613\u6240\u6536\u53d6\u91d1\u989d,\u4f1a\u5458\u6536\u53d6\u91d1\u989d,\u7b7e\u7ea6\u673a\u6784\u6536\u53d6\u91d1\u989d\u4e4b\u548c\u4e0d\u7b49\u4e8e\u5f00\u6237\u624b\u7eed\u8d39!");
		}
		// The old row is deleted first so that the insert replaces it, leaving one row per key
		// rather than two.
		doDelete();
		InsertSql is = new InsertSql("config_open_fare");
		is.add("acct_type", req9092.acct_type);
		is.add("branch_id", req9092.branch_id);
		is.add("grade_id", req9092.grade_id);
		is.add("open_fare", req9092.open_fare);
		is.add("bourse_rate", req9092.bourse_rate);
		is.add("member_rate", req9092.member_rate);
		is.add("branch_self_rate", req9092.branch_self_rate);
		is.add("M_TERM_TYPE", TReqMsg.term_type);
		is.add("M_TELLER_ID", TReqMsg.user_id);
		is.addCurrDate("M_DATE");
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}

	/**
	 * 删除开户费用设置
	 */
	private void doDelete() throws SQLException ,GessException,Exception{
		sSQL =
			"delete from config_open_fare "
				+ "  where acct_type='"
				+ escapeSql(req9092.acct_type)
				+ "'"
				+ " and  branch_id = '"
				+ escapeSql(req9092.branch_id)
				+ "'"
				+ " and  grade_id = '"
				+ escapeSql(req9092.grade_id)
				+ "'";
		// Deletion matches all three key fields exactly, unlike the substring matching in
		// doSearch.
		stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, sSQL);
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Each quote is doubled, so a'b is written as 'a''b' and stays inside one SQL literal;
		// null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
