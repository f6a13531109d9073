/*
 * Integration tests for the gesas order (64xx) and pickup (65xx) transactions. A one-time setup
 * inserts instrument GAu9999 with its fee rows, trade rights and stock for ACCT, and raises the
 * parameter versions so the server reloads them. It then waits for gateway nodes 6 and 5 to sign
 * on, logs trader 000101 in and sets the instrument's state on node 6. Orders are numbered with
 * 6401 flag 1, placed with flag 2, and followed by polling entr_stat in entr_flow. The static
 * exch, loggedIn and serial are shared by every test in the class.
 */
package com.elsatro.gess.product.gesas;

import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.gateway.GatewayStandIn;
import standin.gateway.StorFundNode;
import standin.gateway.TradeNode;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.*;

/** Orders (64xx) through the trading stand-in (node 6) and pickups (65xx) through the storage stand-in (node 5). */
class GesasOrderTest extends GesasTestBase {
	static final String PROD = "GAu9999";
	static TradeNode exch;
	static boolean loggedIn;
	/**
	 * Starts from the clock modulo 1000000 and is pre-incremented per order, so each order in a
	 * run sends a new client_serial_no.
	 */
	static int serial = (int) (System.currentTimeMillis() % 1000000);

	/** an instrument the customer may trade with its fees, 5 kg in store, and trader 000101 logged in */
	@BeforeAll
	static void tradable() throws Exception {
		// Deleting first lets setup run again over rows left by an earlier run; the variety insert
		// is skipped when the row already exists.
		sql("delete from prod_code_def where prod_code = ?", PROD);
		sql("delete from fare_model_detail where prod_code = ?", PROD);
		sql("insert into variety (variety_id, name, abbr, variety_type) select 'GAu', 'gesas gold', 'GAu', '1' from dual"
				+ " where not exists (select 1 from variety where variety_id = 'GAu')");
		sql("insert into prod_code_def (prod_code, prod_name, market_id, variety_type, variety_id, bail_rate, measure_unit, min_hand,"
				+ " max_hand, ref_price, active_flag, due_date, deli_days) values (?, ?, '00', '1', 'GAu', 0.1, 1000, 1, 1000, 300, '1',"
				+ " '20991231', 1)", PROD, PROD);
		// Inserts 2 fare models × 6 fare types = 12 fee rows, each with fare_mode '1' and value
		// 0.001.
		for (String m : new String[]{"GB", "GM"})
			for (String f : new String[]{"101", "102", "103", "104", "105", "108"})
				sql("insert into fare_model_detail (fare_model_id, prod_code, fare_type_id, fare_mode, fare_value) values (?, ?, ?, '1',"
						+ " 0.001)", m, PROD, f);
		// Gives ACCT the exch codes 4011 and 4012 for trading.
		sql("insert into config_prod_trans (acct_no, acct_type, grade_id, prod_code, exch_code) values (?, 'XX', 'XXXXXX',"
				+ " 'XXXXXXXXXX', '4011,4012')", ACCT);
		// The certificate set here is the one the pickup test sends with 6501.
		sql("update cust_info set cert_type_id = 's', cert_num = '110101199001010701' where acct_no = ?", ACCT);
		// 5000 is both in storage and in storage_detail at W001; the pickup test applies for 1000
		// of it.
		sql("insert into storage (acct_no, cust_id, variety_id, curr_amt, curr_can_use, curr_can_get) values (?, ?, 'Au99.99', 5000,"
				+ " 5000, 5000)", ACCT, ACCT);
		sql("insert into storage_detail (acct_no, cust_id, variety_id, stor_id, curr_amt, curr_can_use, curr_can_get) values (?, ?,"
				+ " 'Au99.99', 'W001', 5000, 5000, 5000)", ACCT, ACCT);
		sql("update para_ver set ver_num = ver_num + 1 where para_name in ('variety', 'prod_code_def', 'config_prod_trans',"
				+ " 'fare_model_detail', 'cust_info')");
		sql("update all_para_ver set ver_num = ver_num + 1");
		// Gives the server time to reload the tables whose versions were just raised.
		Thread.sleep(2000);
		exch = (TradeNode) GatewayStandIn.node("6");
		// Each node gets up to 30 s to sign on.
		assertTrue(exch.waitSignedOn(30000) && ((StorFundNode) GatewayStandIn.node("5")).waitSignedOn(30000), "gateways signed on");
		TransRspMsg r = send("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#");
		loggedIn = r.rsp_code.trim().equals("00000000");
		assertTrue(loggedIn || r.rsp_code.trim().equals("HJ5008"), r.rsp_msg);   // HJ5008: an earlier test logged in
		// Lets the login settle before node 6 sets the instrument's state to '3'.
		Thread.sleep(1500);
		exch.instState(PROD, '3');
		Thread.sleep(800);
	}

	/** the trader leaves as found */
	@AfterAll
	static void logout() throws Exception {
		// Logs out only if this class logged in, so a login made by an earlier test stays in
		// place.
		if (loggedIn)
			ok("8020", "#oper_flag=2#trader_id=000101#");
		Thread.sleep(1000);
	}

