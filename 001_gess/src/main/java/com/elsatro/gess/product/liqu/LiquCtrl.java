/*
 * Drives the steps of a liquidation run. Most public methods wrap one call into LiquUtil or a step
 * class (LiquSpotMarket, LiquDelivery, LiquFare and others), write start and finish lines to the
 * liquidation log, and turn any failure into a GessException with code HJ9999. setLiquStatus maps
 * phase texts to status codes, resets later stages when certain stages start, and through
 * setSysStatus moves the system status that checkSysStatus later reads to decide which stage codes
 * may run. The pre-clear methods reset liqu_bourse_file flags and delete imported and unmatched
 * data, and checkProdSettlePrice blocks the run until imports are complete and settle prices
 * agree.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.host.ServiceFactory;
import com.elsatro.gess.product.msg.req.ReqT7001;

import java.io.File;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Holds only static methods and no fields; all shared state lives in the database and in the
 * object returned by LiquLogInfo.instance().
 */
public class LiquCtrl {
	/**
	 * Each set flag on req7001 clears its own stage and every stage after it, so flags cascade.
	 * For example, is_down "1" resets the flags in liqu_bourse_file, deletes imported tables and
	 * empties the unmatched tables. Each flag must be non-null, because equals is called on it
	 * directly.
	 */
	public static void doPreDataClear(Connection dbConn, String exch_date,
			ReqT7001 req7001) throws GessException, SQLException, Exception {
		Statement stmt = null;
		Statement stmt_update = null;
		ResultSet rs = null;

		try {
			stmt = dbConn.createStatement();
			stmt_update = dbConn.createStatement();

			// The three checks are independent, so several flags can trigger the same clear more
			// than once. With is_down and is_import both "1", the import delete and the match
			// delete each run twice. The deletes have no condition tied to the flags, so repeating
			// them leaves the same result.
			if (req7001.is_down.equals("1")) { //已下载标志，则清除其相应影响的数据
				LiquCtrl.doPreDataClearImport(dbConn, exch_date, req7001);
				LiquCtrl.doPreDataClearDownLoad(dbConn, exch_date, req7001);
				LiquCtrl.doPreDataClearMatch(dbConn, exch_date, req7001);
			}
			if (req7001.is_import.equals("1")) {//已导入标志，则清除其相应影响的数据
				LiquCtrl.doPreDataClearDownLoad(dbConn, exch_date, req7001);
				LiquCtrl.doPreDataClearMatch(dbConn, exch_date, req7001);
			}
			if (req7001.is_match.equals("1")) {//已匹配标志，则清除其相应影响的数据
				LiquCtrl.doPreDataClearMatch(dbConn, exch_date, req7001);
			}
		} finally {
			if (stmt != null)
				stmt.close();
			if (stmt_update != null)
				stmt_update.close();
			if (rs != null)
				rs.close();
		}
	}

	/*
	 ***************************************
	 * 描 述 ：	用于预结算前重置交易所文件的下载标志
	 ***************************************
	 */
	public static void doPreDataClearImport(Connection dbConn,
			String exch_date, ReqT7001 req7001) throws GessException,
			SQLException, Exception {
		Statement stmt_update = null;

		try {
			stmt_update = dbConn.createStatement();

			// There is no where clause, so every row of liqu_bourse_file is reset whatever
			// exch_date is. After this, doPreDataImport finds no table with is_down='1' until the
			// rows are marked downloaded again.
			stmt_update.executeUpdate("update liqu_bourse_file a "
					+ "set a.is_down = '0'");
		} finally {
			if (stmt_update != null)
				stmt_update.close();
		}
	}

	/*
	 ***************************************
	 * 描 述 ：	用于预结算前清除导入数据
	 ***************************************
	 */
	public static void doPreDataClearDownLoad(Connection dbConn,
			String exch_date, ReqT7001 req7001) throws GessException,
			SQLException, Exception {
		Statement stmt = null;
		Statement stmt_update = null;
		ResultSet rs = null;
		String sTableEnName = null;

		try {
			stmt = dbConn.createStatement();
			// A second Statement is needed because rs stays open on stmt while the deletes run.
			// Running another statement on stmt would close that ResultSet under JDBC rules.
			stmt_update = dbConn.createStatement();

			// Every row's import flag and record count is reset first. After that,
			// checkProdSettlePrice counts every row as not imported until the import runs again.
			stmt_update.executeUpdate("update liqu_bourse_file a "
					+ "set a.is_import = '0',a.import_record = 0");

			// Each table name read here is joined straight into the delete SQL, so en_table_name
			// must hold a real table name.
			rs = stmt.executeQuery("select en_table_name "
					+ "from liqu_bourse_file");
			//结算价表只清除当日数据，其余表全部清除
			while (rs.next()) {
				sTableEnName = CommUtil.getNvlString(rs, "en_table_name");
				// The match ignores case. Only this table is limited to exch_date, so prices of
				// earlier days stay in place. Each row gets its own PreparedStatement, and the
				// inner finally closes it even when the delete fails.
				if (sTableEnName.equalsIgnoreCase("prod_settle_price")) {
					PreparedStatement pstmt_delete = dbConn
							.prepareStatement("delete from " + sTableEnName
									+ " where exch_date=?");
					try {
						pstmt_delete.setString(1, exch_date);
						pstmt_delete.executeUpdate();
					} finally {
						pstmt_delete.close();
					}
				}else{
					// Every other listed table is emptied completely, with no date filter.
					stmt_update.executeUpdate("delete from " + sTableEnName);
				}
			}
		} finally {
			// Closing a Statement also closes its ResultSet under JDBC, so the later rs.close()
			// only acts on a result set that is already closed.
			if (stmt_update != null)
				stmt_update.close();
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}
	}

