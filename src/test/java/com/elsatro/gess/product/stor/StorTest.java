package com.elsatro.gess.product.stor;

import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.gateway.GatewayStandIn;
import standin.gateway.StorFundNode;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Storage and pickup: each job through the running GessServer, exchange messages with the node-5 stand-in. */
class StorTest extends ServerTestBase {
	static final String CUST = "0001000002"; // individual customer of member 0001 (client id = account number)
	static final String HOUSE = "0000000001"; // member 0001's own account, picks up through its contact Li Si
	static final String KEY = "acct_no = '" + HOUSE + "' and variety_id = 'Au99.99'";
	static StorFundNode node;

	@BeforeAll
	static void stocked() throws Exception {
		// Node 5 must be signed on before deposits and storage can be pushed through it; the wait
		// is up to 60 s.
		node = (StorFundNode) GatewayStandIn.node("5");
		assertTrue(node.waitSignedOn(60000), "node 5 signed on");
		// Baselines are read first, so the waits below check increments and not absolute values
		// left by earlier runs.
		BigDecimal amt = num("select curr_amt from storage where " + KEY), use = num("select curr_can_use from fund where acct_no = '" + HOUSE + "'");
		node.deposit(HOUSE, "0", "100000");
		node.pushStorage(HOUSE, "1", "R" + System.nanoTime(), "Au99.99", "W001", "5"); // 5 kg put in store
		// The push of 5 shows as 5000 in curr_amt, i.e. 1000 per kilogram. Both waits are needed
		// because the exchange messages arrive asynchronously.
		until(() -> num("select curr_amt from storage where " + KEY).compareTo(amt.add(new BigDecimal(5000))) == 0);
		until(() -> num("select curr_can_use from fund where acct_no = '" + HOUSE + "'").compareTo(use) > 0);
	}

