package com.elsatro.gess.product.account;

import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.jupiter.api.Assertions.*;

/** Account jobs through the running GessServer: opening, queries, status, closing, changes, batch changes. */
class AccountTest extends ServerTestBase {
	static final String L0 = "∧", L1 = "｜"; // list separators of levels 0 and 1
	/** account and certificate numbers of this run (tests may run again on the same database) */
	static final String RUN = String.format("%08d", System.currentTimeMillis() % 100000000L);
	static final String ORG = "20" + RUN, ORG2 = "21" + RUN, OLD = "22" + RUN, OLD2 = "23" + RUN;
	static String prev;
	static boolean addedDay;

	@BeforeAll
	static void accounts() throws Exception {
		// ORG and ORG2 are opened through the server. OLD and OLD2 are inserted directly, so that
		// their opening date lies three days back.
		ok("2011", org(ORG, "C" + RUN));
		ok("2011", org(ORG2, "D" + RUN));
		// accounts opened before today (a same-day account may not be closed), and a previous trading day
		seed(OLD);
		seed(OLD2);
		String today = one("select max(exch_date) from system_stat");
		// The day before the latest exch_date, in yyyyMMdd.
		prev = LocalDate.parse(today, DateTimeFormatter.BASIC_ISO_DATE).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		// The row is added only if there is no earlier trading day. addedDay makes dayRemoved
		// delete only a row this class added.
		addedDay = 1 == exec("insert into system_stat (sys_date, exch_date, m_sys_stat, b_sys_stat) select ?, ?, '7', '7' from dual"
				+ " where not exists (select 1 from system_stat where exch_date < ?)", prev, prev, today);
		Thread.sleep(1500); // DbMap takes up the new accounts
	}

	@AfterAll
	static void dayRemoved() throws Exception {
		if (addedDay) exec("delete from system_stat where exch_date = ?", prev);
	}

	/** T2011 institution: every field the opening checks ask for */
	static String org(String acct, String cert) {
		return "oper_flag=1#acct_no=" + acct + "#account_no=6222" + acct + "#exch_pwd=111111#fund_pwd=222222#branch_id=B00011"
				+ "#open_channel=1#grade_id=G11#cust_name=Acme Gold " + acct + "#cust_abbr=Acme#cert_type_id=9#cert_num=" + cert
				+ "#area_code=156#addr=1 Gold St#zipcode=100000#acct_type=2#exec_name=Li#exec_cert_type_id=1"
				+ "#exec_cert_num=E" + cert + "#pawnee_flag=0#m_fare_model_id=M11#b_fare_model_id=1#alm_cust_type_id=C11" + L0
				+ "#broker_id=1#";
	}

	/** an institution account opened three days ago, with empty fund and storage rows */
	static void seed(String acct) throws Exception {
		exec("insert into cust_info (acct_no, member_id, cust_id, cust_name, cust_abbr, cert_type_id, cert_num, acct_type,"
				+ " acct_stat, branch_id, grade_id, bank_no, o_date, m_date) values (?, '0001', '', ?, ?, '9', ?, '2', '1',"
				+ " 'B00011', 'G11', '', ?, ?)", acct, "Old Co " + acct, "Old", "O" + acct,
				new Timestamp(System.currentTimeMillis() - 3 * 86400000L), new Timestamp(System.currentTimeMillis()));
		exec("insert into fund (acct_no, curr_bal) values (?, 0)", acct);
		exec("insert into storage (acct_no, variety_id, curr_amt) values (?, 'Au99.99', 0)", acct);
	}

	static void refused(String rspCode, String code, String body) throws Exception {
		TransRspMsg r = send(code, body);
		assertEquals(rspCode, r.rsp_code.trim(), code + ": " + r.rsp_msg);
	}

	static String field(String body, String name) {
		return MsgUtil.getMsgFieldValue(body, name);
	}

