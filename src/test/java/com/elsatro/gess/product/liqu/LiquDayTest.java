package com.elsatro.gess.product.liqu;

import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import org.junit.jupiter.api.*;
import standin.gateway.GatewayStandIn;
import standin.gateway.TradeNode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A settlement day through the running server, job by job (T7001-T7023) in the order of the day, with the status rules
 * they rest on, and the next day's settlement of the positions it carried over.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LiquDayTest extends ServerTestBase {
	static final String ACCT = "8800000601", SPOT = "LAu9999", DEFER = "LAuTD", FORWARD = "LAuTN";
	static String day;
	static AutoCloseable kept; // the database as the class found it, put back afterwards: later tests find status 1 and their rows
	/**
	 * The run's milliseconds modulo 1,000,000, times 100, plus 60, so each run starts its
	 * client_serial_no in a new range: 123456 gives 12345660, and the first order sends 12345661.
	 * The largest start, 99999960, still fits an int.
	 */
	static int serial = (int) (System.currentTimeMillis() % 1000000) * 100 + 60;

	/** a customer of member 0001 with funds, a spot, a deferred and a forward instrument (margin 2 x 10%, deferred and
	 * overdue fees; the forward delivered on the 5th trading day); trader 000101 logs in */
	@BeforeAll
	static void seed() throws Exception {
		// This is taken before any delete below, so that closing it in dayRestored brings back the
		// rows as they were.
		kept = keepDatabase();
		// The account's rows are removed from every table first, so a rerun inserts into empty
		// tables and finds no duplicates.
		for (String t : new String[]{"entr_flow", "busi_back_flow", "defer_posi", "fund", "storage", "cust_info",
				"config_prod_trans", "config_posi_limit"})
			sql("delete from " + t + " where acct_no = ?", ACCT);
		sql("delete from prod_code_def where variety_id = 'LAu'");
		sql("delete from variety where variety_id = 'LAu'");
		sql("delete from fare_model_detail where fare_model_id = 'LM'");
		// Fare type 105 at 0.1, with bail_rate 0.1 of prod_code_def, gives the 20% margin of the
		// next day: 3 x 290 x 1000 x 0.2 = 174,000.
		sql("insert into fare_model_detail (fare_model_id, prod_code, fare_type_id, fare_mode, fare_value) values ('LM', ?, '105',"
				+ " '1', 0.1), ('LM', ?, '105', '1', 0.1)", DEFER, FORWARD);
		// Days 0 to 9999 cover any holding period, so the deferred lot is always charged: 1 x 306
		// x 1000 x 0.0001 = 30.60.
		sql("insert into defer_over_fee (prod_code, seq_no, start_day, end_day, fee_rate) values (?, '1', 0, 9999, 0.0001)", DEFER);
		sql("insert into variety (variety_id, name, abbr, variety_type) values ('LAu', 'settle gold', 'LAu', '1')");
		// The market ids 00, 02 and 01 are the b_market_id the orders send for each instrument.
		for (String[] p : new String[][]{{SPOT, "00"}, {DEFER, "02"}, {FORWARD, "01"}}) {
			// measure_unit 1000 makes a lot 1000 g, so 2 spot lots give the 2000 g of storage.
			// ref_price 300 is the price the day before gets below.
			sql("insert into prod_code_def (prod_code, prod_name, market_id, variety_type, variety_id, bail_rate, measure_unit,"
					+ " min_hand, max_hand, ref_price, active_flag, due_date, deli_days) values (?, ?, ?, '1', 'LAu', 0.1, 1000,"
					+ " 1, 1000, 300, '1', '20991231', 5)", p[0], p[0], p[1]);
			for (String f : new String[]{"101", "102", "103", "104"})
				sql("insert into fare_model_detail (fare_model_id, prod_code, fare_type_id, fare_mode, fare_value) values"
						+ " ('LM', ?, ?, '1', 0.001)", p[0], f);
		}
		sql("insert into cust_info (acct_no, member_id, cust_id, cust_name, cust_abbr, acct_type, acct_stat, branch_id, grade_id,"
				+ " m_fare_model_id, b_fare_model_id, ocma_flag, is_defer_sign, affirm_date) values (?, '0001', ?, 'settle', 'settle',"
				+ " '1', '1', 'B00000', '1', 'LM', 'LM', '0', '1', '20991231')", ACCT, ACCT);
		// 100,000 withdrawn today: out_bal holds withdrawals as a negative amount
		sql("insert into fund (acct_no, last_bal, last_can_use, out_bal, curr_bal, curr_can_use, curr_can_get) values (?, 2100000,"
				+ " 2100000, -100000, 2000000, 2000000, 2000000)", ACCT);
		// The exch_code list holds every order code this class sends.
		sql("insert into config_prod_trans (acct_no, acct_type, grade_id, prod_code, exch_code) values (?, 'XX', 'XXXXXX',"
				+ " 'XXXXXXXXXX', '4011,4012,4021,4041,4042,4043,4044')", ACCT);
		// Five lots each way leave room for the 3 forward lots held on the next day.
		sql("insert into config_posi_limit (acct_no, acct_type, grade_id, prod_code, long_limit, short_limit) values (?, 'XX',"
				+ " 'XXXXXX', 'XXXXXXXXXX', 5, 5)", ACCT);
		// The raised versions let the running server take the rows above, and the 2 s sleep gives
		// it time to do so.
		sql("update para_ver set ver_num = ver_num + 1 where para_name in ('variety', 'prod_code_def', 'cust_info',"
				+ " 'config_prod_trans', 'config_posi_limit', 'fare_model_detail')");
		sql("update all_para_ver set ver_num = ver_num + 1");
		Thread.sleep(2000);
		assertTrue(((TradeNode) GatewayStandIn.node("6")).waitSignedOn(30000), "the trading gateway signed on");
		String login = send("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#").rsp_code.trim();
		// Either code lets the class go on.
		assertTrue(login.equals("00000000") || login.equals("HJ5008"), "trader 000101 logged in: " + login);
		day = one("select exch_date from system_stat where m_sys_stat <> '0' order by exch_date desc");
		// This needs the day, so it comes after the day is read.
		sql("insert into defer_fee (exch_date, prod_code, pay_direction, fee_rate) values (?, ?, '1', 0.0002)", day, DEFER);
		new java.io.File(CommUtil.getConfigByString("LIQU_BAK_PATH", "./settlebak")).mkdirs(); // the installation's backup folder
		// the prices of the day before, as its settlement left them (the listing price for a new instrument)
		String last = one("select max(exch_date) from system_stat where exch_date < ?", day);
		// Each instrument with no non-zero settle price up to the day before gets its ref_price
		// there. The lots opened at 300 then mark against 300, and the closed lot yields (306 -
		// 300) x 1000 = 6000.
		sql("insert into prod_settle_price (exch_date, prod_code, settle_price, close_price) select ?, prod_code, ref_price, ref_price"
				+ " from prod_code_def d where ref_price > 0 and not exists (select 1 from prod_settle_price p where p.prod_code ="
				+ " d.prod_code and p.exch_date <= ? and p.settle_price <> 0)", last, last);
	}

	@AfterAll
	static void dayRestored() throws Exception {
		kept.close();
		String first = one("select max(exch_date) from system_stat");
		// Orders and the relogin below need the gateway on the same day as the server.
		until(() -> GatewayStandIn.node("6").exchDate.equals(first)); // the server is back on its day, the exchange too
		relogin();
	}

	@Test
	@Order(1)
	void stepsAreRefusedOutOfTurn() throws Exception {
		assertEquals("1", status());
		// Before T7001 has run, settling, bank checking and closing are each refused with HJ9999.
		for (String code : new String[]{"7002", "7003", "7004"})
			assertTrue(err(code, "#oper_flag=1#exch_date=" + day + "#bank_id=B01#bk_mer_code=M01#").startsWith("HJ9999"), code);
		assertTrue(err("7006", "#oper_flag=1#s_exch_date=" + day + "#e_exch_date=" + day + "#").startsWith("HJ9999"));
		assertTrue(err("7007", "#oper_flag=1#exch_date=" + day + "#s_system_stat=3#").startsWith("HJ9999"));
		assertEquals("1", status());
	}

	/** importing without the day's files fails, takes back the tables it had emptied and leaves the status "running";
	 * the rollback restores it */
	@Test
	@Order(2)
	void aMissingFileStopsT7001AndTheRollbackRestoresTheStatus() throws Exception {
		// This row must outlive the failed import's emptying of the table.
		sql("insert into b_client_agio (clientid, amount) values (?, 1)", ACCT);
		// is_down=0 with no file of the day makes the import fail.
		ok("7001", "#oper_flag=1#exch_date=" + day + "#is_down=0#is_import=1#is_match=0#");
		awaitStep("7001", "2");
		// liqu_stat 4 is the failed end of a step, and 3 the successful one.
		assertEquals("4", one("select liqu_stat from liqu_step_info where liqu_name = '7001'"));
		ok("7007", "#oper_flag=1#exch_date=" + day + "#s_system_stat=1#");
		awaitStep("7007", "1");
		String kept = one("select count(*) from b_client_agio where clientid = ?", ACCT);
		// The row is deleted before the assert, so a failure does not leave it behind.
		sql("delete from b_client_agio where clientid = ?", ACCT);
		assertEquals("1", kept, "the imported rows kept");
	}

	/** the day's trades: the exchange files downloaded, imported and matched (T7001, T7011, T7013), then settled (T7002):
	 * 2 lots opened at 300, 1 closed at 306 (the settle price), 2000 g bought, forward lots bought at 300 and 290 (its settle
	 * price) */
	@Test
	@Order(3)
	void theDaysTradesAreSettled() throws Exception {
		await(order("4011", SPOT, "00", "b", "", 300, 2));
		await(order("4041", DEFER, "02", "b", "0", 300, 2));
		await(order("4043", DEFER, "02", "s", "1", 306, 1));
		await(order("4021", FORWARD, "01", "b", "0", 300, 1));
		await(order("4021", FORWARD, "01", "b", "0", 290, 1));

		ok("7001", "#oper_flag=1#exch_date=" + day + "#is_down=1#is_import=1#is_match=1#");
		awaitStep("7001", "3");
		assertEquals(2, num("select volume from b_spot_match where clientid = ?", ACCT));
		assertTrue(ok("7011", "#oper_flag=1#").contains("b_defer_member_posi"));
		assertEquals("0", one("select count(*) from liqu_bourse_file where is_down <> '1' or is_import <> '1'"));
		assertFalse(ok("7013", "#oper_flag=1#exch_date=" + day + "#").contains(ACCT), "no unmatched trade");
		assertEquals("0", one("select count(*) from liqu_spot_not_match"));

		ok("7002", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7002", "5");
		// 2 opened less 1 closed.
		assertEquals(1, num("select curr_long_amt from m_defer_posi where acct_no = ?", ACCT));
		assertEquals(1, num("select sum(remain) from m_defer_posi_detail where acct_no = ?", ACCT));
		assertEquals(2000, num("select curr_can_get from m_storage where acct_no = ? and variety_id = 'LAu'", ACCT));
		assertEquals(6000, num("select cov_surplus from m_fund where acct_no = ?", ACCT), "the closed lot's profit");
		assertEquals(6000, num("select mark_surplus from m_fund where acct_no = ?", ACCT), "the open lot marked to 306");
		// deferred fee 1 x 306 x 1000 x 0.0002, overdue fee at 0.0001
		assertEquals("02:30.60,17:61.20", one("select group_concat(fee_code || ':' || round(fee_value, 2) order by fee_code)"
				+ " from m_fare_detail where acct_no = ?", ACCT));
		// 91.8 is the two fees, 61.20 + 30.60.
		assertEquals(num("select curr_bal from fund where acct_no = ?", ACCT) + 6000 - 91.8,
				num("select curr_bal from m_fund where acct_no = ?", ACCT), 0.001, "the balance booked while trading, marked and charged");
	}

	/** a bank statement line GESS does not have is recorded as a difference (T7021, T7003, T7020, T7022, T7023) */
	@Test
	@Order(4)
	void theBankStatementIsReconciled() throws Exception {
		// A flow left by an earlier run would otherwise be a second row for the day and bank.
		sql("delete from fund_bank_check_flow where exch_date = ?", day);
		sql("insert into fund_bank_check_flow (exch_date, bank_no, bk_mer_code) values (?, 'B01', 'M01')", day);
		ok("7021", "#oper_flag=1#exch_date=" + day + "#bank_no=B01#bk_mer_code=M01#continus_flag=1#alm_bank_sum_list_="
				+ list(new String[]{"1", "500", "1", "500", "0", "0"}) + "#alm_bank_detail_list="
				+ list(new String[]{day, "BK0001", day, "99999999", ACCT, "6222", "1", "500"}) + "#");
		ok("7003", "#oper_flag=1#exch_date=" + day + "#bank_id=B01#bk_mer_code=M01#");
		awaitStep("7003", "5");
		assertEquals("1", one("select check_status from fund_bank_check_flow where exch_date = ? and bank_no = 'B01'", day));
		assertTrue(ok("7020", "#oper_flag=1#begin_exch_date=" + day + "#end_exch_date=" + day + "#bank_no=B01#bk_mer_code=#")
				.contains("M01"));
		String diffs = ok("7022", "#oper_flag=1#begin_exch_date=" + day + "#end_exch_date=" + day + "#bank_no=B01#bk_mer_code=M01#"
				+ "match_status=#");
		assertTrue(diffs.contains("BK0001"));
		ok("7023", "#oper_flag=1#alm_modi_mismatch_status_list=" + list(new String[]{day, "B01", "M01", day, "BK0001", "", "", "",
				"2"}) + "#");
		assertEquals("2", one("select deal_status from bank_check_diff_flow where bk_seq_no = 'BK0001'"));
	}

	/** closed-margin and exchange checks, day-end accounting and reports (T7009, T7005, T7004, T7014, T7006, T7010), rollback */
	@Test
	@Order(5)
	void theDayIsClosedAndRolledBack() throws Exception {
		if (one("select count(*) from check_capital_state where exch_date = ? and check_state = '2'", day).equals("0")) {
			// The condition skips T7009 when check_state is already 2 for the day.
			ok("7009", "#oper_flag=1#exch_date=" + day + "#member_id=0001#"); // not yet done by the fund tests
			awaitStep("7009", "5");
		}
		ok("7005", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7005", "5");
		assertEquals("平", one("select check_result from liqu_check_m_deferposi where transdate = ? and instid = ?", day, DEFER));
		ok("7004", "#oper_flag=1#exch_date=" + day + "#");
		// The day-end step ends with system status 7.
		awaitStep("7004", "7");
		assertNotEquals("0", one("select count(*) from his_m_match_flow where exch_date = ? and acct_no = ?", day, ACCT));
		assertEquals("2000.0000 300.0000", one("select concat(curr_amt, ' ', unit_cost) from his_m_stor_cost where exch_date = ?"
				+ " and acct_no = ?", day, ACCT), "the goods bought at 300");
		assertTrue(num("select risk_degree1 from his_end_day_risk_detail where exch_date = ? and acct_no = ?", day, ACCT) > 0);
		assertTrue(new HashtableMsg(MsgUtil.getMsgFieldValue(ok("7014", "#oper_flag=1#"), "htm_result")).size() >= 6);

		ok("7006", "#oper_flag=1#s_exch_date=" + day + "#e_exch_date=" + day + "#");
		assertNotEquals("0", one("select count(*) from report_sum_match where exch_date = ?", day));
		assertTrue(ok("7010", "#oper_flag=1#exch_date=" + day + "#exch_code=7004#qry_deal_read=0#qry_not_read=1#").contains("7004"));
		assertEquals("0", one("select count(*) from liqu_log_info where exch_code = '7004' and is_read = '0'"));

		// Rolling back to status 1 takes the day's history rows away again, and the checks below
		// see that.
		ok("7007", "#oper_flag=1#exch_date=" + day + "#s_system_stat=1#");
		awaitStep("7007", "1");
		assertEquals("0", one("select count(*) from his_m_match_flow where exch_date = ?", day));
	}

	/** a table uploaded by hand replaces the member's backup file and is taken by the next import (T7012, T7001) */
	@Test
	@Order(6)
	void anUploadedTableReplacesTheBackupFile() throws Exception {
		HashtableMsg rows = new HashtableMsg();
		Hashtable<String, String> r = new Hashtable<>();
		r.put("clientid", ACCT);
		r.put("amount", "12.5");
		rows.add(r);
		ok("7012", "#oper_flag=1#member_id=0001#en_table_name=b_client_agio#htm_record=" + rows + "#");
		// The upload marks the table not imported, so the next import takes it.
		assertEquals("0", one("select is_import from liqu_bourse_file where en_table_name = 'b_client_agio'"));
		// The file lives under the day's folder and is named table_member_day. Fields are
		// separated by "|", with two empty fields at the end.
		assertEquals(ACCT + "|12.5||", Files.readAllLines(Paths.get(CommUtil.getConfigByString("LIQU_BAK_PATH", "."), day,
				"b_client_agio_0001_" + day + ".txt")).get(0));
		// is_down=0 imports the uploaded file without downloading.
		ok("7001", "#oper_flag=1#exch_date=" + day + "#is_down=0#is_import=1#is_match=0#");
		awaitStep("7001", "3");
		assertEquals(12.5, num("select amount from b_client_agio where clientid = ?", ACCT));
	}

	/** the day settled again and closed, the next day opened (T9020) with the deferred lot and the forward lots carried
	 * over (the one at 300 10,000 under water at 290); the deferred lot closed at 310, a forward lot bought at 290 and the
	 * day settled: the forward margin (3 x 290 x 1000 x 20%) held once, the loss frozen once, the position worth what was
	 * paid for it, both positions as the exchange's, the day closed with its storage cost */
	@Test
	@Order(7)
	void theNextDaySettlesWithThePositionsCarriedOver() throws Exception {
		// The rollback of Order(5) left status 1, so settlement, checks and day end run again, in
		// this order, before T9020.
		ok("7002", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7002", "5");
		ok("7005", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7005", "5");
		ok("7004", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7004", "7");
		// T9020 opens the next day, so the day is read again and the gateway and trader follow it.
		ok("9020", "#oper_flag=2#");
		day = one("select max(exch_date) from system_stat");
		until(() -> GatewayStandIn.node("6").exchDate.equals(day));
		relogin();
		await(order("4043", DEFER, "02", "s", "1", 310, 1));
		await(order("4021", FORWARD, "01", "b", "0", 290, 1));

		ok("7001", "#oper_flag=1#exch_date=" + day + "#is_down=1#is_import=1#is_match=1#");
		awaitStep("7001", "3");
		ok("7002", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7002", "5");
		// The carried lot closes against the last settle price, not the open price: (310 - 306) x
		// 1000 = 4000.
		assertEquals(4000, num("select cov_surplus from m_fund where acct_no = ?", ACCT), "the lot closed against 306");
		assertEquals(880000, num("select long_posi_bal from m_forward_posi where acct_no = ?", ACCT), "300 + 290 + 290 x 1000");
		// 174,000 is the forward margin. 10,000 is (300 - 290) x 1000 on the lot bought at 300.
		// Each must be taken exactly once.
		assertEquals(num("select curr_bal from m_fund where acct_no = ?", ACCT) - 174000 - 10000,
				num("select curr_can_use from m_fund where acct_no = ?", ACCT), 0.001, "the forward margin and loss held once");
		// This runs unconditionally, since no fund test has checked the new day.
		ok("7009", "#oper_flag=1#exch_date=" + day + "#member_id=0001#");
		awaitStep("7009", "5");
		ok("7005", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7005", "5");
		assertEquals("LAuTD:0.0000/0.0000:平", one("select concat(instid, ':', longposi, '/', shortposi, ':', check_result)"
				+ " from liqu_check_m_deferposi where transdate = ? and instid = ?", day, DEFER));
		assertEquals("LAuTN:3.0000/0.0000:平", one("select concat(instid, ':', longposi, '/', shortposi, ':', check_result)"
				+ " from liqu_check_m_forwardposi where transdate = ? and instid = ?", day, FORWARD));
		ok("7004", "#oper_flag=1#exch_date=" + day + "#");
		awaitStep("7004", "7");
		assertEquals("2000.0000 300.0000", one("select concat(curr_amt, ' ', unit_cost) from his_m_stor_cost where exch_date = ?"
				+ " and acct_no = ?", day, ACCT));
	}

	/** trader 000101 logs in again, taking the day of the exchange */
	static void relogin() throws Exception {
		// A logout first, so the login that follows takes the exchange's current day.
		send("8020", "#oper_flag=2#trader_id=000101#exch_pwd=000101#member_id=0001#");
		until(() -> send("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#").rsp_code.trim().equals("00000000"));
	}

	/**
	 * One row wrapped in an outer list, the form the list fields of T7021 and T7023 take.
	 */
	static String list(String[] values) {
		ArrayListMsg row = new ArrayListMsg();
		for (String v : values) row.add(v);
		ArrayListMsg all = new ArrayListMsg();
		all.add(row);
		return all.toString();
	}

	// ---------------------------------------------------------------- helpers

	static String status() throws Exception {
		return one("select m_sys_stat from system_stat where exch_date = ?", day);
	}

	/** waits for a long step to end with the system status given */
	static void awaitStep(String code, String sysStat) throws Exception {
		// 240 x 250 ms allows about 60 s for a step.
		for (int i = 0; i < 240; i++) {
			String st = one("select liqu_stat from liqu_step_info where liqu_name = ?", code);
			// On either end the system status is checked, and the step's log, newest first, goes
			// into the failure message.
			if (st.equals("3") || st.equals("4")) {
				assertEquals(sysStat, status(), code + ": " + one("select wm_concat(log_msg) from (select log_msg from liqu_log_info"
						+ " where exch_code = ? order by log_id desc) x", code));
				// An immediate next step could otherwise see the old status.
				Thread.sleep(1500); // the server reloads system_stat
				return;
			}
			Thread.sleep(250);
		}
		fail(code + " did not end");
	}

	static String order(String code, String prod, String market, String bs, String offset, double price, int amount) throws Exception {
		// Every order gets a new client_serial_no from ++serial.
		return MsgUtil.getMsgFieldValue(ok(code, "#oper_flag=1#client_serial_no=" + (++serial) + "#acct_no=" + ACCT + "#cust_id=" + ACCT
				+ "#b_market_id=" + market + "#prod_code=" + prod + "#offset_flag=" + offset + "#deli_flag=#bs=" + bs
				+ "#entr_price=" + price + "#entr_amount=" + amount + "#match_type=1#order_send_type=1#"), "local_order_no");
	}

	static void await(String local) throws Exception {
		// Up to 60 x 250 ms, about 15 s, for the order to reach entr_stat "c".
		for (int i = 0; i < 60 && !"c".equals(one("select entr_stat from entr_flow where local_order_no = ?", local)); i++)
			Thread.sleep(250);
		assertEquals("c", one("select entr_stat from entr_flow where local_order_no = ?", local));
	}

	static double num(String sql, Object... args) throws Exception {
		return Double.parseDouble(one(sql, args));
	}

	static void sql(String sql, Object... args) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			// A commit is needed only when the connection does not autocommit.
			if (!c.getAutoCommit()) c.commit();
		}
	}
}