	static String str(String sql) throws Exception {
		try (Connection c = db(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			// Returns null when the query finds no row.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static BigDecimal num(String sql) throws Exception {
		String v = str(sql);
		// A missing row or null column counts as zero, so a fresh account starts from zero
		// baselines.
		return v == null ? BigDecimal.ZERO : new BigDecimal(v);
	}

	/**
	 * One detail row; two results are concatenated to send a two-row list.
	 */
	static String rows(String... fields) {
		ArrayListMsg all = new ArrayListMsg(), row = new ArrayListMsg();
		row.addAll(Arrays.asList(fields));
		all.add(row);
		return all.toString();
	}

	static String pickup(String acct, String man, String certNum, String amount, String takeDate) {
		// cust_id is set equal to acct_no.
		return "oper_flag=2#acct_no=" + acct + "#cust_id=" + acct + "#variety_id=Au99.99#app_amount=" + amount
				+ "#city_code=SH#stor_id=W001#take_man=" + man + "#cert_type_id=s#cert_num=" + certNum + "#app_pwd=123456"
				+ "#take_date=" + takeDate + "#";
	}

	static String today() throws Exception {
		// The server's trading date from system_stat, not the machine clock.
		return str("select exch_date from system_stat");
	}

	@Test
	void t5101PickupAppliedAnsweredAndCancelled() throws Exception {
		BigDecimal free = num("select curr_can_use from storage where " + KEY);
		ok("5101", pickup(HOUSE, "Li Si", "110101198001011234", "1000", today()));
		// The highest local sheet number is taken as the sheet just applied.
		String local = str("select max(local_sheet_no) from take_sheet_flow where acct_no = '" + HOUSE + "'");
		// Send state "03" is awaited before the storage check and the cancel.
		until(() -> "03".equals(str("select send_stat from take_sheet_flow where local_sheet_no = '" + local + "'")));
		// Applying freezes the 1000 from curr_can_use; the cancel below must restore it exactly.
		until(() -> free.subtract(new BigDecimal(1000)).compareTo(num("select curr_can_use from storage where " + KEY)) == 0);
		assertTrue(ok("5103", "oper_flag=1#acct_no=" + HOUSE + "#").contains(local));
		ok("5101", "oper_flag=3#local_sheet_no=" + local + "#acct_no=" + HOUSE + "#");
		until(() -> free.compareTo(num("select curr_can_use from storage where " + KEY)) == 0);
	}

	@Test
	void pickedUpStateNotifiedByExchange() throws Exception {
		BigDecimal free = num("select curr_can_use from storage where " + KEY);
		ok("5101", pickup(HOUSE, "Li Si", "110101198001011234", "1000", today()));
		String local = str("select max(local_sheet_no) from take_sheet_flow where acct_no = '" + HOUSE + "'");
		until(() -> "03".equals(str("select send_stat from take_sheet_flow where local_sheet_no = '" + local + "'")));
		// Uses the exchange's sheet_no together with the local one.
		node.pushSheetState(HOUSE, str("select sheet_no from take_sheet_flow where local_sheet_no = '" + local + "'"), local, "1", "6");
		until(() -> "2".equals(str("select stat from take_sheet_flow where local_sheet_no = '" + local + "'")));
		until(() -> free.subtract(new BigDecimal(1000)).compareTo(num("select curr_can_use from storage where " + KEY)) == 0);
		BigDecimal amt = num("select curr_amt from storage where " + KEY);
		// A type 5 push of 1 kg takes 1000 off curr_amt; curr_can_use already dropped when the
		// sheet was applied.
		String seq = node.pushStorage(HOUSE, "5", str("select sheet_no from take_sheet_flow where local_sheet_no = '" + local + "'"), "Au99.99", "W001", "1");
		until(() -> "5".equals(str("select trans_type from storage_flow where seq_no = '" + seq + "'"))); // the goods left the vault
		assertEquals(0, amt.subtract(new BigDecimal(1000)).compareTo(num("select curr_amt from storage where " + KEY)));
	}

	@Test
	void t5011ManualSheetOfTwoRowsCheckedByAnotherTellerAndCancelled() throws Exception {
		BigDecimal free = num("select curr_can_use from storage where " + KEY);
		// A unique take_man lets the sheet be found again by that column.
		String man = "M" + System.nanoTime(), two = rows(HOUSE, "Au99.99", "1000", "0") + rows(HOUSE, "Au99.99", "1000", "0");
		ok("5011", "oper_flag=2#cust_id=" + HOUSE + "#stor_id=W001#variety_id=Au99.99#app_amount=2000#stat=1#take_man=" + man
				+ "#app_date=" + today() + "#alm_take_sheet_detail=" + two + "#");
		String local = str("select local_sheet_no from take_sheet_flow where take_man = '" + man + "'"), sheet = "S" + man, day = today();
		String check = "oper_flag=5#local_sheet_no=" + local + "#sheet_no=" + sheet + "#acct_no=" + HOUSE + "#stor_id=W001#variety_id=Au99.99"
				+ "#app_amount=2000#app_exch_date=" + day + "#app_start_date=" + day + "#app_end_date=" + day + "#take_man=" + man
				+ "#alm_take_sheet_detail=" + two + "#";
		// HJ2005 when the checking teller is the one who applied; auth01 then succeeds.
		assertEquals("HJ2005", send("5011", check).rsp_code.trim()); // not by the teller who applied
		assertEquals("00000000", send("5011", "1", "auth01", "B00000", check).rsp_code.trim());
		// The check freezes both rows of 1000, so 2000 in all.
		assertEquals(0, free.subtract(new BigDecimal(2000)).compareTo(num("select curr_can_use from storage where " + KEY)));
		ok("5011", "oper_flag=7#local_sheet_no=" + local + "#sheet_no=" + sheet + "#stor_id=W001#take_man=" + man + "#");
		assertEquals(0, free.compareTo(num("select curr_can_use from storage where " + KEY)));
	}

	@Test
	void pickupOfMoreThanFreeStorageRefused() throws Exception {
		// 99000 is more than the free storage, which gives HJ3002.
		assertEquals("HJ3002", send("5101", pickup(HOUSE, "Li Si", "110101198001011234", "99000", today())).rsp_code.trim());
	}

	@Test
	void pickupOnNonPickupDayRefused() throws Exception {
		// 20000101 is not a pickup day, which gives HJ3003.
		assertEquals("HJ3003", send("5101", pickup(CUST, "Zhang San", "110101199001011234", "1000", "20000101")).rsp_code.trim());
	}

	@Test
	void t5031StorageInAddedQueriedAndDeleted() throws Exception {
		BigDecimal amt = num("select curr_amt from storage where " + KEY);
		String sheet = "IN" + System.currentTimeMillis();
		ok("5031", "oper_flag=2#sheet_r_no=" + sheet + "#cust_id=" + HOUSE + "#stor_id=W001#exch_date=" + today()
				+ "#alm_stor_in_detail=" + rows(HOUSE, "Au99.99", "1", "1", "1000", "1000") + rows(HOUSE, "Au99.99", "1", "1", "2000", "2000") + "#");
		// The two rows add 1000 and 2000, so curr_amt rises by 3000.
		assertEquals(0, amt.add(new BigDecimal(3000)).compareTo(num("select curr_amt from storage where " + KEY)));
		ok("5031", "oper_flag=1#sheet_r_no=" + sheet + "#");
		ok("5030", "oper_flag=1#cust_id=" + HOUSE + "#");
		ok("5031", "oper_flag=4#sheet_r_no=" + sheet + "#");
		assertEquals(0, amt.compareTo(num("select curr_amt from storage where " + KEY))); // each row taken back once
	}

	@Test
	void t5035And5037ImpawnAndLendApplied() throws Exception {
		String no = "P" + System.currentTimeMillis();
		ok("5035", "oper_flag=2#impawn_no=" + no + "#impawn_flag=1#out_cust_id=" + HOUSE + "#in_cust_id=" + CUST
				+ "#variety_id=Au99.99#stor_id=W001#impawn_std_amt=1000#count=1#alm_impawn_flow_detail=" + rows(no, HOUSE, "Au99.99", "1000") + "#");
		// An impawn is stored at stat 2 straight away, while the lend below waits at check_stat 1.
		assertEquals("2", str("select impawn_stat from impawn_flow where impawn_no = '" + no + "'"));
		ok("5037", "oper_flag=2#lend_no=" + no + "#lend_type=1#lend_flag=1#out_cust_id=" + HOUSE + "#in_cust_id=" + CUST
				+ "#variety_id=Au99.99#stor_id=W001#lend_std_amt=1000#count=1#alm_lend_flow_detail=" + rows(no, HOUSE, "Au99.99", "1000") + "#");
		assertEquals("1", str("select check_stat from lend_flow where lend_no = '" + no + "'"));
		// An oversized impawn is refused with the same HJ3002 as an oversized pickup.
		assertEquals("HJ3002", send("5035", "oper_flag=2#impawn_no=X" + no + "#impawn_flag=1#out_cust_id=" + HOUSE
				+ "#variety_id=Au99.99#stor_id=W001#impawn_std_amt=99000#").rsp_code.trim());
	}

	@Test
	void t5031EntryWithFractionsDeletedGivesStorageBackExactly() throws Exception {
		BigDecimal amt = num("select curr_amt from storage where " + KEY);
		String sheet = "INF" + System.currentTimeMillis();
		ok("5031", "oper_flag=2#sheet_r_no=" + sheet + "#cust_id=" + HOUSE + "#stor_id=W001#exch_date=" + today()
				+ "#alm_stor_in_detail=" + rows(HOUSE, "Au99.99", "1", "1", "1000.5", "1000.5") + "#");
		ok("5031", "oper_flag=4#sheet_r_no=" + sheet + "#");
		// compareTo ignores scale, so 1000.50 and 1000.5 count as equal; only an inexact give-back
		// fails.
		assertEquals(0, amt.compareTo(num("select curr_amt from storage where " + KEY)));
	}

	@Test
	void t5035And5037CancelGivesEveryRowBackOnce() throws Exception {
		String no = "C" + System.currentTimeMillis(), two = rows(no, HOUSE, "Au99.99", "1000") + rows(no, HOUSE, "Au99.99", "1000");
		String impawn = "impawn_no=" + no + "#impawn_flag=1#stor_id=W001#", lend = "lend_no=" + no + "#lend_flag=1#stor_id=W001#";
		ok("5035", "oper_flag=2#" + impawn + "out_cust_id=" + HOUSE + "#in_cust_id=" + CUST
				+ "#variety_id=Au99.99#impawn_std_amt=2000#count=2#alm_impawn_flow_detail=" + two + "#");
		ok("5037", "oper_flag=2#" + lend + "lend_type=1#out_cust_id=" + HOUSE + "#in_cust_id=" + CUST
				+ "#variety_id=Au99.99#lend_std_amt=2000#count=2#alm_lend_flow_detail=" + two + "#");
		// Impawn and lend run the same steps; amt is read again on each pass.
		for (String[] t : new String[][] { { "5035", impawn + "alm_impawn_flow_detail=" + two + "#" }, { "5037", lend + "alm_lend_flow_detail=" + two + "#" } }) {
			BigDecimal amt = num("select curr_amt from storage where " + KEY);
			ok(t[0], "oper_flag=5#" + t[1]);
			// Flag 5 takes both rows of 1000, so 2000, off curr_amt.
			assertEquals(0, amt.subtract(new BigDecimal(2000)).compareTo(num("select curr_amt from storage where " + KEY)), t[0]);
			ok(t[0], "oper_flag=6#" + t[1]);
			assertEquals(0, amt.compareTo(num("select curr_amt from storage where " + KEY)), t[0]); // both rows back
			assertEquals("HJ3016", send(t[0], "oper_flag=6#" + t[1]).rsp_code.trim(), t[0]); // a second cancel is refused
			assertEquals(0, amt.compareTo(num("select curr_amt from storage where " + KEY)), t[0]);
		}
	}

	@Test
	void queriesAnswer() throws Exception {
		// These only check for a success code.
		ok("5010", "oper_flag=1#cust_id=" + CUST + "#");
		ok("5011", "oper_flag=1#local_sheet_no=1#");
		ok("5032", "oper_flag=1#cust_id=" + CUST + "#");
		ok("5033", "oper_flag=1#sheet_c_no=1#");
		ok("5034", "oper_flag=1#");
		ok("5035", "oper_flag=1#local_impawn_no=1#");
		ok("5037", "oper_flag=1#local_lend_no=1#");
		ok("5036", "oper_flag=1#");
		ok("5040", "oper_flag=1#s_exch_date=20000101#e_exch_date=20991231#");
		ok("5102", "oper_flag=1#acct_no=" + CUST + "#");
		ok("5041", "oper_flag=1#branch_id=B00000#");
	}

	@Test
	void t5050StorageSyncedFromExchange() throws Exception {
		ok("5050", "oper_flag=1#member_id=0001#acct_no=" + CUST + "#");
	}
}
