package com.elsatro.gess.product.trade;

import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.gateway.GatewayStandIn;
import standin.gateway.GatewayStandIn.Msg;
import standin.gateway.TradeNode;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;

import static org.junit.jupiter.api.Assertions.*;

/** Orders of each market through the running server and the exchange stand-in (node 6), and the rules they rest on. */
class TradeTest extends ServerTestBase {
	/**
	 * Every test shares this one account, so most checks compare a value before and after an order
	 * rather than an absolute value.
	 */
	static final String ACCT = "8800000001", SPOT = "TAu9999", FWD = "TAuTN1", DEFER = "TAuTD";
	static final String SURPLUS = "select cov_surplus from fund where acct_no = '" + ACCT + "'";
	static final String BUY = "select real_buy from fund where acct_no = '" + ACCT + "'",
			GOODS = "select curr_amt from storage where variety_id = 'TAu' and acct_no = '" + ACCT + "'";
	static TradeNode exch;
	/**
	 * The millisecond part of the clock times 100 keeps the value below 100,000,000, within int,
	 * and varies the client serial numbers from one run to the next.
	 */
	static int serial = (int) (System.currentTimeMillis() % 1000000) * 100;

	/** a customer of member 0001 with funds, goods, fares and a position limit of 5 lots; trader 000101 logs in */
	@BeforeAll
	static void seed() throws Exception {
		// The rows of an earlier run are deleted first so the inserts below do not collide and the
		// setup can be rerun.
		for (String t : new String[]{"entr_flow", "busi_back_flow", "defer_posi", "defer_posi_detail", "forward_posi", "fund",
				"storage", "cust_info", "config_prod_trans", "config_posi_limit"})
			sql("delete from " + t + " a where a.acct_no = ?", ACCT);
		sql("delete from prod_code_def a where a.variety_id = ?", "TAu");
		sql("delete from variety a where a.variety_id = ?", "TAu");
		// Every fare row of models TB and TM is deleted, because the loop below inserts a row for
		// each fare type and product.
		sql("delete from fare_model_detail a where a.fare_model_id in ('TB', 'TM')");
		sql("insert into variety (variety_id, name, abbr, variety_type) values ('TAu', 'test gold', 'TAu', '1')");
		String[][] prods = {{SPOT, "00"}, {FWD, "01"}, {DEFER, "02"}};
		for (String[] p : prods)
			sql("insert into prod_code_def (prod_code, prod_name, market_id, variety_type, variety_id, bail_rate, measure_unit,"
					+ " min_hand, max_hand, ref_price, active_flag, due_date, deli_days) values (?, ?, ?, '1', 'TAu', 0.1, 1000,"
					+ " 1, 1000, 300, '1', '20991231', 1)", p[0], p[0], p[1]);
		sql("insert into cust_info (acct_no, member_id, cust_id, cust_name, cust_abbr, acct_type, acct_stat, branch_id, grade_id,"
				+ " m_fare_model_id, b_fare_model_id, ocma_flag, is_defer_sign, affirm_date) values (?, '0001', ?, 'test', 'test',"
				+ " '1', '1', 'B00000', '1', 'TM', 'TB', '0', '1', '20991231')", ACCT, ACCT);
		sql("insert into fund (acct_no, curr_bal, curr_can_use, curr_can_get) values (?, 100000000, 100000000, 100000000)", ACCT);
		sql("insert into storage (acct_no, cust_id, variety_id, curr_amt, curr_can_use, curr_can_get) values (?, ?, 'TAu',"
				+ " 10000, 10000, 10000)", ACCT, ACCT);
		// This exch_code list includes every order code the tests send, 4011 to 4048.
		sql("insert into config_prod_trans (acct_no, acct_type, grade_id, prod_code, exch_code) values (?, 'XX', 'XXXXXX',"
				+ " 'XXXXXXXXXX', '4011,4012,4021,4022,4041,4042,4043,4044,4045,4046,4047,4048')", ACCT);
		sql("insert into config_posi_limit (acct_no, acct_type, grade_id, prod_code, long_limit, short_limit) values (?, 'XX',"
				+ " 'XXXXXX', 'XXXXXXXXXX', 5, 5)", ACCT);
		// 2 models × 6 fare types × 3 products = 36 fare rows.
		for (String m : new String[]{"TB", "TM"})
			for (String[] f : new String[][]{{"101", "0.001"}, {"102", "0.001"}, {"103", "0.001"}, {"104", "0.001"}, {"105", "0.05"},
					{"108", "0.2"}})
				for (String[] p : prods)
					sql("insert into fare_model_detail (fare_model_id, prod_code, fare_type_id, fare_mode, fare_value) values"
							+ " (?, ?, ?, '1', ?)", m, p[0], f[0], Double.valueOf(f[1]));
		// The versions of the changed parameter tables are raised, and the 2 s pause gives the
		// running server time to take the new rows before the first order.
		sql("update para_ver set ver_num = ver_num + 1 where para_name in ('variety', 'prod_code_def', 'config_prod_trans',"
				+ " 'config_posi_limit', 'fare_model_detail')");
		sql("update all_para_ver set ver_num = ver_num + 1");
		Thread.sleep(2000);
		exch = (TradeNode) GatewayStandIn.node("6");
		assertTrue(exch.waitSignedOn(30000), "the trading gateway signed on");
		TransRspMsg login = send("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#");
		assertTrue(login.rsp_code.startsWith("00000000") || login.rsp_code.startsWith("HJ5008"), login.rsp_msg);
		exch.marketOpen();
		Thread.sleep(1500);   // instrument states and quotes
	}

