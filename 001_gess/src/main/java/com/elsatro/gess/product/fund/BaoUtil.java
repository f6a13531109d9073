/*
 * Reconciles closed-margin funds between local bank flows and the exchange as a numbered step
 * machine. checkCapital checks the member and the date, reads the resume step from
 * check_capital_state, then loops dealCheckCapital, whose step methods return the next step or -1;
 * it commits after each step. Request steps send a GSI message to the member's online node,
 * commit, then poll the public static reply flags or DIFF_NUM every 5 ms until one changes or a
 * limit based on RECV_BOURSE_TIME_OUT passes. B_CHECK_TYPE, set before the loop, chooses between
 * the current and his_ tables and decides which steps run. Other helpers copy tables to history or
 * to files and start outgoing transfers.
 */
package com.elsatro.gess.product.fund;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_member_info;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00011;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00021;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00031;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00041;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00051;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00061;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsSendValPackage;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.liqu.LiquLogInfo;
import com.elsatro.gess.product.liqu.LiquUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 封闭保证金对帐工具类
 */
public class BaoUtil {

	/** 等待交易所回报的时间基数 */
	private static int RECV_BOURSE_TIME_OUT = 20;

	/** ======= 交易所回报标志 ======== */
	/** 封闭保证金实时资金汇总回报标志 */
	public static boolean ANSWER_FLAG_CURRENT = false;
	/** 封闭保证金实时资金明细回报标志 */
	public static boolean ANSWER_FLAG_CURRENT_DETAIL = false;
	/** 核对匹配回报标志 */
	public static boolean ANSWER_FLAG_MATCH = false;
	/** 对账结果汇总回报标志 */
	public static boolean ANSWER_FLAG_RESULT = false;
	/** 对账结果明细回报标志 */
	public static boolean ANSWER_FLAG_RESULT_DETAIL = false;
	/** 往来账查询回报标志 */
	public static boolean ANSWER_FLAG_QUERY_DETAIL = false;
	/** ================================= */

	/** ======= 交易所回报信息处理标志 ======== */
	/** 封闭保证金实时资金汇总回报标志 */
	public static boolean DEAL_ANSWER_CURRENTR = false;
	/** 封闭保证金实时资金汇总回报数据标志 */
	public static boolean DEAL_ANSWER_CURRENTR_DATA = false;
	/** 封闭保证金实时资金明细回报标志 */
	public static boolean DEAL_ANSWER_CURRENTR_DETAIL = false;
	/** 核对匹配回报标志 */
	public static boolean DEAL_ANSWER_MATCH = false;
	/** 对账结果汇总回报标志 */
	public static boolean DEAL_ANSWER_RESULT = false;
	/** 对账结果明细回报标志 */
	public static boolean DEAL_ANSWER_RESULT_DETAIL = false;
	/** 往来账查询回报标志 */
	public static boolean DEAL_ANSWER_QUERY_DETAIL = false;
	/** ================================= */

	/** 已回报的对账结果明细个数 */
	public static int DIFF_NUM = 0;

	/** 封闭保证金对账数据类型 1:当日对账数据 2:历史对账数据 */
	public static String B_CHECK_TYPE = "0";

	/** 封闭保证金对账时间标志，由系统状态确定 */
	public static String B_CHECK_TIME = "0";

	/** 记录对往来账明细条数 */
	public static long B_CHECK_COUNT = 0;

	/** 是否正在进行对账 */
	public static boolean bIsChecking = false;

	/** 当前进行保证金对账的会员 */
	public static String sMember_Id = "";

