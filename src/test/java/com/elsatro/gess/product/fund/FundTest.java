package com.elsatro.gess.product.fund;

import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.gateway.GatewayStandIn;
import standin.gateway.StorFundNode;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalTime;

import static org.junit.jupiter.api.Assertions.*;

/** Funds and transfers: each job through the running GessServer, transfers with the node-5 stand-in. */
class FundTest extends ServerTestBase {
	static final String HOUSE = "0000000001"; // member 0001's own account, exchange client id = account number
	static StorFundNode node;

	@BeforeAll
	static void funded() throws Exception {
		// The cast fails with a ClassCastException if node "5" is not a StorFundNode.
		node = (StorFundNode) GatewayStandIn.node("5");
		// Transfers go through node 5, so the whole class fails if it has not signed on within 60
		// s.
		assertTrue(node.waitSignedOn(60000), "node 5 signed on");
		// The balance is read first so the wait below can tell when the pushed 10000 has been
		// posted.
		BigDecimal bal = num("select curr_bal from fund where acct_no = '" + HOUSE + "'");
		node.deposit(HOUSE, "0", "10000");
		// This waits for any rise rather than exactly 10000 more. Later withdrawals in this class
		// draw on the posted money.
		until(() -> num("select curr_bal from fund where acct_no = '" + HOUSE + "'").compareTo(bal) > 0);
	}

