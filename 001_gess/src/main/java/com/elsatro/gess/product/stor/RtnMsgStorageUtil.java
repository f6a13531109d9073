/*
 * Applies inventory change messages, each a decoded Gsids0x00A00123, to two tables: storage, with
 * one row per acct_no and variety_id, and storage_detail, with one row per acct_no, variety_id and
 * stor_id, where stor_id is matched against warehouseID. The handlers parse stdStorage and
 * totalStore with BigDecimal and bind them into "column + ?" or "column - ?" expressions, so a
 * message quantity is applied as a delta and never written as a new total. The take-sheet handlers
 * first look up take_sheet_flow by sheetNo and set its stat to a code for that event. Several
 * handlers then call StorCostUtil.upertStorFlowCost with a one-character flow type to record a fee
 * entry. Handlers run on the caller's connection, issue no commit or rollback, and close their
 * statements in finally blocks, so whether the two tables change together depends on how the
 * caller manages dbConn.
 */
package com.elsatro.gess.product.stor;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00123;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The class has no fields and only static methods. Apart from the DbMap customer cache read by two
 * pledge handlers, everything a handler touches comes in through dbConn and gsids.
 */
public class RtnMsgStorageUtil {
	/**
	 * 现货接口返回流水 入库流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealInFlow(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Inbound flow. stdStorage raises current, usable and withdrawable stock and day_deposit.
		// day_real_deposit instead receives totalStore, the actual received amount, and the gap
		// between the two is added to diff_storage and unclear_diff.
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			// 修改客户入库标准仓单总数和总库存总数
			String sDiff = (new BigDecimal(gsids.totalStore))
					.subtract(new BigDecimal(gsids.stdStorage)).toString();

			// Example: with totalStore "102.5" and stdStorage "100", sDiff is "2.5". diff_storage
			// and unclear_diff each grow by 2.5 while curr_amt grows by 100. A non-numeric
			// quantity makes the BigDecimal constructor throw before any update runs.
			sSQL = "update storage set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_deposit = (day_deposit + ?),"
					+ "day_real_deposit = (day_real_deposit + ?),"
					+ "diff_storage = (diff_storage + ? ),"
					+ "unclear_diff = (unclear_diff + ? )"
					+ "where acct_no= ? and variety_id=?";
			// The log records the SQL text with its placeholders, so the bound quantities do not
			// appear in the log line.
			CommUtil.WriteLog(1,
					"推送入库流水处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			// Parameters 1 to 4 are curr_amt, curr_can_use, curr_can_get and day_deposit, all
			// advanced by the standard quantity. Their order must match the SET clause above.
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setBigDecimal(5, new BigDecimal(gsids.totalStore));
			// sDiff goes from String back to BigDecimal without changing its value, and parameters
			// 6 and 7 receive the same difference.
			stmt.setBigDecimal(6, new BigDecimal(sDiff));
			stmt.setBigDecimal(7, new BigDecimal(sDiff));
			// acct_no is matched against clientID and variety_id against varietyID. This pair
			// selects the account-level row.
			stmt.setString(8, gsids.clientID);
			stmt.setString(9, gsids.varietyID);
			// If no storage row matches the account and variety, the update changes nothing and
			// raises no error, because the returned row count is not read.
			stmt.executeUpdate();

			// The detail row is narrowed further by stor_id. It gets the same deposit deltas but
			// none of the difference columns.
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_deposit = (day_deposit + ?),"
					+ "day_real_deposit = (day_real_deposit + ?)"
					+ "where acct_no= ? and variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送入库流水处理库存明细表：" + sSQL);
			// The first statement is closed before stmt is reassigned. Otherwise only the last
			// statement assigned to stmt would be closed by the finally block.
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setBigDecimal(5, new BigDecimal(gsids.totalStore));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.setString(8, gsids.warehouseID);
			// The type "1" fee record for the standard quantity is written after this update. It
			// is reached only if both table updates completed without throwing.
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"1",
					(new BigDecimal(gsids.stdStorage)));

		} finally {
			// This runs on both the normal and the exceptional path. Closing a statement does not
			// undo updates already executed on dbConn.
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 提货申请流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealTakeSheet(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Take-sheet application. If a matching take_sheet_flow row exists it gets stat '1'. Then
		// stdStorage is subtracted from usable stock, withdrawable stock and day_app_froz in both
		// storage tables.
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			// 对交易流水进行状态处理
			sSQL = "select * from take_sheet_flow where sheet_no = ?";
			rs = null;
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, gsids.sheetNo);
			// The query only tests whether the sheet exists. If sheetNo is unknown, no status is
			// written, but the inventory updates below still run.
			rs = stmt.executeQuery();
			if (rs.next()) {
				String sSQLTemp = "update take_sheet_flow set "
						+ "stat = '1'  "
						+ "where sheet_no = ?  ";
				CommUtil.WriteLog(1,
						sSQLTemp);
				// Closing the statement also closes rs from the query, which is no longer needed
				// once next() has answered.
				stmt.close();
				stmt = dbConn.prepareStatement(sSQLTemp);
				stmt.setString(1, gsids.sheetNo);
				stmt.executeUpdate();
			}

			// 修改客户当日可用、可提、申请冻结数量
			sSQL = " update storage set "
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "day_app_froz = (day_app_froz - ?) "
					+ "where acct_no= ? and variety_id=?";
			CommUtil.WriteLog(1,
					"推送提货申请流水处理库存表：" + sSQL);
			// stmt is closed here whether or not the status branch ran, because either path leaves
			// one statement open at this point.
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			// The three placeholders are curr_can_use, curr_can_get and day_app_froz. curr_amt is
			// untouched, so the goods stay in stock but stop counting as usable. Example: usable
			// 500 and a sheet of 200 leave usable at 300.
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户当日可用、可提、申请冻结数量

			sSQL = "update storage_detail set "
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "day_app_froz = (day_app_froz - ?) "
					+ "where acct_no= ? and variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送提货申请流水处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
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
	 * 提货申请修改流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealTakeSheetModify(Connection dbConn,
			Gsids0x00A00123 gsids) throws Exception, SQLException {
		CommUtil.WriteLog(0,"未处理的库存变动流水，类型为：提货申请修改");

	}

	/**
	 * 提货当日撤销申请流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealTakeSheetCancelToday(Connection dbConn,
			Gsids0x00A00123 gsids) throws Exception, SQLException {
		// Same-day cancellation of a take application. stdStorage is added back to usable and
		// withdrawable stock in both tables, and the cancelled quantity is added to day_app_cancel
		// rather than restored to day_app_froz.
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {

			// 对交易流水进行状态处理
			sSQL = "select * from take_sheet_flow where sheet_no = ?";
			rs = null;
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, gsids.sheetNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// local_sheet_no is read before stmt is closed, because closing the statement also
				// closes rs and the column could not be read afterwards.
				String sLocalSheetNo = CommUtil.getNvlString(rs,"local_sheet_no");
				String sSQLTemp = "update take_sheet_flow set "
						+ "stat = '3' " 
						+ "where sheet_no = ?";
				CommUtil.WriteLog(1,
						sSQLTemp);
				stmt.close();
				stmt = dbConn.prepareStatement(sSQLTemp);
				stmt.setString(1, gsids.sheetNo);
				// After stat '3' is written, the margin tied to the local sheet number is
				// released. Both steps happen only when the sheet exists in take_sheet_flow.
				stmt.executeUpdate();
				//解冻保证金 
    			StorageUtil.unFrozenTakeMarginIntfByLocalSheetNo(dbConn, sLocalSheetNo);
			}

			// 修改客户当日可用、可提、提货撤销冻结数量
			sSQL = "update storage" + "         set "
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_app_cancel = (day_app_cancel + ?) "
					+ "where acct_no= ? and variety_id=?";
			CommUtil.WriteLog(1,
					"推送当日撤销流水处理库存表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			// Example: cancelling a sheet of 200 when usable stock is 300 restores usable to 500
			// and adds 200 to day_app_cancel.
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户当日可用、可提、提货撤销冻结数量
			sSQL = "update storage_detail set "
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_app_cancel = (day_app_cancel + ?) "
					+ "where acct_no= ? and variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送当日撤销流水处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			// The detail row for warehouseID receives the same three additions, so both tables
			// reflect the cancellation.
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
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
	 * 自提出库流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealSelfDraw(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Self-pickup outbound. curr_amt drops by stdStorage, day_app_froz is increased by the
		// same amount, and day_draw and day_real_draw are decreased. curr_can_use and curr_can_get
		// are left alone; dealTakeSheet reduces those when the application is made.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改客户当日申请冻结、当前数量
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ? ),"
					+ "day_app_froz = (day_app_froz + ?),"
					+ "day_draw = (day_draw - ?),"
					+ "day_real_draw = (day_real_draw - ?) "
					+ "where acct_no= ? and variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送自提出库流水处理库存明细表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			// Parameters 1 to 3 carry the standard quantity. Parameter 4, day_real_draw, carries
			// totalStore, so a sheet of 100 that weighs out at 99.8 records 99.8 there and 100 in
			// the other columns.
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setBigDecimal(4, new BigDecimal(gsids.totalStore));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

			// 修改客户库存表的当日申请冻结、当前数量
			PreparedStatement ps = dbConn.prepareStatement("update storage set curr_amt = (curr_amt - ?),"
					+ " day_app_froz = (day_app_froz + ?), day_draw = (day_draw - ?), day_real_draw = (day_real_draw - ?)"
					+ " where acct_no = ? and variety_id = ?");
			// ps has its own try/finally, so it is closed even if its update throws, while stmt is
			// left to the outer finally. This handler updates the detail row before the account
			// row.
			try {
				for (int i = 1; i <= 3; i++)
					ps.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
				ps.setBigDecimal(4, new BigDecimal(gsids.totalStore));
				ps.setString(5, gsids.clientID);
				ps.setString(6, gsids.varietyID);
				ps.executeUpdate();
			} finally {
				ps.close();
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 交提出库流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealTradeDraw(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Trade-delivery outbound. It applies the same withdrawal deltas as dealSelfDraw, but only
		// to storage_detail, and adds actual minus standard to out_diff. Example: totalStore 100.4
		// and stdStorage 100 add 0.4 to out_diff.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改客户当日申请冻结、当前数量、增加出库差额
			String sDiff = (new BigDecimal(gsids.totalStore))
					.subtract(new BigDecimal(gsids.stdStorage)).toString();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "day_app_froz = (day_app_froz + ?),"
					+ "day_draw = (day_draw - ?),"
					+ "day_real_draw = (day_real_draw - ?),"
					+ "out_diff = (out_diff + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送交提出库流水处理库存明细表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			// Parameters 1 to 3 are stdStorage for curr_amt, day_app_froz and day_draw. Parameter
			// 4 is totalStore for day_real_draw, parameter 5 is the difference for out_diff, and
			// the three key columns follow.
			stmt.setBigDecimal(4, new BigDecimal(gsids.totalStore));
			stmt.setBigDecimal(5, new BigDecimal(sDiff));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.setString(8, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 进库质押(质权方)流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealImpawnIn(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Pledge-in for the pledgee. curr_amt, impawn_in and day_impawn_in all grow by stdStorage,
		// while usable and withdrawable stock are left unchanged. Pledged goods therefore add to
		// holdings without becoming available.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改库存质押数量(质权方)
			sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
					+ "impawn_in = (impawn_in + ?),"
					+ "day_impawn_in = (day_impawn_in + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送质押(质权方)处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户库存明细表的质押数量（质权方）
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "impawn_in = (impawn_in + ?),"
					+ "day_impawn_in = (day_impawn_in + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送质押(质权方)处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
			stmt.executeUpdate();
			// The customer is read from the in-memory DbMap table by clientID, not through dbConn,
			// so the fee decision follows the cached acct_type.
			t_cust_info objCust = DbMap.memTab_cust_info
					.getCustInfo(gsids.clientID);
			// Account type "1" skips fee generation. Any other value produces a type "7" fee for
			// the pledged quantity.
			if (!objCust.acct_type.equals("1")) {
				// 生成收费记录
				StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
						gsids.clientID, gsids.varietyID,
						"7",
						(new BigDecimal(gsids.stdStorage)));
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 出库质押(出质方)流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealImpawnOut(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Pledge-out for the pledgor. stdStorage is taken from curr_amt, curr_can_use and
		// curr_can_get, and impawn_out and day_impawn_out are decreased by the same amount.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改客户库存表的质押数量（出质方）
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "impawn_out = (impawn_out - ?),"
					+ "day_impawn_out = (day_impawn_out - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送质押(出质方)处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			// All five parameters are stdStorage, in SET-clause order. The two key columns follow
			// as parameters 6 and 7.
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户库存明细表的质押数量（出质方）
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "impawn_out = (impawn_out - ?),"
					+ "day_impawn_out = (day_impawn_out - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送质押(出质方)处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.setString(8, gsids.warehouseID);
			// Unlike the pledgee side, the type "8" fee below is written without checking
			// acct_type.
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"8",
					(new BigDecimal(gsids.stdStorage)));

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 进库质押注销(质权方)流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealImpawnCancelIn(Connection dbConn,
			Gsids0x00A00123 gsids) throws Exception, SQLException {
		// Pledge cancellation on the pledgee side. curr_amt and impawn_in go down by stdStorage,
		// undoing dealImpawnIn's additions, and day_impawn_in_cancel is decreased as well.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改库存质押数量(质权方)
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "impawn_in = (impawn_in - ?),"
					+ "day_impawn_in_cancel = (day_impawn_in_cancel - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送质押注销(质权方)处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户当日撤销质押、质押数量
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "impawn_in = (impawn_in - ?),"
					+ "day_impawn_in_cancel = (day_impawn_in_cancel - ?)"
					+ "where acct_no= ? and Variety_id=? and stor_id=? ";
			CommUtil.WriteLog(1,
					"推送质押注销(质权方)处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
			stmt.executeUpdate();
			// The acct_type rule from dealImpawnIn applies here too: a type "9" fee is written
			// only when the cached acct_type is not "1".
			t_cust_info objCust = DbMap.memTab_cust_info
					.getCustInfo(gsids.clientID);
			if (!objCust.acct_type.equals("1")) {
				// 生成收费记录
				StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
						gsids.clientID, gsids.varietyID,
						"9",
						(new BigDecimal(gsids.stdStorage)));
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 出库质押注销(出质方)流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealImpawnCancelOut(Connection dbConn,
			Gsids0x00A00123 gsids) throws Exception, SQLException {
		// Pledge cancellation on the pledgor side. stdStorage is added back to curr_amt, usable
		// stock, withdrawable stock, impawn_out and day_impawn_out_cancel, reversing the
		// subtractions made by dealImpawnOut.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改客户库存表的质押数量（出质方）
			sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "impawn_out = (impawn_out + ?),"
					+ "day_impawn_out_cancel = (day_impawn_out_cancel + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送质押注销(出质方)处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户库存明细表的质押数量（出质方）
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "impawn_out   = (impawn_out + ?),"
					+ "day_impawn_out_cancel = (day_impawn_out_cancel + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送质押注销(出质方)处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.setString(8, gsids.warehouseID);
			// A type "A" fee is written for each cancellation on this side, whatever the account
			// type.
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"A",
					(new BigDecimal(gsids.stdStorage)));

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 租借划转(借出方)新流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealLend(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Lending out. stdStorage is removed from current, usable and withdrawable stock, and
		// lend_amt and day_lend are decreased, so lent quantities build up as decreases on the
		// lender's row.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改客户库存表租借划转数量（借出方）
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "lend_amt = (lend_amt - ?),"
					+ "day_lend = (day_lend - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送租借划转(借出方)处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户库存明细表的租借划转数量（借出方）
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "lend_amt = (lend_amt - ?),"
					+ "day_lend = (day_lend - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送租借划转(借出方)处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.setString(8, gsids.warehouseID);
			stmt.executeUpdate();

			// A fee of type "B" for the lent quantity is recorded after both tables are updated.
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"B", (new BigDecimal(
							gsids.stdStorage)));

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 租借划转(借入方)新流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealBorrow(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Borrowing is the lender's mirror: the same quantity is added to current, usable and
		// withdrawable stock and to borrow_amt and day_borrow. Example: borrowing 50 with curr_amt
		// at 200 leaves 250.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			// 修改客户库存表租借划转数量（借入方）
			sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "borrow_amt = (borrow_amt + ?),"
					+ "day_borrow = (day_borrow + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送租借划转(借入方)处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户库存明细表的租借划转数量（借入方）
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "borrow_amt = (borrow_amt + ?),"
					+ "day_borrow = (day_borrow + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送租借划转(借入方)处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 5; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			stmt.setString(8, gsids.warehouseID);
			stmt.executeUpdate();

			// A fee of type "C" for the borrowed quantity follows both updates.
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"C", (new BigDecimal(
							gsids.stdStorage)));

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Legal freeze. stdStorage is taken from usable and withdrawable stock and subtracted from
	 * day_long_froz, while curr_amt stays, so the goods remain held but cannot be used or
	 * withdrawn. No fee record is written.
	 */
	public static void dealLawFrozen(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		String sSQL = "";
		PreparedStatement stmt = null;
		try {

			sSQL = "update storage" + "         set curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "day_long_froz = (day_long_froz - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送法律冻结处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "day_long_froz = (day_long_froz - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送法律冻结处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

	}

	/**
	 * Reverses dealLawFrozen on the same three columns by adding stdStorage back. A freeze and an
	 * unfreeze of equal quantity leave curr_can_use, curr_can_get and day_long_froz where they
	 * started.
	 */
	public static void dealLawUnFrozen(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			sSQL = "update storage" + "         set curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_long_froz = (day_long_froz + ?)"
					+ "where acct_no= ? and Variety_id=? ";
			CommUtil.WriteLog(1,
					"推送法律冻结解冻处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_long_froz = (day_long_froz + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送法律冻结解冻处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Spot purchase touches only storage_detail: curr_amt, curr_can_use, curr_can_get and
	 * real_buy_amt each rise by stdStorage. The account-level storage row is not changed by this
	 * handler.
	 */
	public static void dealRealBuy(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "real_buy_amt = (real_buy_amt + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送现货买入处理库存明细表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Spot sale is the opposite of dealRealBuy on storage_detail only. It subtracts stdStorage,
	 * and real_sell_amt takes the place of real_buy_amt.
	 */
	public static void dealRealSell(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			sSQL = " update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "real_sell_amt = (real_sell_amt - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送现货卖出处理库存明细表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Disposal of pledged goods. curr_amt, impawn_in and real_sell_amt fall by stdStorage. Usable
	 * and withdrawable stock are untouched, matching dealImpawnIn, which did not add pledged goods
	 * to those columns.
	 */
	public static void dealImpawnGoods(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		String sSQL = "";
		PreparedStatement stmt = null;
		try {

			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "impawn_in = (impawn_in - ?),"
					+ "real_sell_amt = (real_sell_amt - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送处置质物处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "impawn_in = (impawn_in - ?),"
					+ "real_sell_amt = (real_sell_amt - ?),"
					+ " day_impawn_in_cancel = (day_impawn_in_cancel - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送处置质物处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			// Parameters 1 to 4 are all stdStorage here, because this SET clause also decreases
			// day_impawn_in_cancel. The key columns therefore move to positions 5, 6 and 7.
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Delivery out. Current, usable and withdrawable stock and real_sell_amt drop by stdStorage in
	 * both tables, and then a type "I" fee is recorded.
	 */
	public static void dealOutGoods(Connection dbConn, Gsids0x00A00123 gsids)
			throws SQLException, Exception {
		PreparedStatement stmt = null;
		String sSQL = "";
		try {
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "real_sell_amt = (real_sell_amt - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送交货处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "real_sell_amt = (real_sell_amt - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送交货处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"I", (new BigDecimal(
							gsids.stdStorage)));

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * @param gsids
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void dealInGoods(Connection dbConn, Gsids0x00A00123 gsids)
			throws SQLException, Exception {
		// Receipt of goods, the opposite of dealOutGoods. The same kinds of column rise by
		// stdStorage, with real_buy_amt in place of real_sell_amt, and a type "J" fee follows.
		PreparedStatement stmt = null;
		String sSQL = "";
		try {
			sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "real_buy_amt = (real_buy_amt + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送收货处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "real_buy_amt = (real_buy_amt + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送收货处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"J", (new BigDecimal(
							gsids.stdStorage)));

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Outbound completion for a take sheet. It marks take_sheet_flow stat '2' and updates only the
	 * storage row with withdrawal and out_diff deltas. It then releases the take margin by sheet
	 * number and writes a type "K" fee.
	 */
	public static void dealOutFlow(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			// 对交易流水进行状态处理
			sSQL = "select * from take_sheet_flow where sheet_no = ?";
			rs = null;
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, gsids.sheetNo);
			// As in dealTakeSheet, the query only tests existence. A missing sheet skips the
			// status change but nothing else.
			rs = stmt.executeQuery();
			if (rs.next()) {
				String sSQLTemp = "update take_sheet_flow set "
						+ "stat = '2' "
						+ "where sheet_no = ?";
				CommUtil.WriteLog(1,
						sSQLTemp);
				stmt.close();
				stmt = dbConn.prepareStatement(sSQLTemp);
				stmt.setString(1, gsids.sheetNo);
				stmt.executeUpdate();
			}
			// 修改客户库存表当日提货数量、出库差额
			String sDiff = (new BigDecimal(gsids.totalStore))
					.subtract(new BigDecimal(gsids.stdStorage)).toString();
			// Example: stdStorage 100 and totalStore 99.7 give sDiff "-0.3". out_diff falls by
			// 0.3, curr_amt and day_draw fall by 100, day_real_draw falls by 99.7, and
			// day_app_froz rises by 100.
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "day_app_froz = (day_app_froz + ?),"
					+ "day_draw = (day_draw - ?),"
					+ "day_real_draw = (day_real_draw - ?),"
					+ "out_diff = (out_diff + ? ) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送出库处理库存表：" + sSQL);
			// This close covers whichever statement is open: the select, or the stat update if the
			// sheet was found.
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setBigDecimal(4, new BigDecimal(gsids.totalStore));
			stmt.setBigDecimal(5, new BigDecimal(sDiff));
			stmt.setString(6, gsids.clientID);
			stmt.setString(7, gsids.varietyID);
			// The margin release and fee below sit outside the if block, so they run even when
			// sheetNo was not found. The margin is released by gsids.sheetNo, whereas
			// dealTakeSheetCancelToday uses the stored local_sheet_no.
			stmt.executeUpdate();

			// 解冻提货保证金
			StorageUtil.unFrozenTakeMarginIntfBySheetNo(dbConn, gsids.sheetNo);
			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate, gsids.clientID, gsids.varietyID,
					"K", (new BigDecimal(gsids.stdStorage)));
			
		} finally {
			// rs is closed before stmt. If the status branch ran, rs was already closed along with
			// the select statement, and closing a closed result set has no effect.
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 大宗交易买入流水
	 * 
	 * @param gsids
	 *            过户回报消息
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealStapleBuy(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Block-trade purchase. It adds stdStorage to the same four columns as dealInGoods in both
		// tables, but writes no fee record.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {

			sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "real_buy_amt = (real_buy_amt + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送大宗交易买入处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "real_buy_amt = (real_buy_amt + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送大宗交易买入处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 大宗交易卖出流水
	 * 
	 * @param gsids
	 *            过户回报消息
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealStapleSell(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Block-trade sale, the reverse of dealStapleBuy: the same four columns are decreased with
		// real_sell_amt, and no fee record is written.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "real_sell_amt = (real_sell_amt - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送大宗交易卖出处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "real_sell_amt = (real_sell_amt - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送大宗交易卖出处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 划出库存流水
	 * 
	 * @param gsids
	 *            过户回报消息
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealShiftOut(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Transfer out. Current, usable and withdrawable stock fall by stdStorage and
		// Day_shift_out is decreased in both tables, followed by a type "O" fee.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "Day_shift_out = (Day_shift_out - ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送划出库存处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt - ?),"
					+ "curr_can_use = (curr_can_use - ?),"
					+ "curr_can_get = (curr_can_get - ?),"
					+ "Day_shift_out = (Day_shift_out - ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送划出库存处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"O", (new BigDecimal(
							gsids.stdStorage)));
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 划入库存流水
	 * 
	 * @param gsids
	 *            过户回报消息
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealShiftIn(Connection dbConn, Gsids0x00A00123 gsids)
			throws Exception, SQLException {
		// Transfer in mirrors dealShiftOut. It adds to the same stock columns and to Day_shift_in,
		// then records a type "P" fee.
		String sSQL = "";
		PreparedStatement stmt = null;
		try {
			sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "Day_shift_in = (Day_shift_in + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送划入库存处理库存表：" + sSQL);
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.executeUpdate();

			sSQL = "update storage_detail set "
					+ "curr_amt = (curr_amt + ?),"
					+ "curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "Day_shift_in = (Day_shift_in + ?) "
					+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送划入库存处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 4; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(5, gsids.clientID);
			stmt.setString(6, gsids.varietyID);
			stmt.setString(7, gsids.warehouseID);
			stmt.executeUpdate();

			// 生成收费记录
			StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate,
					gsids.clientID, gsids.varietyID,
					"P", (new BigDecimal(
							gsids.stdStorage)));
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

    /**
     * Adds stdStorage to curr_amt, curr_can_use and curr_can_get of the storage_detail row only.
     * No counter column records the movement, no fee is written, and the account-level storage row
     * is left as it was.
     */
    public static void dealOverdraftMarket(Connection dbConn, Gsids0x00A00123 gsids) throws Exception, SQLException {
        String sSQL = "";
        PreparedStatement stmt = null;
        try {
            sSQL = "update storage_detail set "
                    + "curr_amt = (curr_amt + ?),"
                    + "curr_can_use = (curr_can_use + ?),"
                    + "curr_can_get = (curr_can_get + ?) "
                    + "where acct_no= ? and Variety_id=? and stor_id=?";
            CommUtil.WriteLog(1, "推送充抵做市商透支处理库存明细表：" + sSQL);
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 3; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(4, gsids.clientID);
            stmt.setString(5, gsids.varietyID);
            stmt.setString(6, gsids.warehouseID);
            stmt.executeUpdate();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Subtracts stdStorage from the same three storage_detail columns that dealOverdraftMarket
     * adds to. Calls to the two with equal quantities cancel out.
     */
    public static void dealFillUpMarket(Connection dbConn, Gsids0x00A00123 gsids) throws Exception, SQLException {
        String sSQL = "";
        PreparedStatement stmt = null;
        try {
            sSQL = "update storage_detail set "
                    + "curr_amt = (curr_amt - ?),"
                    + "curr_can_use = (curr_can_use - ?),"
                    + "curr_can_get = (curr_can_get - ?) "
                    + "where acct_no= ? and Variety_id=? and stor_id=?";
            CommUtil.WriteLog(1, "推送减做市商入库库存处理库存明细表：" + sSQL);
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 3; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(4, gsids.clientID);
            stmt.setString(5, gsids.varietyID);
            stmt.setString(6, gsids.warehouseID);
            stmt.executeUpdate();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * @param gsids
     * @throws SQLException
     * @throws Exception
     */
    public static void dealNonSellSoon(Connection dbConn, Gsids0x00A00123 gsids) throws Exception, SQLException {
        // Applies the same deltas as dealStapleSell to both tables. Current, usable and
        // withdrawable stock and real_sell_amt decrease, and no fee is written.
        String sSQL = "";
        PreparedStatement stmt = null;
        try {
            sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
                    + "curr_can_use = (curr_can_use - ?),"
                    + "curr_can_get = (curr_can_get - ?),"
                    + "real_sell_amt = (real_sell_amt - ?) "
                    + "where acct_no= ? and Variety_id=?";
            CommUtil.WriteLog(1, "推送非即期卖出处理库存表：" + sSQL);
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 4; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(5, gsids.clientID);
            stmt.setString(6, gsids.varietyID);
            stmt.executeUpdate();

            sSQL = "update storage_detail set "
                    + "curr_amt = (curr_amt - ?),"
                    + "curr_can_use = (curr_can_use - ?),"
                    + "curr_can_get = (curr_can_get - ?),"
                    + "real_sell_amt = (real_sell_amt - ?) "
                    + "where acct_no= ? and Variety_id=? and stor_id=?";
            CommUtil.WriteLog(1, "推送非即期卖出处理库存明细表：" + sSQL);
            stmt.close();
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 4; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(5, gsids.clientID);
            stmt.setString(6, gsids.varietyID);
            stmt.setString(7, gsids.warehouseID);
            stmt.executeUpdate();

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * @param gsids
     * @throws SQLException
     * @throws Exception
     */
    public static void dealNonBuySoon(Connection dbConn, Gsids0x00A00123 gsids) throws Exception, SQLException {
        // Applies the same deltas as dealStapleBuy to both tables. Current, usable and
        // withdrawable stock and real_buy_amt increase, and no fee is written.
        String sSQL = "";
        PreparedStatement stmt = null;
        try {
            sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
                    + "curr_can_use = (curr_can_use + ?),"
                    + "curr_can_get = (curr_can_get + ?),"
                    + "real_buy_amt = (real_buy_amt + ?) "
                    + "where acct_no= ? and Variety_id=?";
            CommUtil.WriteLog(1, "推送非即期买入处理库存表：" + sSQL);

            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 4; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(5, gsids.clientID);
            stmt.setString(6, gsids.varietyID);
            stmt.executeUpdate();

            sSQL = "update storage_detail set "
                    + "curr_amt = (curr_amt + ?),"
                    + "curr_can_use = (curr_can_use + ?),"
                    + "curr_can_get = (curr_can_get + ?),"
                    + "real_buy_amt = (real_buy_amt + ?) "
                    + "where acct_no= ? and Variety_id=? and stor_id=?";
            CommUtil.WriteLog(1, "推送非即期买入处理库存明细表：" + sSQL);
            stmt.close();
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 4; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(5, gsids.clientID);
            stmt.setString(6, gsids.varietyID);
            stmt.setString(7, gsids.warehouseID);
            stmt.executeUpdate();

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
	/**
	 * 提货次日撤销申请流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealTakeSheetCancelFuture(Connection dbConn,
			Gsids0x00A00123 gsids) throws Exception, SQLException {
		// Next-day cancellation of a take application. It sets stat '4', then makes the same
		// usable, withdrawable and day_app_cancel additions as dealTakeSheetCancelToday. No margin
		// is released here.
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {

			// 对交易流水进行状态处理
			sSQL = "select * from take_sheet_flow where sheet_no = ?";
			rs = null;
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, gsids.sheetNo);
			rs = stmt.executeQuery();
			// If the sheet is unknown, stat is left unchanged and the inventory additions below
			// still apply.
			if (rs.next()) {
				String sSQLTemp = "update take_sheet_flow set "
						+ "stat = '4' "
						+ "where sheet_no = ?";
				stmt.close();
				stmt = dbConn.prepareStatement(sSQLTemp);
				stmt.setString(1, gsids.sheetNo);
				stmt.executeUpdate();
			}

			// 修改客户当日可用、可提、提货撤销冻结数量
			sSQL = "update storage         set curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_app_cancel = (day_app_cancel + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送次日撤销提货申请处理库存表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户当日可用、可提、提货撤销冻结数量
			sSQL = "update storage_detail set "
				+ "curr_can_use = (curr_can_use + ?),"
				+ "curr_can_get = (curr_can_get + ?),"
				+ "day_app_cancel = (day_app_cancel + ?) "
				+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1, "推送次日撤销提货申请处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
			stmt.executeUpdate();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 提货系统撤销流水
	 * 
	 * @param gsids
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void dealTakeSheetCancelSystem(Connection dbConn,
			Gsids0x00A00123 gsids) throws Exception, SQLException {
		// System cancellation of a take application. It follows the next-day case step for step,
		// but writes stat '5'.
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {

			// 对交易流水进行状态处理
			sSQL = "select * from take_sheet_flow where sheet_no = ?";
			rs = null;
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, gsids.sheetNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				String sSQLTemp = "update take_sheet_flow set "
						+ "stat = '5' "
						+ "where sheet_no = ?";
				CommUtil.WriteLog(1,
						sSQLTemp);
				stmt.close();
				stmt = dbConn.prepareStatement(sSQLTemp);
				stmt.setString(1, gsids.sheetNo);
				stmt.executeUpdate();
			}

			// 修改客户当日可用、可提、提货撤销冻结数量
			sSQL = "update storage         set curr_can_use = (curr_can_use + ?),"
					+ "curr_can_get = (curr_can_get + ?),"
					+ "day_app_cancel = (day_app_cancel + ?) "
					+ "where acct_no= ? and Variety_id=?";
			CommUtil.WriteLog(1,
					"推送系统撤销处理库存表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.executeUpdate();

			// 修改客户当日可用、可提、提货撤销冻结数量
			sSQL = "update storage_detail set "
				+ "curr_can_use = (curr_can_use + ?),"
				+ "curr_can_get = (curr_can_get + ?),"
				+ "day_app_cancel = (day_app_cancel + ?) "
				+ "where acct_no= ? and Variety_id=? and stor_id=?";
			CommUtil.WriteLog(1,
					"推送系统撤销处理库存明细表：" + sSQL);
			stmt.close();
			stmt = dbConn.prepareStatement(sSQL);
			// The detail row for warehouseID gets the same three additions, so usable and
			// withdrawable stock match the account-level row.
			for (int i = 1; i <= 3; i++)
				stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
			stmt.setString(4, gsids.clientID);
			stmt.setString(5, gsids.varietyID);
			stmt.setString(6, gsids.warehouseID);
			stmt.executeUpdate();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
    /**
     * Applies the same five subtractions as dealLend to both tables, including lend_amt and
     * day_lend, so a return is booked on the lender counters. The fee type here is "Y".
     */
    public static void dealLeaseReturn(Connection dbConn, Gsids0x00A00123 gsids) throws Exception, SQLException {
        String sSQL = "";
        PreparedStatement stmt = null;
        try {
            // 修改客户库存表租借划转数量（借出方）
            sSQL = "update storage" + "         set curr_amt = (curr_amt - ?),"
                    + "curr_can_use = (curr_can_use - ?),"
                    + "curr_can_get = (curr_can_get - ?),"
                    + "lend_amt = (lend_amt - ?),"
                    + "day_lend = (day_lend - ?) "
                    + "where acct_no= ? and Variety_id=?";
            CommUtil.WriteLog(1, "推送租借(还金)处理库存表：" + sSQL);

            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 5; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(6, gsids.clientID);
            stmt.setString(7, gsids.varietyID);
            stmt.executeUpdate();

            // 修改客户库存明细表的租借划转数量（借出方）
            sSQL = "update storage_detail set "
                + "curr_amt = (curr_amt - ?),"
                + "curr_can_use = (curr_can_use - ?),"
                + "curr_can_get = (curr_can_get - ?),"
                + "lend_amt = (lend_amt - ?),"
                + "day_lend = (day_lend - ?) "
                + "where acct_no= ? and Variety_id=? and stor_id=?";
            CommUtil.WriteLog(1, "推送租借(还金)处理库存明细表：" + sSQL);
            stmt.close();
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 5; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(6, gsids.clientID);
            stmt.setString(7, gsids.varietyID);
            stmt.setString(8, gsids.warehouseID);
            stmt.executeUpdate();

            // 生成收费记录
            StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate, gsids.clientID, gsids.varietyID,
                     "Y",
                     (new BigDecimal(gsids.stdStorage)));

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Applies the same five additions as dealBorrow to both tables, including borrow_amt and
     * day_borrow. The fee type here is "Z" rather than "C".
     */
    public static void dealLeaseReceive(Connection dbConn, Gsids0x00A00123 gsids) throws Exception, SQLException {
        String sSQL = "";
        PreparedStatement stmt = null;
        try {
            // 修改客户库存表租借划转数量（借入方）
            sSQL = "update storage" + "         set curr_amt = (curr_amt + ?),"
                    + "curr_can_use = (curr_can_use + ?),"
                    + "curr_can_get = (curr_can_get + ?),"
                    + "borrow_amt = (borrow_amt + ?),"
                    + "day_borrow = (day_borrow + ?) "
                    + "where acct_no= ? and Variety_id=?";
            CommUtil.WriteLog(1, "推送租借(收金)处理库存表："+ sSQL);
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 5; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(6, gsids.clientID);
            stmt.setString(7, gsids.varietyID);
            stmt.executeUpdate();

            // 修改客户库存明细表的租借划转数量（借入方）
            sSQL = "update storage_detail set "
                + "curr_amt = (curr_amt + ?),"
                + "curr_can_use = (curr_can_use + ?),"
                + "curr_can_get = (curr_can_get + ?),"
                + "borrow_amt = (borrow_amt + ?),"
                + "day_borrow = (day_borrow + ?) "
                + "where acct_no= ? and Variety_id=? and stor_id=?";
            CommUtil.WriteLog(1, "推送租借(收金)处理库存明细表：" + sSQL);
            stmt.close();
            stmt = dbConn.prepareStatement(sSQL);
            for (int i = 1; i <= 5; i++)
                stmt.setBigDecimal(i, new BigDecimal(gsids.stdStorage));
            stmt.setString(6, gsids.clientID);
            stmt.setString(7, gsids.varietyID);
            stmt.setString(8, gsids.warehouseID);
            stmt.executeUpdate();
             
            // 生成收费记录
            StorCostUtil.upertStorFlowCost(dbConn, gsids.effectDate, gsids.clientID, gsids.varietyID, 
                     "Z", (new BigDecimal(gsids.stdStorage)));

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
}