	/*
	 ***************************************
	 * 描 述 ：	用于预结算前清除未匹配的数据
	 ***************************************
	 */
	public static void doPreDataClearMatch(Connection dbConn, String exch_date,
			ReqT7001 req7001) throws GessException, SQLException, Exception {

		Statement stmt_update = null;

		try {
			stmt_update = dbConn.createStatement();
			// All four unmatched tables are emptied in full with no exch_date condition. Matching
			// for the day must therefore be run again by doPreDataMatch after this.
			stmt_update.executeUpdate("delete from liqu_spot_not_match");
			stmt_update.executeUpdate("delete from liqu_forward_not_match");
			stmt_update.executeUpdate("delete from liqu_defer_not_match");
			stmt_update
					.executeUpdate("delete from liqu_defer_delivery_not_match");
		} finally {
			if (stmt_update != null)
				stmt_update.close();
		}
	}

	/**
	 * Builds the backup directory as the configured base path plus "/" plus exch_date. mkdir
	 * creates only the last level, so the base path must already exist. Exceptions are not caught
	 * here, so no status or liquidation log line is written when a step fails.
	 */
	public static void doPreDataDown(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		//备份数据
		String sPath = Constant.CFG_LIQU_BAK_PATH + "/" + exch_date;
		File fDir = new File(sPath);
		if (!fDir.exists())
			fDir.mkdir();

		//备份各会员的清算数据
		ArrayList<String> member_id_list = LiquUtil.getMemberIdList();
		// For each member id in list order, member data is fetched first, then the defer fee query
		// for the one-day range exch_date to exch_date, then the exchange data. A failure for one
		// member stops the loop for the rest.
		for (int i = 0; i < member_id_list.size(); i++) {
			LiquUtil.getLiquDataFromMember(dbConn, exch_date, exch_code,
					member_id_list.get(i));
			//查询递延费用
			TransUtil.queryDeferFee(member_id_list.get(i), exch_date, exch_date);
			//备份交易所数据
			LiquUtil.getLiquDataFromBourse(dbConn, exch_date, exch_code,
					member_id_list.get(i));
		}
	}

	/*
	 ***************************************
	 * 描 述 ：	用于导入交易所数据
	 ***************************************
	 */
	public static void doPreDataImport(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		Statement stmt = null;
		ResultSet rs = null;
		String strSql = "";
		String sTableEnName = "";

		try {
			LiquUtil.WriteLiquLog(exch_code, "导入数据开始运行...");
			stmt = dbConn.createStatement();

			strSql = "select en_table_name "
					+ "from liqu_bourse_file where is_down='1'";
			// Only tables whose is_down is '1' are imported, each through
			// LiquUtil.importBourseFile with exch_date. Tables reset by doPreDataClearImport are
			// skipped.
			rs = stmt.executeQuery(strSql);
			while (rs.next()) {
				sTableEnName = CommUtil.getNvlString(rs, "en_table_name");
				LiquUtil.importBourseFile(dbConn, sTableEnName, exch_date);
			}
			LiquUtil.WriteLiquLog(exch_code, "导入数据完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "导入数据失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "导入数据失败！");
		} finally {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}
	}