	/** flag 1 numbers the order, flag 2 places it; the local order number */
	static String order(String price) throws Exception {
		// Flag 1 returns gess_local_order_no and gess_serial_no, which flag 2 must send back.
		String nos = ok("6401", "oper_flag=1#cust_id=" + ACCT + "#");
		String local = field(nos, "gess_local_order_no");
		ok("6401", "oper_flag=2#gess_local_order_no=" + local + "#gess_serial_no=" + field(nos, "gess_serial_no") + "#client_serial_no="
				+ (++serial) + "#cust_id=" + ACCT + "#prod_code=" + PROD + "#exch_code=4011#price=" + price + "#volume=1#");
		return local;
	}

	/**
	 * Polls up to 60 × 250 ms = 15 s; the final assert reports the last state actually seen.
	 */
	static void await(String local, String stat) throws Exception {
		for (int i = 0; i < 60 && !stat.equals(one("select entr_stat from entr_flow where local_order_no = ?", local)); i++)
			Thread.sleep(250);
		assertEquals(stat, one("select entr_stat from entr_flow where local_order_no = ?", local));
	}

	@Test
	void t6401OrderMatchedAndT6404Queried() throws Exception {
		BigDecimal paid = num("select real_buy from fund where acct_no = ?", ACCT);
		String local = order("300");
		await(local, "c");
		// With price 300, volume 1 and measure_unit 1000, the order adds 300 × 1 × 1000 = 300000
		// to real_buy.
		assertEquals(0, new BigDecimal(300000).compareTo(num("select real_buy from fund where acct_no = ?", ACCT).subtract(paid)));
		String q = ok("6404", "oper_flag=1#gess_local_order_no=" + local + "#");
		assertEquals(PROD, field(q, "prod_code"));
	}

	@Test
	void t6402OrderCancelled() throws Exception {
		// With matching off, node 6 leaves the order open ('o') so it can be cancelled. The flag
		// is set back in finally even if the wait fails.
		exch.matching = false;
		String local;
		try {
			local = order("301");
			await(local, "o");
		} finally {
			exch.matching = true;
		}
		ok("6402", "oper_flag=1#gess_local_order_no=" + local + "#");
		await(local, "d");
	}

	@Test
	void orderOfAnotherClientsAccountRefused() throws Exception {
		// Sent as OTHER for an order on ACCT, so the request must be refused with HJ5003.
		assertEquals("HJ5003", err("6401", "2", OTHER, "oper_flag=2#gess_local_order_no=1#gess_serial_no=1#cust_id=" + ACCT
				+ "#prod_code=" + PROD + "#exch_code=4011#price=300#volume=1#"));
	}

	@Test
	void t6403SettlementConfirmed() throws Exception {
		// Clears the confirmation date first, so a non-empty value afterwards can only come from
		// 6403.
		sql("update cust_info set affirm_date = '' where acct_no = ?", ACCT);
		ok("6403", "oper_flag=1#cust_id=" + ACCT + "#");
		assertFalse(one("select affirm_date from cust_info where acct_no = ?", ACCT).isEmpty());
	}

	@Test
	void settlementConfirmationOfACustomerOutsideTheTellersRightsRefused() throws Exception {
		// Gives OTHER a known date, so the check below can show the refusal left it unchanged.
		sql("update cust_info set affirm_date = '20000101' where acct_no = ?", OTHER);
		TransRspMsg r = send("6403", "1", "oper01", "B00001", "oper_flag=1#cust_id=" + OTHER + "#");
		assertEquals("HJ5003", r.rsp_code.trim(), r.rsp_msg); // oper01 has neither the all-customers right nor OTHER's group
		assertEquals("20000101", one("select affirm_date from cust_info where acct_no = ?", OTHER));
	}

	@Test
	void t6501PickupAppliedT6503QueriedT6502Cancelled() throws Exception {
		// Flag 1 yields the sheet number that the flag 2 application must carry.
		String sheet = field(ok("6501", "oper_flag=1#cust_id=" + ACCT + "#"), "gess_local_sheet_no");
		TransRspMsg r = send("6501", "oper_flag=2#gess_local_sheet_no=" + sheet + "#cust_id=" + ACCT + "#variety_id=Au99.99"
				+ "#app_amount=1000#city_code=SH#stor_id=W001#take_man=gesas#cert_type_id=s#cert_num=110101199001010701#app_pwd=123456"
				+ "#take_date=" + today() + "#");
		assertEquals("00000000", r.rsp_code.trim(), r.rsp_msg);
		assertEquals(sheet, field(r.sbMsgBody.toString(), "gess_local_sheet_no"));
		assertEquals(sheet, field(ok("6503", "oper_flag=1#gess_local_sheet_no=" + sheet + "#"), "gess_local_sheet_no"));
		// The pickup is cancelled with the same take man and the password given when applying.
		r = send("6502", "oper_flag=1#gess_local_sheet_no=" + sheet + "#cust_id=" + ACCT + "#take_man=gesas#take_pwd=123456#");
		assertEquals("00000000", r.rsp_code.trim(), r.rsp_msg);
		assertEquals(sheet, field(r.sbMsgBody.toString(), "gess_local_sheet_no"));
	}
}
