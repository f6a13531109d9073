/*
 * Lazily created singleton that keeps one JDBC connection, with auto-commit off, for recording
 * liquidation progress. log() inserts message rows into liqu_log_info, setLiquStatus() and
 * setSysStatus() update status columns, and getLiquStatusByExchCode() reads a status back.
 * instance() builds the object under the class lock, reading the driver, URL, user and password
 * from configuration before connecting. Each public method commits its own statement right away.
 * On a database error the method logs it and calls initDbConn() to drop and reopen the connection
 * and the shared insert statement, so the next call starts on a fresh connection.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LiquLogInfo
{
	/**
	 * Assigned only by instance(), and only after init() has finished without an exception.
	 */
	private static LiquLogInfo m_liquLogInfo = null;
	private static long liquLogID = 0;
	/**
	 * The connection settings are kept after init() so initDbConn() can reconnect later without
	 * reading the configuration again.
	 */
	private String dbDriver = null;
	private String dbUrl = null;
	private String dbUser = null;
	private String dbPasswd = null;
	/**
	 * Shared by every public method; auto-commit is off, so each write becomes permanent only
	 * through the explicit commit() that follows it.
	 */
	private Connection liquConn = null;
	/**
	 * Prepared insert reused by every log() call, with its four parameters rebound each time; it
	 * is rebuilt whenever the connection is reopened.
	 */
	private PreparedStatement liquStmt = null;

	/**
	 * Private, so the only way to get an object is instance().
	 */
	private LiquLogInfo()
	{
	}

	private void init() throws Exception
	{
		dbDriver = CommUtil.getConfigByString("DB_DRIVER");
		dbUrl = CommUtil.getConfigByString("DB_URL");
		dbUser = CommUtil.getConfigByString("DB_USER");
		// The configured password goes through ConnManager.decryptDbPassward before it is used to
		// connect.
		dbPasswd = com.elsatro.gess.common.db.ConnManager.decryptDbPassward(CommUtil.getConfigByString("DB_PASSWORD"));

		// Loads the driver class so that DriverManager can find it when initDbConn() connects.
		Class.forName(dbDriver);
		initDbConn();
	}

	private void initDbConn() throws Exception
	{
		// The old statement is closed before its connection; on the first call both are null and
		// nothing is closed. If either close throws, the exception leaves the method before a new
		// connection is opened.
		if (liquStmt != null)
		{
			liquStmt.close();
			liquStmt = null;
		}
		if (liquConn != null)
		{
			liquConn.close();
			liquConn = null;
		}
		liquConn = DriverManager.getConnection(dbUrl, dbUser, dbPasswd);
		liquConn.setAutoCommit(false);
		liquStmt = liquConn.prepareStatement("insert into liqu_log_info " +
				"(exch_date,exch_code,log_msg,is_read) values(?,?,?,?)");
	}

	/**
	 * Inserts one row tagged with CommUtil.getExchDate() and is_read "0". On an SQLException the
	 * row is not retried; the error is logged and the connection is reopened, so that message is
	 * dropped.
	 */
	public void log(String exch_code, String log)
	{
		try
		{
			liquStmt.setString(1, CommUtil.getExchDate());
			liquStmt.setString(2, exch_code);
			liquStmt.setString(3, log);
			liquStmt.setString(4, "0");

			liquStmt.executeUpdate();
			liquConn.commit();
		}
		catch (SQLException e)
		{
			CommUtil.WriteLog(6, e);
			try
			{
				initDbConn();
				Thread.sleep(5);
			}
			catch (Exception e1)
			{
				CommUtil.WriteLog(6, e1);
			}
		}
	}

	/**
	 * Passes a null exch_name, so setLiquStatus builds the update with no where clause and sets
	 * liqu_stat on every row of Liqu_step_info.
	 */
	public void initLiquStatus(String exch_date, String status_code)
	{
		setLiquStatus(null, null, exch_date, status_code, null);
	}

	public void setLiquStatus(String exch_code, String exch_name, String exch_date, String status_code,
			String desc)
	{
		PreparedStatement liqu_ustmt_main = null;
		String liqu_usql_main = null;
		try
		{
			liqu_usql_main = "update Liqu_step_info set liqu_stat = ?";
			// The row filter uses exch_name, while exch_code only tags the optional log row. For
			// example, setLiquStatus("c", "X", "d", "s", null) updates only rows whose liqu_name
			// is "X".
			if (exch_name != null)
				liqu_usql_main = liqu_usql_main + " where liqu_name = ?";
			liqu_ustmt_main = liquConn.prepareStatement(liqu_usql_main);
			liqu_ustmt_main.setString(1, status_code);
			if (exch_name != null)
				liqu_ustmt_main.setString(2, exch_name);
			liqu_ustmt_main.executeUpdate();
			// The update is committed before the description is logged, so a failed log insert
			// cannot undo the status change.
			liquConn.commit();

			if (desc != null && desc.length() > 0)
				log(exch_code, desc);
		}
		catch (Exception e)
		{
			// Errors are logged and the connection is reset, but the caller gets no exception and
			// cannot tell whether the update took place.
			CommUtil.WriteLog(6, e);
			try
			{
				initDbConn();
			}
			catch (Exception exp)
			{
				CommUtil.WriteLog(6, exp);
			}
		}
		finally
		{
			if (liqu_ustmt_main != null)
				try
				{
					liqu_ustmt_main.close();
				}
				catch (SQLException e1)
				{
					CommUtil.WriteLog(6, e1);
				}
		}
	}

	/**
	 * Returns liqu_stat for the row whose liqu_name equals exch_code, or "" when no row matches.
	 */
	public String getLiquStatusByExchCode(String exch_code, String exch_date) throws Exception
	{
		PreparedStatement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;

		try
		{
			liqu_qsql_main = "select liqu_stat from liqu_step_info where liqu_name = ?";
			liqu_qstmt_main = liquConn.prepareStatement(liqu_qsql_main);
			liqu_qstmt_main.setString(1, exch_code);
			liqu_qrs_main = liqu_qstmt_main.executeQuery();
			String liqu_stat = null;
			// When several rows match, the loop keeps the value from the last row read.
			while (liqu_qrs_main.next())
			{
				liqu_stat = CommUtil.getNvlString(liqu_qrs_main, "liqu_stat");
			}
			return liqu_stat == null ? "" : liqu_stat;
		}
		catch (Exception e)
		{
			// Unlike the setters, this method rethrows the failure as a GessException after
			// reconnecting. If initDbConn() itself throws, that exception escapes instead.
			CommUtil.WriteLog(6, e);
			initDbConn();
			throw new GessException(GessErrCode.HJ9999, "取得清算状态出错！");
		}
		finally
		{
			// Closing the statement also closes its ResultSet.
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}

	public void setSysStatus(String exch_date, String status_code)
	{
		PreparedStatement liqu_ustmt_main = null;
		String liqu_usql_main = null;
		try
		{
			// Only rows whose exch_date matches are updated; matching zero rows is not treated as
			// an error.
			liqu_usql_main = "update system_stat set m_sys_stat = ?";
			liqu_usql_main = liqu_usql_main + " where exch_date = ?";
			liqu_ustmt_main = liquConn.prepareStatement(liqu_usql_main);
			liqu_ustmt_main.setString(1, status_code);
			liqu_ustmt_main.setString(2, exch_date);
			liqu_ustmt_main.executeUpdate();
			liquConn.commit();
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(6, e);
			try
			{
				initDbConn();
			}
			catch (Exception exp)
			{
				CommUtil.WriteLog(6, exp);
			}
		}
		finally
		{
			if (liqu_ustmt_main != null)
				try
				{
					liqu_ustmt_main.close();
				}
				catch (SQLException e1)
				{
					CommUtil.WriteLog(6, e1);
				}
		}
	}

	/**
	 * Returns null when first-time init fails; the next call tries again because m_liquLogInfo
	 * is set only after init() succeeds.
	 */
	public static LiquLogInfo instance()
	{
		// The lock is taken on every call, not just the first, so two threads can never both build
		// an instance.
		synchronized (LiquLogInfo.class)
		{
			try
			{
				if (null == m_liquLogInfo)
				{
					LiquLogInfo liquLogInfo = new LiquLogInfo();
					liquLogInfo.init();
					m_liquLogInfo = liquLogInfo;
				}

				return m_liquLogInfo;
			}
			catch (Exception e)
			{
				CommUtil.WriteLog(6, e);
				return null;
			}
		}
	}
}
