package com.elsatro.gess.product.gesas;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.*;

/** Downloads of an earlier day's data, fund transfer between accounts and parameter settings (67xx, 69xx). */
class GesasDataTest extends GesasTestBase {
	/**
	 * A fixed past day keeps these rows apart from the live trading date.
	 */
	static final String DAY = "20200102";

	/** what the settlement of DAY left behind for the customer */
	@BeforeAll
	static void settledDay() throws Exception {
		// his_b_spot_match holds the customer in clientid and the other tables in acct_no.
		// Clearing them lets a rerun insert the same keys again.
		for (String t : new String[]{"his_bank_capital_flow", "his_m_fund", "his_fund_interest_flow", "his_b_spot_match"})
			sql("delete from " + t + " where " + (t.endsWith("match") ? "clientid" : "acct_no") + " = ?", ACCT);
		sql("insert into his_bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal,"
				+ " in_account_flag, bk_check_stat, bk_plat_date, bk_seq_no, o_date) values (?, 'H1', ?, ?, 'GB', '1', '1', 300, '1',"
				+ " '2', ?, 'HB1', sysdate)", DAY, ACCT, ACCT, DAY);
		// There is one notice row for bank GB. Its notify_state starts at '1', and the download
		// must turn it into '3'.
		sql("delete from fund_bank_check_notify where bank_no = 'GB'");
		sql("insert into fund_bank_check_notify (exch_date, bank_no, notify_state) values (?, 'GB', '1')", DAY);
		sql("insert into his_m_fund (exch_date, acct_no, member_id, curr_can_get) values (?, ?, '0001', 123)", DAY, ACCT);
		sql("insert into his_fund_interest_flow (exch_date, seq_no, acct_no, cust_id, incr_inte) values (?, 'I1', ?, ?, 4.5)", DAY, ACCT, ACCT);
		// The not-exists guard lets reruns skip days that are already present.
		for (String d : new String[]{DAY, "20191231"})
			sql("insert into system_stat (sys_date, exch_date, m_sys_stat, b_sys_stat) select ?, ?, '7', '7' from dual where not exists"
					+ " (select 1 from system_stat where exch_date = ?)", d, d, d);
		// The version bumps make the server reload system_stat with the added days.
		sql("update para_ver set ver_num = ver_num + 1 where para_name = 'system_stat'");
		sql("update all_para_ver set ver_num = ver_num + 1");
		sql("insert into his_b_spot_match (matchno, buyorsell, clientid, memberid, instid, matchdate, price, volume) values"
				+ " ('HM1', 'b', ?, '0001', 'Au99.99', ?, 300, 2)", ACCT, DAY);
		// This pause gives the server time to reload the tables whose versions rose.
		Thread.sleep(2000);
	}

	@Test
	void t6701BankCheckDataDownloaded() throws Exception {
		String body = ok("6701", "oper_flag=1#exch_date=" + DAY + "#bank_no=GB#branch_id=B00000#");
		// HB1 is the bk_seq_no of the flow seeded for DAY.
		assertTrue(field(body, "alm_check_detail").contains("HB1"), body);
		assertEquals("3", one("select notify_state from fund_bank_check_notify where bank_no = 'GB'"));
	}

	@Test
	void t6702SettlementDataAsXml() throws Exception {
		String xml = field(ok("6702", "oper_flag=1#exch_date=" + DAY + "#member_id=0001#branch_id=B00000#"), "newxml_file_content");
		assertTrue(xml.contains("errno=\"0\"") && xml.contains("MATCHNO=\"HM1\""), xml);
		// A day with no data is still answered with success; the XML reports errno 800001.
		assertTrue(ok("6702", "oper_flag=1#exch_date=20991231#member_id=0001#branch_id=B00000#").contains("errno=\"800001\""));
	}

