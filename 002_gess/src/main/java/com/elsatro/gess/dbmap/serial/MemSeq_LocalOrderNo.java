/*
 * Hands out local order numbers built from a running number, one type character ('9' counted, '8'
 * not counted) and the application code. init must run first: it seeds the shared static counter
 * from entr_flow so new numbers continue after stored ones. Every number-returning getter goes
 * through the synchronized increment.
 */
package com.elsatro.gess.dbmap.serial;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 委托单号构成：流水号 + 1位计单类型 + 1位应用代码，流水号从委托流水中的最大值开始递增
 */
public class MemSeq_LocalOrderNo extends SerialBase {
	public static final char ORDER_TYPE_NORMAL = '9'; // 计单
	public static final char ORDER_TYPE_FORCE = '8'; // 不计单

	private static long CurrLocalOrderNo = 0;

	public void init(Connection dbConn) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		String sSQL = "";
		try {
			stmt = dbConn.createStatement();
			// The substr drops the last two characters (type and code), so a stored 1234 + '9' +
			// code yields 1234. An empty table yields 1, so the first order gets 2.
			sSQL = "select nvl(max(to_number(substr(nvl(local_order_no,'000'),0,length(local_order_no)-2))),1) as max_local_order_no"
					+ " from entr_flow";
			rs = stmt.executeQuery(sSQL);
			if (rs.next()) {
				CurrLocalOrderNo = CommUtil.getNvlLong(rs, "max_local_order_no");
			}
		} catch (Exception e) {
			// A failed query is logged and passed to the caller instead of leaving the counter
			// unset.
			CommUtil.WriteLog(6, e);
			throw new SQLException(e);
		} finally {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * 取计单委托单号
	 * 
	 * @return
	 */
	public String getLocalOrderNo() {
		return "" + getCurrLocalOrderNo() + ORDER_TYPE_NORMAL + Constant.CFG_APPLICATION_CODE;
	}

	/**
	 * 取不计单委托单号
	 * 
	 * @return
	 */
	public String getLocalOrderNoByForce() {
		return "" + getCurrLocalOrderNo() + ORDER_TYPE_FORCE + Constant.CFG_APPLICATION_CODE;
	}

	public int getAppCodeIndex() {
		return -1;
	}

	/**
	 * 取委托单类型
	 * 
	 * @param sLocalOrderNo
	 * @return
	 */
	public char getOrderType(String sLocalOrderNo) {
		// Strings shorter than two characters, and any type character other than '8', count as
		// normal orders.
		if (sLocalOrderNo.length() >= 2) {
			char ch = sLocalOrderNo.charAt(sLocalOrderNo.length() - 2);
			if (ch == ORDER_TYPE_FORCE) {
				return ORDER_TYPE_FORCE;
			} else {
				return ORDER_TYPE_NORMAL;
			}
		} else {
			return ORDER_TYPE_NORMAL;
		}
	}

	/**
	 * 取委托单的应用代码
	 * 
	 * @param sLocalOrderNo
	 * @return
	 */
	public String getApplicationCode(String sLocalOrderNo) {
		// Reads only the final character, so an empty string throws
		// StringIndexOutOfBoundsException.
		return "" + sLocalOrderNo.charAt(sLocalOrderNo.length() - 1);
	}

	/**
	 * Consumes a number from the shared counter, just as the order-number getters do.
	 */
	public String getRootID() {
		return "" + getCurrLocalOrderNo();
	}

	/**
	 * Increments before returning, so after init seeds 1234 the first number handed out is 1235.
	 */
	private synchronized long getCurrLocalOrderNo() {
		CurrLocalOrderNo++;
		return CurrLocalOrderNo;
	}
}