	@Test
	void spotBuyIsAcknowledgedMatchedAndBooked() throws Exception {
		BigDecimal paid = num(BUY), goods = num(GOODS);
		String local = order("4011", SPOT, "00", "b", "", 300, 2);
		await(local, "c");
		// 300 × 2 lots × measure_unit 1000 = 600000.
		assertEquals(new BigDecimal("600000.00"), num(BUY).subtract(paid));
		// 2 lots × 1000 = 2000.
		assertEquals(new BigDecimal("2000.000"), num(GOODS).subtract(goods));
		assertEquals("2", one("select match_amount from busi_back_flow where local_order_no = ?", local));
	}

	@Test
	void spotSellTakesTheGoodsAndPaysTheSale() throws Exception {
		BigDecimal goods = num(GOODS);
		await(order("4012", SPOT, "00", "s", "", 310, 1), "c");
		// This is compared whole, not as a difference, because this is the only spot sale the
		// tests make on a freshly seeded fund row: 310 × 1000 = 310000.
		assertEquals("310000.00", one("select real_sell from fund where acct_no = ?", ACCT));
		assertEquals(new BigDecimal("-1000.000"), num(GOODS).subtract(goods));
	}

	@Test
	void forwardOpensAPosition() throws Exception {
		await(order("4021", FWD, "01", "b", "0", 300, 1), "c");
		await(order("4022", FWD, "01", "s", "0", 300, 2), "c");
		// Buying 1 and selling 2, both opening, gives a long of 1 and a net of 1 − 2 = -1.
		assertEquals("1", one("select curr_long_amt from forward_posi where acct_no = ? and prod_code = ?", ACCT, FWD));
		assertEquals("-1", one("select net_amt from forward_posi where acct_no = ? and prod_code = ?", ACCT, FWD));
	}

	@Test
	void deferredLongOpenCloseDeliveryAndNeutral() throws Exception {
		await(order("4041", DEFER, "02", "b", "0", 300, 3), "c");
		assertEquals("3", posi("curr_long_amt"));
		// This is a trial close of 1 of the 3 lots opened at 300: (310 − 300) × 1000 = 10000.
		String trial = ok("4071", "#oper_flag=1#acct_no=" + ACCT + "#prod_code=" + DEFER + "#cov_bs=s#cov_price=310#cov_amount=1#");
		// setScale(2) without a rounding mode throws if the value has nonzero digits beyond two
		// decimals.
		assertEquals("10000.00", new BigDecimal(MsgUtil.getMsgFieldValue(trial, "cov_surplus")).setScale(2).toString());
		BigDecimal surplus = num(SURPLUS);
		await(order("4043", DEFER, "02", "s", "1", 310, 1), "c");
		assertEquals(new BigDecimal("10000.00"), num(SURPLUS).subtract(surplus));
		// Each move away from state '3' is undone at the end of the test, because the other tests
		// order in that state.
		state(DEFER, '7');
		await(delivery("4045", "b", "1"), "c");
		assertEquals("1", posi("deli_long_amt"));
		state(DEFER, '9');
		String neutral = delivery("4047", "b", "2");
		await(neutral, "c");
		assertEquals("1", posi("midd_open_long_amt"));
		// the margin held for the match is the margin rate (105, 5%) on 1000 g at 300, as at entry
		assertEquals("15000.00", one("select b_margin from busi_back_flow where local_order_no = ?", neutral));
		state(DEFER, '3');
	}