	/*
	 ***************************************
	 * 描 述 ：	用于成交匹配
	 ***************************************
	 */
	public static void doPreDataMatch(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {

		try {
			LiquUtil.WriteLiquLog(exch_code, "成交匹配数据开始运行...");
			// The comparisons run in a fixed order: spot, forward, defer, defer delivery. An
			// exception in any of them skips the rest and the completion log line.
			LiquUtil.compareSpotMatchFlow(dbConn, exch_date, exch_code);
			LiquUtil.compareForwardMatchFlow(dbConn, exch_date, exch_code);
			LiquUtil.compareDeferMatchFlow(dbConn, exch_date, exch_code);
			LiquUtil.compareDeferDeliveryMatchFlow(dbConn, exch_date, exch_code);
			LiquUtil.WriteLiquLog(exch_code, "成交匹配数据完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "成交匹配数据失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "成交匹配数据失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	：执行重置前的准备工作
	 ***************************************
	 */
	public static void doResetPreData(Connection dbConn, String exch_date,
			String exch_code) throws GessException {
		try {
			// The status is recorded under the stage name "数据准备", not a stage code, so
			// setLiquStatus resets nothing. The system status still follows exch_code. With
			// exch_code "7002", a start sets system status "4", success sets "5", and failure
			// leaves "4".
			setLiquStatus(exch_code, "数据准备", exch_date, "开始运行...");
			LiquUtil.doResetPrepare(dbConn, exch_date, exch_code);
			setLiquStatus(exch_code, "数据准备", exch_date, "完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "数据准备失败！" + e.getMessage());
			setLiquStatus(exch_code, "数据准备", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "数据准备失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	: 用于重置后重新入账资金
	 ***************************************
	 */
	public static void doResetFund(Connection dbConn, String exch_date,
			String exch_code) throws GessException {
		try {
			// Unlike its neighbours, this writes no start or finish status. Only a failure records
			// "失败！" under stage "重新入账", which is the same entry doSavaSettlePoint writes.
			LiquFund.fundReset(dbConn, exch_date, exch_code);
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "重新入账失败！" + e.getMessage());
			setLiquStatus(exch_code, "重新入账", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "重新入账失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	: 用于持仓的处理
	 ***************************************
	 */
	public static void doMarket(Connection dbConn, String exch_date,
			String exch_code) throws GessException {
		try {
			setLiquStatus(exch_code, "持仓处理", exch_date, "开始运行...");
			// Positions are processed in order: spot, then forward, then defer. A failure in one
			// stops the later ones and marks "持仓处理" as failed.
			LiquSpotMarket.run(dbConn, exch_date, exch_code);
			LiquForwardMarket.run(dbConn, exch_date, exch_code);
			LiquDeferMarket.run(dbConn, exch_date, exch_code);
			setLiquStatus(exch_code, "持仓处理", exch_date, "完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "持仓处理失败！" + e.getMessage());
			setLiquStatus(exch_code, "持仓处理", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "持仓处理失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	：用于处理交收数据
	 ***************************************
	 *
	 * */
	public static void doDelivery(Connection dbConn, String exch_date,
			String exch_code) throws GessException {
		try {
			setLiquStatus(exch_code, "交收处理", exch_date, "开始运行...");
			// Follows the same pattern: status "开始运行...", then the delivery step, then "完成。". Any
			// exception becomes "失败！" plus a generic GessException.
			LiquDelivery.run(dbConn, exch_date, exch_code);
			setLiquStatus(exch_code, "交收处理", exch_date, "完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "交收处理失败！" + e.getMessage());
			setLiquStatus(exch_code, "交收处理", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "交收处理失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	:	用于处理库存
	 ***************************************
	 */
	public static void doStorage(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {

		try {
			setLiquStatus(exch_code, "库存处理", exch_date, "开始运行...");

			// The storage work is kept in doStorageRun so it can also be called without the status
			// bookkeeping wrapped around it here.
			doStorageRun(dbConn, exch_date, exch_code);
			
			setLiquStatus(exch_code, "库存处理", exch_date, "完成。");
		} catch (SQLException sqle) {
			CommUtil.WriteLog(3, sqle);
			LiquUtil.WriteLiquLog(exch_code, "库存处理失败！" + sqle.getMessage());
			setLiquStatus(exch_code, "库存处理", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}

		catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "库存处理失败！" + e.getMessage());
			setLiquStatus(exch_code, "库存处理", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "库存处理失败！");
		}
	}
	
	/**
	 * Calls two stored procedures in sequence on the caller's connection: first the storage flow
	 * build, then the storage reset for exch_date and the previous exchange date. No commit or
	 * rollback is issued here.
	 */
	public static void doStorageRun(Connection dbConn, String exch_date,
		String exch_code)
	throws GessException, SQLException, Exception {
		CallableStatement liqu_cstmt1 = null, liqu_cstmt2 = null;
		try {
			//生成库存流水
			String	liqu_sql_prc = "call p_liqu_build_m_storage_flow()";
			liqu_cstmt1 = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt1.execute();
				
			//重置库存表：
			liqu_sql_prc = "call p_liqu_storage_reset(?,?)";
			liqu_cstmt2 = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt2.setString(1, exch_date);
			// The previous date is looked up only after the first procedure has run. If that
			// lookup throws, the flow build has already executed and the reset does not run.
			liqu_cstmt2.setString(2, LiquUtil.getLastExchDate(dbConn, exch_date));
			liqu_cstmt2.execute();

			} finally {
			if (liqu_cstmt1 != null)
			liqu_cstmt1.close();
			if (liqu_cstmt2 != null)
			liqu_cstmt2.close();
			}
		}
	
	/*
	 ***************************************
	 * 描 述	: 用于处理费用数据
	 ***************************************
	 */
	public static void doFare(Connection dbConn, String exch_date,
			String exch_code) throws GessException {
		try {
			setLiquStatus(exch_code, "费用处理", exch_date, "开始运行...");
			// LiquFare.run takes the connection as its last argument, unlike the other step
			// classes called in this file.
			LiquFare.run(exch_date, exch_code, dbConn);
			setLiquStatus(exch_code, "费用处理", exch_date, "完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "费用处理失败！" + e.getMessage());
			setLiquStatus(exch_code, "费用处理", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "费用处理失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	: 用于计算会员汇总资金
	 ***************************************
	 */
	public static void doDayendAccounting(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		try {
			LiquUtil.WriteLiquLog(exch_code, "资金处理开始运行...");
			// This step only writes liquidation log lines. No stage status or system status is
			// changed, either on success or on failure.
			LiquDayendAccounting.run(dbConn, exch_date, exch_code);
			LiquUtil.WriteLiquLog(exch_code, "资金处理完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "资金处理失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "资金处理失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	:用于同步历史数据表
	 ***************************************
	 */
	public static void doSynHisTables(Connection dbConn, String exch_date,
			String exch_code) throws GessException, SQLException, Exception {
		try {
			LiquUtil.WriteLiquLog(exch_code, "同步历史数据开始运行...");
			// Like doDayendAccounting, this records progress only in the liquidation log, not
			// through setLiquStatus.
			LiquDayendAccounting.doSynHisTables(dbConn, exch_date, exch_code);
			LiquUtil.WriteLiquLog(exch_code, "同步历史数据完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "同步历史数据失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "同步历史数据失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	: 用于成本收益的计算
	 ***************************************
	 */
	public static void doSetStorCostAndBenefit(Connection dbConn,
			String exch_date, String exch_code) throws GessException,
			SQLException, Exception {
		try {
			LiquUtil.WriteLiquLog(exch_code, "成本收益计算开始运行...");
			// Logs progress only. Any exception is logged with its message and rethrown as a
			// generic GessException.
			LiquDayendAccounting.doSetStorCostAndBenefit(dbConn, exch_date,
					exch_code);
			LiquUtil.WriteLiquLog(exch_code, "成本收益计算完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "成本收益计算失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "成本收益计算失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	: 用于重新清算请求
	 ***************************************
	 */
	public static void doResetLiquStatus(Connection dbConn, String exch_date,
			String exch_code, String status) throws GessException {
		try {
			LiquUtil.WriteLiquLog(exch_code, "重新清算开始运行...");
			String m_sys_status = CommUtil.getMemberSysStatus();
			// Codes are compared as strings, so the "not at or after current" rule orders
			// single-character codes. With current "7", target "5" passes, while target "7" is
			// rejected. A null current status throws here, and like the explicit rejection it
			// reaches the caller only as the generic "重新清算失败！".
			if (status.compareToIgnoreCase(m_sys_status) >= 0) { //不允许把状态向后跳转
				throw new GessException(GessErrCode.HJ9999,
						"不允许目标系统状态位于当前系统状态及之后！");
			}

			//恢复到日终登帐开始前状态
			if (m_sys_status.equalsIgnoreCase("7")
					&& !status.equalsIgnoreCase("7")) {
				LiquUtil.WriteLiquLog(exch_code, "开始恢复到日终登帐前状态...");
				LiquUtil.doResetHisAndTrans(dbConn, exch_date, exch_code);
				LiquUtil.WriteLiquLog(exch_code, "恢复到日终登帐前状态完成！");
			}

			//恢复到日终登帐完成状态
			if (status.equalsIgnoreCase("7")) {
				LiquUtil.WriteLiquLog(exch_code, "开始恢复日终登帐完成状态...");
				LiquLogInfo.instance().setLiquStatus("7003", "7003", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7005", "7005", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7006", "7006", exch_date,
						"1", null);
				LiquUtil.WriteLiquLog(exch_code, "恢复到日终登帐完成状态！");
			}

			//恢复到数据处理完成状态
			if (status.equalsIgnoreCase("5")) {
				LiquUtil.WriteLiquLog(exch_code, "开始恢复数据处理完成状态...");
				//状态回到初始化状态
				LiquLogInfo.instance().setLiquStatus("7003", "7003", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7004", "7004", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7005", "7005", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7006", "7006", exch_date,
						"1", null);
				LiquUtil.WriteLiquLog(exch_code, "恢复数据处理完成状态！");
			}

			//如果数据准备完成
			if (status.equalsIgnoreCase("3")) {
				LiquUtil.WriteLiquLog(exch_code, "开始恢复到数据准备完成状态...");
				// Preparation is redone before the statuses are wiped. If doResetPrepare throws,
				// no status in this branch is reset.
				LiquUtil.doResetPrepare(dbConn, exch_date, exch_code);

				//状态回到初始化状态
				LiquLogInfo.instance().setLiquStatus(exch_code, "数据准备",
						exch_date, "1", null);
				LiquLogInfo.instance().setLiquStatus(exch_code, "重新入账",
						exch_date, "1", null);
				LiquLogInfo.instance().setLiquStatus(exch_code, "持仓处理",
						exch_date, "1", null);
				LiquLogInfo.instance().setLiquStatus(exch_code, "交收处理",
						exch_date, "1", null);
				LiquLogInfo.instance().setLiquStatus(exch_code, "库存处理",
						exch_date, "1", null);
				LiquLogInfo.instance().setLiquStatus(exch_code, "费用处理",
						exch_date, "1", null);
				// This resets the six named stages and codes 7002 to 7006, the same set
				// setLiquStatus clears when stage 7002 starts.
				LiquLogInfo.instance().setLiquStatus("7002", "7002", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7003", "7003", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7004", "7004", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7005", "7005", exch_date,
						"1", null);
				LiquLogInfo.instance().setLiquStatus("7006", "7006", exch_date,
						"1", null);
				LiquUtil.WriteLiquLog(exch_code, "恢复到数据准备完成状态！");
			}

			//如果初始化完成
			if (status.equalsIgnoreCase("1")) {
				LiquUtil.WriteLiquLog(exch_code, "开始恢复到初始化完成状态...");
				// Falls back to initLiquStatus for the date, which is also what a 7001 start does
				// in setLiquStatus.
				LiquLogInfo.instance().initLiquStatus(exch_date, "1");
				LiquUtil.WriteLiquLog(exch_code, "恢复到初始化完成状态！");
			}

			LiquUtil.WriteLiquLog(exch_code, "重新清算完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "重新清算失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "重新清算失败！");
		}
	}

	/*
	 ***************************************
	 * 描 述	: 用于出入金银行对账
	 ***************************************
	 */
	public static void doFundInOutCheckingWithBank(Connection dbConn,
			String exch_date, String exch_code, String bank_no,
			String bk_mer_code) throws GessException {
		try {
			LiquUtil.WriteLiquLog(exch_code, "出入金银行对账开始运行...");
			// bank_no and bk_mer_code are passed through unchanged. Failures keep their message
			// only in the logs.
			LiquUtil.doFundInOutBankChecking(dbConn, exch_date, exch_code,
					bank_no, bk_mer_code);
			LiquUtil.WriteLiquLog(exch_code, "出入金银行对账完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "出入金银行对账失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "出入金银行对账失败！");
		}
	}

	/**
	 * Maps the phase text to a stage status: "完成。" gives "3", "开始运行..." gives "2", "失败！" gives
	 * "4", and any other text gives "1". The text must match one of these strings exactly, apart
	 * from case. For example, setLiquStatus("7002","7002",d,"开始运行...") resets the later stages,
	 * sets system status "4", and records status "2" with the message "7002  开始运行...".
	 */
	public static void setLiquStatus(String exch_code, String exch_name,
			String exch_date, String status_name) {
		String systStat = null;
		String liquStat = "1";
		if (status_name.equalsIgnoreCase("完成。"))
			liquStat = "3";
		else if (status_name.equalsIgnoreCase("开始运行..."))
			liquStat = "2";
		else if (status_name.equalsIgnoreCase("失败！"))
			liquStat = "4";

		// The stage resets key on exch_name, while setSysStatus keys on exch_code. Callers that
		// pass a stage name such as "库存处理" therefore reset nothing here.
		if (exch_name.equalsIgnoreCase("7001")
				&& status_name.equalsIgnoreCase("开始运行...")) {
			//开始自动清算初始化操作，则清除自动清算中的所有信息数据
			LiquLogInfo.instance().initLiquStatus(exch_date, "1");
		}

		if (exch_name.equalsIgnoreCase("7002")
				&& status_name.equalsIgnoreCase("开始运行...")) {
			//开始自动准备数据，则清除自动准备数据及之后的自动清算中的所有信息数据
			LiquLogInfo.instance().setLiquStatus(exch_code, "数据准备", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus(exch_code, "重新入账", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus(exch_code, "持仓处理", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus(exch_code, "交收处理", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus(exch_code, "库存处理", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus(exch_code, "费用处理", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus("7003", "7003", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus("7004", "7004", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus("7005", "7005", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus("7006", "7006", exch_date,
					"1", null);
		}

		// Starting 7004 resets only 7005 and 7006. Entries for 7003 and earlier stages are kept.
		if (exch_name.equalsIgnoreCase("7004")
				&& status_name.equalsIgnoreCase("开始运行...")) {
			//开始自动数据处理，则清除自动数据处理及之后的自动清算中的所有信息数据
			LiquLogInfo.instance().setLiquStatus("7005", "7005", exch_date,
					"1", null);
			LiquLogInfo.instance().setLiquStatus("7006", "7006", exch_date,
					"1", null);
		}

		// The system status is set before the stage's own entry is written. So when the final
		// LiquLogInfo call fails, the system status has already moved.
		setSysStatus(exch_code, exch_date, status_name); //设置系统状态

		LiquLogInfo.instance().setLiquStatus(exch_code, exch_name, exch_date,
				liquStat, exch_name + "  " + status_name);
	}

	public static String getLiquStatus(String exch_code, String exch_date)
			throws Exception {
		// Returns whatever LiquLogInfo reports for that code and date. checkSysStatus compares the
		// result with "2" for the 7007 rules.
		return LiquLogInfo.instance().getLiquStatusByExchCode(exch_code,
				exch_date);
	}

	/*
	 * 描述:	根据exch_code，检测exch_code的系统状态
	 * 参数:	exch_code，可为交易所标志，也可为其他标志。
	 *         其中为一级系统代码时（如：7001）则由接口判断系统状态是否正确
	 *         ，其余需由本程序判断。
	 * 返回:	true，检测条件满足。
	 * 		false，检验条件不满足。
	 * */
	public static boolean checkSysStatus(String exch_code, String exch_date)
			throws GessException {
		String m_sys_status = null;
		try {
			// Hard failures throw, while a wrong state returns false. The check service runs
			// first, and any exception from it, SQL or not, becomes the same GessException with
			// the cause's message.
			ILiquCheckService ics = ServiceFactory.createLiquCheckService();
			ics.canDoClear(null, exch_code, exch_date);
		} catch (SQLException e1) {
			throw new GessException(GessErrCode.HJ9999, "系统状态不正确，不允许操作:"
					+ e1.getMessage());
		} catch (Exception e1) {
			throw new GessException(GessErrCode.HJ9999, "系统状态不正确，不允许操作:"
					+ e1.getMessage());
		}

		m_sys_status = CommUtil.getMemberSysStatus();
		// A null, empty or "0" system status is always an error, whatever exch_code is, and is
		// never reported as false.
		if (m_sys_status == null || m_sys_status.length() == 0) {
			throw new GessException(GessErrCode.HJ9999, "系统状态不正确，当前为空！");
		}

		if (m_sys_status.equalsIgnoreCase("0")) {
			throw new GessException(GessErrCode.HJ9999, "系统尚未初始化完成，不允许操作");
		}

		// Codes needing one exact status: 7001 needs "1", 7002 needs "3", and 7003 accepts "3" or
		// "5". These match the values setSysStatus leaves after 7001 and 7002 complete.
		if (exch_code.equalsIgnoreCase("7001")) {
			if (!m_sys_status.equalsIgnoreCase("1")) {
				return false;
			}
			return true;
		} else if (exch_code.equalsIgnoreCase("7002")) {
			if (!m_sys_status.equalsIgnoreCase("3")) {
				return false;
			}
			return true;
		} else if (exch_code.equalsIgnoreCase("7003")) {
			if (!m_sys_status.equalsIgnoreCase("3")
					&& !m_sys_status.equalsIgnoreCase("5")) {
				return false;
			}
			return true;
		} else if (exch_code.equalsIgnoreCase("7004")) {
			try {
				// 7004 needs system status "5", and stage 7005 must have status "3" for exch_date.
				// A null stage status throws, and the catch turns it into an error.
				if (m_sys_status.equalsIgnoreCase("5")) {
					//7005流程在该日期的状态需为完成
					if (LiquLogInfo.instance().getLiquStatusByExchCode("7005", exch_date)
							.equalsIgnoreCase("3")) {
						return true;
					} else
						return false;
				} else
					return false;
			} catch (Exception e) {
				throw new GessException(GessErrCode.HJ9999,
						"取得二级系统清算状态出错！" + "msg=" + e.getMessage());
			}
		} else if (exch_code.equalsIgnoreCase("7005")) {
			//根据日期判断当前系统状态
			if (exch_date.equalsIgnoreCase(CommUtil.getExchDate()))
			//处理日期为今天，系统状态需为5或7
			{
				// For 7005, 7009 and 7006, the date decides the rule. When exch_date equals the
				// current exchange date, only later statuses pass; for other dates the earlier
				// statuses "1" and "3" are also allowed.
				if (!m_sys_status.equalsIgnoreCase("5")
						&& !m_sys_status.equalsIgnoreCase("7")) {
					return false;
				} else
					return true;
			} else { //处理日期非今日，系统状态需为1、3、5或7
				if (!m_sys_status.equalsIgnoreCase("1")
						&& !m_sys_status.equalsIgnoreCase("3")
						&& !m_sys_status.equalsIgnoreCase("5")
						&& !m_sys_status.equalsIgnoreCase("7")) {
					return false;
				} else
					return true;
			}
		} else if (exch_code.equalsIgnoreCase("7009")) {
			// 7009 never accepts "7". Today only "3" or "5" pass; other dates also allow "1".
			if (exch_date.equalsIgnoreCase(CommUtil.getExchDate())) {
				if (!m_sys_status.equalsIgnoreCase("3")
						&& !m_sys_status.equalsIgnoreCase("5")) {
					return false;
				} else
					return true;
			} else {
				if (!m_sys_status.equalsIgnoreCase("3")
						&& !m_sys_status.equalsIgnoreCase("5")
						&& !m_sys_status.equalsIgnoreCase("1")) {
					return false;
				} else
					return true;
			}
		} else if (exch_code.equalsIgnoreCase("7006")) {
			// 7006 runs for today only once system status is "7", which setSysStatus sets when
			// 7004 completes.
			if (exch_date.equalsIgnoreCase(CommUtil.getExchDate())) {
				if (m_sys_status.equalsIgnoreCase("7")) {
					return true;
				} else
					return false;
			} else {
				if (!m_sys_status.equalsIgnoreCase("1")
						&& !m_sys_status.equalsIgnoreCase("3")
						&& !m_sys_status.equalsIgnoreCase("5")
						&& !m_sys_status.equalsIgnoreCase("7")) {
					return false;
				} else
					return true;
			}
		} else if (exch_code.equalsIgnoreCase("7007")) {
			// 7007 is allowed in the settled states "3", "5" and "7". For "2", "4" and "6", it
			// checks the stage that set that value (7001, 7002 or 7004). It is blocked only while
			// that stage's own status is "2", meaning it was started and not yet finished or
			// failed.
			if (m_sys_status.equalsIgnoreCase("3")
					|| m_sys_status.equalsIgnoreCase("5")
					|| m_sys_status.equalsIgnoreCase("7")) {
				return true;
			}

			try {
				if (m_sys_status.equalsIgnoreCase("2")) { //正在初始化
					String liquStatus = getLiquStatus("7001", exch_date);
					if (!liquStatus.equalsIgnoreCase("2"))
						return true;
					else
						return false;
				} else if (m_sys_status.equalsIgnoreCase("4"))//正在准备
				{
					String liquStatus = getLiquStatus("7002", exch_date);
					if (!liquStatus.equalsIgnoreCase("2"))
						return true;
					else
						return false;
				} else if (m_sys_status.equalsIgnoreCase("6"))//正在数据处理
				{
					String liquStatus = getLiquStatus("7004", exch_date);
					if (!liquStatus.equalsIgnoreCase("2"))
						return true;
					else
						return false;
				}
			} catch (Exception e) {
				throw new GessException(GessErrCode.HJ9999,
						"取得二级系统清算状态出错！" + "msg=" + e.getMessage());
			}

			// Any other system status, such as "1", lets 7007 through.
			return true;
		}
		// Codes not listed above, including stage names, always pass once the status checks above
		// succeed.
		return true;
	}

	public static void setSysStatus(String exch_code, String exch_date,
			String status_code) {
		String sys_status = null;
		// A failure maps to the same value as a start, so a failed stage leaves the system at its
		// in-progress code. Only other texts, such as "完成。", move it forward: 7001 goes to "3",
		// 7002 to "5", and 7004 to "7".
		if (status_code.equalsIgnoreCase("开始运行...")
				|| status_code.equalsIgnoreCase("失败！")) {
			if (exch_code.equalsIgnoreCase("7001")) {
				sys_status = "2";
			} else if (exch_code.equalsIgnoreCase("7002")) {
				sys_status = "4";
			} else if (exch_code.equalsIgnoreCase("7004")) {
				sys_status = "6";
			}
		} else {
			if (exch_code.equalsIgnoreCase("7001")) {
				sys_status = "3";
			} else if (exch_code.equalsIgnoreCase("7002")) {
				sys_status = "5";
			} else if (exch_code.equalsIgnoreCase("7004")) {
				sys_status = "7";
			}
		}

		// Codes other than 7001, 7002 and 7004 leave the system status unchanged.
		if (sys_status != null) {
			LiquLogInfo.instance().setSysStatus(exch_date, sys_status);
		}
	}

	/*
	 ***************************************
	  描    述   ： 检查市场数据库中是否提供了当天结算价
	 ***************************************
	 */
	public static void checkProdSettlePrice(Connection dbConn,
			String exch_date, String exch_code) throws GessException,
			SQLException {

		Statement liqu_stmt = null;
		PreparedStatement liqu_pstmt_price = null;
		PreparedStatement liqu_pstmt_posi = null;
		ResultSet liqu_rs = null;
		String liqu_sql = null;

		try {
			liqu_stmt = dbConn.createStatement();

			//检验交易所表是否已经全部导入完
			liqu_sql = "select count(*) rowCount from liqu_bourse_file " +
					"where is_down!='1' or is_import!='1'";
			liqu_rs = liqu_stmt.executeQuery(liqu_sql);
			while (liqu_rs.next()) {
				int iCount = CommUtil.getNvlInt(liqu_rs, "rowCount");
				if (iCount != 0) {
					throw new GessException(GessErrCode.HJ9999, "清算所需数据未全部导入成功，请检查！");
				}
			}
			//日志记录
			liqu_sql = "select a.prod_code,nvl(b.settle_price,0) settle_price,"
					+ "p_get_settle_price(?,a.prod_code) valid_price "
					+ "from prod_code_def a left join prod_settle_price b "
					+ " on a.prod_code = b.prod_code "
					+ " and  b.exch_date = ?"; //只取当日结算价
			liqu_pstmt_price = dbConn.prepareStatement(liqu_sql);
			liqu_pstmt_price.setString(1, exch_date);
			liqu_pstmt_price.setString(2, exch_date);
			liqu_rs = liqu_pstmt_price.executeQuery();
			LiquUtil.WriteLiquLog(exch_code, "系统本日使用下列合约结算价，请仔细核对：");
			while (liqu_rs.next()) {
				String prod_code = CommUtil
						.getNvlString(liqu_rs, "prod_code");
				BigDecimal settle_price = CommUtil.getNvlBigDecimal(liqu_rs,
						"settle_price").setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal valid_price = CommUtil.getNvlBigDecimal(liqu_rs,
						"valid_price").setScale(2, BigDecimal.ROUND_HALF_UP);
				// The product code is right-aligned in 10 characters and the price in 8. The value
				// from p_get_settle_price is appended, labelled 上日, only when the day's price is
				// zero.
				LiquUtil.WriteLiquLog(exch_code, " --"
						+ String.format("%1$10s", prod_code) + ", 本日="
						+ String.format("%1$8s", settle_price.toString())
						+ (settle_price.signum() == 0 ? ", 上日="
								+ String.format("%1$8s", valid_price
										.toString()) : " "));
			}

			//判断本日使用的结算价与交易所持仓表是否一致，不一致写入日志，返回错误
			liqu_rs.next();
			// Compares each distinct settle price in b_defer_member_posi with the price from
			// p_get_settle_price for the same product. Only rows that differ are returned.
			liqu_sql = "select b.instid,b.settleprice b_settleprice,"
					+ "p.settle_price m_settleprice from "
					+ " (select d.prod_code, p_get_settle_price(?,d.prod_code) settle_price"
					+ "    from prod_code_def d ) p,"
					+ "  (select distinct instid,transdate,settleprice from  "
					+ " b_defer_member_posi ) b "
					+ "  where p.prod_code = b.instid "
					+ "  and b.settleprice != p.settle_price" + " ";
			liqu_pstmt_posi = dbConn.prepareStatement(liqu_sql);
			liqu_pstmt_posi.setString(1, exch_date);
			liqu_rs = liqu_pstmt_posi.executeQuery();
			int iTotalCount = 0;
			while (liqu_rs.next()) {
				// The header is written once, before the first mismatch. With two mismatched rows,
				// the log gets the header plus two lines, iTotalCount ends at 2, and the check
				// fails.
				if (iTotalCount == 0) {
					LiquUtil.WriteLiquLog(exch_code,
							"!!!系统合约结算价与交易所持仓表中数据不符，请核对：");
				}
				LiquUtil.WriteLiquLog(
						exch_code,
						"--合约:"
								+ CommUtil.getNvlString(liqu_rs, "instid")
								+ ",本系统中结算价："
								+ CommUtil
										.getNvlBigDecimal(liqu_rs,
												"m_settleprice").toString()
								+ ",交易所持仓价："
								+ CommUtil
										.getNvlBigDecimal(liqu_rs,
												"b_settleprice").toString());
				iTotalCount++;
			}

			if (iTotalCount > 0) {
				throw new GessException(GessErrCode.HJ9999,
						"系统合约结算价与交易所持仓表中数据不符，请核对！");
			}
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "数据准备检查出错：" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, "数据准备检查出错：");
		} finally {
			// Result sets are not closed one by one. Closing each statement closes its open
			// ResultSet under JDBC.
			if (liqu_pstmt_posi != null)
				liqu_pstmt_posi.close();
			if (liqu_pstmt_price != null)
				liqu_pstmt_price.close();
			if (liqu_stmt != null)
				liqu_stmt.close();
		}
	}

	//用于仅保存结算点，不做结算
	public static void doSavaSettlePoint(Connection dbConn, String exch_date,
			String exch_code) throws GessException {
		// Uses the same stage name as doResetFund's failure path, so both write to the single
		// "重新入账" entry.
		try {
			setLiquStatus(exch_code, "重新入账", exch_date, "开始运行...");
			LiquUtil.settlePointSave(dbConn, exch_date, exch_code);
			setLiquStatus(exch_code, "重新入账", exch_date, "完成。");
		} catch (Exception e) {
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "重新入账失败！" + e.getMessage());
			setLiquStatus(exch_code, "重新入账", exch_date, "失败！");
			throw new GessException(GessErrCode.HJ9999, "重新入账失败！");
		}
	}
}
