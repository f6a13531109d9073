/*
 * Keeps in-memory copies of database tables in static fields and runs a background thread that
 * keeps them current. run opens a connection and calls init, which can reset login and version
 * rows depending on config, initializes the two sequences, and fills lookup hashtables from
 * entr_flow and deal_record. It then polls all_para_ver every half second; when that version
 * changes, it walks para_ver and reloads, by reflection on the field named "memTab_" plus
 * para_name, each table whose version differs from the one remembered in htTableVer.
 * bIsLoadSucceed is cleared on each reconnect and set after each poll pass; checkLoadSucceed,
 * isLoadSucceed and doMemTableModifyEvent read it. clearing does daily housekeeping in the 05:00
 * minute, and close ends both loops.
 */
package com.elsatro.gess.dbmap;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.dbmap.serial.MemSeq_LocalOrderNo;
import com.elsatro.gess.dbmap.serial.MemSeq_SerialNo;
import com.elsatro.gess.dbmap.table.MemTabBase;
import com.elsatro.gess.dbmap.table.MemTab_acct_broker_info;
import com.elsatro.gess.dbmap.table.MemTab_acct_fare_detail;
import com.elsatro.gess.dbmap.table.MemTab_bank_capital_flow;
import com.elsatro.gess.dbmap.table.MemTab_bank_info;
import com.elsatro.gess.dbmap.table.MemTab_bank_mer_code_info;
import com.elsatro.gess.dbmap.table.MemTab_before_order_flow;
import com.elsatro.gess.dbmap.table.MemTab_branch_info;
import com.elsatro.gess.dbmap.table.MemTab_branch_settle_account;
import com.elsatro.gess.dbmap.table.MemTab_broker_info;
import com.elsatro.gess.dbmap.table.MemTab_city_info;
import com.elsatro.gess.dbmap.table.MemTab_code_table;
import com.elsatro.gess.dbmap.table.MemTab_config_ag_fine;
import com.elsatro.gess.dbmap.table.MemTab_config_ag_late_fee;
import com.elsatro.gess.dbmap.table.MemTab_config_base_fund;
import com.elsatro.gess.dbmap.table.MemTab_config_delay_pay;
import com.elsatro.gess.dbmap.table.MemTab_config_deli_date;
import com.elsatro.gess.dbmap.table.MemTab_config_fund_out;
import com.elsatro.gess.dbmap.table.MemTab_config_fund_over;
import com.elsatro.gess.dbmap.table.MemTab_config_open_fare;
import com.elsatro.gess.dbmap.table.MemTab_config_posi_limit;
import com.elsatro.gess.dbmap.table.MemTab_config_prod_trans;
import com.elsatro.gess.dbmap.table.MemTab_config_self_login;
import com.elsatro.gess.dbmap.table.MemTab_config_stor_over;
import com.elsatro.gess.dbmap.table.MemTab_config_stor_right;
import com.elsatro.gess.dbmap.table.MemTab_config_surplus_check;
import com.elsatro.gess.dbmap.table.MemTab_cust_info;
import com.elsatro.gess.dbmap.table.MemTab_cust_type_info;
import com.elsatro.gess.dbmap.table.MemTab_cust_type_info_detail;
import com.elsatro.gess.dbmap.table.MemTab_etf_fare_detail;
import com.elsatro.gess.dbmap.table.MemTab_etf_product_info;
import com.elsatro.gess.dbmap.table.MemTab_exch_code_info;
import com.elsatro.gess.dbmap.table.MemTab_exch_oper_flag;
import com.elsatro.gess.dbmap.table.MemTab_fare_model_def;
import com.elsatro.gess.dbmap.table.MemTab_fare_model_detail;
import com.elsatro.gess.dbmap.table.MemTab_grade_info;
import com.elsatro.gess.dbmap.table.MemTab_his_acct_fare_detail;
import com.elsatro.gess.dbmap.table.MemTab_his_fare_model_detail;
import com.elsatro.gess.dbmap.table.MemTab_his_wh_fare_model_detail;
import com.elsatro.gess.dbmap.table.MemTab_m_auto_update_inst_state;
import com.elsatro.gess.dbmap.table.MemTab_m_bulletin;
import com.elsatro.gess.dbmap.table.MemTab_member_info;
import com.elsatro.gess.dbmap.table.MemTab_para_fund_inout;
import com.elsatro.gess.dbmap.table.MemTab_prod_code_def;
import com.elsatro.gess.dbmap.table.MemTab_prod_settle_price;
import com.elsatro.gess.dbmap.table.MemTab_role_info;
import com.elsatro.gess.dbmap.table.MemTab_role_spec_right;
import com.elsatro.gess.dbmap.table.MemTab_session_key;
import com.elsatro.gess.dbmap.table.MemTab_stor_city_info;
import com.elsatro.gess.dbmap.table.MemTab_system_access;
import com.elsatro.gess.dbmap.table.MemTab_system_para;
import com.elsatro.gess.dbmap.table.MemTab_system_stat;
import com.elsatro.gess.dbmap.table.MemTab_teller_cust_type_right;
import com.elsatro.gess.dbmap.table.MemTab_teller_info;
import com.elsatro.gess.dbmap.table.MemTab_teller_role;
import com.elsatro.gess.dbmap.table.MemTab_teller_spec_right;
import com.elsatro.gess.dbmap.table.MemTab_trader_info;
import com.elsatro.gess.dbmap.table.MemTab_variety;
import com.elsatro.gess.dbmap.table.MemTab_variety_substitue;
import com.elsatro.gess.dbmap.table.MemTab_wh_fare_model_detail;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class DbMap extends Thread {

	/**
	 * Static, so shared by every instance; run sets it false before each connection attempt and
	 * true after each completed poll pass.
	 */
	static private boolean bIsLoadSucceed = false; // 标识系统数据是否已成功加载进入内存.
	/**
	 * Checked by both loops in run; close sets it false and nothing in this class sets it back to
	 * true.
	 */
	static private boolean bIsRun = true; // 线程循环变量，当系统停止时该变量会设置为false

	static public String sBourseExchDate = ""; // 交易所日期

	/**
	 * Key is para_name, value is the ver_num string last loaded; a missing key means the table was
	 * never loaded, so the first version change after startup loads every table listed in
	 * para_ver.
	 */
	static private Hashtable<String, String> htTableVer = new Hashtable<String, String>(); // 表名，版本号（各内存表是否进行入内存，根据版本号是否改变而决定的）

	/**
	 * Key and value are the same serial number, so the table works as a set; filled by init from
	 * entr_flow.
	 */
	static public Hashtable<String, String> gHtClientSerialNo = new Hashtable<String, String>(); // 营业网点来水号表，key：营业网点来水号
	/**
	 * Filled by init from entr_flow ordered by local_order_no, so if the same order number appears
	 * twice the later row's value wins.
	 */
	static public Hashtable<String, String> gHtLocalOrderNoByAcctNo = new Hashtable<String, String>(); // 本地报单号对应的客户号，key：本地报单号
																										// ，value：客户号
	static public Hashtable<String, String> gHtLocalOrderNoByTellerId = new Hashtable<String, String>(); // 本地报单号对应的柜员号，key：本地报单号
																											// ，value：柜员号
	static public Hashtable<String, String> gHtDealRecord = new Hashtable<String, String>(); // 已处理过的报单流水表，key："证券性质:证券代码:成交价格:成交数量:"

	/**
	 * Emptied by doMemTableModifyEvent whenever the prod_settle_price table changes.
	 */
	static public Hashtable<String, String> gHtSettlePrice = new Hashtable<String, String>(); // 结算价缓存表

	/**
	 * Emptied by doMemTableModifyEvent when teller_spec_right, branch_info, cust_type_info_detail,
	 * teller_cust_type_right or teller_info change.
	 */
	static public Hashtable<String, String> gHtAcctRightTellerId = new Hashtable<String, String>(); // 柜员权限缓存表

	// 基础数据内存表
	public static MemTab_code_table memTab_code_table = new MemTab_code_table();
	/**
	 * Each table field must be public and named "memTab_" plus the para_name used in para_ver,
	 * because run finds it with getField; renaming a field breaks its reload.
	 */
	public static MemTab_system_para memTab_system_para = new MemTab_system_para();
	public static MemTab_member_info memTab_member_info = new MemTab_member_info();
	public static MemTab_variety memTab_variety = new MemTab_variety();
	public static MemTab_prod_code_def memTab_prod_code_def = new MemTab_prod_code_def();
	public static MemTab_system_stat memTab_system_stat = new MemTab_system_stat();
	public static MemTab_variety_substitue memTab_variety_substitue = new MemTab_variety_substitue();

	public static MemTab_branch_info memTab_branch_info = new MemTab_branch_info();
	public static MemTab_teller_info memTab_teller_info = new MemTab_teller_info();
	public static MemTab_cust_type_info memTab_cust_type_info = new MemTab_cust_type_info();
	public static MemTab_cust_type_info_detail memTab_cust_type_info_detail = new MemTab_cust_type_info_detail();
	public static MemTab_teller_cust_type_right memTab_teller_cust_type_right = new MemTab_teller_cust_type_right();
	public static MemTab_fare_model_detail memTab_fare_model_detail = new MemTab_fare_model_detail();
	public static MemTab_wh_fare_model_detail memTab_wh_fare_model_detail = new MemTab_wh_fare_model_detail();
	public static MemTab_his_wh_fare_model_detail memTab_his_wh_fare_model_detail = new MemTab_his_wh_fare_model_detail();
	public static MemTab_config_ag_late_fee memTab_config_ag_late_fee = new MemTab_config_ag_late_fee();
	public static MemTab_config_ag_fine memTab_config_ag_fine = new MemTab_config_ag_fine();
	public static MemTab_config_deli_date memTab_config_deli_date = new MemTab_config_deli_date();
	public static MemTab_config_posi_limit memTab_config_posi_limit = new MemTab_config_posi_limit();
	public static MemTab_config_self_login memTab_config_self_login = new MemTab_config_self_login();
	public static MemTab_config_surplus_check memTab_config_surplus_check = new MemTab_config_surplus_check();
	public static MemTab_config_prod_trans memTab_config_prod_trans = new MemTab_config_prod_trans();
	public static MemTab_config_delay_pay memTab_config_delay_pay = new MemTab_config_delay_pay();
	public static MemTab_config_stor_right memTab_config_stor_right = new MemTab_config_stor_right();
	public static MemTab_config_fund_over memTab_config_fund_over = new MemTab_config_fund_over();
	public static MemTab_config_stor_over memTab_config_stor_over = new MemTab_config_stor_over();
	public static MemTab_config_base_fund memTab_config_base_fund = new MemTab_config_base_fund();
	public static MemTab_cust_info memTab_cust_info = new MemTab_cust_info();
	public static MemTab_acct_fare_detail memTab_acct_fare_detail = new MemTab_acct_fare_detail();
	public static MemTab_his_acct_fare_detail memTab_his_acct_fare_detail = new MemTab_his_acct_fare_detail();
	public static MemTab_his_fare_model_detail memTab_his_fare_model_detail = new MemTab_his_fare_model_detail();
	public static MemTab_fare_model_def memTab_fare_model_def = new MemTab_fare_model_def();
	public static MemTab_m_auto_update_inst_state memTab_m_auto_update_inst_state = new MemTab_m_auto_update_inst_state();

	public static MemTab_teller_spec_right memTab_teller_spec_right = new MemTab_teller_spec_right();
	public static MemTab_trader_info memTab_trader_info = new MemTab_trader_info();
	public static MemTab_exch_code_info memTab_exch_code_info = new MemTab_exch_code_info();
	public static MemTab_prod_settle_price memTab_prod_settle_price = new MemTab_prod_settle_price();
	public static MemTab_exch_oper_flag memTab_exch_oper_flag = new MemTab_exch_oper_flag();
	public static MemTab_system_access memTab_system_access = new MemTab_system_access();
	public static MemTab_session_key memTab_session_key = new MemTab_session_key();
	public static MemTab_para_fund_inout memTab_para_fund_inout = new MemTab_para_fund_inout();
	public static MemTab_config_fund_out memTab_config_fund_out = new MemTab_config_fund_out();

	public static MemTab_acct_broker_info memTab_acct_broker_info = new MemTab_acct_broker_info();
	public static MemTab_bank_info memTab_bank_info = new MemTab_bank_info();
	public static MemTab_role_info memTab_role_info = new MemTab_role_info();
	public static MemTab_role_spec_right memTab_role_spec_right = new MemTab_role_spec_right();
	public static MemTab_teller_role memTab_teller_role = new MemTab_teller_role();
	public static MemTab_grade_info memTab_grade_info = new MemTab_grade_info();
	public static MemTab_branch_settle_account memTab_branch_settle_account = new MemTab_branch_settle_account();
	public static MemTab_broker_info memTab_broker_info = new MemTab_broker_info();
	public static MemTab_config_open_fare memTab_config_open_fare = new MemTab_config_open_fare();
	public static MemTab_before_order_flow memTab_before_order_flow = new MemTab_before_order_flow();

	public static MemTab_city_info memTab_city_info = new MemTab_city_info(); // 城市信息
	public static MemTab_stor_city_info memTab_stor_city_info = new MemTab_stor_city_info(); // 仓库所属城市
	public static MemTab_m_bulletin memTab_m_bulletin = new MemTab_m_bulletin();
	public static MemTab_bank_mer_code_info memTab_bank_mer_code_info = new MemTab_bank_mer_code_info(); // 银行商户号表
	public static MemTab_bank_capital_flow memTab_bank_capital_flow = new MemTab_bank_capital_flow(); // 客户资金明细表


	/**
	 * These names do not start with "memTab_" plus a table name, so the reflective reload in run
	 * does not reach them; only init initializes them from the database.
	 */
	public static MemSeq_SerialNo memSeq_SerialNo = new MemSeq_SerialNo();
	public static MemSeq_LocalOrderNo memSeq_LocalOrderNo = new MemSeq_LocalOrderNo();

	/**
	 * Same naming rule as the other tables: para_name "etf_product_info" reaches this field.
	 */
	public static MemTab_etf_product_info memTab_etf_product_info = new MemTab_etf_product_info();
	public static MemTab_etf_fare_detail  memTab_etf_fare_detail = new MemTab_etf_fare_detail();

	/**
	 * Does nothing; every table is a static field created when the class loads.
	 */
	public DbMap() throws Exception {
	}

	/**
	 * Runs on the open connection that run passes in, after every reconnect; the hashtables are
	 * not cleared first, so entries from earlier runs stay and matching keys are overwritten.
	 */
	public void init(Connection dbConn) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		String sSQL = "";
		try {
			// 系统开始运行时，是否清除用户在线状态
			stmt = dbConn.createStatement();
			// Both config flags default to false, so neither reset runs unless it is configured.
			boolean bIsClearUserLoginStat = CommUtil.getConfigByBoolean("IS_CLEAR_USER_LOGIN_STAT", false);
			if (bIsClearUserLoginStat) {
				sSQL = "update user_login_info a set a.online_stat = 0";
				stmt.executeUpdate(sSQL);
				CommUtil.writeSystemLog(2, "清除用户在线状态完成.");
			}

			// 是否清除各内存映射表版本号
			boolean bIsClearParaVerData = CommUtil.getConfigByBoolean("IS_CLEAR_PARA_VER_DATA", false);
			// Sets every stored version to 1; run compares this against htTableVer, so after a
			// reconnect in the same process a table whose remembered version is already "1" is not
			// reloaded.
			if (bIsClearParaVerData) {
				sSQL = "update all_para_ver set ver_num = 1";
				stmt.executeUpdate(sSQL);

				sSQL = "update para_ver set ver_num = 1";
				stmt.executeUpdate(sSQL);
				CommUtil.writeSystemLog(2, "清除内存映射表版本号完成.");
			}

			// Sequences are initialized before the order-flow maps are filled.
			memSeq_LocalOrderNo.init(dbConn); // 初始化本地报单号
			memSeq_SerialNo.init(dbConn); // 初始化流水号

			// 装载本地报单号与客户号对应关系
			sSQL = " select local_order_no,client_serial_no,acct_no,e_teller_id from entr_flow order by local_order_no";
			// Only the four columns needed for the three maps are read.
			rs = stmt.executeQuery(sSQL);
			while (rs.next()) {
				String sLocalOrderNo = CommUtil.getNvlString(rs, "local_order_no");
				String sClientSerialNo = CommUtil.getNvlString(rs, "client_serial_no"); // 营业网点来水号
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sTellerId = CommUtil.getNvlString(rs, "e_teller_id");
				DbMap.gHtClientSerialNo.put(sClientSerialNo, sClientSerialNo);
				gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, sAcctNo);
				gHtLocalOrderNoByTellerId.put(sLocalOrderNo, sTellerId);
			}
			rs.close();
			rs = null;
			CommUtil.writeSystemLog(2, "装载本地报单号与客户号对应关系完成.");

			// 装载已处理过的报单流水
			sSQL = "select subject,id,value,amount from deal_record";
			// Reuses the same Statement; the earlier ResultSet was closed just above, and this one
			// is closed in the finally block.
			rs = stmt.executeQuery(sSQL);
			while (rs.next()) {
				String sSubject = CommUtil.getNvlString(rs, "subject"); // 证券性质
				String sID = CommUtil.getNvlString(rs, "id"); // 证券代码
				String sValue = CommUtil.getNvlString(rs, "value"); // 成交价格
				String sAmount = CommUtil.getNvlString(rs, "amount"); // 成交数量
				// Example: subject "A", id "600000", value "10.5", amount "100" gives key
				// "A:600000:10.5:100:"; lookups must build the same string, including the trailing
				// colon.
				String sKey = sSubject + ":" + sID + ":" + sValue + ":" + sAmount + ":";
				// The value is only a marker; only whether the key is present matters.
				DbMap.gHtDealRecord.put(sKey, "true");
			}
			CommUtil.writeSystemLog(2, "装载已处理报单流水完成.");

		} finally {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}

	}

	/**
	 * 线程实现.
	 */
	public void run() {
		Connection dbConn = null;
		Statement stmt = null;
		// Registers with the monitor once per thread start, not once per reconnect.
		MonitorThread.addThread("内存数据库映射线程", this);
		CommUtil.writeSystemLog(3, "开始启动内存数据库映射.");

		// Outer loop reconnects: each pass opens a new connection, and the finally block closes
		// it. After an SQLException it waits 5 s before retrying; any other exception, including
		// an interrupt during sleep, retries at once.
		while (bIsRun) {

			try {
				// Reset to 0 on every reconnect, so the first poll reloads unless all_para_ver is
				// empty or holds 0; in that case newVerNum stays 0, equals oldVerNum, and nothing
				// loads.
				long oldVerNum = 0;
				long newVerNum = 0;

				// Cleared before connecting, so checkLoadSucceed rejects callers until the first
				// poll pass on the new connection completes.
				bIsLoadSucceed = false;
				dbConn = ConnManager.buildNewConnectionByCurr();
				stmt = dbConn.createStatement();
				CommUtil.writeSystemLog(3, "内存数据库映射启动完成.");

				// 初始化数据
				this.init(dbConn);

				// Inner polling loop; it leaves only when bIsRun goes false or an exception
				// escapes to the outer catch blocks.
				while (bIsRun) {
					// Heartbeat for the monitor, once per pass.
					MonitorThread.addCycleInvoke("DbMap");

					CommUtil.writeLog("DbMapTest", -3, "1.开始查询.");
					ResultSet rs = null;
					try {
						// rownum limits the query to a single row; if there is none, newVerNum
						// keeps its previous value.
						rs = stmt.executeQuery("select ver_num from all_para_ver where rownum <= 1");
						if (rs.next())
							newVerNum = rs.getLong("ver_num");
					} finally {
						if (rs != null)
							rs.close();
					}

					CommUtil.writeLog("DbMapTest", -3, "2.开始结束." + "newVerNum=" + newVerNum + ",oldVerNum=" + oldVerNum);

					// Example: oldVerNum 0 and newVerNum 5 scan para_ver once; the next poll still
					// reads 5 and skips the scan until the global version changes again.
					if (newVerNum != oldVerNum) {
						Statement stmtLoad = null;
						ResultSet rsLoad = null;
						try {
							stmtLoad = dbConn.createStatement();
							rsLoad = stmtLoad.executeQuery("select * from para_ver order by id");

							// Each row has its own try, so one table's failure is logged and the
							// remaining rows still load.
							while (rsLoad.next()) {
								try {
									String sTableName = rsLoad.getString("para_name");
									String sVerNum = rsLoad.getString("ver_num");
									CommUtil.writeLog("DbMapTest", -2, "3.开始装载表：" + sTableName);
									String sOldVerNum = DbMap.htTableVer.get(sTableName);
									// equalsIgnoreCase returns false for a null remembered
									// version, so a table never loaded before is always loaded; a
									// null ver_num in the row throws and falls into the per-row
									// catch.
									if (!sVerNum.equalsIgnoreCase(sOldVerNum)) {
										// getField throws NoSuchFieldException when no public
										// field has this name, so a para_ver row without a
										// matching field is logged by the catch below and its
										// version is never recorded.
										Field field = this.getClass().getField("memTab_" + sTableName);
										if (field != null) {
											MemTabBase memtab = (MemTabBase) field.get(this);
											memtab.loadNewItems(dbConn);
										}
										// Recorded only after loadNewItems succeeds, so a failed
										// table keeps its old entry and is tried again on the next
										// global version change.
										DbMap.htTableVer.put(sTableName, sVerNum);
									}
									CommUtil.writeLog("DbMapTest", -2, "4.结束装载表：" + sTableName);
								} catch (Exception ee) {
									CommUtil.WriteLog(6, ee);
								}
							}
						} finally {
							if (rsLoad != null)
								rsLoad.close();
							if (stmtLoad != null)
								stmtLoad.close();
						}
						// Updated even when some tables failed, so those tables wait for the next
						// change of all_para_ver rather than being retried every 500 ms.
						oldVerNum = newVerNum;
					}
					// Set after every pass, including passes where some table loads failed.
					bIsLoadSucceed = true;

					sleep(500);

					// Called on every pass; clearing limits itself by clock time.
					clearing(dbConn);
				}
			} catch (SQLException sqle) {
				// Database errors pause 5 s before the outer loop reconnects.
				CommUtil.WriteLog(6, sqle);
				try {
					Thread.sleep(5000);
				} catch (Exception e) {}
			} catch (Exception e) {
				// Other errors are logged and the outer loop reconnects without waiting.
				CommUtil.WriteLog(6, e);
			} finally {
				try {
					if (stmt != null)
						stmt.close();
					if (dbConn != null)
						dbConn.close();
				} catch (Exception ee) {
					CommUtil.WriteLog(6, ee);
				} // try
			} // finally
		} // while(bIsRun)

		// Reached only after close has set bIsRun false and the current pass has ended.
		CommUtil.writeSystemLog(3, "内存数据库映射已关闭.");
	} // public void run()

	/**
	 * Instance field starting at 0, so the first pass inside the time window always proceeds.
	 */
	private long mLastClearTime = 0;

	/**
	 * 系统的自动清理处理<br>
	 * 1.自动清理过期的会话信息<br>
	 * 2.清理异常退出用户的在线信息<br>
	 * 3.重新计算登录服务器的在线人数<br>
	 * 4.自动清理会员过期的公告数据<br>
	 * 5.清理已经过期的临时文件目录
	 * 
	 * @param dbConn
	 * @throws SQLException
	 */
	private void clearing(Connection dbConn) throws SQLException {
		// getExchTime returns "HH:MM:SS", and string comparison orders these correctly. Work runs
		// only from "05:00:00" to "05:00:59" inclusive; for example, "04:59:59" returns early.
		long iCurrTime = System.currentTimeMillis();
		String sCurrTime = CommUtil.getExchTime(':');
		if (sCurrTime.compareTo("05:00:00") < 0 || sCurrTime.compareTo("05:00:59") > 0) {
			return;
		}

		// At 500 ms polling the window is hit about 120 times; a 59 s gap allows one run per
		// window. Example: a run at 05:00:00.4 skips a call at 05:00:59.0, which is 58.6 s later.
		if (iCurrTime - mLastClearTime < 59000) {
			return;
		}

		// Set before any work, so a failure partway through is not retried in the same window.
		mLastClearTime = iCurrTime;
		Statement stmt = null;
		String sql = "";
		int num = 0;
		try {
			CommUtil.writeSystemLog(3, "系统开始每日自动清理...");

			stmt = dbConn.createStatement();

			// 1.自动清理过期session_key
			sql = "delete session_key a where a.apply_date <= sysdate - 1";
			// Removes session keys applied for at least one day ago.
			num = stmt.executeUpdate(sql);
			CommUtil.writeSystemLog(3, "自动清理过期会话，删除 " + num + " 行：" + sql);

			// 2.清理异常退出的用户信息
			sql = "update user_login_info a set a.online_stat = 0 where a.user_type != '3' and to_date(a.curr_login_date || ' ' || a.curr_login_time1, 'YYYYMMDD HH24:MI:SS') <= ( sysdate - 2 ) and a.online_stat >= 1 ";
			// Resets users other than type '3' whose current login is at least two days old and
			// who are still marked online.
			num = stmt.executeUpdate(sql);
			CommUtil.writeSystemLog(3, "清理因异常退出的用户在线信息，更新 " + num + " 行：" + sql);

			// 3.重新计算各登录服务器的在线人数
			sql = "update busi_server_info b set b.online_num = (select nvl(sum(online_stat),0) from user_login_info a where a.login_server_code = b.server_code ) ";
			num = stmt.executeUpdate(sql);
			CommUtil.writeSystemLog(3, "重新计算登录服务器的在线人数，更新 " + num + " 行：" + sql);

			// 4.清理过期公告的阅读记录
			int iMaxDate = memTab_system_para.getParaValueForInteger("BulletinNotReadOverDate", 10) + 2;
			sql = "delete from m_bulletin_read a where a.bulletin_id in ( select bulletin_id from m_bulletin a where s_date < sysdate - " + iMaxDate + " )";
			num = stmt.executeUpdate(sql);
			// The four statements are committed together right after this line; an exception
			// before that point skips the commit.
			CommUtil.writeSystemLog(3, "清理超期的会员公告阅读记录，更新 " + num + " 行：" + sql);

			// 提交执行
			dbConn.commit();

			// 5.清理过期的临时文件目录
			int delnum = 0;
			// Runs after the commit, so a file error cannot undo the database cleanup; it is only
			// logged.
			File file = new File(Constant.CFG_RECV_FILE_PATH);
			if (file.exists()) {
				// Files modified more than 10 s ago may be deleted. Example: now 1,000,000 ms
				// gives a cutoff of 990,000, so a file modified at 995,000 is kept.
				long iCanDelTime = iCurrTime - (2 * 5 * 1000);
				File tmpFile = null;
				// Lists only the top-level entries; a non-empty subdirectory fails File.delete and
				// is not counted.
				File filesCopy[] = file.listFiles();
				for (File nowFile : filesCopy) {
					tmpFile = nowFile;
					if (tmpFile.lastModified() > iCanDelTime)
						continue;

					if (tmpFile.delete()) {
						delnum++;
					}
				}
			}
			CommUtil.writeSystemLog(3, "删除临时文件目录[" + Constant.CFG_RECV_FILE_PATH + "]下文件 " + delnum + " 个.");

			CommUtil.writeSystemLog(3, "系统自动清理完成！");
		} catch (Exception e) {
			// Errors are logged and not rethrown; only an SQLException from closing the statement
			// can reach run.
			CommUtil.WriteLog(6, e);
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * 内存表修改后处理
	 * 
	 * @param mtb
	 */
	public static void doMemTableModifyEvent(MemTabBase mtb) {
		// Dispatches on the concrete table class; only the first matching branch runs. Broadcasts
		// are skipped while bIsLoadSucceed is false, which is the case during the first poll pass
		// after each reconnect; system_stat broadcasts regardless.
		if (mtb instanceof MemTab_teller_spec_right) {
			// Table changes that can affect teller account rights empty the cached rights.
			gHtAcctRightTellerId.clear();
		} else if (mtb instanceof MemTab_branch_info) {
			gHtAcctRightTellerId.clear();
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "branch_info");
		} else if (mtb instanceof MemTab_cust_type_info) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "cust_type_info");
		} else if (mtb instanceof MemTab_cust_type_info_detail) {
			gHtAcctRightTellerId.clear();
		} else if (mtb instanceof MemTab_teller_cust_type_right) {
			gHtAcctRightTellerId.clear();
		} else if (mtb instanceof MemTab_teller_info) {
			gHtAcctRightTellerId.clear();
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "teller_info");
		} else if (mtb instanceof MemTab_code_table) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "code_table");
		} else if (mtb instanceof MemTab_fare_model_def) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "fare_model_def");
		} else if (mtb instanceof MemTab_variety) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "variety");
		} else if (mtb instanceof MemTab_fare_model_detail) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "fare_model_detail");
		} else if (mtb instanceof MemTab_acct_fare_detail) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "acct_fare_detail");
		} else if (mtb instanceof MemTab_prod_code_def) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "prod_code_def");
		} else if (mtb instanceof MemTab_system_stat) {
			// 广播系统状态变更事件
			CommUtil.triggerBroadcastEvent("onSysStatChange", "");
		} else if (mtb instanceof MemTab_system_para) {
			// 广播内存表更新事件
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "system_para");
		} else if (mtb instanceof MemTab_city_info) {
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "city_info");
		} else if (mtb instanceof MemTab_stor_city_info) {
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "stor_city_info");
		} else if (mtb instanceof MemTab_prod_settle_price) {
			// Cached settle prices are dropped as soon as the underlying table changes.
			gHtSettlePrice.clear(); // 清空缓存的结算价格数据
		} else if (mtb instanceof MemTab_wh_fare_model_detail) {
			if (bIsLoadSucceed)
				CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "wh_fare_model_detail");
		}
	}

	/**
	 * 判断系统数据是否已成功加载
	 * 
	 * @return boolean 是否已成功加载
	 * @throws GessException
	 */
	public static boolean checkLoadSucceed() throws GessException {
		// Throws instead of returning false, so a normal return always yields true.
		if (!bIsLoadSucceed) {
			throw new GessException(GessErrCode.HJ5001, "系统正在启动过程中不允许操作...");
		}
		return bIsLoadSucceed;
	}

	/**
	 * 判断系统数据是否已成功加载
	 * 
	 * @return boolean 是否已成功加载
	 */
	public static boolean isLoadSucceed() {
		return bIsLoadSucceed;
	}

	/**
	 * Lets other code override the flag; run overwrites it on its next pass or reconnect.
	 */
	public static void setLoadSucceed(boolean flag) {
		bIsLoadSucceed = flag;
	}

	/**
	 * 根据表名指定的表返回在内存映射表中存在的版本号（如果不存在，则返回此表从来都没有过版本号，返回0）
	 * 
	 * @param sTabName
	 *            指定的内存映射表名称
	 * @return 返回在内存映射表中存在的版本号（如果不存在，则返回此表从来都没有过版本号，返回0）
	 */
	public static long getMemTableVersion(String sTabName) {
		// Returns 0 for a table never loaded. A stored "7" returns 7; a non-numeric stored version
		// throws NumberFormatException.
		String sVer = DbMap.htTableVer.get(sTabName);
		if (sVer != null) {
			return Long.parseLong(sVer);
		}
		return 0;
	}

	public void close() {
		// bIsRun is static, so this stops every DbMap thread; each exits after its current pass
		// finishes its sleep and clearing.
		bIsRun = false;
	}
}
