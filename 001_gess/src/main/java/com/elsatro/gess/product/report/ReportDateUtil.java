/*
 * Answers trading-calendar questions from the database. It checks whether a date appears in
 * SPEC_DATE with date_type '1', and finds the exch_date just after or before a given date, or the
 * first or last one, in system_stat. Each method runs one query and reads the first row through
 * the CommUtil nvl helpers. It then closes the result set and the statement in finally but leaves
 * the caller's Connection open. Dates are always bound and returned as strings.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.common.common.CommUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class ReportDateUtil {

	

	/**
	 * Borrows the Connection behind the given Statement to prepare its own query and returns the
	 * number of matching rows, so any value above 0 means the date is listed. A count(*) without
	 * grouping yields one row, so the -1 branch is reached only if no row comes back at all.
	 */
	public static int isHolidayDate(Statement liqu_stmt, String exchDate)
			throws Exception {
		int isHoliday = 0;
		String liqu_sql = null;
		PreparedStatement liqu_pstmt = null;
		ResultSet liqu_rs = null;

		try {
			liqu_sql = "select count(*) vRowCount from SPEC_DATE  where date_type='1' and spec_date=?";

			liqu_pstmt = liqu_stmt.getConnection().prepareStatement(liqu_sql);
			liqu_pstmt.setString(1, exchDate);
			liqu_rs = liqu_pstmt.executeQuery();
			if (liqu_rs.next())
				isHoliday = CommUtil.getNvlInt(liqu_rs, "vRowCount");
			else
				return -1;
		} catch (Exception e) {
			throw e;
		} finally {
			if (liqu_rs != null)
				liqu_rs.close();
			if (liqu_pstmt != null)
				liqu_pstmt.close();
		}
		return isHoliday;
	}
	
	/**
	 * Takes the smallest exch_date strictly greater than the argument. When no later date exists,
	 * min() still returns one row holding null, so that case goes through getNvlString and not
	 * through the else branch.
	 */
	public static String getNextExchDate(Connection dbConn, String exchDate)
			throws Exception {
		String nextExchDate = null;
		java.sql.PreparedStatement liqu_qstmt_main = null;
		java.sql.ResultSet liqu_rs_main = null;
		try {
			liqu_qstmt_main = dbConn
					.prepareStatement("select min(exch_date) exch_date from system_stat where exch_date>?");
			liqu_qstmt_main.setString(1, exchDate);
			liqu_rs_main = liqu_qstmt_main.executeQuery();
			if (liqu_rs_main.next()) {
				nextExchDate = CommUtil.getNvlString(liqu_rs_main, "exch_date");
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
		return nextExchDate;
	}
	
	/**
	 * Mirror of getNextExchDate: takes the largest exch_date strictly earlier than the argument.
	 * The variable named nextExchDate therefore holds the previous date, and "no earlier date"
	 * again arrives as a null column in the single row.
	 */
	public static String getLastExchDate(Connection dbConn, String exchDate)
			throws Exception {
		String nextExchDate = null;
		java.sql.PreparedStatement liqu_qstmt_main = null;
		java.sql.ResultSet liqu_rs_main = null;
		try {
			liqu_qstmt_main = dbConn
					.prepareStatement("select max(exch_date) exch_date from system_stat where exch_date<?");
			liqu_qstmt_main.setString(1, exchDate);
			liqu_rs_main = liqu_qstmt_main.executeQuery();
			if (liqu_rs_main.next()) {
				nextExchDate = CommUtil.getNvlString(liqu_rs_main, "exch_date");
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
		return nextExchDate;
	}
	
	/**
	 * Needs no bound value, so it uses a plain Statement. The whole-table max comes back as one
	 * row even when system_stat is empty.
	 */
	public static String getMaxExchDate(Connection dbConn)
			throws Exception {
		java.sql.Statement liqu_qstmt_main = null;
		java.sql.ResultSet liqu_rs_main = null;
		try {
			liqu_qstmt_main = dbConn.createStatement();
			liqu_rs_main = liqu_qstmt_main
					.executeQuery("select max(exch_date) exch_date from system_stat ");
			if (liqu_rs_main.next()) {				
				return CommUtil.getNvlString(liqu_rs_main, "exch_date");
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}
	
	/**
	 * Same shape as getMaxExchDate, but returns the earliest exch_date in system_stat.
	 */
	public static String getMinExchDate(Connection dbConn)
			throws Exception {
		java.sql.Statement liqu_qstmt_main = null;
		java.sql.ResultSet liqu_rs_main = null;
		try {
			liqu_qstmt_main = dbConn.createStatement();
			liqu_rs_main = liqu_qstmt_main
					.executeQuery("select min(exch_date) exch_date from system_stat ");
			if (liqu_rs_main.next()) {				
				return CommUtil.getNvlString(liqu_rs_main, "exch_date");
			} else {
				return null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}
	
	
}