	@Test
	void t6703FundTransferredBetweenAccounts() throws Exception {
		String fund = "select curr_can_use from fund where acct_no = ?";
		BigDecimal out = num(fund, ACCT), in = num(fund, OTHER);
		// Each row holds the paying account, the receiving account and the amount.
		ok("6703", "oper_flag=1#exch_date=" + today() + "#branch_id=B00000#alm_adjust_fund=" + rows(new String[]{ACCT, OTHER, "100"}) + "#");
		assertEquals(0, out.subtract(new BigDecimal(100)).compareTo(num(fund, ACCT)));
		assertEquals(0, in.add(new BigDecimal(100)).compareTo(num(fund, OTHER)));
	}

	@Test
	void t6704MemberCapitalAndT6705Interest() throws Exception {
		String body = ok("6704", "oper_flag=1#exch_date=" + DAY + "#bank_no=GB#member_id=0001#branch_id=B00000#");
		// 123 is the curr_can_get seeded in his_m_fund, and I1 is the seeded interest flow.
		assertTrue(field(body, "alm_member_capital").contains("123"), body);
		body = ok("6705", "oper_flag=1#exch_date=" + DAY + "#branch_id=B00000#");
		assertTrue(body.contains("I1"), body);
	}

	@Test
	void t6901ParametersDownloaded() throws Exception {
		String body = ok("6901", "oper_flag=1#city_info=1#spec_date=1#fare_model_def=1#wh_fare_model=1#defer_over_fee=1#defer_fee=1"
				+ "#rmb_day_interest_data=1#take_margin_para=1#branch_fare_interval=1#stor_info=1#branch_id=B00000#");
		assertTrue(field(body, "alm_fare_model_def").contains("M11"), body);
	}

	@Test
	void t6902FeeModelAddedAndChanged() throws Exception {
		// The id repeats only after 1000000 ms, which is about 16.7 minutes.
		String id = "Z" + System.currentTimeMillis() % 1000000;
		ok("6902", "oper_flag=1#fare_model_id=" + id + "#fare_model_name=z#fare_model_type=2#contain_bourse=1#gess_branch_id=B00000"
				+ "#alm_fare_info_list=" + rows(new String[]{"Au99.99", "101", "1", "0.001"}) + "#");
		ok("6902", "oper_flag=2#fare_model_id=" + id + "#fare_model_name=zz#fare_model_type=2#contain_bourse=1#gess_branch_id=B00000"
				+ "#alm_fare_info_list=" + rows(new String[]{"Au99.99", "101", "1", "0.002"}) + "#");
		assertEquals("zz", one("select fare_model_name from fare_model_def where fare_model_id = ?", id));
		// The change replaces the detail value 0.001 with 0.002.
		assertEquals(0, new BigDecimal("0.002").compareTo(num("select fare_value from fare_model_detail where fare_model_id = ?", id)));
	}

	@Test
	void t6903GradeAddedAndDeletedButNotWhileUsed() throws Exception {
		// Removing a leftover GZ lets the add succeed on a rerun.
		sql("delete from grade_info where grade_id = 'GZ'");
		ok("6903", "oper_flag=1#grade_id=GZ#grade_name=z#gess_branch_id=B00000#acct_type=3#is_fast=0#");
		assertEquals("z", one("select grade_name from grade_info where grade_id = 'GZ'"));
		ok("6903", "oper_flag=3#grade_id=GZ#");
		// After the delete, one() reads the grade back as an empty string.
		assertEquals("", one("select grade_name from grade_info where grade_id = 'GZ'"));
		// Grade 1 is the one the seeded customers carry, so deleting it is refused.
		assertEquals("HJ5010", err("6903", "1", "admin", "oper_flag=3#grade_id=1#"));
	}

	@Test
	void t6904ClientFeesReplaced() throws Exception {
		ok("6904", "oper_flag=1#cust_id=" + ACCT + "#alm_acct_fare_info=" + rows(new String[]{"Au99.99", "101", "1", "0.0015"},
				new String[]{"Au99.99", "102", "1", "0.0025"}) + "#");
		// The two rows replace whatever fee details the account had; the seed cleared them first.
		assertEquals("2", one("select count(*) from acct_fare_detail where acct_no = ?", ACCT));
	}
}
