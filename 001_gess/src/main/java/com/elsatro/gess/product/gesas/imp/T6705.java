/*
 * Returns the interest records of the customer accounts in one branch for a requested exchange
 * date. proc parses the request, accepts only oper_flag 1 and calls getInteData. getInteData reads
 * the live interest tables when the date equals the current exchange date and the history tables,
 * filtered by date, otherwise. It keeps only accounts whose cust_info branch_id exactly equals the
 * requested branch. It runs the pre-interest query and then the interest query on one shared
 * Statement, copying chosen columns of each row into two response lists.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.gesas.msg.req.ReqT6705;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6705;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询客户帐户利息数据
 * 
 */
public class T6705 extends TransBase {

	/**
	 * Request and response messages: req6705 is filled by Parse in proc, and getInteData appends
	 * rows to the two lists of rsp6705.
	 */
	ReqT6705 req6705 = new ReqT6705();
	RspT6705 rsp6705 = new RspT6705();

	/**
	 * One statement created in proc and used for both queries in getInteData; clear closes it.
	 */
	Statement stmt = null;

	ResultSet rs = null;

	/**
	 * sSqlPre holds the pre-interest query and sSql the interest query, both built together in
	 * getInteData before either runs.
	 */
	String sSql = "";
	String sSqlPre = "";

	/**
	 * Closes the last result set and then the statement; only the second query's result set is
	 * still referenced here.
	 */
	protected void clear() throws SQLException, Exception {
		if (rs != null) {
			rs.close();
		}
		if (stmt != null) {
			stmt.close();
		}
	}

	public T6705() {
		super();
	}

	protected void proc() throws GessException, SQLException, Exception {
		req6705.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if (req6705.oper_flag != 1) {
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
		}

		getInteData();

		rsp6705.oper_flag = req6705.oper_flag;

		sbRspMsgBody = rsp6705.toStringBuffer();

	}

	/**
	 * 转义字符串中的单引号，以便安全地拼入SQL字符串常量
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value) {
		// Doubles single quotes so branch and date values can sit inside quoted SQL literals, for
		// example a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取查询结果
	 * 
	 * @throws Exception
	 * @throws SQLException
	 * @throws GessException
	 * 
	 */
	private void getInteData() throws GessException, SQLException, Exception {

		String sExchDate = CommUtil.getExchDate();

		// The current day's data is read from the live tables, which carry no date filter. Any
		// other date reads the his_ tables and is matched on exch_date, with letter case ignored
		// in this comparison.
		if (sExchDate.equalsIgnoreCase(req6705.exch_date)) {
			sSqlPre = "select a.* from fund_pre_interest_flow a where exists(select 1 from cust_info "
					+ "where acct_no = a.acct_no and branch_id = '"
					+ escapeSql(req6705.branch_id) + "') ";
			sSql = "select a.* from fund_interest_flow a where exists(select 1 from cust_info "
					+ "where acct_no = a.acct_no and branch_id = '"
					+ escapeSql(req6705.branch_id) + "') ";
		} else {
			sSqlPre = "select a.* from his_fund_pre_interest_flow a where a.exch_date = '"
					+ escapeSql(req6705.exch_date)
					+ "' and exists(select 1 from cust_info "
					+ "where acct_no = a.acct_no and branch_id = '"
					+ escapeSql(req6705.branch_id) + "') ";

			sSql = "select a.* from his_fund_interest_flow a where exch_date = '"
					+ escapeSql(req6705.exch_date)
					+ "' and exists(select 1 from cust_info "
					+ "where acct_no = a.acct_no and branch_id = '"
					+ escapeSql(req6705.branch_id) + "') ";
		}

		rs = null;
		// The pre-interest rows must be read in full before the second query runs, because a JDBC
		// Statement closes its open ResultSet when it executes again.
		rs = stmt.executeQuery(sSqlPre);
		while (rs.next()) {
			// Each pre-interest row becomes a ten-value list; the order of the add calls fixes
			// where each column sits in the row.
			ArrayListMsg almPreInte = new ArrayListMsg();
			almPreInte.add(CommUtil.getNvlString(rs, "seq_no"));
			almPreInte.add(CommUtil.getNvlString(rs, "acct_no"));
			almPreInte.add(CommUtil.getNvlString(rs, "cust_id"));
			almPreInte.add(CommUtil.getNvlString(rs, "inte_type"));
			almPreInte.add(CommUtil.getNvlString(rs, "inte_integral"));
			almPreInte.add(CommUtil.getNvlString(rs, "inte_rate"));
			almPreInte.add(CommUtil.getNvlString(rs, "inte_tax_rate"));
			almPreInte.add(CommUtil.getNvlString(rs, "incr_inte"));
			almPreInte.add(CommUtil.getNvlString(rs, "incr_inte_tax"));
			almPreInte.add(CommUtil.getNvlString(rs, "o_term_type"));
			rsp6705.alm_pre_interest.add(almPreInte);
		}

		rs = null;
		// Reusing stmt closes the previous result set; rs now points to the interest rows, which
		// clear closes later.
		rs = stmt.executeQuery(sSql);
		while (rs.next()) {
			// Interest rows carry six values, a subset of the pre-interest columns, in this fixed
			// order.
			ArrayListMsg almInte = new ArrayListMsg();
			almInte.add(CommUtil.getNvlString(rs, "seq_no"));
			almInte.add(CommUtil.getNvlString(rs, "acct_no"));
			almInte.add(CommUtil.getNvlString(rs, "cust_id"));
			almInte.add(CommUtil.getNvlString(rs, "incr_inte"));
			almInte.add(CommUtil.getNvlString(rs, "incr_inte_tax"));
			almInte.add(CommUtil.getNvlString(rs, "o_term_type"));
			rsp6705.alm_interest.add(almInte);
		}
	}
}