	static int exec(String sql, Object... args) throws Exception {
		// Commits only when auto-commit is off, and returns the number of rows changed.
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			int n = ps.executeUpdate();
			if (!c.getAutoCommit()) c.commit();
			return n;
		}
	}

	static String stat(String acct) throws Exception {
		return one("select acct_stat from cust_info where acct_no = ?", acct);
	}

	@Test
	void institutionOpensWithFundsAndStorageAndItsCertificateOnlyOnce() throws Exception {
		assertEquals("1", stat(ORG));
		assertEquals("1", one("select count(*) from fund where acct_no = ?", ORG));
		assertEquals("C11", one("select cust_type_id from cust_type_info_detail where acct_no = ?", ORG));
		// broker_id=1 from the opening gets the whole share, 100.
		assertEquals("100", one("select round(rate) from acct_broker_info where acct_no = ?", ORG));
		refused("HJ1010", "2011", org("24" + RUN, "C" + RUN)); // the same licence again
	}

	@Test
	void reservationIsRecordedAndListedOnce() throws Exception {
		String cert = "R" + RUN, req = "oper_flag=3#acct_type=3#cust_abbr=Wang Wu#cust_name=Wang Wu#cert_type_id=1#cert_num=" + cert
				+ "#exec_cert_type_id=1#exec_cert_num=" + cert + "#branch_id=B00011#tel=01012345678#";
		ok("2011", req);
		assertEquals("1", one("select check_stat from cust_info_requ_flow where exec_cert_num = ?", cert));
		refused("HJ1010", "2011", req); // the same certificate reserved again
		String r = ok("2012", "oper_flag=4#exec_cert_num=" + cert + "#");
		assertEquals("Wang Wu", field(r, "cust_abbr"));
	}

	@Test
	void accountQueryGivesCustomerGroupsAndBrokers() throws Exception {
		String r = ok("2012", "oper_flag=1#acct_no=" + ORG + "#");
		assertEquals("Acme Gold " + ORG, field(r, "cust_name"));
		assertEquals("C11" + L0, field(r, "alm_cust_type_id"));
		// A broker record is id and rate, each ended by the level-1 separator, then the record
		// end.
		assertEquals("1" + L1 + "100" + L1 + L0, field(r, "alm_broker_list"));
	}

	@Test
	void statusChangesOnlyAlongAllowedPaths() throws Exception {
		// 1 to 3 is allowed and 3 back to 1 is allowed; each change leaves rows in his_cust_info.
		ok("2013", "oper_flag=1#acct_no=" + ORG2 + "#old_acct_stat=1#new_acct_stat=3#");
		assertEquals("3", stat(ORG2));
		refused("HJ1029", "2013", "oper_flag=1#acct_no=" + ORG2 + "#old_acct_stat=3#new_acct_stat=2#"); // frozen -> lost
		ok("2013", "oper_flag=1#acct_no=" + ORG2 + "#old_acct_stat=3#new_acct_stat=1#");
		assertEquals("1", stat(ORG2));
		assertTrue(Integer.parseInt(one("select count(*) from his_cust_info where acct_no = ?", ORG2)) > 0);
	}

	@Test
	void preClosedAccountClosesOnlyWithoutFunds() throws Exception {
		// oper_flag=2 pre-closes the account (status 5). oper_flag=1 then closes it (status 4)
		// only with a zero balance, and otherwise gives HJ1033.
		ok("2014", "oper_flag=2#acct_no=" + OLD + "#acct_type=2#");
		assertEquals("5", stat(OLD));
		exec("update fund set curr_bal = 5 where acct_no = ?", OLD);
		refused("HJ1033", "2014", "oper_flag=1#acct_no=" + OLD + "#acct_type=2#");
		exec("update fund set curr_bal = 0 where acct_no = ?", OLD);
		ok("2014", "oper_flag=1#acct_no=" + OLD + "#acct_type=2#");
		assertEquals("4", stat(OLD));
	}

	@Test
	void preClosingRefusedWithStorageAndRolledBack() throws Exception {
		exec("update storage set curr_amt = 1 where acct_no = ?", OLD2);
		// Pre-closing is refused with HJ1036 while any storage is left.
		refused("HJ1036", "2014", "oper_flag=2#acct_no=" + OLD2 + "#acct_type=2#");
		exec("update storage set curr_amt = 0 where acct_no = ?", OLD2);
		ok("2014", "oper_flag=2#acct_no=" + OLD2 + "#acct_type=2#");
		// oper_flag=3 undoes the pre-closing, so the status goes back to 1.
		ok("2014", "oper_flag=3#acct_no=" + OLD2 + "#acct_type=2#");
		assertEquals("1", stat(OLD2));
	}

	@Test
	void institutionDataChangeKeepsTheOldRow() throws Exception {
		ok("2021", "oper_flag=1#acct_no=" + ORG + "#cert_type_id=9#cert_num=C" + RUN + "#addr=9 New St#tel=0105555#");
		assertEquals("9 New St", one("select addr from cust_append_info where acct_no = ?", ORG));
		// The address before the change stays in the history table.
		assertEquals("1 Gold St", one("select max(addr) from his_cust_append_info where acct_no = ?", ORG));
	}

	@Test
	void passwordChangeNeedsTheOldOneAndResetsDoNot() throws Exception {
		// A wrong old password is refused with HJ1042.
		refused("HJ1042", "2022", "oper_flag=1#acct_no=" + ORG + "#old_fund_pwd=999999#fund_pwd=333333#");
		ok("2022", "oper_flag=1#acct_no=" + ORG + "#old_fund_pwd=222222#fund_pwd=333333#");
		assertEquals("333333", one("select fund_pwd from cust_info where acct_no = ?", ORG));
		// oper_flag=2 sets exch_pwd with no old password.
		ok("2022", "oper_flag=2#acct_no=" + ORG + "#exch_pwd=000000#");
		assertEquals("000000", one("select exch_pwd from cust_info where acct_no = ?", ORG));
	}

	@Test
	void feeModelsAreListedAndChangedInBatch() throws Exception {
		assertTrue(field(ok("2025", "oper_flag=1#branch_id=B00011#acct_no=" + ORG + "#"), "alm_acct_list").startsWith(ORG + L1));
		// Sets a different model first, so the batch has something to change.
		exec("update cust_info set m_fare_model_id = '1' where acct_no = ?", ORG2);
		ok("2025", "oper_flag=2#alm_acct_no_list=" + ORG2 + L0 + "#b_fare_model_id=1#m_fare_model_id=M11#");
		assertEquals("M11", one("select m_fare_model_id from cust_info where acct_no = ?", ORG2));
	}

	@Test
	void aBranchUserOperatesOnlyOnCustomersOfItsBranchTree() throws Exception {
		String pwd = one("select exch_pwd from cust_info where acct_no = ?", ORG);
		TransRspMsg r = send("2022", "3", "A4NODE01", "B00012", "oper_flag=2#acct_no=" + ORG + "#exch_pwd=999999#");
		assertEquals("HJ5003", r.rsp_code.trim(), r.rsp_msg); // ORG is a customer of agency 11
		assertEquals(pwd, one("select exch_pwd from cust_info where acct_no = ?", ORG));
		// Sets exch_pwd to its current value, so the account stays as it was.
		r = send("2022", "3", "A4NODE01", "B00001", "oper_flag=2#acct_no=" + ORG + "#exch_pwd=" + pwd + "#");
		assertEquals("00000000", r.rsp_code.trim(), r.rsp_msg); // agency 11 is under sub-branch 1
	}

	@Test
	void feeModelOfACustomerOutsideTheTellersRightsIsNotChanged() throws Exception {
		exec("update cust_info set m_fare_model_id = '1' where acct_no = ?", ORG);
		// A type-1 user at B00001 is refused here, and the fee model must stay '1'.
		TransRspMsg r = send("2025", "1", "oper01", "B00001", "oper_flag=2#alm_acct_no_list=" + ORG + L0 + "#b_fare_model_id=1#m_fare_model_id=M11#");
		assertEquals("HJ5003", r.rsp_code.trim(), r.rsp_msg);
		assertEquals("1", one("select m_fare_model_id from cust_info where acct_no = ?", ORG));
	}

	@Test
	void agencyChangeChecksTheGroupsAndSumsBrokerSharesExactly() throws Exception {
		refused("HJ9999", "2026", "oper_flag=1#alm_acct_no_list=" + OLD2 + L0 + "#new_branch_id=B00012#is_modify_broker=0"
				+ "#is_modify_grade=0#alm_cust_type_list=C11" + L0 + "#"); // C11 is a group of agency 11
		// The shares 0.1 + 84.2 + 15.7 add up to 100 and must count as exactly 100; one row per
		// broker is written.
		ok("2026", "oper_flag=1#alm_acct_no_list=" + OLD2 + L0 + "#new_branch_id=B00012#is_modify_broker=1#is_modify_grade=0"
				+ "#alm_broker_list=1" + L1 + "0.1" + L1 + L0 + "1" + L1 + "84.2" + L1 + L0 + "1" + L1 + "15.7" + L1 + L0 + "#");
		assertEquals("3", one("select count(*) from acct_broker_info where acct_no = ?", OLD2));
	}

	@Test
	void agencyOfAnAccountChanges() throws Exception {
		ok("2026", "oper_flag=1#alm_acct_no_list=" + OLD2 + L0 + "#new_branch_id=B00012#is_modify_broker=0#is_modify_grade=0#");
		assertEquals("B00012", one("select branch_id from cust_info where acct_no = ?", OLD2));
	}

	@Test
	void groupBrokerGradeAndChannelChangeInBatch() throws Exception {
		// 2027 to 2030 each change one thing for the listed accounts: group, brokers, grade,
		// channel.
		ok("2027", "oper_flag=1#alm_acct_no_list=" + ORG2 + L0 + "#alm_cust_type_list=C11" + L0 + "#");
		assertEquals("C11", one("select cust_type_id from cust_type_info_detail where acct_no = ?", ORG2));
		ok("2028", "oper_flag=1#alm_acct_no_list=" + ORG2 + L0 + "#alm_broker_list=1" + L1 + "60" + L1 + L0 + "1" + L1 + "40" + L1 + L0 + "#");
		assertEquals("2", one("select count(*) from acct_broker_info where acct_no = ?", ORG2));
		ok("2029", "oper_flag=1#alm_acct_no_list=" + ORG2 + L0 + "#new_grade_id=G11#");
		assertEquals("G11", one("select grade_id from cust_info where acct_no = ?", ORG2));
		// DbMap follows another test's freeze and thaw of ORG2 about 0.5 s later: wait until it lets 2030 through
		until(() -> send("2030", "oper_flag=1#alm_acct_no_list=" + ORG2 + L0 + "#open_channel=3#").rsp_code.trim().equals("00000000"));
		assertEquals("3", one("select open_channel from cust_info where acct_no = ?", ORG2));
	}

	@Test
	void cardPrintNameIsSetAndRead() throws Exception {
		ok("2032", "oper_flag=2#branch_id=B00012#print_name=Agency Twelve#");
		assertEquals("Agency Twelve", field(ok("2032", "oper_flag=1#branch_id=B00012#"), "print_name"));
	}

	@Test
	void memberFeeAllotmentMustAddUpToOne() throws Exception {
		// One allotment record for Au99.99 with ORG as the receiver. Its share is appended: 60 is
		// refused with HJ1049, 100 is accepted.
		String req = "oper_flag=2#alm_acct_no_list=" + ORG2 + L1 + L0 + "#alm_fare_allot_list=Au99.99" + L1 + "1" + L1 + ORG + L1 + L1;
		refused("HJ1049", "2035", req + "60" + L1 + L0 + "#");
		ok("2035", req + "100" + L1 + L0 + "#");
		assertTrue(field(ok("2035", "oper_flag=1#acct_no=" + ORG2 + "#"), "htm_member_fare_allot_list").contains(ORG2 + L1));
	}
}
