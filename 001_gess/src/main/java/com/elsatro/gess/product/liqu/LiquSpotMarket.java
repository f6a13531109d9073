/*
 * Spot-market liquidation for one exchange date and code. run() reverses the match lists through
 * LiquMatchReset, then charges position margin into m_fund, then builds the delivery list through
 * LiquDelivery, always in that order. Every step uses the caller's connection. setPosiMargin never
 * commits, so the transaction boundary is left to the caller. These static methods hide the empty
 * ones of the same signature in LiquMarket and run only when called through LiquSpotMarket.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 现货清算
 */
public class LiquSpotMarket extends LiquMarket
{
	/**
	 * 撤销成交清单 撤销大额交易成交清单
	 */
	public static void resetMatch(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		// 1,撤销成交清单
		LiquMatchReset.spotMatchReset(dbConn, exch_date, exch_code);
		// 2,撤销大额交易成交清单
		LiquMatchReset.largeAmountMatchReset(dbConn, exch_date, exch_code);
		return;
	}

	/**
	 * 生成交割清单
	 * 
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setDeliveryList(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		LiquDelivery.setSpotDeliveryList(dbConn, exch_date, exch_code);
		return;
	}

	/**
	 * 计算持仓保证金，更新资金表
	 */
	public static void setPosiMargin(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		PreparedStatement liqu_qstmt_main = null;
		PreparedStatement liqu_ustmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null, liqu_usql_main = null;

		try
		{
			// 更新保证金
			liqu_usql_main = "update m_fund "
					+ " set curr_can_use  = curr_can_use - ?"
					+ " ,curr_can_get  = curr_can_get - ?"
					+ " ,REAL_RESERVE = REAL_RESERVE - ?" + "\t where acct_no = ? ";
			// The same margin amount is subtracted from both curr_can_use and curr_can_get.
			// REAL_RESERVE is reduced by only the bourse fare plus the member fare.
			liqu_ustmt_main = dbConn.prepareStatement(liqu_usql_main);
			// Selects holdings with a non-zero curr_amt in products whose variety_type is '2',
			// along with each product's settle price from the database function
			// p_get_settle_price.
			liqu_qsql_main = " Select m.acct_no,p.prod_code,m.curr_amt,"
					+ "p_get_settle_price(?,p.prod_code) settle_price "
					+ "From m_storage m,Prod_code_def p "
					+ "Where m.variety_id = p.variety_id " + "And p.variety_type='2' "
					+ "And m.curr_amt!=0";
			liqu_qstmt_main = dbConn.prepareStatement(liqu_qsql_main);
			// Binds exch_date as the first argument of p_get_settle_price.
			liqu_qstmt_main.setString(1, exch_date);
			liqu_qrs_main = liqu_qstmt_main.executeQuery();
			String acct_no = null;
			String prod_code = null;
			BigDecimal curr_amt = null;
			BigDecimal settle_price = null;
			ExchFare ef_m_margin = null;
			int rows_updated = 0;
			while (liqu_qrs_main.next())
			{
				// 取交易手续费参数
				acct_no = CommUtil.getNvlString(liqu_qrs_main, "acct_no");
				prod_code = CommUtil.getNvlString(liqu_qrs_main, "prod_code");
				curr_amt = CommUtil.getNvlBigDecimal(liqu_qrs_main, "curr_amt");
				settle_price = CommUtil.getNvlBigDecimal(liqu_qrs_main, "settle_price");

				// Before the fee lookup under code "106", curr_amt is divided by
				// TransUtil.HandToGram(prod_code) and rounded half-up to 6 places; for example,
				// 3000 divided by 1000 gives 3.000000. A zero divisor throws ArithmeticException,
				// which is not caught here.
				ef_m_margin = TransUtil.getExchFareValueByPrice(dbConn, exch_date, acct_no,
						prod_code, "106", settle_price,
						curr_amt.divide(TransUtil.HandToGram(prod_code), 6, BigDecimal.ROUND_HALF_UP));

				liqu_ustmt_main.setBigDecimal(1, ef_m_margin.sum());
				liqu_ustmt_main.setBigDecimal(2, ef_m_margin.sum());
				liqu_ustmt_main.setBigDecimal(3, ef_m_margin.bd_bourse_fare.add(ef_m_margin.bd_member_fare));
				liqu_ustmt_main.setString(4, acct_no);
				rows_updated = liqu_ustmt_main.executeUpdate();
				// Each holding's account must match exactly one m_fund row. Otherwise a
				// liquidation log entry is written and processing stops, leaving any earlier
				// uncommitted updates to the caller.
				if (rows_updated != 1)
				{
					LiquUtil.WriteLiquLog(exch_code, "冻结铂金备付金修改资金表唯一性错! acct_no="
							+ acct_no);
					throw new GessException(GessErrCode.HJ9999, "冻结铂金备付金修改资金表唯一性错!");
				}
			}
		}
		catch (SQLException sqle)
		{
			// Only the SQL message is kept in the GessException; the original exception is not
			// attached.
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_ustmt_main != null)
				liqu_ustmt_main.close();
			// Closing the query statement also closes its ResultSet.
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
		return;
	}

	/**
	 * 撤销成交清单，计算持仓保证金，生成交割清单 <br>
	 * 
	 * @throws Exception
	 * @throws SQLException
	 * @throws GessException
	 */
	public static void run(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		CommUtil.WriteLog(2, "现货市场清算开始...");

		// If any step throws, the later steps are skipped and the end message is not logged.
		resetMatch(dbConn, exch_date, exch_code);
		setPosiMargin(dbConn, exch_date, exch_code);
		setDeliveryList(dbConn, exch_date, exch_code);

		CommUtil.WriteLog(2, "现货市场清算结束!");
	}
}
