/*
 * Writes instrument limits from spot, forward or deferred instrument messages into prod_code_def.
 * Each message overload unpacks its fields and delegates to the general update. The spot and
 * deferred overloads pass an empty due date and zero delivery days, which overwrite those columns.
 * The general update binds every value into one prepared UPDATE keyed by prod_code, logs a
 * filled-in copy and executes it without committing.
 */
package com.elsatro.gess.product.trade.common;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferInst;
import com.elsatro.gess.product.trade.ids.GsidsTForwardInst;
import com.elsatro.gess.product.trade.ids.GsidsTSpotInst;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ProdCodeDef {

	/**
	 * The product code is decoded from the instrument bytes with the platform default charset.
	 * When no row matches, nothing changes and the update count is ignored. The caller owns the
	 * commit.
	 */
	public static void update(Connection dbConn, byte[] bInstID, int iMaxHand, int iMinHand
		, BigDecimal bdUpperLimit, BigDecimal bdLowerLimit, String sDueDate, int iDeliDays)
			throws SQLException, Exception {

		PreparedStatement pstmt = null;
		String sSql = "";

		try {
			String sProdCode = new String(bInstID);

			pstmt = dbConn.prepareStatement(" update prod_code_def a set        "
				+ "a.max_hand = ? , "
				+ "   a.min_hand = ? , "
				+ "   a.upper_limit_value = ? ,   "
				+ "   a.lower_limit_value = ? ,   "
				+ "   a.due_date = ?, "
				+ "   a.deli_days = ?"
				+ " where prod_code = ? ");
			pstmt.setInt(1, iMaxHand);
			pstmt.setInt(2, iMinHand);
			pstmt.setBigDecimal(3, bdUpperLimit);
			pstmt.setBigDecimal(4, bdLowerLimit);
			pstmt.setString(5, sDueDate);
			pstmt.setInt(6, iDeliDays);
			pstmt.setString(7, sProdCode);

			// statement text with the values filled in, for the log only
			sSql =  " update prod_code_def a set        "
		 		+ "a.max_hand = " + iMaxHand + " , "
		 		+ "   a.min_hand = " + iMinHand + " , "
		 		+ "   a.upper_limit_value = " + bdUpperLimit + " ,   "
		 		+ "   a.lower_limit_value = " + bdLowerLimit + " ,   "
		 		+ "   a.due_date = '" + sDueDate + "', "
		 		+ "   a.deli_days = " + iDeliDays
		 		+ " where prod_code = '" + sProdCode + "' ";
			CommUtil.WriteLog(1, sSql);

			pstmt.executeUpdate();
		}
		finally {
			if (pstmt != null) pstmt.close();
		}
	}

	public static void update(Connection dbConn, GsidsTSpotInst TSpotInst)
			throws SQLException, Exception {
		update(dbConn, TSpotInst.instID, TSpotInst.maxHand, TSpotInst.minHand
			, TSpotInst.upperLimit, TSpotInst.lowerLimit, "", 0);
	}

	public static void update(Connection dbConn, GsidsTForwardInst TForwardInst)
			throws SQLException, Exception {
		// Only the forward message provides a real due date, decoded from bytes, and a delivery
		// day count.
		update(dbConn, TForwardInst.instID, TForwardInst.maxHand, TForwardInst.minHand
			, TForwardInst.upperLimit, TForwardInst.lowerLimit, new String(TForwardInst.dueDate), TForwardInst.deliveryDay);
	}

	public static void update(Connection dbConn, GsidsTDeferInst TDeferInst)
			throws SQLException, Exception {
		update(dbConn, TDeferInst.instID, TDeferInst.maxHand, TDeferInst.minHand
			, TDeferInst.upperLimit, TDeferInst.lowerLimit, "", 0);
	}
}
