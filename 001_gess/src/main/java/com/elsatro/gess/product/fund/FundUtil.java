/*
 * Static helpers that read and change customer balances in the fund table through a
 * caller-supplied JDBC connection. They cover freezing and thawing funds, deposits, withdrawals,
 * checks on usable and withdrawable funds, and interest accrual. Interest runs in a fixed order:
 * getIntegral adds each day-gap's balance to the integral columns, doPreInterest turns those
 * integrals into pending interest, and doInterest posts the pending interest to the balances.
 * Before a deposit or withdrawal, CheckBeforeFundTrans chains date, amount, system-status,
 * account-status, time-window and withdrawable-amount checks. The shown code never commits or
 * closes dbConn, so the caller owns the transaction.
 */
package com.elsatro.gess.product.fund;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class FundUtil {
	/*
	 * 生成银行成交对账文件的完整路径。
	 * @param     sFileName  - 产生的银行成交对账的文件名。
	 * @return    对账文件的完整路径
	 */
	public static String getBankCheckFilePath(String sFileName) {
		// A missing trailing slash is added, so "dir" and "f.txt" give "dir/f.txt"; an empty
		// configured path gives "/f.txt".
		String path = Constant.CFG_LIQU_BAK_PATH;
		if (!path.endsWith("/")) {
			path += "/";
		}

		return path + sFileName;
	}

	/**
	 * 客户发生业务，冻结资金
	 * 
	 * @param dbConn
	 * @param acctNo
	 * @param exchBal
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void doForzen(Connection dbConn, String acctNo, double exchBal)
			throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		try {
			// exchBal is joined into the SQL text as a double, so its value appears in the
			// statement itself. Calling doForzen and then doThaw with the same amount restores all
			// three columns.
			String sSQL = "update fund set CURR_CAN_USE=CURR_CAN_USE - "
					+ exchBal + ", CURR_CAN_GET=CURR_CAN_GET - " + exchBal
					+ ",entr_margin = entr_margin + " + (-exchBal)
					+ " where ACCT_NO=?";

			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acctNo);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

	}

	/**
	 * 开始营业解冻资金
	 * 
	 * @param dbConn
	 * @param acctNo
	 * @param exchBal
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void doThaw(Connection dbConn, String acctNo, double exchBal)
			throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		try {
			// Adds exchBal to usable funds, withdrawable funds and entr_margin, which reverses
			// exactly what doForzen subtracted from them.
			String sSQL = "update fund set CURR_CAN_USE=CURR_CAN_USE + "
					+ exchBal + ", CURR_CAN_GET=CURR_CAN_GET + " + exchBal
					+ ", entr_margin = entr_margin + " + exchBal
					+ " where ACCT_NO=?";

			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acctNo);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 检查可提资金
	 * 
	 * @param dbConn
	 * @param acctNo
	 * @param bdExchBal
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkCurrCanGet(Connection dbConn, String acctNo,
			BigDecimal bdExchBal) throws SQLException, GessException,
			Exception {
		// The request is rounded half-up to two places before comparing, so 100.005 is checked as
		// 100.01. compareTo ignores scale, so 100.01 and 100.010 count as equal and are allowed.
		bdExchBal = bdExchBal.setScale(2, BigDecimal.ROUND_HALF_UP);

		// getCurrCanGet throws HJ1001 when the account has no v_fund row, so an unknown account
		// never reaches the comparison.
		BigDecimal bd_curr_can_get = getCurrCanGet(dbConn, acctNo);

		if (bd_curr_can_get.compareTo(bdExchBal) < 0) {
			throw new GessException(GessErrCode.HJ2011, "客户号[" + acctNo
					+ "]的可提资金不足!");
		}
	}

	/**
	 * 检查可用资金
	 * 
	 * @param dbConn
	 * @param acctNo
	 * @param bdExchBal
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkCurrCanUse(Connection dbConn, String acctNo,
			BigDecimal bdExchBal) throws SQLException, GessException,
			Exception {
		bdExchBal = bdExchBal.setScale(2, BigDecimal.ROUND_HALF_UP);

		// This reads the usable amount from v_fund_can_use, and reports the
		// same "可提资金不足" error as checkCurrCanGet.
		BigDecimal bd_curr_can_use = getCurrCanUse(dbConn, acctNo);

		if (bd_curr_can_use.compareTo(bdExchBal) < 0) {
			throw new GessException(GessErrCode.HJ2011, "客户号[" + acctNo
					+ "]的可提资金不足!");
		}
	}

	/**
	 * 根据费用编号查询利率值，未查到的记为0
	 * 
	 * @param dbConn
	 * @param fareRate
	 * @return
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static BigDecimal[] countFareRate(Connection dbConn, String[] fareRate)
			throws SQLException, GessException, Exception {
		// An empty id array is a caller error and is rejected with HJ7004 rather than returning an
		// empty result.
		if (fareRate.length <= 0) {
			throw new GessException(GessErrCode.HJ7004, "调用countFareRate()方法错误");
		}

		ResultSet rs = null;
		PreparedStatement ps = null;
		
		// The result array lines up with the input by index: fare[i] is the rate for fareRate[i].
		BigDecimal[] fare = new BigDecimal[fareRate.length];
		try { 
			String fareSQL = " select a.rate_value as fare_rate "
					+ " from rmb_day_interest_rate a "
					+ " where a.rate_id = ?";

			ps = dbConn.prepareStatement(fareSQL);
			
			// One prepared query is reused for every id, and only the parameter changes between
			// runs.
			for (int i = 0; i < fareRate.length; i++) {
				ps.setString(1, fareRate[i]);
				rs = ps.executeQuery();
				// For example, with {"A","B"} where only A has a row with value 0.0003, the result
				// is [0.0003, 0].
				if (rs.next()) {
					fare[i] = rs.getBigDecimal(1);
				} else {
					fare[i] = new BigDecimal(0);
				}
			}
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
		return fare;
	}

	/**
	 * 客户日终预计息  <br>
	 * 先计算预计息收益值，按照利率将预计收益冻结起来 <br>
	 * 
	 * @param dbConn
	 * @param acctNoList
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void doPreInterest(Connection dbConn, ArrayListMsg acctNoList)
			throws SQLException, GessException, Exception {
		PreparedStatement ps = null;
		PreparedStatement psUpdate = null;
		Statement stmtInsert = null;
		Statement stmtQuery = null;
		ResultSet rs = null;
		try {

			// 逐个客户查询积数
			String sSQL = "select  a.inte_integral, a.puni_integral, b.member_id, b.cust_id, b.acct_type"
					+ " from fund a,cust_info b "
					+ " where a.acct_no = b.acct_no "
					+ "  and a.acct_no = ? ";
			// Each integral column is reduced by the amount just read, which brings it back to
			// zero unless it changed in between. The pending-interest columns grow by the computed
			// amounts.
			String uSQL = "update Fund a set a.inte_integral = a.inte_integral - ? , "
					+ " a.puni_integral = a.puni_integral - ? , "
					+ " a.wait_Incr_Inte = a.wait_Incr_Inte + ?, a.wait_incr_inte_tax = a.wait_incr_inte_tax + ? where acct_no = ?";

			// The insert statement and the rate-query statement are separate, so running an insert
			// does not close the open rate result set.
			stmtInsert = dbConn.createStatement();
			stmtQuery = dbConn.createStatement();
			ps = dbConn.prepareStatement(sSQL);
			psUpdate = dbConn.prepareStatement(uSQL);
			// Accounts with no joined fund and cust_info row are skipped without an error.
			for (int i = 0; i < acctNoList.size(); i++) {
				String acctNo = (String) acctNoList.get(i);

				ps.setString(1, acctNo);
				rs = null;
				rs = ps.executeQuery();
				if (rs.next()) {
					String member_id = CommUtil.getNvlString(rs, "member_id");
					String cust_id = CommUtil.getNvlString(rs, "cust_id");
					String acct_type = CommUtil.getNvlString(rs, "acct_type");
					BigDecimal inte_integral = CommUtil.getNvlBigDecimal(rs,
							"inte_integral");
					BigDecimal puni_integral = CommUtil.getNvlBigDecimal(rs,
							"puni_integral");
					BigDecimal inte_rate = BigDecimal.ZERO; // 计息利率
					BigDecimal inte_tax_rate = BigDecimal.ZERO; // 计息税率
					BigDecimal puni_rete = BigDecimal.ZERO; // 罚息利率
					
					// BigDecimal.equals also compares scale, so a value read back as 0.00 does not
					// match BigDecimal.ZERO and the account is processed; all its changes are then
					// zero.
					if (inte_integral.equals(BigDecimal.ZERO)
							&& puni_integral.equals(BigDecimal.ZERO)) {
						continue;
					}
					
					// The rate row is picked by account type and by the current exchange date
					// falling inside the row's validity range.
					String fareSql = "select inte_rate, inte_tax_rate, puni_rate from rmb_day_interest_rate where acct_type = '" +
										acct_type + "' and '" + CommUtil.getExchDate() + "' between "
										+ "s_valid_exch_date and e_valid_exch_date";
					CommUtil.WriteLog(1, fareSql);
					ResultSet rSet = stmtQuery.executeQuery(fareSql);
					// With no matching rate row, all three rates stay zero. The integrals are
					// still subtracted, and zero interest is recorded.
					if (rSet.next()) {
						inte_rate = CommUtil.getNvlBigDecimal(rSet, "inte_rate");
						inte_tax_rate = CommUtil.getNvlBigDecimal(rSet, 
																	"inte_tax_rate");
						puni_rete = CommUtil.getNvlBigDecimal(rSet, "puni_rate");
						
						// Only the interest and penalty rates are annual and get divided; the tax
						// rate is used as read. For example, 0.0036 / 360 gives 0.0000100000 at
						// scale 10.
						BigDecimal inteDaysOfOneYear = new BigDecimal(
								DbMap.memTab_system_para.getParaValue(
										"inteDaysOfOneYear", "360"));
						// 将年利率除以年计息天数，得到日利率
						inte_rate = inte_rate.divide(inteDaysOfOneYear, 10, BigDecimal.ROUND_HALF_UP);
						// The penalty rate is divided the same way. Penalty integrals from
						// getIntegral are zero or negative, so, for example, -50000 × (0.18/360 =
						// 0.0005) gives a penalty of -25.
						puni_rete = puni_rete.divide(inteDaysOfOneYear, 10, BigDecimal.ROUND_HALF_UP);
					}
					// Closing the result set here lets stmtQuery run the next account's rate
					// query.
					rSet.close();

					// 产生预计息
					BigDecimal bd_inte_value = inte_integral.multiply(
							inte_rate);
					// 罚息
					BigDecimal bd_puni_value = puni_integral.multiply(puni_rete);
					
					// 产生预计息税
					BigDecimal bd_inte_tax_value = bd_inte_value.multiply(
							inte_tax_rate).negate();		

					// 更新fund表
					psUpdate.setBigDecimal(1, inte_integral);
					psUpdate.setBigDecimal(2, puni_integral);
					// Interest and penalty go into one pending column. For example, interest 1.00
					// plus penalty -25 adds -24 to wait_Incr_Inte.
					psUpdate.setBigDecimal(3, bd_inte_value.add(bd_puni_value));
					// The tax is stored as a negative amount. For example, interest 1.00 at tax
					// rate 0.2 adds -0.20.
					psUpdate.setBigDecimal(4, bd_inte_tax_value);
					psUpdate.setString(5, acctNo);

					psUpdate.executeUpdate();

					// The stored-procedure check runs after each account's update and before its
					// flow rows are written, so an exception it raises stops the batch before that
					// account's flow rows are inserted.
					checkFundValidity(dbConn, acctNo);

					// 记录客户预计息流水
					// 记录客户计息积数流水
					if (inte_integral.compareTo(BigDecimal.ZERO) != 0) {
						// Interest and penalty each get their own serial number and their own flow
						// row, told apart by inte_type "1" or "2".
						String serial_no = DbMap.memSeq_SerialNo.getSerialNo();

						InsertSql isInteSql = new InsertSql(
								"fund_pre_interest_flow");
						isInteSql.add("exch_date", CommUtil.getExchDate());
						isInteSql.add("seq_no", serial_no);
						isInteSql.add("member_id", member_id);
						isInteSql.add("acct_no", acctNo);
						isInteSql.add("cust_id", cust_id);
						isInteSql.add("inte_type", "1"); // 计息
						isInteSql.add("inte_integral", inte_integral);
						isInteSql.add("inte_rate", inte_rate);
						isInteSql.add("inte_tax_rate", inte_tax_rate);
						isInteSql.add("incr_inte", bd_inte_value);
						isInteSql.add("incr_inte_tax", bd_inte_tax_value);

						stmtInsert.executeUpdate(isInteSql.getInsertSql());

					}
					if (puni_integral.compareTo(BigDecimal.ZERO) != 0) {
						String serial_no = DbMap.memSeq_SerialNo.getSerialNo();

						InsertSql isPuniSql = new InsertSql(
								"fund_pre_interest_flow");
						isPuniSql.add("exch_date", CommUtil.getExchDate());
						isPuniSql.add("seq_no", serial_no);
						isPuniSql.add("member_id", member_id);
						isPuniSql.add("acct_no", acctNo);
						isPuniSql.add("cust_id", cust_id);
						isPuniSql.add("inte_type", "2"); // 罚息
						isPuniSql.add("inte_integral", puni_integral);
						isPuniSql.add("inte_rate", puni_rete);
						// Penalty rows carry no tax; both tax fields are fixed at "0.00".
						isPuniSql.add("inte_tax_rate", "0.00");
						isPuniSql.add("incr_inte", bd_puni_value);
						isPuniSql.add("incr_inte_tax", "0.00");

						stmtInsert.executeUpdate(isPuniSql.getInsertSql());
					}
				}
			}
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (psUpdate != null) {
				psUpdate.close();
			}

			if (stmtInsert != null) {
				stmtInsert.close();
			}
			
			if (stmtQuery != null) {
				stmtQuery.close();
			}
		}
	}

	/**
	 * 客户批量正式计息<br>
	 * 
	 * @param dbConn
	 * @param acctNoList
	 *            客户号列表
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void doInterest(Connection dbConn, ArrayListMsg acctNoList)
			throws SQLException, GessException, Exception {
		PreparedStatement ps = null;
		PreparedStatement psUpdate = null;
		Statement stmtInsert = null;
		ResultSet rs = null;

		try {
			// Integrals must be accrued and turned into pending interest before posting, because
			// the query below reads only the pending columns.
			getIntegral(dbConn, acctNoList);
			doPreInterest(dbConn, acctNoList);
			
			// 逐个客户查询待入账利息
			String sSQL = "select  a.wait_incr_inte,  a.wait_incr_inte_tax,  b.member_id,      b.cust_id        "
					+ " from fund a,cust_info b "
					+ " where a.acct_no = b.acct_no "
					+ "  and a.acct_no = ? ";

			// The net amount goes into the current, usable and withdrawable balances. Each pending
			// column is reduced by what was read and added to its matching day total.
			String uSQL = "update Fund a set a.curr_bal           = a.curr_bal + ? , "
					+ " a.curr_can_use       = a.curr_can_use + ? , "
					+ " a.curr_can_get       = a.curr_can_get + ? , "
					+ " a.wait_Incr_Inte     = a.wait_Incr_Inte - ? , a.wait_incr_inte_tax = a.wait_incr_inte_tax - ? , "
					+ "a.day_incr_inte      = a.day_incr_inte + ? , "
					+ " a.day_incr_inte_tax  = a.day_incr_inte_tax + ? "
					+ " where acct_no = ?";

			stmtInsert = dbConn.createStatement();
			ps = dbConn.prepareStatement(sSQL);
			psUpdate = dbConn.prepareStatement(uSQL);

			for (int i = 0; i < acctNoList.size(); i++) {
				String acctNo = (String) acctNoList.get(i);

				ps.setString(1, acctNo);
				rs = null;
				rs = ps.executeQuery();
				// Accounts with no joined row are skipped without an error.
				if (rs.next()) {
					String member_id = CommUtil.getNvlString(rs, "member_id");
					String cust_id = CommUtil.getNvlString(rs, "cust_id");
					BigDecimal wait_incr_inte = CommUtil.getNvlBigDecimal(rs,
							"wait_incr_inte");
					BigDecimal wait_incr_inte_tax = CommUtil.getNvlBigDecimal(
							rs, "wait_incr_inte_tax");
					
					// As in doPreInterest, equals is scale-sensitive, so only values equal to
					// BigDecimal.ZERO in both value and scale cause a skip.
					if (wait_incr_inte.equals(BigDecimal.ZERO) && 
						wait_incr_inte_tax.equals(BigDecimal.ZERO)) {
						continue;
					}

					// 增加客户的
					// 当前结余,
					// 可用资金,
					// 可提资金
					BigDecimal bd_inte = wait_incr_inte
							.add(wait_incr_inte_tax);
					
					// 更新fund表
					psUpdate.setBigDecimal(1, bd_inte);
					// All three balances receive the net amount. For example, wait 1.00 and tax
					// -0.20 give +0.80 each.
					psUpdate.setBigDecimal(2, bd_inte);
					psUpdate.setBigDecimal(3, bd_inte);
					// The gross interest and the tax are subtracted separately, so both pending
					// columns return to their pre-read level while the day totals record them
					// separately.
					psUpdate.setBigDecimal(4, wait_incr_inte);
					psUpdate.setBigDecimal(5, wait_incr_inte_tax);
					psUpdate.setBigDecimal(6, wait_incr_inte);
					psUpdate.setBigDecimal(7, wait_incr_inte_tax);
					psUpdate.setString(8, acctNo);

					psUpdate.executeUpdate();

					// 验证余额是否有效
					checkFundValidity(dbConn, acctNo);

					// 记录客户计息流水
					InsertSql is = new InsertSql("fund_interest_flow");

					// The flow row records gross interest and tax, not the net amount that was
					// posted.
					is.add("exch_date", CommUtil.getExchDate());
					is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo()); // 产生流水号
					is.add("member_id", member_id);
					is.add("acct_no", acctNo);
					is.add("cust_id", cust_id);
					is.add("incr_inte", wait_incr_inte);
					is.add("incr_inte_tax", wait_incr_inte_tax);
					CommUtil.WriteLog(1, is.getInsertSql());
					stmtInsert.executeUpdate(is.getInsertSql());
				}
			}
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (psUpdate != null) {
				psUpdate.close();
			}

			if (stmtInsert != null) {
				stmtInsert.close();
			}
		}
	}

	/**
	 * 调用存储过程p_check_fund检查客户资金的有效性
	 * 
	 * @param acct_no
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkFundValidity(Connection dbConn, String acct_no)
			throws SQLException, GessException, Exception {
		PreparedStatement pstmt = null;
		try {
			// Uses the JDBC call escape syntax through a PreparedStatement. No result is read, so
			// the check works only through the procedure's own effects or the SQLException it
			// raises.
			pstmt = dbConn.prepareStatement("{call p_check_fund(?)}");

			pstmt.setString(1, acct_no);

			// Any error from the procedure propagates as an exception; the statement is still
			// closed in finally.
			pstmt.execute();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
	}

	/**
	 * 返回当前可提资金
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 * @return curr_can_get
	 */
	public static BigDecimal getCurrCanGet(Connection dbConn, String acct_no)
			throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		BigDecimal bd_curr_can_get, bd_re_curr_can_get;
		String sSQL = "";

		try {
			sSQL = "select curr_can_get,re_curr_can_get from v_fund where acct_no = ? ";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acct_no);
			rs = stmt.executeQuery();

			// A missing view row becomes a business error (HJ1001) rather than a null result.
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1001, "客户号[" + acct_no + "]"
						+ "不存在");
			}

			// 验证
			bd_curr_can_get = CommUtil.getNvlBigDecimal(rs, "curr_can_get");
			bd_re_curr_can_get = CommUtil.getNvlBigDecimal(rs,
					"re_curr_can_get");

			if (!bd_curr_can_get.equals(bd_re_curr_can_get)) {
			}

			// A null column is passed through CommUtil.getNvlBigDecimal before being returned.
			return bd_curr_can_get;
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 返回当前可用资金
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @return
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static BigDecimal getCurrCanUse(Connection dbConn, String acct_no)
			throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		BigDecimal bd_curr_can_use, bd_re_curr_can_use;
		String sSQL = "";

		try {
			sSQL = "select curr_can_use,re_curr_can_use from v_fund_can_use where acct_no = ? ";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acct_no);

			rs = stmt.executeQuery();

			// Same shape as getCurrCanGet, but it reads the usable amount from v_fund_can_use.
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1001, "客户号[" + acct_no + "]"
						+ "不存在");
			}

			// 验证
			bd_curr_can_use = CommUtil.getNvlBigDecimal(rs, "curr_can_use");
			bd_re_curr_can_use = CommUtil.getNvlBigDecimal(rs,
					"re_curr_can_use");

			if (!bd_curr_can_use.equals(bd_re_curr_can_use)) {
			}

			return bd_curr_can_use;
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 入金时的资金操作: 资金余额=curr_bal,可用资金=curr_can_use,可提资金=curr_can_get,累计入金=in_bal
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @param bd_money
	 * @throws Exception
	 * @throws GessException
	 * @throws SQLException
	 */
	public static void fundDeposit(Connection dbConn, String acct_no,
			BigDecimal bd_money) throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		PreparedStatement psUpdate = null;
		ResultSet rs = null;
		BigDecimal bd_curr_can_use, bd_re_curr_can_use;
		String sSQL = "";

		try {
			// This query serves as an existence check: an account absent from v_fund_can_use fails
			// with HJ1001 before any update.
			sSQL = "select curr_can_use,re_curr_can_use from v_fund_can_use where acct_no = ? ";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acct_no);
			rs = stmt.executeQuery();

			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1001, "客户号[" + acct_no + "]"
						+ "不存在");
			}

			// 验证
			bd_curr_can_use = CommUtil.getNvlBigDecimal(rs, "curr_can_use");
			bd_re_curr_can_use = CommUtil.getNvlBigDecimal(rs,
					"re_curr_can_use");

			if (!bd_curr_can_use.equals(bd_re_curr_can_use)) {
			}

			// 需要操作FUND表
			sSQL = "update fund set    " + "curr_bal = curr_bal + "
					+ bd_money + "," + "    curr_can_use = curr_can_use + "
					+ bd_money + "," + "    curr_can_get = curr_can_get + "
					+ bd_money + "," + "    in_bal = in_bal + " + bd_money
					+ " where acct_no = ?";

			// A deposit raises four columns by the same amount and checks no balance limit;
			// bd_money is joined into the SQL text as written by BigDecimal.toString.
			psUpdate = dbConn.prepareStatement(sSQL);
			psUpdate.setString(1, acct_no);
			psUpdate.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (psUpdate != null) {
				psUpdate.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 出金时
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @param bd_money
	 * @throws Exception
	 * @throws GessException
	 * @throws SQLException
	 */
	public static void fundFetch(Connection dbConn, String acct_no,
			BigDecimal bd_money) throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSQL = "";

		try {
			// 检查可提资金: 如果:可提<出金,则提示
			checkCurrCanGet(dbConn, acct_no, bd_money);

			// Withdrawal subtracts from out_bal: the day's withdrawals are held as a negative
			// total, as the reports add in_bal + out_bal.
			sSQL = "update fund set    " + "curr_bal = curr_bal - "
					+ bd_money + "," + "    curr_can_use = curr_can_use - "
					+ bd_money + "," + "    curr_can_get = curr_can_get - "
					+ bd_money + "," + "    out_bal = out_bal - " + bd_money
					+ " where acct_no = ?";

			// Runs only if checkCurrCanGet did not throw, so an over-limit withdrawal leaves every
			// column unchanged.
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acct_no);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 计算积分，包括计息积数和罚息积数<br>
	 * 计息积数 = (last_can_use - last_base_margin - last_long_froz) * days
	 * 实际增加计息积数或增加罚息积数，取决于具体值为正值还是负值
	 * 
	 * @param dbConn
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void getIntegral(Connection dbConn, ArrayListMsg acctNoList) 
	        throws SQLException, GessException, Exception {
		BigDecimal inte_integral = BigDecimal.ZERO; // 计息积数
		BigDecimal puni_integral = BigDecimal.ZERO; // 罚息积数
		String sSql = "";
		String uSql = "";
		PreparedStatement ps = null;
		PreparedStatement psUpdate = null;
		ResultSet rs = null;
		try {
			// The day gap is the number of calendar days between the yyyyMMdd dates, less one.
			// Consecutive dates give 0, and then nothing accrues.
			int Days = (int) ChronoUnit.DAYS.between(LocalDate.parse(CommUtil.getLastExchDate(), DateTimeFormatter.BASIC_ISO_DATE),
					LocalDate.parse(CommUtil.getExchDate(), DateTimeFormatter.BASIC_ISO_DATE)) - 1; //相差天数
			
			// Days is computed once and applied to every account in the list.
			if (Days != 0) {			    
			    // The interest base is the previous day's usable funds minus base margin and
			    // long-term frozen funds.
			    sSql = "select last_can_use - last_base_margin - last_long_froz as last_int_bal" +
			    		" from fund where acct_no = ?";
				uSql = "update fund set inte_integral = inte_integral + ?, " + 
							"puni_integral = puni_integral + ? where acct_no = ?";
				
				ps = dbConn.prepareStatement(sSql);
				psUpdate = dbConn.prepareStatement(uSql);
				for (int i = 0; i < acctNoList.size(); i++) {
				    String sAcctNo = (String) acctNoList.get(i);
				    inte_integral = BigDecimal.ZERO;
				    puni_integral = BigDecimal.ZERO;
				    
					ps.setString(1, sAcctNo);
					rs = null;
					rs = ps.executeQuery();
					if (rs.next()) {
						// For example, last_can_use 10000, last_base_margin 2000 and
						// last_long_froz 1000 give last_int_bal 7000.
						BigDecimal last_bal = rs.getBigDecimal("last_int_bal");
						// A positive base accrues interest integral. Zero or negative accrues
						// penalty integral, so penalty integrals are never positive. For example,
						// 7000 × 2 days gives 14000, and -500 × 2 gives -1000.
						if (last_bal.signum() > 0) {
							inte_integral = last_bal
									.multiply(BigDecimal.valueOf(Days));
						} else {
							puni_integral = last_bal
									.multiply(BigDecimal.valueOf(Days));
						}
					}
					
					// Accounts with no fund row, or a zero base, leave both values zero and need
					// no update.
					if (inte_integral.signum() == 0 && puni_integral.signum() == 0) {
					    continue;
					}
					
					//更新数据库
					psUpdate.setBigDecimal(1, inte_integral);
					psUpdate.setBigDecimal(2, puni_integral);
					psUpdate.setString(3, sAcctNo);
					psUpdate.executeUpdate();
				}
				
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
			
			if (psUpdate != null) {
			    psUpdate.close();
			}
		}
	}

	
	/**
	 * 出入金之前需要检测的信息<br>
	 * 1.交易所交易日期必须和本地交易日期相同<br>
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @param out_amount
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void CheckBeforeFundTrans(Connection dbConn, String acct_no,
			String access_way, double out_amount) throws SQLException,
			GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSQL = "";

		// An empty bourse date skips the date comparison entirely.
		if (DbMap.sBourseExchDate.length() > 0) {
			String exch_date = CommUtil.getExchDate();
			if (!exch_date.equals(DbMap.sBourseExchDate)) {
				String sErrMsg = "交易所交易日期["
						+ DbMap.sBourseExchDate
						+ "]\n"
						+ "本地交易日期  ["
						+ exch_date
						+ "]\n\n"
						+ "日期不相符,不允许交易!";
				throw new GessException(GessErrCode.HJ4007, sErrMsg);
			}
		}

		// Zero and negative amounts are rejected for both deposits and withdrawals.
		if (out_amount <= 0.00) {
			throw new GessException(GessErrCode.HJ2009, "申请金额不能小于0");
		}
		// The cached customer record drives the account-type and status checks below.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);

		// 检查是否是交易时间
		if (!CommUtil.getMemberSysStatus().equals("1")) {
			throw new GessException(GessErrCode.HJ2100, "清算时间不能出入金!");
		}

		// 检查账户状态
		if (tci.acct_type.equals("3")
				&& access_way.equals("1")) {
			// An account of type "3" depositing (access_way "1") only needs status "1" and skips
			// the time-window check.
			if (!tci.acct_stat.equals("1")) {
				throw new GessException(GessErrCode.HJ2020, "账户状态为非正常状态，不允许入金!");
			}
		} else {
			// Every other case must pass the time-window check first.
			CheckIsNotFundOper(dbConn, acct_no);

			// Withdrawals also accept status "5" and must fit within the withdrawable amount.
			// Deposits require status "1".
			if (access_way.equals("2")) { // 出金时
				if (!tci.acct_stat.equals("1")
						&& !tci.acct_stat.equals("5")) {
					throw new GessException(GessErrCode.HJ2021,
							"账户状态为非正常或非结息状态，不允许出金!");
				}

				// 检测出金(注意必须在CheckIsNotFundOper后执行)
				CheckFundOut(dbConn, acct_no, out_amount);
			} else {
				if (!tci.acct_stat.equals("1")) {
					throw new GessException(GessErrCode.HJ2020, "账户状态为非正常状态，不允许入金!");
				}
			}
		}

		// 检查资金账户是否存在
		try {
			// Runs last, so a customer who passes every earlier check still fails with HJ2022 if
			// no fund row exists.
			sSQL = "select * from fund where acct_no = ?";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acct_no);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ2022, "出入金条件不满足，不允许入金!");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 检查可提资金是否大于出金
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @param out_amount
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static boolean CheckFundOut(Connection dbConn, String acct_no,
			double out_amount) throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSQL = "";
		BigDecimal trader_Surplus = BigDecimal.ZERO; // 浮动盈亏
		BigDecimal curr_can_get = BigDecimal.ZERO; // 可提
		// The double is converted exactly and then rounded half-up to two places, so 0.1 becomes
		// 0.10.
		BigDecimal bd_out_amount = new BigDecimal(out_amount).setScale(2,
				BigDecimal.ROUND_HALF_UP);

		try {
			sSQL = "select curr_can_get from v_fund where acct_no = ?";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, acct_no);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1001, "客户号[" + acct_no
						+ "]不存在!");
			}

			// The floating result from TransUtil is rounded to two places before it is used.
			trader_Surplus = TransUtil.getFloatSurplus(dbConn, acct_no).setScale(2, BigDecimal.ROUND_HALF_UP);
			curr_can_get = CommUtil.getNvlBigDecimal(rs, "curr_can_get");
			// Only a floating loss lowers the withdrawable amount; a floating gain is never added.
			// For example, 1000.00 with -150.456 (rounded to -150.46) leaves 849.54.
			if (trader_Surplus.signum() < 0) {
				// 加上浮动亏损
				// 当curr_can_get从数据库出来时,本身不是精度为2,需要重新设置
				curr_can_get = curr_can_get.add(trader_Surplus);
			}
			// Rounding the final figure also puts the view's value on two decimal places for both
			// the comparison and the error message.
			curr_can_get = curr_can_get.setScale(2,BigDecimal.ROUND_HALF_UP);
			// Equal amounts pass. With 849.54 withdrawable, a request of 900.00 throws HJ2011. The
			// method returns true whenever it does not throw.
			if (curr_can_get.compareTo(bd_out_amount) < 0) {
				throw new GessException(GessErrCode.HJ2011, "出金金额["
						+ bd_out_amount.toString() + "]不能大于可提金额["
						+ curr_can_get.toString() + "]!");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}

		return true;
	}

	/**
	 * 检查当前时间是否允许入金和出金
	 * 
	 * @param dbConn
	 * @param acct_no
	 * @return
	 * @throws GessException
	 * @throws Exception
	 */
	public static boolean CheckIsNotFundOper(Connection dbConn, String acct_no)
			throws GessException, Exception {
		try {
			String para_value = "";

			// The customer is looked up in the in-memory table, and a missing entry raises HJ1001.
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号[" + acct_no
						+ "]不存在!");
			}

			// 根据账户类型查找对应的系统参数值
			if (tci.acct_type.equals("3")) {
				// Type "3" chooses between two parameters depending on
				// CommUtil.checkAcctIsSelfBank. Type "2" uses the corporate parameter whichever
				// way that check goes.
				if (CommUtil.checkAcctIsSelfBank(acct_no)) {
					para_value = "FundInOutTimeByIndividualSelf";
				} else {
					para_value = "FundInOutTimeByIndividualOther";
				}
			} else if (tci.acct_type.equals("2")) {
				if (CommUtil.checkAcctIsSelfBank(acct_no)) {
					para_value = "FundInOutTimeByCorporate";
				} else {
					para_value = "FundInOutTimeByCorporate";
				}
			} else { // 其他账户类型与法人账户时间限制一致
				// Every branch sets a non-empty name, so the length test below always passes.
				para_value = "FundInOutTimeByCorporate";
			}

			if (para_value.length() > 0) {
				if (!CheckCurrTimeIsNotFundOper(dbConn, para_value)) {
					throw new GessException(GessErrCode.HJ2014, "当前时间不允许本交易!");
				}
			}
		} catch (GessException e) {
			// Business errors, including HJ2014 for a time outside the window, reach the caller
			// unchanged.
			throw e;
		} catch (Exception e) {
			// Any other failure is logged at level 5 and reported as false instead of being
			// thrown.
			CommUtil.WriteLog(5, "出入金检查出错：" + e.toString());
			return false;
		}

		return true;
	}

	/**
	 * 检查当前时间是否和系统配置中的时间冲突<br>
	 * 
	 * @param dbConn
	 * @param para_value
	 * @return boolean
	 */
	public static boolean CheckCurrTimeIsNotFundOper(Connection dbConn,
			String para_value) throws SQLException, GessException, Exception {
		Statement stmt = null;
		ResultSet rs = null;
		String sSQL = "";
		String sTime = "";
		int iCount = 0;

		try {
			// Takes the first four characters of the exchange time, which are later compared as a
			// number, so 14:05 becomes 1405.
			String sCurrTime = CommUtil.getExchTime().substring(0, 2)
					+ CommUtil.getExchTime().substring(2, 4);

			stmt = dbConn.createStatement();
			// para_value is joined into the SQL text directly rather than bound as a parameter.
			sSQL = " select * from system_para where para_id = '" + para_value + "' ";

			rs = stmt.executeQuery(sSQL);
			// A missing parameter row means no restriction: the method logs and returns true.
			if (rs.next()) {
				sTime = CommUtil.getNvlString(rs, "para_value");
				// The value is a comma-separated list of ranges, such as
				// "09:00-11:30,13:30-15:00".
				String[] sTimeArea = sTime.split(",");
				for (int i = 0; i < sTimeArea.length; i++) {
					String[] sTimePoint = sTimeArea[i].split("-");
					// A range is used only if it splits on "-" into exactly two 5-character parts;
					// anything else is silently ignored.
					if (sTimePoint.length != 2 || sTimePoint[0].length() != 5
							|| sTimePoint[1].length() != 5) {
						continue;
					}

					// Keeps characters 0–1 and 3–4, so "09:30" becomes "0930". The character in
					// the middle is not checked.
					sTimePoint[0] = sTimePoint[0].substring(0, 2)
							+ sTimePoint[0].substring(3, 5);
					sTimePoint[1] = sTimePoint[1].substring(0, 2)
							+ sTimePoint[1].substring(3, 5);

					// Only ranges whose start is strictly before their end are tested, so a range
					// that crosses midnight, or has equal ends, never matches.
					if (Long.parseLong(sTimePoint[0]) < Long
							.parseLong(sTimePoint[1])) {
						// Both ends are inclusive. With the example list, 1330 and 1500 both
						// match, and 1200 matches no range.
						if (Long.parseLong(sCurrTime) >= Long
								.parseLong(sTimePoint[0])
								&& Long.parseLong(sCurrTime) <= Long
										.parseLong(sTimePoint[1])) {
							return true;
						}
					}
				}
			} else {
				CommUtil.WriteLog(5, "未配置出入金时间限制范围!");
				return true;
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}

		}

		// A configured parameter whose ranges all fail to match means the current time is not
		// allowed.
		return false;
	}
	
	/**
	 * 检查与银行对接时间，非交易日时，查询系统参数表HolidayBankAccessAllowed参数，如果为true，则系统可以与银行对接
	 * @param currPcDate
	 * @param exchDate
	 */
	public static void checkBankAccessAllowed(String currPcDate, String exchDate) throws SQLException, GessException {
		// The flag defaults to false when the parameter is absent.
		boolean isHolidayBankAccessAllowed = DbMap.memTab_system_para.getParaValueForBoolean("HolidayBankAccessAllowed", false);// 是否允许节假日访问银行系统
		// The check is skipped when the flag is true or either date is empty.
		if (!isHolidayBankAccessAllowed && currPcDate.length() > 0 && exchDate.length() > 0) {
			// A PC date with no system-status record always ends in the HJ5016 error.
			t_system_stat tss = DbMap.memTab_system_stat.getSystemStat(currPcDate);
			if (tss != null) {
				String nextPcDate = CommUtil.getNextDate(currPcDate);
				// Access is allowed when the exchange date equals the PC date or the day after it,
				// as given by CommUtil.getNextDate.
				if (currPcDate.equals(exchDate) || nextPcDate.equals(exchDate)) {
					return;
				}
			}
			
			// The error code is a string literal here, unlike the GessErrCode constants used
			// elsewhere.
			throw new GessException("HJ5016", "当前时间不允许本交易");
		}
	}
}