	/**
	 * Returns the first column of the first row, or null when the query returns no row.
	 */
	static String str(String sql) throws Exception {
		try (Connection c = db(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/**
	 * A missing row reads as zero. Text that is not a number throws NumberFormatException.
	 */
	static BigDecimal num(String sql) throws Exception {
		String v = str(sql);
		return v == null ? BigDecimal.ZERO : new BigDecimal(v);
	}

	static void exec(String sql) throws Exception {
		try (Connection c = db(); Statement s = c.createStatement()) {
			s.executeUpdate(sql);
			// The commit makes the change visible to the server, which reads through its own
			// connection.
			c.commit();
		}
	}

	static BigDecimal canUse() throws Exception {
		return num("select curr_can_use from fund where acct_no = '" + HOUSE + "'");
	}

	/**
	 * access_way '2' marks outgoing flows. This relies on serial numbers growing in text order,
	 * because max() compares strings.
	 */
	static String lastOut() throws Exception {
		return str("select max(serial_no) from bank_capital_flow where acct_no = '" + HOUSE + "' and access_way = '2'");
	}

	@Test
	void depositPushedByExchangeIsPostedOnce() throws Exception {
		BigDecimal bal = num("select curr_bal from fund where acct_no = '" + HOUSE + "'");
		String seq = node.deposit(HOUSE, "0", "500");
		// in_account_flag '1' means the flow has been posted to the account.
		until(() -> "1".equals(str("select in_account_flag from bank_capital_flow where bk_seq_no = '" + seq + "'")));
		assertEquals(0, bal.add(new BigDecimal(500)).compareTo(num("select curr_bal from fund where acct_no = '" + HOUSE + "'")));
		// the same notice again is refused (recorded once in deal_record)
		node.push("0x00A00023", String.join("|", node.transfers.stream().filter(t -> t[2].equals(seq)).findFirst().get()));
		// A refused notice leaves nothing to poll for, so a fixed pause gives the server time to
		// handle it before the count is checked.
		Thread.sleep(1500);
		assertEquals("1", str("select count(*) from bank_capital_flow where bk_seq_no = '" + seq + "'"));
		assertEquals(0, bal.add(new BigDecimal(500)).compareTo(num("select curr_bal from fund where acct_no = '" + HOUSE + "'")));
	}

	@Test
	void withdrawalRunsEndToEnd() throws Exception {
		BigDecimal bal = num("select curr_bal from fund where acct_no = '" + HOUSE + "'");
		ok("3103", "oper_flag=2#acct_no=" + HOUSE + "#exch_bal=100#remark=out#");
		String sn = lastOut();
		until(() -> "1".equals(str("select in_account_flag from bank_capital_flow where serial_no = '" + sn + "'")));
		// '03' is the state a completed withdrawal ends in; a rejected one ends in '04'.
		assertEquals("03", str("select send_stat from bank_capital_flow where serial_no = '" + sn + "'"));
		assertEquals(0, bal.subtract(new BigDecimal(100)).compareTo(num("select curr_bal from fund where acct_no = '" + HOUSE + "'")));
		ok("3103", "oper_flag=1#");
	}

	@Test
	void rejectedWithdrawalThawsFrozenFunds() throws Exception {
		BigDecimal use = canUse();
		// Node 5 answers withdrawals with this code and message instead of passing them.
		node.reject = "RSP017001|余额不足";
		ok("3103", "oper_flag=2#acct_no=" + HOUSE + "#exch_bal=50#");
		String sn = lastOut();
		until(() -> "04".equals(str("select send_stat from bank_capital_flow where serial_no = '" + sn + "'")));
		// The 50 frozen by the application must be back in curr_can_use once the rejection
		// arrives.
		assertEquals(0, use.compareTo(canUse()));
	}

	@Test
	void rejectedWithdrawalAnsweredWithoutMessageThawsFrozenFunds() throws Exception {
		BigDecimal use = canUse();
		node.reject = "RSP017001"; // an answer head with a code and no message
		ok("3103", "oper_flag=2#acct_no=" + HOUSE + "#exch_bal=40#");
		String sn = lastOut();
		until(() -> "04".equals(str("select send_stat from bank_capital_flow where serial_no = '" + sn + "'")));
		assertEquals(0, use.compareTo(canUse()));
	}

	@Test
	void withdrawalAboveWhatCanBeTakenRefused() throws Exception {
		// 99999999 is far above anything the account holds.
		assertEquals("HJ2011", send("3103", "oper_flag=2#acct_no=" + HOUSE + "#exch_bal=99999999#").rsp_code.trim());
	}

	@Test
	void withdrawalOutsideTimeWindowRefused() throws Exception {
		// The window is chosen to exclude the current time. From 02:00 on, 00:00-00:01 is already
		// past; before 02:00, 23:00-23:59 is still ahead.
		String window = LocalTime.now().getHour() >= 2 ? "00:00-00:01" : "23:00-23:59";
		exec("update system_para set para_value = '" + window + "' where para_id = 'FundInOutTimeByCorporate'");
		try {
			assertEquals("HJ2014", send("3103", "oper_flag=2#acct_no=" + HOUSE + "#exch_bal=10#").rsp_code.trim());
		} finally {
			exec("update system_para set para_value = '00:00-23:59' where para_id = 'FundInOutTimeByCorporate'");
		}
	}

	@Test
	void t3010ManualDepositAppliedAndPassed() throws Exception {
		BigDecimal bal = num("select curr_bal from fund where acct_no = '" + HOUSE + "'");
		ok("3010", "oper_flag=1#acct_no=" + HOUSE + "#access_way=1#exch_bal=200#remark=cash#");
		// The highest serial is the application just made.
		String sn = str("select max(serial_no) from cash_access_flow where acct_no = '" + HOUSE + "'");
		// The pass is sent as user auth01 at branch B00000 rather than by the default sender.
		TransRspMsg r = send("3010", "1", "auth01", "B00000", "oper_flag=2#serial_no=" + sn + "#");
		assertEquals("00000000", r.rsp_code.trim(), r.rsp_msg);
		// check_flag '2' is the passed state; the balance rises only after the pass.
		assertEquals("2", str("select check_flag from cash_access_flow where serial_no = '" + sn + "'"));
		assertEquals(0, bal.add(new BigDecimal(200)).compareTo(num("select curr_bal from fund where acct_no = '" + HOUSE + "'")));
		ok("3010", "oper_flag=5#acct_no=" + HOUSE + "#");
	}

	@Test
	void t3011TransferAppliedListedAndRejected() throws Exception {
		ok("3011", "oper_flag=2#out_acct_no=" + HOUSE + "#in_acct_no=0001000002#transfer_bal=10#remark=t#");
		// Descending order puts the newest transfer first, and str reads only the first row.
		String seq = str("select seq_no from m_fund_transfer where out_acct_no = '" + HOUSE + "' order by seq_no desc");
		assertEquals("1", str("select check_state from m_fund_transfer where seq_no = '" + seq + "'"));
		assertTrue(ok("3011", "oper_flag=1#out_acct_no=" + HOUSE + "#").contains("House 0001")); // the paying account's name
		// A rejection names the transfer by its exch_date and seq_no. It moves check_state from
		// '1' to '3'.
		ok("3011", "oper_flag=5#exch_date=" + str("select exch_date from m_fund_transfer where seq_no = '" + seq + "'") + "#seq_no=" + seq + "#");
		assertEquals("3", str("select check_state from m_fund_transfer where seq_no = '" + seq + "'"));
		// An over-large transfer gets HJ2007, which differs from the HJ2011 given for an
		// over-large withdrawal.
		assertEquals("HJ2007", send("3011", "oper_flag=2#out_acct_no=" + HOUSE + "#in_acct_no=0001000002#transfer_bal=99999999#").rsp_code.trim());
	}

	@Test
	void t3011TransferOfNoPositiveAmountRefused() throws Exception {
		String n = str("select count(*) from m_fund_transfer");
		assertEquals("HJ1012", send("3011", "oper_flag=2#out_acct_no=" + HOUSE + "#in_acct_no=0001000002#transfer_bal=-10#").rsp_code.trim());
		assertEquals("HJ1012", send("3011", "oper_flag=2#out_acct_no=" + HOUSE + "#in_acct_no=0001000002#transfer_bal=0#").rsp_code.trim());
		// The counts are compared as text. A refused amount of either sign, or zero, must add no
		// row.
		assertEquals(n, str("select count(*) from m_fund_transfer"));
	}

	@Test
	void t3012And3013FreezeAndThaw() throws Exception {
		BigDecimal use = canUse();
		// cash_oper_flag 2 freezes 30 and cash_oper_flag 1 returns it. A negative fund_forzen
		// releases what a positive one took.
		ok("3012", "oper_flag=1#acct_no=" + HOUSE + "#cash_oper_flag=2#transfer_bal=30#");
		assertEquals(0, use.subtract(new BigDecimal(30)).compareTo(canUse()));
		ok("3012", "oper_flag=1#acct_no=" + HOUSE + "#cash_oper_flag=1#transfer_bal=30#");
		ok("3013", "oper_flag=1#acct_no=" + HOUSE + "#fund_forzen=20#");
		assertEquals(0, use.subtract(new BigDecimal(20)).compareTo(canUse()));
		ok("3013", "oper_flag=1#acct_no=" + HOUSE + "#fund_forzen=-20#");
		assertEquals(0, use.compareTo(canUse()));
	}

	@Test
	void t3014BaseMarginQueried() throws Exception {
		ok("3014", "oper_flag=1#acct_no=" + HOUSE + "#");
	}

	@Test
	void t3015And3016InterestQueried() throws Exception {
		ok("3015", "oper_flag=1#acct_no=" + HOUSE + "#");
		ok("3016", "oper_flag=1#acct_no=" + HOUSE + "#");
	}

	@Test
	void t3017AdjustmentApplied() throws Exception {
		ok("3017", "oper_flag=1#acct_no=" + HOUSE + "#access_way=1#exch_bal=5#remark=adj#");
		assertEquals("1", str("select check_stat1 from bank_capital_flow where f_busi_type = '6' and acct_no = '" + HOUSE + "'"));
	}

	@Test
	void t3038To3040ReconciliationViews() throws Exception {
		ok("3038", "oper_flag=1#");
		ok("3039", "oper_flag=1#");
		ok("3040", "oper_flag=1#");
	}

	@Test
	void t3045And3046BranchFareAndBanks() throws Exception {
		ok("3046", "oper_flag=2#open_bank_no=B9#open_bank_name=Test bank#");
		assertEquals("Test bank", str("select open_bank_name from open_bank_info where open_bank_no = 'B9'"));
		ok("3046", "oper_flag=1#");
		ok("3045", "oper_flag=1#branch_id=B00001#is_qry_remain=1#is_qry_detail=1#s_exch_date=20000101#e_exch_date=20991231#");
		BigDecimal bal = num("select curr_bal from branch_exch_fare where branch_id = 'B00001'");
		ok("3045", "oper_flag=2#branch_id=B00001#access_way=1#exch_bal=10#remark=fare#");
		assertEquals(0, bal.add(BigDecimal.TEN).compareTo(num("select curr_bal from branch_exch_fare where branch_id = 'B00001'")));
	}

	@Test
	void t3051RiskNotice() throws Exception {
		ok("3051", "oper_flag=1#acct_no=" + HOUSE + "#notify_title=t#notify_content=c#");
	}

	@Test
	void t7009ClosedMarginReconciliationAnsweredByExchange() throws Exception {
		// The day still open for trading is the one with m_sys_stat '1'.
		String day = str("select exch_date from system_stat where m_sys_stat = '1'");
		setStat(day, "3"); // reconciliation runs after the day's trading
		try {
			ok("7009", "oper_flag=1#exch_date=" + day + "#member_id=0001#");
			until(() -> "4".equals(str("select curr_step from check_capital_state where exch_date = '" + day + "'")));
			assertNotNull(str("select in_number from b_capital_sum where exch_date = '" + day + "'"));
		} finally {
			// The day is reopened even on failure, so the other tests still find an open day.
			setStat(day, "1");
		}
	}

	/**
	 * The server reloads a table only when its version numbers rise, so both versions are bumped
	 * after the change.
	 */
	static void setStat(String day, String stat) throws Exception {
		exec("update system_stat set m_sys_stat = '" + stat + "' where exch_date = '" + day + "'");
		exec("update para_ver set ver_num = ver_num + 1 where para_name = 'system_stat'");
		exec("update all_para_ver set ver_num = ver_num + 1");
		Thread.sleep(1500); // DbMap reloads changed tables twice a second
	}

	@Test
	void t3102DepositApplication() throws Exception {
		ok("3102", "oper_flag=1#acct_no=" + HOUSE + "#exch_bal=300#remark=in#");
		assertEquals("1", str("select check_stat1 from bank_capital_flow where f_busi_type = '4' and acct_no = '" + HOUSE + "'"));
	}
}
