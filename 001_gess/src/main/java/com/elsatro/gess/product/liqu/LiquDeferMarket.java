/*
 * Runs the end-of-day clearing for the deferred market on one connection. run calls a fixed
 * sequence of steps, and each step gets the same connection, trade date and exchange code. Most
 * steps hand off to stored procedures or to other clearing classes. setPosiMargin and
 * doMarketSurplus loop over position rows in Java, pricing each one at the settlement price before
 * writing or calling a procedure. No commit or rollback is issued here, so every write stays in
 * whatever transaction the caller holds.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LiquDeferMarket extends LiquMarket {
	/**
	 * Resets ordinary deferred matches first, then delivery-application matches, for the given
	 * date and exchange.
	 */
	public static void resetMatch(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		LiquMatchReset.deferMatchReset(dbConn, exch_date, exch_code);
		LiquMatchReset.deferDeliveryAppMatchReset(dbConn, exch_date, exch_code);
	}

	// 产生交割清单
	public static void setDeliveryList(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		// Delegates building the deferred delivery list to LiquDelivery.
		LiquDelivery.setDeferDeliveryList(dbConn, exch_date, exch_code);
	}

	// 根据结算价重计算客户各品种保证金并更新资金
	public static void setPosiMargin(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		Statement liqu_qstmt_main = null;
		PreparedStatement liqu_ustmt_main = null;
		PreparedStatement liqu_ustmt_posi = null;
		PreparedStatement liqu_ustmt_detail = null;
		ResultSet liqu_qrs_main = null;

		String liqu_qsql_main, liqu_usql_main, liqu_usql_detail = null;
		int rows_updated;

		try {
			// Each fund column is decreased by its bound value: parameters 1 and 2 take the total
			// margin, parameter 3 the bourse part and parameter 4 the member part.
			liqu_usql_main = " update m_fund "
					+ " set curr_can_use  = curr_can_use - ? "
					+ " ,curr_can_get  = curr_can_get - ? "
					+ " ,real_b_margin = real_b_margin - ? "
					+ "	,real_m_margin = real_m_margin - ?"
					+ "	where acct_no = ? ";
			liqu_ustmt_main = dbConn.prepareStatement(liqu_usql_main);

			// The SQL string variable is reused here; this is safe because the fund statement was
			// already prepared from the earlier text.
			liqu_usql_main = " update m_defer_posi "
					+ " set long_margin = ?, short_margin = ? "
					+ " where acct_no = ?  "
					+ " and prod_code = ? ";
			liqu_ustmt_posi = dbConn.prepareStatement(liqu_usql_main);

			// Spreads a side's margin over its detail rows in proportion to remain:
			// variation_margin = remain / side total * side margin. For example, a long total of
			// 10 with margin 500 gives a row with remain 4 a margin of 200.
			liqu_usql_detail = " update m_defer_posi_detail "
					+ " set variation_margin= "
					+ " case when long_short = '1' then (remain / ? ) * ?  "
					+ " else (remain / ? ) * ?  end "
					+ " where acct_no = ?  "
					+ " and prod_code = ?  " + " and remain !=0 ";
			liqu_ustmt_detail = dbConn.prepareStatement(liqu_usql_detail);

			// Totals the open remain per account and product; '1' feeds the long sum and '0' the
			// short sum, and rows with any other long_short value count toward neither.
			liqu_qsql_main = "select acct_no, prod_code,"
					+ " sum(case when long_short = '1' then remain else 0 end) long_remain,"
					+ " sum(case when long_short = '0' then remain else 0 end) short_remain"
					+ " from m_defer_posi_detail where remain != 0 "
					+ " group by acct_no,prod_code";

			liqu_qstmt_main = dbConn.createStatement();
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);

			String acct_no = null, prod_code = null;
			BigDecimal settle_price = null;

			ExchFare m_long_margin;
			ExchFare m_short_margin;

			while (liqu_qrs_main.next()) {
				acct_no = CommUtil.getNvlString(liqu_qrs_main, "acct_no");
				prod_code = CommUtil.getNvlString(liqu_qrs_main, "prod_code");
				BigDecimal long_remain = CommUtil.getNvlBigDecimal(
						liqu_qrs_main, "long_remain");
				BigDecimal short_remain = CommUtil.getNvlBigDecimal(
						liqu_qrs_main, "short_remain");

				// The settlement price is fetched again for every account row, with no cache per
				// product.
				settle_price = TransUtil.getSettlePrice(dbConn, exch_date,
						prod_code);

				// Both sides use the same fare type code at the same price; only the quantity
				// differs, so a side with zero remain gets a margin computed on zero.
				m_long_margin = TransUtil.getExchFareValueByPrice(dbConn,
						exch_date, acct_no, prod_code,
						"105", settle_price, long_remain);

				m_short_margin = TransUtil.getExchFareValueByPrice(dbConn,
						exch_date, acct_no, prod_code,
						"105", settle_price,
						short_remain);

				// The total of both sides is subtracted from both available and withdrawable
				// funds.
				liqu_ustmt_main.setBigDecimal(1, m_long_margin.sum().add(
						m_short_margin.sum()));
				liqu_ustmt_main.setBigDecimal(2, m_long_margin.sum().add(
						m_short_margin.sum()));
				liqu_ustmt_main.setBigDecimal(3, m_long_margin.bd_bourse_fare
						.add(m_short_margin.bd_bourse_fare));
				liqu_ustmt_main.setBigDecimal(4, m_long_margin.bd_member_fare
						.add(m_short_margin.bd_member_fare));
				liqu_ustmt_main.setString(5, acct_no);
				rows_updated = liqu_ustmt_main.executeUpdate();
				// Exactly one fund row must match the account; otherwise the run logs the account,
				// throws, and leaves the rest of the loop undone.
				if (rows_updated != 1) {
					LiquUtil.WriteLiquLog(exch_code, "延期计算交易保证金修改资金表唯一性错! acct_no=" +
							acct_no);
					throw new GessException(GessErrCode.HJ9999, "延期计算交易保证金修改资金表唯一性错!");
				}

				liqu_ustmt_posi.setBigDecimal(1, m_long_margin.sum());
				liqu_ustmt_posi.setBigDecimal(2, m_short_margin.sum());
				liqu_ustmt_posi.setString(3, acct_no);
				liqu_ustmt_posi.setString(4, prod_code);
				// Exactly one position row must exist per account and product.
				if (liqu_ustmt_posi.executeUpdate() != 1) {
					LiquUtil.WriteLiquLog(exch_code, "延期持仓表多空保证金修改唯一性错! acct_no=" +
							acct_no);
					throw new GessException(GessErrCode.HJ9999, "延期持仓表多空保证金修改唯一性错!");
				}

				liqu_ustmt_detail.setBigDecimal(1, long_remain);
				liqu_ustmt_detail.setBigDecimal(2, m_long_margin.sum());
				liqu_ustmt_detail.setBigDecimal(3, short_remain);
				liqu_ustmt_detail.setBigDecimal(4, m_short_margin.sum());
				liqu_ustmt_detail.setString(5, acct_no);
				liqu_ustmt_detail.setString(6, prod_code);
				// The grouping query guarantees at least one detail row with nonzero remain for
				// this pair, so zero rows updated means the tables disagree.
				if (liqu_ustmt_detail.executeUpdate() < 1) {
					LiquUtil.WriteLiquLog(exch_code, "延期持仓明细表保证金修改不一致错! acct_no=" +
							acct_no);
					throw new GessException(GessErrCode.HJ9999, "延期持仓明细表保证金修改不一致错!");
				}
			}

			// Runs only after every account and product has been repriced, because the procedure
			// is keyed on the trade date alone.
			setPosiMarginDiff(dbConn, exch_date, exch_code);
		} catch (SQLException sqle) {
			// Only SQLException is wrapped; a GessException thrown by the checks above propagates
			// as is.
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			if (liqu_ustmt_main != null)
				liqu_ustmt_main.close();
			// Under JDBC, closing the query statement also closes its open result set.
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
			if (liqu_ustmt_posi != null)
				liqu_ustmt_posi.close();
			if (liqu_ustmt_detail != null)
				liqu_ustmt_detail.close();
		}

	}

	public static void setPosiMarginDiff(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;

		try {
			// Passes only the trade date; the exchange code is not sent to the procedure.
			liqu_sql_prc = "call p_liqu_defer_margin_diff(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);

			liqu_cstmt.setString(1, exch_date);
			liqu_cstmt.execute();
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	// 中立仓反向建仓
	public static void doPosiMiddleOpen(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;

		try {
			// Opens the reverse positions for neutral holdings through a stored procedure keyed on
			// the trade date.
			liqu_sql_prc = "call p_liqu_defer_middle_open(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);

			liqu_cstmt.setString(1, exch_date);
			liqu_cstmt.execute();
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	// 当日盈亏计算
	public static void doMarketSurplus(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		Statement liqu_stmt_main = null;
		CallableStatement liqu_cstmt = null;
		ResultSet liqu_rs_main = null;

		String liqu_sql_main = null;

		String last_exch_date = null;
		try {
			// The previous trading date is used only to look up each product's prior settlement
			// price.
			last_exch_date = CommUtil.getLastExchDate();

			liqu_stmt_main = dbConn.createStatement();
			// Selects every position with a nonzero total across the ten amount columns. Ordering
			// by product keeps each product's rows together, which the price cache below relies
			// on.
			liqu_sql_main = " SELECT acct_no,prod_code FROM   m_defer_posi  "
					+ " WHERE  last_long_amt+last_short_amt+curr_long_amt+curr_short_amt+"
					+ "		  open_long_amt+open_short_amt+cov_long_amt+cov_short_amt+deli_long_amt+"
					+ "		  deli_short_amt!=0 ORDER BY prod_code ";
			liqu_rs_main = liqu_stmt_main.executeQuery(liqu_sql_main);

			String liqu_sql_prc = "call p_liqu_defer_surplus(?,?,?,?,?,?,?,?)";

			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);

			// pre_prod_code starts as the text "null", so the first row loads prices unless a
			// product code matches that text ignoring case.
			String acct_no = null, prod_code = null, pre_prod_code = "null";
			BigDecimal last_settle_price = null;
			BigDecimal settle_price = null;
			BigDecimal bd_hand_unit = null;

			while (liqu_rs_main.next()) {

				acct_no = CommUtil.getNvlString(liqu_rs_main, "acct_no");
				prod_code = CommUtil.getNvlString(liqu_rs_main, "prod_code");

				// Prices and the hand-to-gram unit load once per run of rows with the same
				// product. For example, rows A, A, B trigger two loads, one for A and one for B.
				if (!prod_code.equalsIgnoreCase(pre_prod_code)) {
					last_settle_price = TransUtil.getSettlePrice(dbConn,
							last_exch_date, prod_code);
					settle_price = TransUtil.getSettlePrice(dbConn, exch_date,
							prod_code);
					bd_hand_unit = TransUtil.HandToGram(prod_code);
				}
				// The previous product code is kept so the next row can tell whether it starts a
				// new product.
				pre_prod_code = new String(prod_code);

				liqu_cstmt.setString(1, exch_date);
				liqu_cstmt.setString(2, acct_no);
				liqu_cstmt.setString(3, prod_code);
				liqu_cstmt.setBigDecimal(4, bd_hand_unit);
				liqu_cstmt.setBigDecimal(5, last_settle_price);
				liqu_cstmt.setBigDecimal(6, settle_price);
				// Parameters 7 and 8 are fixed codes, the same on every call.
				liqu_cstmt.setString(7, "28");
				liqu_cstmt.setString(8, "00");
				liqu_cstmt.execute();
			}
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			if (liqu_stmt_main != null)
				liqu_stmt_main.close();
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	// 算头寸成本
	public static void doAvgPrice(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		CallableStatement cstmt = null;
		// Computes opening and holding costs in one procedure call for the trade date.
		String sSql = "call p_liqu_avg_price(?)";
		try {
			cstmt = dbConn.prepareCall(sSql);
			cstmt.setString(1, exch_date);
			cstmt.execute();
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			if (cstmt != null) {
				cstmt.close();
				// The statement is set to null after closing so it is not referenced again later
				// in the method.
				cstmt = null;
			}
		}
	}
	/**
	 * Delegates deferral fee calculation to LiquFare.
	 */
	public static void setDeferFee(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		LiquFare.setDeferFee(dbConn, exch_date, exch_code);

	}

	/**
	 * Delegates overdue fee calculation to LiquFare.
	 */
	public static void setOverDueFee(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		LiquFare.setOverDueFee(dbConn, exch_date, exch_code);
	}

	/**
	 * Steps run strictly in the order written, and an exception from any step skips all later
	 * steps. Margin is computed after neutral positions are opened and matches are posted, so it
	 * reads the position detail those earlier steps leave behind. Costs are computed before daily
	 * profit and loss, and the delivery list comes last.
	 */
	public static void run(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		CommUtil.WriteLog(2, "延期市场清算开始...");
		
		
		CommUtil.WriteLog(2, "延期市场中立仓反向建仓...");
		doPosiMiddleOpen(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场成交入账...");
		resetMatch(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场计算各合约占用保证金...");
		setPosiMargin(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场计算开仓成本,持仓成本...");
		doAvgPrice(dbConn, exch_date, exch_code);

		CommUtil.WriteLog(2, "延期市场计算当日盈亏...");
		doMarketSurplus(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场计算递延费...");
		setDeferFee(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场计算超期费...");
		setOverDueFee(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场产生交割单...");
		setDeliveryList(dbConn, exch_date, exch_code);
		
		CommUtil.WriteLog(2, "延期市场清算结束!");
	}

}