	@Test
	void deferredShortOpenCloseDeliveryAndNeutral() throws Exception {
		await(order("4042", DEFER, "02", "s", "0", 300, 3), "c");
		// 3 lots are opened short at 300 and 1 is closed at 290, leaving 1 in cov_short_amt.
		await(order("4044", DEFER, "02", "b", "1", 290, 1), "c");
		assertEquals("1", posi("cov_short_amt"));
		state(DEFER, '7');
		String usable = "select curr_can_use from storage where variety_id = 'TAu' and acct_no = '" + ACCT + "'";
		BigDecimal before = num(usable);
		await(delivery("4046", "s", "1"), "c");
		assertEquals("1", posi("deli_short_amt"));
		assertEquals(new BigDecimal("-1000.000"), num(usable).subtract(before));   // the goods to deliver are held
		state(DEFER, '9');
		await(delivery("4048", "s", "2"), "c");
		assertEquals("1", posi("midd_open_short_amt"));
		state(DEFER, '3');
	}

	@Test
	void cancelGivesBackTheFundsAndIsRefusedOutsideTradingStates() throws Exception {
		String before = one("select curr_can_use from fund where acct_no = ?", ACCT);
		// The exchange acknowledges but does not match, so the order stays cancellable. The
		// finally block restores matching even when the wait fails, so later tests still get
		// matches.
		exch.matching = false;
		String local;
		try {
			local = order("4011", SPOT, "00", "b", "", 301, 1);
			await(local, "o");
		} finally {
			exch.matching = true;
		}
		String orderNo = one("select order_no from entr_flow where local_order_no = ?", local);
		state(SPOT, '2');
		// A cancel is refused while the instrument is in state '2'.
		assertErr("HJ4013", err("4061", "#oper_flag=1#cancel_order_no=" + orderNo + "#"));
		state(SPOT, '3');
		// a system user (type 3) may cancel only from the risk terminal (12); send's terminal is 01
		assertErr("HJ5003", send("4061", "3", "T6NODE01", "B00000", "#oper_flag=1#cancel_order_no=" + orderNo + "#").rsp_code.trim());
		ok("4061", "#oper_flag=1#cancel_order_no=" + orderNo + "#");
		await(local, "d");
		// The cancel must give back exactly the funds that were held for the order.
		assertEquals(before, one("select curr_can_use from fund where acct_no = ?", ACCT));
	}

	@Test
	void ordersAreRefusedWhenFundsShortPriceOutsideLimitsOrOverThePositionLimit() throws Exception {
		// 300 × 900 lots × 1000 = 270,000,000, more than the 100,000,000 seeded.
		assertErr("HJ4109", orderErr("4011", SPOT, "00", "b", "", 300, 900));
		// A price of 400 is a third above ref_price 300.
		assertErr("HJ4035", orderErr("4011", SPOT, "00", "b", "", 400, 1));
		// 6 lots exceed the short limit of 5 seeded in config_posi_limit.
		assertErr("HJ4114", orderErr("4042", DEFER, "02", "s", "0", 300, 6));
	}

	@Test
	void aRepeatedMatchIsNotBookedTwice() throws Exception {
		await(order("4011", SPOT, "00", "b", "", 299, 1), "c");
		BigDecimal bought = num(BUY);
		Msg again = new Msg();
		// This resends a copy of the latest match. There is no state to await, so the test pauses
		// and then checks that real_buy did not move.
		again.putAll(exch.matches().get(exch.matches().size() - 1));
		exch.send(again);
		Thread.sleep(1500);
		assertEquals(bought, num(BUY));
	}

	@Test
	void memberCapitalIsAskedOfTheExchange() throws Exception {
		String body = ok("4080", "#oper_flag=1#member_id=0001#acct_type=1#");
		assertFalse(MsgUtil.getMsgFieldValue(body, "available").isEmpty(), body);
	}

