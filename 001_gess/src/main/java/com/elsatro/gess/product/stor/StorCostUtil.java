/*
 * Computes and records stock holding costs. upertStorFlowCost prices an in or out movement with
 * getSettleCost, which uses the settlement price of the variety's product on the previous trading
 * day. It then passes that cost to upsertStorCost, which hands the write to a stored procedure.
 * getCostMoney separately reads a recorded part-transfer cost, and SQL errors are rethrown as
 * GessException with code HJ6002.
 */
package com.elsatro.gess.product.stor;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class StorCostUtil {
	public StorCostUtil() {
	}

	/**
	 * 添加或者修改存货持仓库存
	 */
	public static void upsertStorCost(Connection dbConn, String AcctNo,
			String VarietyId, String Transtype, BigDecimal CurrAmt,
			BigDecimal TotalCost) throws SQLException, GessException, Exception {
		CallableStatement cstmt = null;

		try {
			// Parameters are bound by position in the procedure's order: account, variety,
			// transaction type, amount, total cost.
			cstmt = dbConn.prepareCall("call p_liqu_upsert_stor_cost(?,?,?,?,?)");
			cstmt.setString(1, AcctNo);
			cstmt.setString(2, VarietyId);
			cstmt.setString(3, Transtype);
			cstmt.setBigDecimal(4, CurrAmt);
			cstmt.setBigDecimal(5, TotalCost);
			cstmt.execute();
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		} finally {
			if (cstmt != null) {
				cstmt.close();
			}
		}
	}

	/**
	 * 获得部分流转成本
	 * 返回是查到true,还是没查到false
	 */
	public static boolean getCostMoney(Connection dbConn, String ExchDate,
			String SeqNo, StringBuffer sbCostMoney) throws SQLException, GessException, Exception {
		PreparedStatement Querystmt = null;// 查询条件的statement
		ResultSet rs = null;// ResultSet

		String sSql = "";
		try {
			// 查询流水号的申报成本金额
			sSql = "select cost_money from stor_cost_part_flow where effect_date = ? and seq_no = ?";

			CommUtil.WriteLog(1, sSql);

			Querystmt = dbConn.prepareStatement(sSql);
			Querystmt.setString(1, ExchDate);
			Querystmt.setString(2, SeqNo);
			rs = Querystmt.executeQuery();
			// When no row matches, the method returns false and leaves the buffer untouched.
			if (!rs.next()) {
				return false;
			}
			// Appends rather than replaces, so a caller reusing the buffer must empty it first or
			// the values run together.
			sbCostMoney.append(CommUtil.getNvlDouble(rs, "cost_money"));
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (Querystmt != null) {
				Querystmt.close();
			}
		}

		return true;
	}

	/**
	 * 获得货物交割成本
	 */
	public static BigDecimal getSettleCost(Connection dbConn, String ExchDate,
			String VarietyId, BigDecimal bdAmount) throws SQLException,
			GessException, Exception {
		BigDecimal bdTotalCost = new BigDecimal(0);// 结算成本
		PreparedStatement Querystmt = null;// 查询条件的statement
		ResultSet rs = null;// ResultSet

		String sSql = "";
		String sProdCode = new String();
		String sVarietyType = new String();
		BigDecimal bdPrice = new BigDecimal(0);
		try {
			// Pricing uses the trading day before ExchDate, not ExchDate itself.
			String sLastExchDate = CommUtil.getLastExchDate(ExchDate);

			sSql = "select variety_type, name from variety where variety_id = ?";

			CommUtil.WriteLog(1, sSql);

			Querystmt = dbConn.prepareStatement(sSql);
			Querystmt.setString(1, VarietyId);
			rs = Querystmt.executeQuery();
			// If the variety is not found, the product code and type stay empty and the price
			// lookup runs with an empty code.
			if (rs.next()) {
				sProdCode = CommUtil.getNvlString(rs, "name");
				sVarietyType = CommUtil.getNvlString(rs, "variety_type");
			}

			bdPrice = TransUtil.getSettlePrice(dbConn, sLastExchDate,
					sProdCode);

			// Type "3" amounts are divided by 1000: 2000 units at price 300 give 2000 × 300 / 1000
			// = 600, while any other type gives amount × price, e.g. 5 × 300 = 1500. Dividing by
			// 1000 always terminates, so divide without a scale cannot throw here.
			if (sVarietyType.equals("3")) {
				bdTotalCost = (bdAmount.multiply(bdPrice)).divide(new BigDecimal(1000));
			} else {
				bdTotalCost = bdAmount.multiply(bdPrice);
			}

			return bdTotalCost;
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (Querystmt != null) {
				Querystmt.close();
			}
		}

	}

	/**
	 * 入库或者出库流水生成库存
	 */
	public static void upertStorFlowCost(Connection dbConn, String ExchDate,
			String AcctNo, String VarietyId, String TransType,
			BigDecimal Amount) throws SQLException, GessException, Exception {
		// The cost is computed before the upsert, so if pricing fails nothing is written.
		BigDecimal bdCost = getSettleCost(dbConn, ExchDate, VarietyId, Amount);
		upsertStorCost(dbConn, AcctNo, VarietyId, TransType, Amount, bdCost);
	}
}