	/**
	 * Records one exchange reply in deal_record under subject BAORSP, using tid as id, the two
	 * values as value and amount, plus the reply code and message, stamped with the current date.
	 * Blank values are stored as "0". An insert that fails with vendor error code 1 reaches the
	 * caller as a GessException (HJ9999) saying the reply was already handled. Any other SQL error
	 * is rethrown unchanged. The statement is closed on every path, but nothing here commits.
	 */
	public static void checkRspReturn(Connection dbConn, String VarStr, String tid, String value1, String value2,
			String rsp_code, String rsp_msg) throws GessException, SQLException {
		Statement stmt = null;
		try {
			// The length is tested after trimming, so a value made only of spaces also becomes
			// "0".
			if (value1.trim().length() <= 0) {
				value1 = "0";
			}
			if (value2.trim().length() <= 0) {
				value2 = "0";
			}
			stmt = dbConn.createStatement();
			InsertSql insert = new InsertSql("deal_record");
			insert.add("subject", "BAORSP");
			insert.add("id", tid);
			insert.add("value", value1);
			insert.add("amount", value2);
			insert.add("code", rsp_code);
			insert.add("msg", rsp_msg);
			insert.addCurrDate("m_date");
			CommUtil.WriteLog(1, insert.getInsertSql());
			stmt.executeUpdate(insert.getInsertSql());
		} catch (SQLException sqle) {
			// Only vendor error code 1 is translated; the SQL state is not consulted.
			if (sqle.getErrorCode() == 1) {
				throw new GessException(GessErrCode.HJ9999, "回报已处理");
			} else {
				throw sqle;
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Updates the check_capital_state rows for exch_date, setting only the columns whose argument
	 * is not null. It then commits on dbConn, which also commits any earlier uncommitted work on
	 * that connection. Returns true when at least one row changed. The where clause holds only
	 * exch_date, so every member's row for that date is updated.
	 */
	public static boolean changeCheckCapitalState(Connection dbConn, String exch_date, String check_stat,
			String curr_step, String step_state, String lots_no, String demo) throws SQLException {
		PreparedStatement stmt_state = null;
		String strSQL = null;
		int num = 0;
		try {
			// Holds up to five column values plus exch_date; the placeholders are filled in the
			// same order the values were appended.
			String[] params = new String[6];
			int count = 0;
			strSQL = " update check_capital_state set ";
			// Each column is prefixed with " , " so no branch has to know whether it comes first;
			// the extra leading separator is removed below.
			if (check_stat != null) {
				strSQL += " , check_state = ? ";
				params[count++] = check_stat;
			}
			if (curr_step != null) {
				strSQL += " , curr_step = ? ";
				params[count++] = curr_step;
			}
			if (step_state != null) {
				strSQL += " , step_state = ? ";
				params[count++] = step_state;
			}
			if (lots_no != null) {
				strSQL += " , lots_no = ? ";
				params[count++] = lots_no;
			}
			if (demo != null) {
				strSQL += " , demo = ? ";
				params[count++] = demo;
			}
			// Removes only the first separator. Example: with curr_step "3" and step_state "1",
			// the text " update check_capital_state set  , curr_step = ?  , step_state = ? " loses
			// the " , " before curr_step. The where clause is then appended and params become
			// ["3", "1", exch_date]. replaceFirst takes a regex, but " , " holds no special
			// characters.
			strSQL = strSQL.replaceFirst(" , ", " ");
			strSQL += " where exch_date = ? ";
			params[count++] = exch_date;
			CommUtil.WriteLog(0, "changeCheckCapitalState:" + strSQL);
			stmt_state = dbConn.prepareStatement(strSQL);
			for (int i = 0; i < count; i++) {
				stmt_state.setString(i + 1, params[i]);
			}
			num = stmt_state.executeUpdate();
			// Because the commit happens here, callers such as checkCapitalCurrent have the new
			// step saved even if the exchange request that follows fails.
			dbConn.commit();
		} finally {
			if (stmt_state != null) {
				stmt_state.close();
			}
		}
		if (num == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Appends a row to check_capital_log holding the next seq_log_id value, exch_date, the current
	 * time from CommUtil.getTime, a fixed "0", and log_msg. Step_state 0 to 6 adds a step label in
	 * front of the message; any other value, such as the 7 used for an already finished check,
	 * keeps only the trimmed text. The values are inserted by position, so the table's column
	 * order must match. The write runs on its own connection, so the entry persists whether or not
	 * the caller later commits dbConn.
	 */
	public static void writeCheckCapitalLogMsg(Connection dbConn, int step_state, String log_msg, String exch_date)
			throws Exception {
		Connection dbConn2 = null;
		PreparedStatement stmt = null;
		String strSQL = "";
		String msg = "";
		try {
			// The separate connection is returned in the finally block even when the prepare or
			// the insert fails.
			dbConn2 = ConnManager.getConnByCurr();
			strSQL = " insert into check_capital_log values (seq_log_id.nextval,?,?,?,?)";
			switch (step_state) {
			case 0:
				msg = "对帐初始化：" + log_msg.trim();
				break;
			case 1:
				msg = "对帐汇总请求：" + log_msg.trim();
				break;
			case 2:
				msg = "对帐明细请求：" + log_msg.trim();
				break;
			case 3:
				msg = "对帐处理：" + log_msg.trim();
				break;
			case 4:
				msg = "对帐结果汇总：" + log_msg.trim();
				break;
			case 5:
				msg = "对帐不平明细请求：" + log_msg.trim();
				break;
			case 6:
				msg = "对帐查询请求：" + log_msg.trim();
				break;
			default:
				msg = log_msg.trim();
			}
			stmt = dbConn2.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.setString(2, String.valueOf(CommUtil.getTime()));
			stmt.setString(3, "0");
			stmt.setString(4, msg);
			stmt.executeUpdate();
			dbConn2.commit();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (dbConn2 != null) {
				ConnManager.freeConn(dbConn2);
			}
		}
	}

	/**
	 * Dumps a table into Constant.CFG_LIQU_BAK_PATH as table_exch_date(flag).txt, one line per
	 * row. Every column value is followed by "|", an empty value is written as a single space, and
	 * each line ends with a carriage return and line feed. With his_flag true, only rows whose
	 * exch_date equals exch_date are written; otherwise the whole table is. importTable reads this
	 * layout back.
	 */
	public static void exportTable(Connection dbConn, String table, String exch_date, boolean his_flag, String flag)
			throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		File file = null;
		BufferedWriter bw = null;
		String strSQL = "";
		String fileName = "";
		String liqu_path = "";
		// tmp2 is the backslash character, and hh is the CR LF pair written after each row.
		char tmp = 0x005C;
		char[] hh = { 0x000D, 0x000A };
		String tmp2 = String.valueOf(tmp);
		try {
			liqu_path = Constant.CFG_LIQU_BAK_PATH;
			// After this step the path always ends in "/", so the test below never sees a trailing
			// backslash and the else branch inserts one. Example: path "/bak", table "T",
			// exch_date "E" and flag "1" give "/bak/\T_E(1).txt".
			if (!liqu_path.endsWith("/")) {
				liqu_path += "/";
			}
			if (liqu_path.length() > 0) {
				if (liqu_path.endsWith(tmp2)) {
					fileName = liqu_path + table + "_" + exch_date + "(" + flag + ").txt";
				} else {
					fileName = liqu_path + tmp2 + table + "_" + exch_date + "(" + flag + ").txt";
				}
			}

			file = new File(fileName);
			// An existing file is kept as fileName.bak; an older .bak is deleted first to make
			// room for the rename.
			if (file.exists()) {
				File file2 = new File(fileName + ".bak");
				if (file2.exists())
					file2.delete();
				file.renameTo(file2);
				file = new File(fileName);
			}
			bw = new BufferedWriter(new FileWriter(file));
			// The table name is joined into the SQL text; only exch_date is bound as a parameter.
			strSQL = "Select * from " + table + "";
			if (his_flag) {
				strSQL += " where exch_date = ? ";
			}
			CommUtil.WriteLog(0, "导出表SQL：" + strSQL);
			stmt = dbConn.prepareStatement(strSQL);
			if (his_flag) {
				stmt.setString(1, exch_date);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StringBuffer sb = new StringBuffer();
				ResultSetMetaData rsmd = rs.getMetaData();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					String value = CommUtil.getNvlString(rs, i);
					// Writing a space instead of nothing keeps trailing empty columns when the
					// line is read back. String.split drops trailing empty strings, so "a||" reads
					// back as one field, while "a| |" keeps two.
					if (value.length() <= 0) {
						value = " ";
					}
					sb.append(value);
					sb.append("|");
				}
				bw.write(sb.toString());
				bw.write(hh);
				// Flushing after every row leaves the file complete up to the last row written if
				// a later row fails.
				bw.flush();
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (bw != null) {
				bw.close();
			}
		}
	}

	/**
	 * Loads the file that exportTable wrote for tableHis and exch_date, using the same naming and
	 * path joining, and inserts each non-blank line as a row of tableCurr with every field bound
	 * as a string. A missing file is logged at level 5, and the method then returns normally with
	 * no rows inserted. Nothing is committed here.
	 */
	public static void importTable(Connection dbConn, String tableCurr, String tableHis, String exch_date, String flag)
			throws SQLException, GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		File file = null;
		BufferedReader br = null;
		String liqu_path = "";
		String strSQL = "";
		String fileName = "";
		char tmp = 0x005C;
		String tmp2 = String.valueOf(tmp);
		try {
			liqu_path = Constant.CFG_LIQU_BAK_PATH;
			if (!liqu_path.endsWith("/")) {
				liqu_path += "/";
			}
			if (liqu_path.length() > 0) {
				if (liqu_path.endsWith(tmp2)) {
					fileName = liqu_path + tableHis + "_" + exch_date + "(" + flag + ").txt";
				} else {
					fileName = liqu_path + tmp2 + tableHis + "_" + exch_date + "(" + flag + ").txt";
				}
			}

			file = new File(fileName);
			if (file.exists()) {
				br = new BufferedReader(new FileReader(file));
				String strRecord = null;
				while ((strRecord = br.readLine()) != null) {
					if (strRecord.trim().length() <= 0) {
						continue;
					}
					// The "|" is escaped because split takes a regex. Example: "a|b| |" gives
					// ["a","b"," "], so the insert gets three placeholders. Values are inserted
					// without a column list, so the field count must equal tableCurr's column
					// count.
					String[] fields = strRecord.split("\\|");
					strSQL = " insert into " + tableCurr + " values (";
					int i = 0;
					for (i = 0; i < (fields.length - 1); i++) {
						strSQL += "?,";
					}
					strSQL += "?)";
					CommUtil.WriteLog(0, "导入表SQL：" + strSQL);
					// A new statement is prepared for each line because the placeholder count can
					// change between lines. It is closed and set to null so the finally block does
					// not close it again.
					stmt = dbConn.prepareStatement(strSQL);
					for (i = 0; i < (fields.length - 1); i++) {
						stmt.setString(i + 1, fields[i].trim());
					}
					// After the loop, i equals fields.length - 1, so this binds the last field.
					// Unlike the others, it is not trimmed, so a blank column exported as " "
					// stays a space.
					stmt.setString(i + 1, fields[i]);
					stmt.executeUpdate();
					stmt.close();
					stmt = null;
				}
			} else {
				CommUtil.WriteLog(5, "需要导入的文件不存在，路径:" + fileName);
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (br != null) {
				br.close();
			}
		}
	}

	/**
	 * Checks that reconciliation may start for exch_date and sets B_CHECK_TIME and B_CHECK_TYPE,
	 * which later steps read. It throws a GessException in five cases: the in-memory system state
	 * is missing; the date is already fully checked (check_state "2", logged first); no
	 * check_capital_state row exists for the date; an earlier date is unfinished; or the current
	 * system state is not 1, 3 or 5.
	 */
	public static void checkCapitalBeforeCheck(Connection dbConn, String exch_date) throws SQLException,
			GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String strSQL = "";
		String liqu_stat = "";
		try {

			/* 1、检查系统状态表 */
			t_system_stat tss = DbMap.memTab_system_stat.getSystemStat();
			if (tss == null) {
				throw new GessException(GessErrCode.HJ5010, "当前系统表为空，无法初始化，请联系系统管理员!");
			}

			/* 2、检验是否已经对过帐 */
			String check_state = getCurrCheckState(dbConn, exch_date);
			// getCurrCheckState returns "0" when no row exists, so a missing row passes this test
			// and is caught by step 3 instead.
			if (check_state.equals("2")) {
				writeCheckCapitalLogMsg(dbConn, 7, "当日对帐已完成", exch_date);
				LiquLogInfo.instance().log("7009", "当日对帐已完成");
				throw new GessException(GessErrCode.HJ9999, "当日对帐已完成");
			}

			/* 3、判断对帐日期是否合法 */
			strSQL = "select * from check_capital_state where exch_date = ? ";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			rs = stmt.executeQuery();
			// A row must already exist for the date, for example one built by
			// insertCheckCapitalState; checkInit later replaces the member's row.
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ9999, "对账日期不合法!");
			}
			rs.close();
			stmt.close();

			/* 4、 判断上次对账是否成功 */
			strSQL = "select * from check_capital_state where exch_date < ? and check_state <> '2' ";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			rs = stmt.executeQuery();
			// Dates are reconciled strictly in order: any earlier date whose check_state is not
			// "2" blocks this one.
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ9999, "上次对账未成功!");
			}
			rs.close();
			stmt.close();

			/* 5、根据系统状态确定对帐时间 */
			strSQL = " SELECT m_sys_stat FROM System_Stat  where exch_date = ?";
			stmt = dbConn.prepareStatement(strSQL);
			// The system state is read for the current exchange date from CommUtil, not for
			// exch_date. When no row is found, B_CHECK_TIME keeps its previous value.
			stmt.setString(1, CommUtil.getExchDate());
			rs = stmt.executeQuery();
			if (rs.next()) {
				liqu_stat = CommUtil.getNvlString(rs, "m_sys_stat");
				// State "1" gives B_CHECK_TIME "1", and states "3" and "5" give "2"; any other
				// state stops the check.
				if (liqu_stat.equals("1")) {
					B_CHECK_TIME = "1";
				} else if (liqu_stat.equals("3")) {
					B_CHECK_TIME = "2";
				} else if (liqu_stat.equals("5")) {
					B_CHECK_TIME = "2";
				} else {
					throw new GessException(GessErrCode.HJ9999, "此系统状态下不允许对账!");
				}
			}

			// 6.定义对账数据类型
			if (CommUtil.getExchDate().equals(exch_date)) {
				B_CHECK_TYPE = "1";
			} else {
				B_CHECK_TYPE = "2";
			}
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
	 * @description 本作用为检验此次对往来账是否应该进行
	 */
	public static void hisCheckCapitalBeforeCheck(Connection dbConn, String exch_date) throws SQLException,
			GessException, Exception {
		// Runs only the already-finished test. If check_state for exch_date is "2", it logs with
		// step code 7 and throws; otherwise it returns without further database work.
		Statement stmt = null;
		ResultSet rs = null;
		try {

			/* 1、检验是否已经对过帐 */
			String check_state = getCurrCheckState(dbConn, exch_date);
			if (check_state.equals("2")) {
				writeCheckCapitalLogMsg(dbConn, 7, "当日对帐已完成", exch_date);
				LiquLogInfo.instance().log("7009", "当日对帐已完成.");
				throw new GessException(GessErrCode.HJ9999, "当日对帐已完成");
			}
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
	 * Reads curr_step and step_state for exch_date and returns the step to run. A step_state of
	 * "2" marks the stored step as finished, so the next step is returned, and any value past 6
	 * wraps to 1. Examples: curr_step 3 with "1" resumes at 3; curr_step 3 with "2" gives 4;
	 * curr_step 6 with "2" gives 7, which becomes 1. With no row the result is 0, so
	 * dealCheckCapital runs checkInit. Only the first row is read.
	 */
	public static int checkCapitalGetCheckStep(Connection dbConn, String exch_date) throws SQLException,
			GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		int step_num = 0;
		String step_state = "";
		try {
			String strSQL = "";

			/* 获取当前对帐步骤 */
			strSQL = "select * from check_capital_state " + " where exch_date=?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			rs = stmt.executeQuery();
			if (rs.next()) {
				step_num = CommUtil.getNvlInt(rs, "curr_step");
				step_state = CommUtil.getNvlString(rs, "step_state");
				CommUtil.WriteLog(2, "当前对帐步骤:" + step_num + "，步骤状态：" + step_state);
				if (step_state.equals("2")) {
					step_num++;
				}
				if (step_num > 6) {
					step_num = 1;
				}
			}
			rs.close();
			rs = null;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return step_num;
	}

	/**
	 * Deletes every row of five working tables, whatever the date. Nothing is committed, so the
	 * deletes take effect only when the caller commits dbConn.
	 */
	public static void clearCurrTable(Connection dbConn) throws SQLException, GessException {
		Statement stmt = null;
		String strSQL = "";
		try {
			stmt = dbConn.createStatement();
			strSQL = "delete from Bourse_Capital_detail ";
			stmt.executeUpdate(strSQL);
			strSQL = "delete from bao_capital_flow ";
			stmt.executeUpdate(strSQL);
			strSQL = "delete from check_capital_diff_detail ";
			stmt.executeUpdate(strSQL);
			strSQL = "delete from check_capital_log ";
			stmt.executeUpdate(strSQL);
			strSQL = "delete from check_capital_query ";
			stmt.executeUpdate(strSQL);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Step 0 replaces the member's check_capital_state row for exch_date with a fresh one:
	 * check_state "0", curr_step 0, step_state "2", lots_no 0. It then logs this and clears
	 * check_capital_log. Since step_state "2" marks step 0 as finished, a resumed run reading this
	 * row continues at step 1. Returns 6 when B_CHECK_TYPE is "2"; any other value, including the
	 * initial "0", returns 1.
	 */
	public static int checkInit(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String strSQL = "";
		try {
			strSQL = " delete from check_capital_state" + " where exch_date = ? and member_id = ?";
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			pstmt.setString(2, member_id);
			pstmt.executeUpdate();
			stmt = dbConn.createStatement();
			InsertSql is = new InsertSql("check_capital_state");
			is.add("exch_date", exch_date);
			is.add("member_id", member_id);
			is.add("check_state", "0");
			is.add("curr_step", 0);
			is.add("step_state", "2");
			is.add("lots_no", 0);
			is.add("demo", "");
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
			// The log line is written and committed on a separate connection, while the insert
			// above is still uncommitted on dbConn.
			writeCheckCapitalLogMsg(dbConn, 0, "对帐状态表创建完成", exch_date);
			LiquLogInfo.instance().log("7009", "对帐状态表创建完成");
			// Removes every log row, for all dates.
			strSQL = " delete from check_capital_log";
			stmt.executeUpdate(strSQL);

			// 非当日对帐直接从第六步开始
			if (B_CHECK_TYPE.equals("2")) {
				return 6;
			} else {
				return 1;
			}
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Step 1 marks the date as being checked (check_state "1", curr_step 1, step_state "1"), which
	 * changeCheckCapitalState commits at once. It then raises lots_no by one, sends the summary
	 * request, commits, and waits for ANSWER_FLAG_CURRENT. It returns 2 only when
	 * DEAL_ANSWER_CURRENTR and DEAL_ANSWER_CURRENTR_DATA are both true. Otherwise it returns -1,
	 * which ends the loop in checkCapital.
	 */
	public static int checkCapitalCurrent(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			/** 汇总请求回报标志，收到交易所回报后置为true */
			ANSWER_FLAG_CURRENT = false;
			changeCheckCapitalState(dbConn, exch_date, "1", "1", "1", null, null);
			// Every pass through step 1 adds one to lots_no. reqCheckResult and matchBourseMember
			// compare it with 2 to tell the first pass of the day from later ones.
			addLotsNo(dbConn, exch_date);
			reqCheckCurrent(exch_date, member_id);
			writeCheckCapitalLogMsg(dbConn, 1, "对账汇总请求已成功向交易所发送", exch_date);
			LiquLogInfo.instance().log("7009", "对账汇总请求已成功向交易所发送");
			dbConn.commit();
			// 20 * 1000 / 5 = 4000 polls of 5 ms each, about 20 seconds plus the time spent on
			// each check.
			int num = RECV_BOURSE_TIME_OUT * 1000 / 5;
			int i = 0;
			for (i = 0; i <= num; i++) {
				if (ANSWER_FLAG_CURRENT == true) {
					break;
				}
				Thread.sleep(5);
			}
			// i exceeds num only when all num + 1 passes ran without the flag turning true; a
			// break leaves i at num or below.
			if (i > num) {
				throw new GessException(GessErrCode.HJ9999, "T3036等待交易所回报超时");
			}
			if (DEAL_ANSWER_CURRENTR == true) {
				// 明细回报有效&& 数据回报有效
				if (DEAL_ANSWER_CURRENTR_DATA == true) {
					return 2;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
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
	 * Step 2 records curr_step 2 with step_state "1", sends the detail request, commits, and waits
	 * up to about 20 seconds (4000 polls of 5 ms) for ANSWER_FLAG_CURRENT_DETAIL. It returns 3
	 * when DEAL_ANSWER_CURRENTR_DETAIL is true, otherwise -1. A timeout here throws a plain
	 * Exception rather than a GessException; checkCapital catches both.
	 */
	public static int checkCapitalCurrentDetail(Connection dbConn, String exch_date, String member_id)
			throws SQLException, GessException, Exception {
		/** 明细请求回报标志，收到交易所回报后置为true */
		ANSWER_FLAG_CURRENT_DETAIL = false;

		changeCheckCapitalState(dbConn, exch_date, null, "2", "1", null, null);

		// 发送对帐明细请求
		reqCheckCurrentDetail(exch_date, member_id);
		writeCheckCapitalLogMsg(dbConn, 2, "已成功向交易所发送", exch_date);
		LiquLogInfo.instance().log("7009", "对账明细请求已成功向交易所发送");

		// 发请求后提交数据库
		dbConn.commit();
		int num = RECV_BOURSE_TIME_OUT * 1000 / 5;
		int i = 0;
		for (i = 0; i <= num; i++) {
			if (ANSWER_FLAG_CURRENT_DETAIL == true) {
				break;
			}
			Thread.sleep(5);
		}
		if (i > num) {
			throw new Exception("T3036等待交易所回报超时");
		}
		if (DEAL_ANSWER_CURRENTR_DETAIL == true) {
			return 3;
		} else {
			return -1;
		}
	}

	/**
	 * Step 3 compares the exchange detail with local flows, using matchBourseMember for the
	 * current day and matchHisBourseMember otherwise. It then records step_state "2" for a match
	 * or "3" for a mismatch and commits. DEAL_ANSWER_MATCH is set true before matching, so the
	 * method returns 4 whenever matching finishes without an exception. The match result travels
	 * on in check_mem_capital_sum, which reqCheckResult and getCurrMatchState read.
	 */
	public static int checkMatch(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbConn.createStatement();
			// 核对匹配3，处理
			DEAL_ANSWER_MATCH = true;
			changeCheckCapitalState(dbConn, exch_date, null, "3", "1", null, null);
			writeCheckCapitalLogMsg(dbConn, 3, "开始核对匹配..", exch_date);
			LiquLogInfo.instance().log("7009", "开始核对匹配..");

			boolean match_flag = false;
			if (B_CHECK_TYPE.equals("1")) {
				match_flag = matchBourseMember(dbConn, exch_date, member_id);
			} else {
				match_flag = matchHisBourseMember(dbConn, exch_date, member_id);
			}
			if (match_flag == true) {
				writeCheckCapitalLogMsg(dbConn, 3, "交易所数据和本地数据匹配一致", exch_date);
				changeCheckCapitalState(dbConn, exch_date, null, "3", "2", null, null);
			} else {
				writeCheckCapitalLogMsg(dbConn, 3, "交易所数据和本地数据匹配不一致", exch_date);
				changeCheckCapitalState(dbConn, exch_date, null, "3", "3", null, null);

			}
			dbConn.commit();
			if (DEAL_ANSWER_MATCH == true) {
				return 4;
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return -1;
	}

	/**
	 * Step 4 records curr_step 4, then lets reqCheckResult build and send the result summary. If
	 * reqCheckResult returns false, meaning a current-day mismatch on the first pass, the method
	 * returns 5 at once without waiting or committing. Otherwise it commits and waits for
	 * ANSWER_FLAG_RESULT. With a valid reply it returns -1 if check_mem_capital_sum shows a match,
	 * else 5 so the difference details get sent.
	 */
	public static int checkCapitalResult(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		/** 对账结果汇总回报标志，收到交易所回报后置为true */
		ANSWER_FLAG_RESULT = false;

		// 对账结果汇总请求
		changeCheckCapitalState(dbConn, exch_date, null, "4", "1", null, null);
		if (reqCheckResult(dbConn, exch_date, member_id) == true) {
			writeCheckCapitalLogMsg(dbConn, 4, "已成功向交易所发送", exch_date);
			LiquLogInfo.instance().log("7009", "对账结果汇总请求已成功向交易所发送");
		} else {
			return 5; // 转入对账结果明细请求
		}

		// 发请求后提交数据库
		dbConn.commit();
		// 20 * 60 * 1000 / 5 = 240000 polls of 5 ms, about 20 minutes, well within int range.
		int num = RECV_BOURSE_TIME_OUT * 60 * 1000 / 5;
		int i = 0;
		for (i = 0; i <= num; i++) {
			if (ANSWER_FLAG_RESULT == true) {// 交易所返回对账结果
				break;
			}
			Thread.sleep(5);
		}
		if (i > num) {
			throw new Exception("T3036等待交易所回报超时");
		}
		if (DEAL_ANSWER_RESULT == true) {
			// 汇总回报有效
			if (getCurrMatchState(dbConn, exch_date)) {
				// 匹配成功，不需要明细帐处理
				return -1;
			} else {
				return 5;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Step 5 resets DIFF_NUM, sends one message per difference row through reqCheckResultDetail,
	 * commits, and waits until DIFF_NUM reaches the number of messages sent. Example: three rows
	 * in check_capital_diff_detail give diffNum 3, so the wait ends once DIFF_NUM is 3 or more.
	 * With no rows, one "no difference" message is sent and diffNum is 1. Returns 6 when
	 * DEAL_ANSWER_RESULT_DETAIL is true, else -1.
	 */
	public static int checkCapitalResultDetail(Connection dbConn, String exch_date, String member_id)
			throws SQLException, GessException, Exception {
		int diffNum = 0;
		/** 对账结果明细回报标志 */
		ANSWER_FLAG_RESULT_DETAIL = false;

		// 对账结果明细请求
		changeCheckCapitalState(dbConn, exch_date, null, "5", "1", null, null);
		// DIFF_NUM must be zeroed before the requests go out, because it is compared with this
		// pass's message count.
		DIFF_NUM = 0;
		diffNum = reqCheckResultDetail(dbConn, exch_date, member_id);
		writeCheckCapitalLogMsg(dbConn, 5, "已成功向交易所发送", exch_date);
		LiquLogInfo.instance().log("7009", "对账结果明细请求已成功向交易所发送");

		// 发请求后提交数据库
		dbConn.commit();
		int num = RECV_BOURSE_TIME_OUT * 1000 / 5;
		int i = 0;
		for (i = 0; i <= num; i++) {
			if (DIFF_NUM >= diffNum) {// 交易所返回对账结果明细
				break;
			}
			Thread.sleep(5);
		}
		if (i > num) {
			throw new Exception("T3036等待交易所回报超时");
		}
		if (DEAL_ANSWER_RESULT_DETAIL == true) {
			// 明细回报有效
			return 6;
		} else {
			return -1;
		}
	}

	/**
	 * Step 6 resets B_CHECK_COUNT, records curr_step 6, sends the statement query, commits, and
	 * waits up to about 80 seconds for ANSWER_FLAG_QUERY_DETAIL (20 * 4 * 1000 / 5 = 16000 polls
	 * of 5 ms). It returns 1 when DEAL_ANSWER_QUERY_DETAIL is true, which sends dealCheckCapital
	 * back to step 1, and -1 otherwise.
	 */
	public static int checkCapitalQueryDetail(Connection dbConn, String exch_date, String member_id)
			throws SQLException, GessException, Exception {
		/** 往来账查询回报标志，收到交易所回报后置为true */
		ANSWER_FLAG_QUERY_DETAIL = false;
		B_CHECK_COUNT = 0;

		// 往来账查询请求
		changeCheckCapitalState(dbConn, exch_date, null, "6", "1", null, null);
		reqCapitalQueryDetail(exch_date, member_id);
		writeCheckCapitalLogMsg(dbConn, 6, "已成功向交易所发送", exch_date);
		LiquLogInfo.instance().log("7009", "往来账查询请求已成功向交易所发送");

		// 发请求后提交数据库
		dbConn.commit();
		int num = RECV_BOURSE_TIME_OUT * 4 * 1000 / 5;
		int i = 0;
		for (i = 0; i <= num; i++) {
			if (ANSWER_FLAG_QUERY_DETAIL == true) {
				// 交易所返回往来账查询明细回报
				break;
			}
			Thread.sleep(5);
		}
		if (i > num) {
			throw new Exception("等待交易所回报超时");
		}
		if (DEAL_ANSWER_QUERY_DETAIL == true) {
			// 明细回报有效
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * Copies exch_date's rows from nine working tables into their his_ tables through
	 * insertToHisTableForCurr, in the order listed. Any exception is logged with its stack and
	 * swallowed, so tables copied before the failing one keep their copies and the caller gets no
	 * error. Nothing is committed here.
	 */
	public static void backCurrentToHis(Connection dbConn, String exch_date) throws SQLException, GessException,
			Exception {
		try {
			insertToHisTableForCurr(dbConn, exch_date, "bao_capital_flow");
			insertToHisTableForCurr(dbConn, exch_date, "bao_draw_flow");
			insertToHisTableForCurr(dbConn, exch_date, "bao_ocma_capital");
			insertToHisTableForCurr(dbConn, exch_date, "bao_ocma_capital_detail");
			insertToHisTableForCurr(dbConn, exch_date, "bourse_capital_detail");
			insertToHisTableForCurr(dbConn, exch_date, "check_capital_diff_detail");
			insertToHisTableForCurr(dbConn, exch_date, "check_capital_log");
			insertToHisTableForCurr(dbConn, exch_date, "bao_fund_change_flow");
			insertToHisTableForCurr(dbConn, exch_date, "check_capital_query");
		} catch (Exception e) {
			CommUtil.WriteLog(5, "对账失败:" + e.getMessage());
			String expStack = "出错位置:" + CommUtil.getExpStack(e);
			CommUtil.WriteLog(5, expStack);
		}
	}

	/**
	 * Sends message 0x00A00031, carrying the member, trader and accounting date, to the member's
	 * online GSI node, looked up with type "5". Throws a GessException when the member has no
	 * online node. RootID takes a fresh serial number from DbMap for each request.
	 */
	public static void reqCheckCurrent(String exch_date, String member_id) throws SQLException, GessException,
			Exception {

		/** 获取会员在线节点 **/
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", member_id);

		if (node == null) {
			throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]未登录封闭保证金系统");
		}

		GsidsSendValPackage sendValPack = new GsidsSendValPackage();
		Gsids0x00A00031 idsBuff = new Gsids0x00A00031();

		// 填充报文内容
		idsBuff.memberID = node.MemberID;
		idsBuff.traderID = node.TraderID;
		idsBuff.accountDate = exch_date;

		sendValPack.tid = "0x00A00031";
		sendValPack.buff = idsBuff.toString();
		sendValPack.chain = "S";
		sendValPack.RootID = DbMap.memSeq_SerialNo.getSerialNo();

		/** 向封闭保证金系统发送 */
		GsiUtil.sendGsiMsg(node, sendValPack);
	}

	/**
	 * Works like reqCheckCurrent, but sends message 0x00A00051.
	 */
	public static void reqCheckCurrentDetail(String exch_date, String member_id) throws SQLException, GessException,
			Exception {
		/** 获取会员在线节点 **/
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", member_id);

		if (node == null) {
			throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]未登录封闭保证金系统");
		}

		GsidsSendValPackage sendValPack = new GsidsSendValPackage();
		Gsids0x00A00051 idsBuff = new Gsids0x00A00051();

		// 填充报文内容
		idsBuff.memberID = node.MemberID;
		idsBuff.traderID = node.TraderID;

		idsBuff.accountDate = exch_date;

		sendValPack.tid = "0x00A00051";
		sendValPack.buff = idsBuff.toString();
		sendValPack.chain = "S";
		sendValPack.RootID = DbMap.memSeq_SerialNo.getSerialNo();

		/** 向封闭保证金系统发送 */
		GsiUtil.sendGsiMsg(node, sendValPack);
	}

	/**
	 * Builds and sends result summary 0x00A00041 and decides whether to wait for its reply.
	 * Exchange totals come from b_capital_sum for the date. Member totals and match_result come
	 * from check_mem_capital_sum for the date and member, and a missing row on either side throws.
	 * Success needs match_result "1" and all four counts and amounts numerically equal. The
	 * message is sent either way. Returns true on success, and on failure for earlier dates or for
	 * passes with lots_no of 2 or more; returns false otherwise.
	 */
	public static boolean reqCheckResult(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String strSQL = "";
		/** 当前对账的结果标识 */
		boolean bIsCheckSucceed = false;
		/** 获取会员在线节点 **/
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", member_id);

		if (node == null) {
			throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]未登录封闭保证金系统");
		}
		GsidsSendValPackage sendValPack = new GsidsSendValPackage();
		Gsids0x00A00041 idsBuff = new Gsids0x00A00041();

		// 填充报文内容
		idsBuff.memberID = member_id;
		idsBuff.accountDate = exch_date;

		try {
			strSQL = "select * from b_capital_sum where exch_date=?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			rs = stmt.executeQuery();
			if (rs.next()) {
				idsBuff.sgeComeNumber = CommUtil.getNvlString(rs, "in_number");
				idsBuff.sgeComeAmount = CommUtil.getNvlString(rs, "in_amount");
				idsBuff.sgeGoNumber = CommUtil.getNvlString(rs, "out_number");
				idsBuff.sgeGoAmount = CommUtil.getNvlString(rs, "out_amount");
			} else {
				throw new GessException(GessErrCode.HJ9999, "获取交易所来往帐笔数和金额失败");
			}
			rs.close();
			rs = null;
			stmt.close();
			strSQL = "select * from check_mem_capital_sum where exch_date=? and member_id = ?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.setString(2, member_id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				idsBuff.comeNumber = CommUtil.getNvlString(rs, "in_number");
				idsBuff.comeAmount = CommUtil.getNvlString(rs, "in_amount");
				idsBuff.goNumber = CommUtil.getNvlString(rs, "out_number");
				idsBuff.goAmount = CommUtil.getNvlString(rs, "out_amount");
				String match_result = CommUtil.getNvlString(rs, "match_result");
				if ("1".equals(match_result)) {
					bIsCheckSucceed = true;
				}
			} else {
				throw new GessException(GessErrCode.HJ9999, "获取会员来往帐笔数和金额失败");
			}
			rs.close();
			rs = null;
			if (bIsCheckSucceed == true) {
				// 检查对账汇总结果是否一致
				BigDecimal bd_sge_ComeNumber = new BigDecimal(idsBuff.sgeComeNumber);
				BigDecimal bd_sge_ComeAmount = new BigDecimal(idsBuff.sgeComeAmount);
				BigDecimal bd_sge_GoNumber = new BigDecimal(idsBuff.sgeGoNumber);
				BigDecimal bd_sge_GoAmount = new BigDecimal(idsBuff.sgeGoAmount);
				BigDecimal bd_mem_ComeNumber = new BigDecimal(idsBuff.comeNumber);
				BigDecimal bd_mem_ComeAmount = new BigDecimal(idsBuff.comeAmount);
				BigDecimal bd_mem_GoNumber = new BigDecimal(idsBuff.goNumber);
				BigDecimal bd_mem_GoAmount = new BigDecimal(idsBuff.goAmount);
				if (bd_sge_ComeNumber.compareTo(bd_mem_ComeNumber) != 0
						|| bd_sge_ComeAmount.compareTo(bd_mem_ComeAmount) != 0
						|| bd_sge_GoNumber.compareTo(bd_mem_GoNumber) != 0
						|| bd_sge_GoAmount.compareTo(bd_mem_GoAmount) != 0) {
					// 标记失败
					bIsCheckSucceed = false;
				}
			}
			// 设置对账结果
			idsBuff.checkResult = bIsCheckSucceed ? "1" : "0";
			idsBuff.traderID = node.TraderID;

			sendValPack.tid = "0x00A00041";
			sendValPack.buff = idsBuff.toString();
			sendValPack.chain = "S";
			sendValPack.RootID = DbMap.memSeq_SerialNo.getSerialNo();

			/** 向封闭保证金系统发送 */
			GsiUtil.sendGsiMsg(node, sendValPack);
			// True makes checkCapitalResult wait for the exchange reply; false sends the flow
			// straight to step 5.
			if (bIsCheckSucceed == true) {
				return true;
			} else {
				if (!B_CHECK_TYPE.equals("1")) {
					return true;
				}
				if (getLotsNo(dbConn, exch_date) >= 2) {
					return true;
				} else {
					return false;
				}
			}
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
	 * Sends one 0x00A00061 message for each check_capital_diff_detail row of the date and member,
	 * and returns how many were sent; checkCapitalResultDetail compares this count with DIFF_NUM.
	 * Each seqNo is the lots_no text followed by the row's b_serial_no, so "2" and "1005" give
	 * "21005". With no rows, a single message with seqNo "1" is sent, carrying only the date,
	 * member, lots_no and trader, so the count is never 0. Throws when the date and member have no
	 * state row.
	 */
	public static int reqCheckResultDetail(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		/** 获取会员在线节点 **/
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", member_id);

		if (node == null) {
			throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]未登录封闭保证金系统");
		}

		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean haveDiff = false;
		String strSQL = "";
		String lotsNo = "";
		int diffNum = 0;
		try {
			strSQL = "select lots_no from  check_capital_state where exch_date=? and member_id = ?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.setString(2, member_id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				lotsNo = CommUtil.getNvlString(rs, "lots_no");
			} else {
				throw new Exception("发送对账结果明细请求时，系统批次号不存在");
			}
			rs.close();
			stmt.close();
			strSQL = "select * from  check_capital_diff_detail where exch_date=? and member_id = ?";
			rs = null;
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.setString(2, member_id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				haveDiff = true;
				GsidsSendValPackage sendValPack = new GsidsSendValPackage();
				Gsids0x00A00061 idsBuff = new Gsids0x00A00061();

				// 填充报文内容
				idsBuff.accountDate = exch_date;
				idsBuff.seqNo = lotsNo + CommUtil.getNvlString(rs, "b_serial_no");

				idsBuff.memberID = node.MemberID;
				idsBuff.clientID = CommUtil.getNvlString(rs, "cust_id");
				idsBuff.accountType = CommUtil.getNvlString(rs, "account_type");
				idsBuff.transType = CommUtil.getNvlString(rs, "trans_type");
				idsBuff.amount = CommUtil.getNvlString(rs, "amount");
				idsBuff.memTransType = CommUtil.getNvlString(rs, "mem_trans_type");
				idsBuff.memAmount = CommUtil.getNvlString(rs, "mem_amount");
				idsBuff.diffType = CommUtil.getNvlString(rs, "diff_type");
				idsBuff.lotsNo = lotsNo;
				idsBuff.traderID = node.TraderID;
				sendValPack.buff = idsBuff.toString();

				sendValPack.tid = "0x00A00061";
				sendValPack.chain = "S";
				sendValPack.RootID = DbMap.memSeq_SerialNo.getSerialNo();

				/** 向封闭保证金系统发送 */
				GsiUtil.sendGsiMsg(node, sendValPack);
				// 延时二十毫秒，处理速度
				Thread.sleep(20);
				diffNum++;
			}
			if (haveDiff == false) {
				GsidsSendValPackage sendValPack = new GsidsSendValPackage();
				Gsids0x00A00061 idsBuff = new Gsids0x00A00061();
				// 填充报文内容
				idsBuff.accountDate = exch_date;
				// 表示没有差错
				idsBuff.seqNo = "1";

				idsBuff.memberID = node.MemberID;
				idsBuff.lotsNo = lotsNo;
				idsBuff.traderID = node.TraderID;

				sendValPack.buff = idsBuff.toString();
				sendValPack.tid = "0x00A00061";
				sendValPack.chain = "S";
				sendValPack.RootID = DbMap.memSeq_SerialNo.getSerialNo();

				/** 向封闭保证金系统发送 */
				GsiUtil.sendGsiMsg(node, sendValPack);
				Thread.sleep(10);
				diffNum++;
			}
			return diffNum;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

	}

	/**
	 * Sends statement query 0x00A00021 with the member, trader and date, using the same node
	 * lookup and error as reqCheckCurrent.
	 */
	public static void reqCapitalQueryDetail(String exch_date, String member_id) throws SQLException, GessException,
			Exception {
		/** 获取会员在线节点 **/
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", member_id);

		if (node == null) {
			throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]未登录封闭保证金系统");
		}

		GsidsSendValPackage sendValPack = new GsidsSendValPackage();
		Gsids0x00A00021 idsBuff = new Gsids0x00A00021();

		// 填充报文内容
		idsBuff.memberID = node.MemberID;
		idsBuff.traderID = node.TraderID;
		idsBuff.accountDate = exch_date;

		sendValPack.tid = "0x00A00021";
		sendValPack.buff = idsBuff.toString();
		sendValPack.chain = "S";
		sendValPack.RootID = DbMap.memSeq_SerialNo.getSerialNo();

		/** 向封闭保证金系统发送 */
		GsiUtil.sendGsiMsg(node, sendValPack);
	}

	/**
	 * Returns check_state from the first check_capital_state row for the date, or "0" when none
	 * exists. Rows are not filtered by member, so when several members have rows the result
	 * depends on which row the database returns first.
	 */
	public static String getCurrCheckState(Connection dbConn, String exch_date) throws SQLException, GessException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String check_state = "0";
		try {
			String strSQL = "";
			strSQL = "select * from check_capital_state ";
			strSQL += " where exch_Date=?";

			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			rs = stmt.executeQuery();
			if (rs.next()) {
				check_state = CommUtil.getNvlString(rs, "check_state");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return check_state;
	}

	/**
	 * Makes his_table_name hold the current table's rows for exch_date. It deletes that date from
	 * the history table first, so running it twice does not duplicate rows. It then inserts with
	 * select *, which requires both tables to have the same columns in the same order. Nothing is
	 * committed here.
	 */
	public static void insertToHisTableForCurr(Connection dbConn, String exch_date, String table_name)
			throws SQLException {
		PreparedStatement stmt = null;
		String strSQL = "";
		try {
			strSQL = " delete from " + "his_" + table_name + " where exch_date = ? ";
			CommUtil.WriteLog(0, strSQL);
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
			stmt.close();
			strSQL = " insert into " + "his_" + table_name + " select * from " + table_name + " where exch_date = ? ";
			CommUtil.WriteLog(0, strSQL);
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * The reverse of insertToHisTableForCurr: it deletes exch_date from table_name, then refills
	 * that date from his_table_name, under the same column-order rule.
	 */
	public static void insertToCurrTableForHis(Connection dbConn, String exch_date, String table_name)
			throws SQLException {
		PreparedStatement stmt = null;
		String strSQL = "";
		try {
			strSQL = " delete from " + table_name + " where exch_date = ? ";
			CommUtil.WriteLog(0, strSQL);
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
			stmt.close();
			strSQL = " insert into " + table_name + " select * from  his_" + table_name + " where exch_date = ? ";
			CommUtil.WriteLog(0, strSQL);
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Returns true only when the first check_mem_capital_sum row for the date has match_result
	 * "1"; no row gives false. Rows are not filtered by member.
	 */
	public static boolean getCurrMatchState(Connection dbConn, String exch_date) throws SQLException, GessException,
			Exception {
		PreparedStatement stmt = null;
		String match_state = "0";
		try {
			String strSQL = "";
			strSQL = "select * from check_mem_capital_sum ";
			strSQL += " where exch_Date=?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				match_state = CommUtil.getNvlString(rs, "match_result");
			}
			rs.close();
			rs = null;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		if ("1".equals(match_state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Matches the exchange's capital detail (b_capital_detail) against local bank flows for
	 * exch_date, and returns true only if no difference row was written. The flow table is
	 * bank_capital_flow when B_CHECK_TYPE is "1" and his_bank_capital_flow otherwise. Three passes
	 * run: rows present on both sides, exchange rows with no local flow, and local flows with no
	 * exchange row. Afterwards the member's check_mem_capital_sum row is rewritten, and a readable
	 * summary goes to the check log. Nothing is committed here.
	 */
	public static boolean matchBourseMember(Connection dbConn, String exch_date, String member_id) throws SQLException,
			Exception {
		Statement stmt = null;
		Statement stmt_update = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt_update = null;
		ResultSet rs = null;
		String strSQL = "";
		String sge_cust_id = "";
		BigDecimal sge_amount = new BigDecimal(0);
		String sge_trans_type = "";
		String mem_cust_id = "";
		String mem_trans_type = "";
		BigDecimal mem_amount = new BigDecimal(0);
		String bourse_Serial_no = "";
		String acct_no = "";
		String account_type = "";
		boolean match_flag = true;
		String diff_type = "";

		BigDecimal in_amount = new BigDecimal(0);
		BigDecimal out_amount = new BigDecimal(0);
		int in_number = 0;
		int out_number = 0;
		try {
			stmt = dbConn.createStatement();
			stmt_update = dbConn.createStatement();

			// lots_no is below 2 only on the first pass of the day, since step 1 raises it to 1.
			// On that pass the current difference rows are archived into
			// his_check_capital_diff_detail, replacing that date's history, and the current table
			// is emptied. Later passes keep the existing differences and add to them.
			if (getLotsNo(dbConn, exch_date) < 2) {
				strSQL = "delete from his_check_capital_diff_detail where exch_date = ? ";
				pstmt = dbConn.prepareStatement(strSQL);
				pstmt.setString(1, exch_date);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
				strSQL = "insert into his_check_capital_diff_detail select * from check_capital_diff_detail";
				stmt.executeUpdate(strSQL);
				strSQL = "delete from check_capital_diff_detail";
				stmt.executeUpdate(strSQL);
			}

			// ========== 处理交易流水号相同数据：匹配成功、失败、更新对帐明细 ==========
			strSQL = " select a.b_serial_no,         " + "a.account_type,         "
					+ "a.exch_date as sge_exch_date,         "
					+ "a.cust_id as sge_cust_id,         " + "a.amount as sge_amount,         "
					+ "a.trans_type as sge_trans_type,         "
					+ "a.account_type as sge_account_type,         "
					+ "b.exch_date as mem_exch_date,         " + "b.cust_id as mem_cust_id,         "
					+ "b.exch_bal as mem_amount,         "
					+ "(case when b.f_busi_type = '2'                    then decode(b.access_way,'1','2','1')               else '3' end         ) as mem_trans_type,         "
					+ "a.account_type as mem_account_type  from b_capital_detail a, "
					+ (B_CHECK_TYPE.equals("1") ? "bank_capital_flow" : "his_bank_capital_flow")
					+ " b  "
					+ " where a.b_serial_no=nvl(b.bk_seq_no,-1)  " + "  and a.exch_date = b.exch_date "
					+ "  and b.f_busi_type in ('2','3') " + "  and a.exch_date = ? "
					+ " order by a.b_serial_no  ";

			// The join pairs each exchange row with the local flow of the same date whose
			// bk_seq_no equals its serial, limited to f_busi_type 2 and 3; nvl(..., -1) keeps
			// flows without a sequence number out. mem_trans_type is derived so it matches the
			// exchange's codes: f_busi_type 2 with access_way 1 gives "2", f_busi_type 2 with any
			// other access_way gives "1", and f_busi_type 3 gives "3".
			CommUtil.WriteLog(1, "[匹配核对]交易流水号相同数据SQL:" + strSQL);
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// exch_date is replaced by the row's date, which the join keeps equal to the
				// parameter; the later queries use it.
				exch_date = CommUtil.getNvlString(rs, "sge_exch_date");
				bourse_Serial_no = CommUtil.getNvlString(rs, "b_Serial_no");
				account_type = CommUtil.getNvlString(rs, "account_type");

				sge_cust_id = CommUtil.getNvlString(rs, "sge_cust_id");
				sge_trans_type = CommUtil.getNvlString(rs, "sge_trans_type");
				sge_amount = CommUtil.getNvlBigDecimal(rs, "sge_amount");
				acct_no = TransUtil.getAcctNoByCustId(dbConn, sge_cust_id);

				mem_cust_id = CommUtil.getNvlString(rs, "mem_cust_id");
				mem_trans_type = CommUtil.getNvlString(rs, "mem_trans_type");
				mem_amount = CommUtil.getNvlBigDecimal(rs, "mem_amount");

				// diff_type "0" means customer, type and amount all agree; matchTransTypeAmount
				// returns the other codes.
				diff_type = matchTransTypeAmount(sge_cust_id, sge_trans_type, sge_amount, mem_cust_id, mem_trans_type,
						mem_amount);
				// Only agreeing rows feed the totals: types "2" and "3" count as incoming and "1"
				// as outgoing. Example: matched rows of 100 with type "2" and 40 with type "1"
				// give incoming 1/100 and outgoing 1/40.
				if (diff_type.equalsIgnoreCase("0")) {// 处理金额相同数据
					if (mem_trans_type.compareTo("2") == 0 || mem_trans_type.compareTo("3") == 0) {
						in_amount = in_amount.add(mem_amount);
						in_number++;
					}
					if (mem_trans_type.compareTo("1") == 0) {
						out_amount = out_amount.add(mem_amount);
						out_number++;
					}
					// 匹配成功，更新对帐状态及入帐标志
					strSQL = "update  "
							+ (B_CHECK_TYPE.equals("1") ? "bank_capital_flow" : "his_bank_capital_flow")
							+ "  a set a.bk_check_stat = '2', IN_ACCOUNT_FLAG = '1' "
							+ " where f_busi_type in ('2','3') "
							+ " and exch_date = ?" + " and nvl(bk_seq_no,-2) = ?";
					// The matched flow gets bk_check_stat "2" and in_account_flag "1";
					// nvl(bk_seq_no,-2) keeps flows without a sequence number from matching.
					CommUtil.WriteLog(1, "[匹配成功]更新SQL:" + strSQL);
					pstmt_update = dbConn.prepareStatement(strSQL);
					pstmt_update.setString(1, exch_date);
					pstmt_update.setString(2, bourse_Serial_no);
					pstmt_update.executeUpdate();
					pstmt_update.close();
					pstmt_update = null;
				} else {
					// A disagreeing pair is stored with the type and amount of both sides, so
					// reqCheckResultDetail can report it, and it makes the whole match fail.
					InsertSql is = new InsertSql("check_capital_diff_detail");
					is.add("exch_date     ", exch_date);
					is.add("b_serial_no   ", bourse_Serial_no);
					is.add("member_id     ", member_id);
					is.add("cust_id       ", sge_cust_id);
					is.add("account_type  ", account_type);

					is.add("trans_type    ", sge_trans_type);
					is.add("amount        ", sge_amount);
					is.add("mem_trans_type", mem_trans_type);
					is.add("mem_amount    ", mem_amount);
					is.add("diff_type     ", diff_type);
					CommUtil.WriteLog(1, "[不匹配数据]数据SQL:" + is.getInsertSql());
					stmt_update.executeUpdate(is.getInsertSql());
					match_flag = false;

				}

			}
			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
			// ========== 处理交易流水号交易所中存在，会员中不存在数据 ==========
			strSQL = "select b_serial_no,exch_date,cust_id,amount,trans_type,account_type "
					+ " \tfrom B_Capital_detail where b_serial_no not in "
					+ "\t(select nvl(bk_seq_no,-1) from "
					+ (B_CHECK_TYPE.equals("1") ? "bank_capital_flow" : "his_bank_capital_flow")
					+ " where exch_date = ? and f_busi_type in ('2','3')) ";
			// Exchange rows whose serial is missing from the date's local flows are stored with
			// diff_type "1", an empty member type and a member amount of 0.
			CommUtil.WriteLog(1, "[交易所有，会员无]数据SQL:" + strSQL);
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				bourse_Serial_no = CommUtil.getNvlString(rs, "b_Serial_no");
				account_type = CommUtil.getNvlString(rs, "account_type");

				sge_cust_id = CommUtil.getNvlString(rs, "cust_id");
				sge_trans_type = CommUtil.getNvlString(rs, "trans_type");
				sge_amount = CommUtil.getNvlBigDecimal(rs, "amount");
				acct_no = TransUtil.getAcctNoByCustId(dbConn, sge_cust_id);
				diff_type = "1";
				InsertSql is = new InsertSql("check_capital_diff_detail");
				is.add("exch_date     ", exch_date);
				is.add("b_serial_no   ", bourse_Serial_no);
				is.add("member_id     ", member_id);
				is.add("cust_id       ", sge_cust_id);
				is.add("account_type  ", account_type);

				is.add("trans_type    ", sge_trans_type);
				is.add("amount        ", sge_amount);
				is.add("mem_trans_type", "");
				is.add("mem_amount    ", 0);
				is.add("diff_type     ", diff_type); // 会员中不存在的实时资金明细数据
				CommUtil.WriteLog(1, "[不匹配数据]数据SQL:" + is.getInsertSql());
				stmt_update.executeUpdate(is.getInsertSql());
				match_flag = false;

			}
			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
			// ========== 处理交易流水号本地中存在，交易所中不存在数据 ==========
			strSQL = " update " + (B_CHECK_TYPE.equals("1") ? "bank_capital_flow" : "his_bank_capital_flow")
					+ " set bk_check_stat = '3',in_account_flag = '0"
					+ "', remark='交易所不存在！' where exch_date = ? " + "and f_busi_type in ('2','3') "
					+ " and  nvl(bk_seq_no,-2) not in "
					+ "\t(select nvl(b_serial_no,-1) from b_capital_detail)";
			// Local flows for the date with no exchange row are marked bk_check_stat "3" and
			// in_account_flag "0", with a remark. Comparing nvl -2 against nvl -1 means a flow
			// without a sequence number is always treated as missing. These rows change neither
			// match_flag nor the totals.
			CommUtil.WriteLog(1, "[交易所无，本地有] 更新对账状态 数据SQL:" + strSQL);
			pstmt_update = dbConn.prepareStatement(strSQL);
			pstmt_update.setString(1, exch_date);
			pstmt_update.executeUpdate();
			pstmt_update.close();
			pstmt_update = null;

			strSQL = "delete from check_mem_capital_sum  where exch_date=? "
					+ "  and member_id = ?";
			// The member's summary row for the date is deleted and then rewritten, so repeated
			// passes leave one row whose match_result is "1" or "0" according to match_flag.
			pstmt_update = dbConn.prepareStatement(strSQL);
			pstmt_update.setString(1, exch_date);
			pstmt_update.setString(2, member_id);
			pstmt_update.executeUpdate();
			pstmt_update.close();
			pstmt_update = null;
			InsertSql is = new InsertSql("check_mem_capital_sum");
			is.add("exch_date   ", exch_date);
			is.add("member_id   ", member_id);
			is.add("in_number   ", in_number);
			is.add("in_amount   ", in_amount);
			is.add("out_number  ", out_number);
			is.add("out_amount  ", out_amount);
			is.add("match_result", (match_flag ? "1" : "0"));
			CommUtil.WriteLog(1, "会员[来往帐数据]汇总SQL:" + is.getInsertSql());
			stmt_update.executeUpdate(is.getInsertSql());
			// strFLog uses "|" as a line break. It is written whole to the program log, then split
			// so that each non-blank part becomes its own check_capital_log entry under step 3.
			String strFLog = "";

			if (match_flag) {
				strFLog = "数据匹配一致：|交易所数据为:|";
			} else {
				strFLog = "数据匹配不一致：|交易所数据为:|";
			}
			// The exchange totals here come from b_capital_sum filtered by member and are used
			// only in the log text; when no row exists they are simply left out.
			strSQL = "select * from b_capital_sum where exch_date=? and member_id = ?";
			rs = null;
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			pstmt.setString(2, member_id);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				strFLog += "　　来帐笔数：" + CommUtil.getNvlString(rs, "in_number") + "|";
				strFLog += "　　来帐金额：" + CommUtil.getNvlString(rs, "in_amount") + "|";
				strFLog += "　　往帐笔数：" + CommUtil.getNvlString(rs, "out_number") + "|";
				strFLog += "　　往帐金额：" + CommUtil.getNvlString(rs, "out_amount") + "|";
			}
			strFLog += "会员数据为:|";
			strFLog += "　　来帐笔数：" + in_number + "|";
			strFLog += "　　来帐金额：" + in_amount + "|";
			strFLog += "　　往帐笔数：" + out_number + "|";
			strFLog += "　　往帐金额：" + out_amount + "|";
			CommUtil.WriteLog(2, strFLog);
			String[] logs = strFLog.split("\\|");
			for (int i = 0; i < logs.length; i++) {
				String log = logs[i];
				if (log != null && log.trim().length() > 0) {
					writeCheckCapitalLogMsg(dbConn, 3, log, exch_date);
					LiquLogInfo.instance().log("7009", log);
				}
			}
			return match_flag;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (stmt_update != null) {
				stmt_update.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
			if (pstmt_update != null) {
				pstmt_update.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Matching for earlier dates. Unlike matchBourseMember, it neither archives nor clears
	 * difference rows, writes no rows for disagreeing pairs, and has no pass for rows missing on
	 * either side. Matched pairs are marked and counted as before. Then the totals of existing
	 * check_capital_diff_detail rows with diff_type "1" for the date and member are added in.
	 * match_flag is set true before the summary is written, so this method always stores
	 * match_result "1" and returns true.
	 */
	public static boolean matchHisBourseMember(Connection dbConn, String exch_date, String member_id)
			throws SQLException, Exception {
		Statement stmt = null;
		Statement stmt_update = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt_update = null;
		ResultSet rs = null;
		String strSQL = "";
		String sge_cust_id = "";
		BigDecimal sge_amount = new BigDecimal(0);
		String sge_trans_type = "";
		String mem_cust_id = "";
		String mem_trans_type = "";
		BigDecimal mem_amount = new BigDecimal(0);
		String bourse_Serial_no = "";
		String acct_no = "";
		String account_type = "";
		boolean match_flag = true;
		String diff_type = "";

		BigDecimal in_amount = new BigDecimal(0);
		BigDecimal out_amount = new BigDecimal(0);
		int in_number = 0;
		int out_number = 0;
		try {
			stmt = dbConn.createStatement();
			stmt_update = dbConn.createStatement();

			// ========== 处理交易流水号相同数据：匹配成功、更新对帐明细 ==========
			strSQL = " select a.b_serial_no,         " + "a.account_type,         "
					+ "a.exch_date as sge_exch_date,         "
					+ "a.cust_id as sge_cust_id,         " + "a.amount as sge_amount,         "
					+ "a.trans_type as sge_trans_type,         "
					+ "a.account_type as sge_account_type,         "
					+ "b.exch_date as mem_exch_date,         " + "b.cust_id as mem_cust_id,         "
					+ "b.exch_bal as mem_amount,         "
					+ "(case when b.f_busi_type = '2'                    then decode(b.access_way,'1','2','1')               else '3' end         ) as mem_trans_type,         "
					+ "a.account_type as mem_account_type  from b_capital_detail a, "
					+ (B_CHECK_TYPE.equals("1") ? "bank_capital_flow" : "his_bank_capital_flow")
					+ " b  "
					+ " where a.b_serial_no = nvl(b.bk_seq_no,-1)  " + "  and a.exch_date = b.exch_date "
					+ "  and b.f_busi_type in ('2','3') " + "  and a.exch_date = ? "
					+ " order by a.b_serial_no  ";

			CommUtil.WriteLog(1, "[匹配核对]交易流水号相同数据SQL:" + strSQL);
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				exch_date = CommUtil.getNvlString(rs, "sge_exch_date");
				bourse_Serial_no = CommUtil.getNvlString(rs, "b_Serial_no");
				account_type = CommUtil.getNvlString(rs, "account_type");

				sge_cust_id = CommUtil.getNvlString(rs, "sge_cust_id");
				sge_trans_type = CommUtil.getNvlString(rs, "sge_trans_type");
				sge_amount = CommUtil.getNvlBigDecimal(rs, "sge_amount");
				acct_no = TransUtil.getAcctNoByCustId(dbConn, sge_cust_id);

				mem_cust_id = CommUtil.getNvlString(rs, "mem_cust_id");
				mem_trans_type = CommUtil.getNvlString(rs, "mem_trans_type");
				mem_amount = CommUtil.getNvlBigDecimal(rs, "mem_amount");

				diff_type = matchTransTypeAmount(sge_cust_id, sge_trans_type, sge_amount, mem_cust_id, mem_trans_type,
						mem_amount);
				// A disagreeing pair is passed over here and does not touch the totals.
				if (diff_type.equalsIgnoreCase("0")) {// 处理金额相同数据
					// 匹配成功，更新对帐状态及入帐标志
					strSQL = "update "
							+ (B_CHECK_TYPE.equals("1") ? "bank_capital_flow" : "his_bank_capital_flow")
							+ " a set a.bk_check_stat = '2', IN_ACCOUNT_FLAG = '1' "
							+ " where f_busi_type in ('2','3') "
							+ " and exch_date = ?" + " and nvl(bk_seq_no,-2) = ?";
					CommUtil.WriteLog(1, "[匹配成功]更新SQL:" + strSQL);
					pstmt_update = dbConn.prepareStatement(strSQL);
					pstmt_update.setString(1, exch_date);
					pstmt_update.setString(2, bourse_Serial_no);
					pstmt_update.executeUpdate();
					pstmt_update.close();
					pstmt_update = null;
					if (mem_trans_type.compareTo("2") == 0 || mem_trans_type.compareTo("3") == 0) {
						in_amount = in_amount.add(mem_amount);
						in_number++;
					}
					if (mem_trans_type.compareTo("1") == 0) {
						out_amount = out_amount.add(mem_amount);
						out_number++;
					}
				}

			}
			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
			// 汇总交易所有、会员无的入金
			strSQL = " select sum(AMOUNT) as AMOUNT,count(1) as rownumber from check_capital_diff_detail   "
					+ "where exch_date = ?" + "    and member_id = ?"
					+ "    and (trans_type = '2'" + "     or trans_type = '3')" + "    and diff_type = '1'";
			// Adds exchange-only incoming differences (types "2" and "3") to the incoming totals.
			// An aggregate query returns one row, so the loop body runs once.
			CommUtil.WriteLog(1, "[交易所有，会员无]汇总入金信息数据SQL:" + strSQL);
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			pstmt.setString(2, member_id);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				in_amount = in_amount.add(CommUtil.getNvlBigDecimal(rs, "AMOUNT"));
				in_number = in_number + CommUtil.getNvlInt(rs, "rownumber");
			}
			rs.close();
			pstmt.close();
			pstmt = null;

			// 汇总交易所有、会员无的出金
			strSQL = " select sum(AMOUNT) as AMOUNT,count(1) as rownumber from check_capital_diff_detail   "
					+ "where exch_date = ?" + "    and member_id = ?"
					+ "    and trans_type = '1'" + "    and diff_type = '1'";
			// Does the same for exchange-only outgoing differences, type "1".
			CommUtil.WriteLog(1, "[交易所有，会员无]汇总出金信息数据SQL:" + strSQL);
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			pstmt.setString(2, member_id);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				out_amount = out_amount.add(CommUtil.getNvlBigDecimal(rs, "AMOUNT"));
				out_number = out_number + CommUtil.getNvlInt(rs, "rownumber");
			}

			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
			// This overrides any earlier value, so the summary row and the log report a match on
			// this path.
			match_flag = true;
			strSQL = "delete from check_mem_capital_sum  where exch_date=? "
					+ "  and member_id = ?";
			pstmt_update = dbConn.prepareStatement(strSQL);
			pstmt_update.setString(1, exch_date);
			pstmt_update.setString(2, member_id);
			pstmt_update.executeUpdate();
			pstmt_update.close();
			pstmt_update = null;
			InsertSql is = new InsertSql("check_mem_capital_sum");
			is.add("exch_date   ", exch_date);
			is.add("member_id   ", member_id);
			is.add("in_number   ", in_number);
			is.add("in_amount   ", in_amount);
			is.add("out_number  ", out_number);
			is.add("out_amount  ", out_amount);
			is.add("match_result", (match_flag ? "1" : "0"));
			CommUtil.WriteLog(1, "会员[来往帐数据]汇总SQL:" + is.getInsertSql());
			stmt_update.executeUpdate(is.getInsertSql());
			String strFLog = "";

			if (match_flag) {
				strFLog = "数据匹配一致：|交易所数据为:|";
			} else {
				strFLog = "数据匹配不一致：|交易所数据为:|";
			}

			strSQL = "select * from b_capital_sum where exch_date=? and member_id = ?";
			rs = null;
			pstmt = dbConn.prepareStatement(strSQL);
			pstmt.setString(1, exch_date);
			pstmt.setString(2, member_id);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				strFLog += "　　来帐笔数：" + CommUtil.getNvlString(rs, "in_number") + "|";
				strFLog += "　　来帐金额：" + CommUtil.getNvlString(rs, "in_amount") + "|";
				strFLog += "　　往帐笔数：" + CommUtil.getNvlString(rs, "out_number") + "|";
				strFLog += "　　往帐金额：" + CommUtil.getNvlString(rs, "out_amount") + "|";
			}
			strFLog += "会员数据为:|";
			strFLog += "　　来帐笔数：" + in_number + "|";
			strFLog += "　　来帐金额：" + in_amount + "|";
			strFLog += "　　往帐笔数：" + out_number + "|";
			strFLog += "　　往帐金额：" + out_amount + "|";
			CommUtil.WriteLog(2, strFLog);
			String[] logs = strFLog.split("\\|");
			for (int i = 0; i < logs.length; i++) {
				String log = logs[i];
				if (log != null && log.trim().length() > 0) {
					writeCheckCapitalLogMsg(dbConn, 3, log, exch_date);
					LiquLogInfo.instance().log("7009", log);
				}
			}
			return match_flag;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (stmt_update != null) {
				stmt_update.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
			if (pstmt_update != null) {
				pstmt_update.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Classifies an exchange/local pair. Customer ids are compared first, ignoring case, and a
	 * mismatch gives "6". With equal customers, differing types give "5". With equal types the
	 * amounts decide: exchange larger gives "3", smaller gives "4", and equal keeps "0". Example:
	 * same customer and type, exchange 100 and local 90 give "3". compareTo ignores scale, so
	 * 100.0 equals 100.00.
	 */
	public static String matchTransTypeAmount(String sge_cust_id, String sge_trans_type, BigDecimal sge_amount,
			String mem_cust_id, String mem_trans_type, BigDecimal mem_amount) {
		String str = "0";
		if (sge_cust_id.equalsIgnoreCase(mem_cust_id)) {
			if (sge_trans_type.equalsIgnoreCase(mem_trans_type)) {
				if (sge_amount.compareTo(mem_amount) > 0) { // 交易所金额大于会员金额
					str = "3";
				}
				if (sge_amount.compareTo(mem_amount) < 0) { // 交易所金额小于会员金额
					str = "4";
				}
			} else {// 交易类型不匹配
				str = "5";
			}
		} else { // 客户号不匹配
			str = "6";
		}
		return str;
	}

	/**
	 * Returns the earliest exch_date in check_capital_state whose check_state is not "2", which is
	 * the next date still to reconcile. It falls back to the current exchange date only when the
	 * query yields no row at all.
	 */
	public static String getBaoCheckDate(Connection dbConn) throws SQLException, Exception {
		String checkDate = "";
		Statement stmt = null;
		ResultSet rs = null;
		String strSQL = "";
		try {
			stmt = dbConn.createStatement();
			strSQL = "select min(exch_date) as exch_date from check_capital_state where check_state <>'2'";
			rs = stmt.executeQuery(strSQL);
			if (rs.next()) {
				checkDate = CommUtil.getNvlString(rs, "exch_date");
			} else {
				checkDate = CommUtil.getExchDate();
			}
			rs.close();
			rs = null;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return checkDate;
	}

	/**
	 * Adds one to lots_no on every state row of the date without committing; checkCapitalCurrent
	 * commits it after sending its request.
	 */
	public static void addLotsNo(Connection dbConn, String exch_date) throws SQLException, Exception {
		PreparedStatement stmt = null;
		try {
			String strSQL = "update check_capital_state set lots_no=lots_no+1 where exch_date = ?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Returns lots_no for the date, or 0 when no row exists; with several rows, the last one read
	 * wins.
	 */
	public static int getLotsNo(Connection dbConn, String exch_date) throws SQLException, Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int lots_no = 0;
		try {
			String strSQL = "select lots_no from check_capital_state where exch_date = ?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			rs = stmt.executeQuery();
			while (rs.next()) {
				lots_no = CommUtil.getNvlInt(rs, "lots_no");
			}
			return lots_no;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	public static void backCurrCheckFile(Connection dbConn, String exch_date) {
	}

	public static void backHisCheckFile(Connection dbConn, String exch_date) {
	}

	/**
	 * @description 该函数用来重建对账状态表中指定日期的记录
	 */
	public static void insertCheckCapitalState(Connection dbConn, String exch_date) throws SQLException, GessException {
		// Rebuilds the date's row with check_state, curr_step, step_state, lots_no and demo all
		// set to "1" and no member_id. checkCapitalBeforeCheck requires such a row to exist. With
		// step_state "1", a later run resumes at step 1. Nothing is committed here.
		PreparedStatement stmt = null;
		String strSQL = "";
		try {
			strSQL = " delete from check_capital_state where exch_date = ? ";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
			stmt.close();
			strSQL = " insert into check_capital_state (exch_date, check_state, curr_step, step_state, lots_no, demo) values (?,'1','1','1','1','1')";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Starts an outgoing transfer for a customer whose member has bao_flag "1". It checks and
	 * freezes the amount through FundUtil, inserts a bank_capital_flow row, commits, then sends
	 * request 0x00A00011 to the member's GSI node. It returns the serial number used and generates
	 * one when seq_no is empty. The row has f_busi_type "2" and access_way "2", which
	 * matchBourseMember maps to type "1", an outgoing movement.
	 */
	public static String transferOut(Connection dbConn, String seq_no, String acct_no, double exch_bal,
			String term_type, String remark, String teller_id) throws SQLException, GessException, Exception {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbConn.createStatement();
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号[" + acct_no + "]不存在!");
			}
			t_member_info tmi = DbMap.memTab_member_info.getMemberInfo(tci.member_id);
			if (tmi == null) {
				throw new GessException(GessErrCode.HJ9111, "会员[" + tci.member_id + "]不存在!");
			} else {
				if (!"1".equals(tmi.bao_flag)) {
					throw new GessException(GessErrCode.HJ0008, "未运行封闭保证金系统");
				}
			}
			// Funds are checked and frozen before the flow row is written. If anything fails
			// before the commit below, undoing the freeze depends on the caller rolling back
			// dbConn.
			FundUtil.checkCurrCanUse(dbConn, acct_no, new BigDecimal(exch_bal));
			FundUtil.doForzen(dbConn, acct_no, exch_bal);
			if (seq_no.length() == 0) {
				seq_no = DbMap.memSeq_SerialNo.getSerialNo();
			}

			InsertSql is = new InsertSql("bank_capital_flow");
			is.add("exch_date", CommUtil.getExchDate());
			is.add("serial_no", seq_no);
			is.add("acct_no", acct_no);
			is.add("cust_id", tci.cust_id);

			is.add("in_account_no", getAUnitAcct(acct_no)); // A单位
			// 银行账户
			is.add("out_account_no", tci.account_no);
			is.add("bank_no", tci.bank_no);
			is.add("f_busi_type", "2");
			is.add("access_way", "2");
			is.add("exch_bal", exch_bal);
			is.add("send_stat", "02");
			is.add("in_account_flag", "0");
			is.add("o_term_type", term_type);
			is.add("o_teller_id", teller_id);
			is.add("remark", remark);
			is.addCurrDate("o_date");
			CommUtil.WriteLog(0, is.getInsertSql());

			stmt.executeUpdate(is.getInsertSql());

			/** 获取会员在线节点 **/
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", tci.member_id);

			// This check runs after the insert and the freeze but before the commit, so a member
			// without an online node leaves both uncommitted for the caller.
			if (node == null) {
				throw new GessException(GessErrCode.HJ9999, "会员[" + tci.member_id + "]未登录封闭保证金系统");
			}
			GsidsSendValPackage sendValPack = new GsidsSendValPackage();
			Gsids0x00A00011 idsBuff = new Gsids0x00A00011();

			// 填充报文内容
			idsBuff.memberID = node.MemberID;
			idsBuff.localSeqNo = seq_no;
			idsBuff.clientID = acct_no;
			// Customer acct_type "1" is sent as accountType "0"; every other value is sent as "1".
			if (tci.acct_type.equals("1")) {
				idsBuff.accountType = "0";
			} else {
				idsBuff.accountType = "1";
			}

			idsBuff.amount = String.valueOf(exch_bal);
			// 获取封闭保证金默认客户密码
			idsBuff.password = getDefaultPasswrd(dbConn);
			idsBuff.traderID = node.TraderID;

			sendValPack.tid = "0x00A00011";
			sendValPack.buff = idsBuff.toString();
			sendValPack.chain = "S";
			// RootID is the flow's own serial, whereas the reconciliation requests each take a
			// fresh serial.
			sendValPack.RootID = seq_no;
			// Because the commit comes before the send, the flow row and the freeze are kept even
			// if the send then fails.
			dbConn.commit();
			/** 向封闭保证金系统发送 */
			GsiUtil.sendGsiMsg(node, sendValPack);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}

		return seq_no;
	}

	public static String getDefaultPasswrd(Connection dbConn) throws Exception {
		return DbMap.memTab_system_para.getParaValue("OrgCustFundPwd", "CHANGE_ME");
	}

	/**
	 * 判断交易所的流水号，在对帐明细中是否存在，即交易所明细对帐是否错误
	 * 
	 * @param dbConn
	 * @param exch_date
	 * @param seq_no
	 * @return true or false 存在/不存在
	 * @throws SQLException
	 * @throws GessException
	 */
	public static boolean checkHisFundFlowUpdate(Connection dbConn, String exch_date, String seq_no)
			throws SQLException, GessException {
		PreparedStatement stmt = null;
		String strSQL = "";
		ResultSet rs = null;
		try {
			strSQL = " select exch_date from check_capital_diff_detail"
					+ " where exch_date = ? and b_serial_no = ?";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setString(1, exch_date);
			stmt.setString(2, seq_no);
			rs = stmt.executeQuery();
			// Rows are matched by date and serial only, whatever the member.
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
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
	 * @description 该函数用来开始封闭保证金的对帐业务
	 * @param dbConn
	 * @param exch_date
	 * @param member_id
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkCapital(Connection dbConn, String exch_date, String member_id) throws SQLException,
			GessException, Exception {
		// Rejects a new run while bIsChecking is set. The member checks below also run before the
		// flag is set, so their exceptions reach the caller.
		if (bIsChecking) {
			throw new GessException(GessErrCode.HJ9999, "封闭保证金对账正在进行...");
		}
		t_member_info tmi = DbMap.memTab_member_info.getMemberInfo(member_id);
		if (tmi == null) {
			throw new GessException(GessErrCode.HJ9999, "会员编号[" + member_id + "]不存在!");
		}
		if (!"1".equals(tmi.bao_flag)) {
			throw new GessException(GessErrCode.HJ9999, "未运行封闭保证金系统!");
		}

		// From here on, every exception is caught, written to the liquidation log and reported as
		// a failed 7009 status rather than thrown; the finally block always clears bIsChecking.
		bIsChecking = true;
		try {
			sMember_Id = member_id;
			int step_num = 0;
			/** 对帐前的准备工作 */
			checkCapitalBeforeCheck(dbConn, exch_date);

			// 当前对帐步骤
			step_num = checkCapitalGetCheckStep(dbConn, exch_date);
			while (true) {
				// Each step returns the next one, and -1 ends the run and marks the 7009 status as
				// done. The commit after each step saves any work the step left open.
				step_num = dealCheckCapital(dbConn, step_num, exch_date, member_id);
				if (step_num == -1) {
					// 对帐结束
					LiquCtrl.setLiquStatus("7009", "7009", exch_date, "完成。");
					break;
				}
				dbConn.commit();
			}
		} catch (Exception e) {
			LiquUtil.WriteLiquLog("7009", "封闭保证金对账失败！" + e.getMessage());
			LiquCtrl.setLiquStatus("7009", "7009", exch_date, "失败！");
		} finally {
			bIsChecking = false;
		}
	}

	/**
	 * Maps a step number to its method: 0 init, 1 summary request, 2 detail request, 3 match, 4
	 * result summary, 5 difference details, 6 statement query. Any other number throws, which
	 * checkCapital reports as a failed run.
	 */
	public static int dealCheckCapital(Connection dbConn, int step_num, String exch_date, String member_id)
			throws SQLException, GessException, Exception {
		switch (step_num) {
		case 0:
			return checkInit(dbConn, exch_date, member_id);
		case 1:
			return checkCapitalCurrent(dbConn, exch_date, member_id);
		case 2:
			return checkCapitalCurrentDetail(dbConn, exch_date, member_id);
		case 3:
			return checkMatch(dbConn, exch_date, member_id);
		case 4:
			return checkCapitalResult(dbConn, exch_date, member_id);
		case 5:
			return checkCapitalResultDetail(dbConn, exch_date, member_id);
		case 6:
			return checkCapitalQueryDetail(dbConn, exch_date, member_id);
		}
		throw new Exception("保证金对账步骤代码错误");
	}

	/**
	 * 根据客户号获取A单位账号
	 * 
	 * @param acct_no
	 *            客户号
	 * @return
	 */
	public static String getAUnitAcct(String acct_no) throws GessException, Exception {
		// Finds the customer's member through DbMap and returns that member's a_unit_acct, which
		// transferOut stores as the flow's in_account_no. A missing member gives HJ2016.
		t_member_info tmi = DbMap.memTab_member_info.getMemberInfo(DbMap.memTab_cust_info.getMemberID(acct_no));
		if (tmi == null)
			throw new GessException(GessErrCode.HJ2016, "获取法人会员代理会员银行账号错误!");
		return tmi.a_unit_acct;
	}

}