	@Test
	void anUnsentOrderIsListedAndCancelledByHand() throws Exception {
		String before = one("select curr_can_use from fund where acct_no = ?", ACCT);
		// Without an acknowledgement the order stays unsent and is listed by 4070.
		exch.acknowledging = false;
		String local;
		try {
			local = order("4011", SPOT, "00", "b", "", 302, 1);
		} finally {
			exch.acknowledging = true;
		}
		assertTrue(ok("4070", "#oper_flag=1#").contains(local));
		assertErr("HJ4021", err("4070", "#oper_flag=3#local_order_no=" + local + "#"));   // not before 10 minutes
		// The entry time is moved back 11 minutes, past the 10 minutes the manual cancel waits
		// for.
		sql("update entr_flow set e_exch_time = ? where local_order_no = ?",
				java.time.LocalTime.now().minusMinutes(11).format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")), local);
		ok("4070", "#oper_flag=3#local_order_no=" + local + "#");
		await(local, "2");
		assertEquals(before, one("select curr_can_use from fund where acct_no = ?", ACCT));
	}

	@Test
	void aMatchOfAnOrderUnknownHereIsKeptAndAssignedToAnAccount() throws Exception {
		BigDecimal paid = num(BUY);
		String no = exch.unknownMatch(SPOT, ACCT, "b", "300", "1");
		// This polls up to 80 × 250 ms = 20 s for the match to be listed under "M" + its number.
		for (int i = 0; i < 80 && !ok("4072", "#oper_flag=1#").contains("M" + no); i++)
			Thread.sleep(250);
		ok("4072", "#oper_flag=2#match_no=M" + no + "#order_no=" + no + "#acct_no=" + ACCT + "#");
		assertEquals(new BigDecimal("300000.00"), num(BUY).subtract(paid));
	}

	@Test
	void anOrderMatchedWhileGessHeardNothingIsBookedAfterTheNextTraderLogin() throws Exception {
		BigDecimal paid = num(BUY);
		exch.reporting = false;
		String local;
		try {
			local = order("4011", SPOT, "00", "b", "", 303, 1);
			until(() -> exch.matches().stream().anyMatch(m -> local.equals(m.get("localOrderNo"))));
		} finally {
			exch.reporting = true;
		}
		assertEquals("1", one("select entr_stat from entr_flow where local_order_no = ?", local));
		exch.drop();   // the link fails, the trader stays logged in at the exchange
		assertTrue(exch.waitSignedOn(30000));
		// After the link comes back, the next trader login is what brings in the match that GESS
		// missed.
		ok("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#");
		until(() -> new BigDecimal("303000.00").equals(num(BUY).subtract(paid)));
	}

	@Test
	void anOrderGessHeardNothingOfIsAskedOfTheExchangeByItsLocalNumber() throws Exception {
		// The order reaches the exchange but is neither reported nor matched; only the query by
		// local number below moves it to 'o'.
		exch.reporting = false;
		exch.matching = false;
		String local;
		try {
			local = order("4011", SPOT, "00", "b", "", 304, 1);
		} finally {
			exch.reporting = true;
			exch.matching = true;
		}
		ok("4070", "#oper_flag=2#local_order_no=" + local + "#");
		await(local, "o");
		exch.match(one("select order_no from entr_flow where local_order_no = ?", local));   // and it is matched, as the others
		await(local, "c");
	}

	@Test
	void preOrdersAreSentOnTimeOrOnAStateChangeOrCancelled() throws Exception {
		java.time.LocalTime now = java.time.LocalTime.now();
		java.time.format.DateTimeFormatter hms = java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss");
		// This pre-order is due in a window from 3 s to 9 s from now.
		String timed = preOrder("#order_send_type=4#auto_send_time_s=" + now.plusSeconds(3).format(hms) + "#auto_send_time_e="
				+ now.plusSeconds(9).format(hms) + "#");
		// The window of this pre-order is at the end of the day, so it is still waiting when it is
		// cancelled below.
		String waiting = preOrder("#order_send_type=4#auto_send_time_s=23:59:50#auto_send_time_e=23:59:55#");
		String onState = preOrder("#order_send_type=3#auto_send_stat_s=5#auto_send_stat_t=6#");
		String list = ok("4073", "#oper_flag=1#acct_no=" + ACCT + "#");
		for (String local : new String[]{timed, waiting, onState})
			assertTrue(list.contains(serialOf(local)), list);
		await(timed, "c");
		// The instrument passes through '5' and then '6', the two states named in onState.
		state(SPOT, '5');
		state(SPOT, '6');
		await(onState, "c");
		state(SPOT, '3');
		ok("4073", "#oper_flag=3#exch_date=" + exch.exchDate + "#seq_no=" + serialOf(waiting) + "#");
		await(waiting, "2");
	}

	@Test
	void traderChangesPasswordLogsOutAndBackIn() throws Exception {
		assertErr("HJ5013", err("8020", "#oper_flag=3#trader_id=000101#old_pwd=wrong#new_pwd=x#"));
		// The stored password is given as the old one, and the new password equals the login
		// password, so the logins below still work.
		ok("8020", "#oper_flag=3#trader_id=000101#old_pwd=" + one("select trader_pwd from trader_info where trader_id = '000101'")
				+ "#new_pwd=000101#");
		ok("8020", "#oper_flag=2#trader_id=000101#");
		Thread.sleep(1000);
		// After the logout, orders are refused until the trader logs in again, which the later
		// tests need.
		assertErr("HJ0006", orderErr("4011", SPOT, "00", "b", "", 300, 1));
		ok("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#");
		Thread.sleep(1500);
	}

	// ---------------------------------------------------------------- helpers

	static String order(String code, String prod, String market, String bs, String offset, double price, int amount) throws Exception {
		String body = ok(code, orderBody(prod, market, bs, offset, "", price, amount));
		return MsgUtil.getMsgFieldValue(body, "local_order_no");
	}

	static String orderErr(String code, String prod, String market, String bs, String offset, double price, int amount)
			throws Exception {
		return err(code, orderBody(prod, market, bs, offset, "", price, amount));
	}

	static String preOrder(String sendFields) throws Exception {
		// The replace only works while orderBody ends with "#order_send_type=1#"; otherwise a
		// normal order is sent.
		String body = orderBody(SPOT, "00", "b", "", "", 300, 1).replace("#order_send_type=1#", sendFields);
		return MsgUtil.getMsgFieldValue(ok("4011", body), "local_order_no");
	}

	static String serialOf(String local) throws Exception {
		return one("select serial_no from entr_flow where local_order_no = ?", local);
	}

	static String delivery(String code, String bs, String deliFlag) throws Exception {
		return MsgUtil.getMsgFieldValue(ok(code, orderBody(DEFER, "02", bs, "", deliFlag, 300, 1)), "local_order_no");
	}

	static String orderBody(String prod, String market, String bs, String offset, String deli, double price, int amount) {
		// Each body takes a new client serial number.
		return "#oper_flag=1#client_serial_no=" + (++serial) + "#acct_no=" + ACCT + "#cust_id=" + ACCT + "#b_market_id=" + market
				+ "#prod_code=" + prod + "#offset_flag=" + offset + "#deli_flag=" + deli + "#bs=" + bs + "#entr_price=" + price
				+ "#entr_amount=" + amount + "#match_type=1#order_send_type=1#";
	}

	static void assertErr(String code, String err) {
		assertTrue(err.startsWith(code), "expected " + code + ": " + err);
	}

	/** waits until the order flow reaches the state (o acknowledged, c matched, d cancelled) */
	static void await(String local, String stat) throws Exception {
		// This waits up to 60 × 250 ms = 15 s.
		for (int i = 0; i < 60; i++) {
			if (stat.equals(one("select entr_stat from entr_flow where local_order_no = ?", local)))
				return;
			Thread.sleep(250);
		}
		// The state is read again so the failure shows where the order stopped.
		fail("order " + local + " did not reach state " + stat + ": " + one("select entr_stat from entr_flow where local_order_no = ?", local));
	}

	static String posi(String column) throws Exception {
		return one("select " + column + " from defer_posi where acct_no = ? and prod_code = ?", ACCT, DEFER);
	}

	/** the exchange moves the instrument to a trading state; GESS learns it */
	static void state(String prod, char state) throws Exception {
		exch.instState(prod, state);
		// A state change leaves no row to poll, so a fixed pause gives GESS time to learn it.
		Thread.sleep(800);
	}

	static BigDecimal num(String sql) throws Exception {
		return new BigDecimal(one(sql));
	}

	static void sql(String sql, Object... args) throws Exception {
		// Each call opens and closes its own connection.
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			// Commits only when the connection does not commit by itself.
			if (!c.getAutoCommit()) c.commit();
		}
	}
}
