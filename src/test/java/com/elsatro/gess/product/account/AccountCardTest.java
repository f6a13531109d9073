package com.elsatro.gess.product.account;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.gateway.AccountNode;
import standin.gateway.GatewayStandIn;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import static com.elsatro.gess.product.account.AccountTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** The account-card paths (node type 4): personal accounts opened, changed and closed through the stand-in,
 * and the callbacks it sends (ReqLogin, login, logout, alter_account_password, reset_account_password). */
class AccountCardTest extends com.elsatro.gess.ServerTestBase {
	/**
	 * The prefixes 30 and 31 keep these accounts apart from AccountTest's 20 to 23 of the same
	 * RUN.
	 */
	static final String PER = "30" + RUN, PER2 = "31" + RUN;
	static AccountNode node;

	@BeforeAll
	static void cardSystem() throws Exception {
		node = (AccountNode) GatewayStandIn.node("4");
		assertTrue(node.waitSignedOn(60000), "node 4 signed on");
		personal(PER, "1");
		// PER2 starts in status 5, the status a pre-closing leaves, so a closing request can
		// complete it.
		personal(PER2, "5");
		Thread.sleep(1500); // the login, and DbMap taking up the accounts
	}

	/** a personal account of member 0002 (the member the card node logs in for), opened three days ago */
	static void personal(String acct, String stat) throws Exception {
		// o_date is three days back, so the account is not opened on the same day.
		exec("insert into cust_info (acct_no, member_id, cust_id, cust_name, cust_abbr, cert_type_id, cert_num, acct_type,"
				+ " acct_stat, branch_id, grade_id, bank_no, o_date, m_date) values (?, '0002', ?, 'Li Si', 'Li Si', '1', ?, '3', ?,"
				+ " 'B00011', 'G11', '', ?, ?)", acct, "C" + acct, "P" + acct, stat,
				new Timestamp(System.currentTimeMillis() - 3 * 86400000L), new Timestamp(System.currentTimeMillis()));
		exec("insert into fund (acct_no, curr_bal) values (?, 0)", acct);
	}

	/** a request the server answers only through the account-card system: sent without waiting for a reply */
	static void post(String code, String body) {
		// Any failure is dropped. The tests check what the card node received instead.
		CompletableFuture.runAsync(() -> { try { send(code, body); } catch (Exception e) { } });
	}

	static String perOpen(String cert, String custId) {
		// An empty custId lets the server assign the account number. A given one is used as the
		// account number.
		return "oper_flag=2#account_no=6222" + cert + "#exch_pwd=111111#branch_id=B00011#open_channel=1#grade_id=1"
				+ "#cust_abbr=Zhang San#cert_type_id=1#cert_num=" + cert + "#area_code=156#addr=2 Gold St#zipcode=100000"
				+ "#acct_type=3#tel=01088886666#cust_id=" + custId + "#";
	}

	@Test
	void personalOpeningTakesTheCardSystemsAnswer() throws Exception {
		String acct = field(ok("2011", perOpen("N" + RUN, "")), "acct_no"); // replied once the card system answered
		assertEquals("0002", node.await("create_per_account", "cert_code", "N" + RUN, 10000).get("mem_code"));
		// The returned account number is kept as cust_id, with status 1.
		assertEquals(acct + " 1", one("select concat(cust_id, ' ', acct_stat) from cust_info where cert_num = ?", "N" + RUN));
		String bound = "0000" + RUN;
		assertEquals(bound, field(ok("2011", perOpen("B" + RUN, bound)), "acct_no"));
		assertEquals("B" + RUN, node.await("bind_member", "account_num", bound, 10000).get("client_id"));
		refused("HJ1010", "2011", perOpen("P" + PER, "")); // certificate of an open account
		// The card system's refusal comes back as HJ9203 with its text, and no cust_info row is
		// left.
		node.refuse("F" + RUN, "1203", "证件号码不符");
		assertEquals("HJ9203 证件号码不符", err("2011", perOpen("F" + RUN, "")));
		assertEquals("0", one("select count(*) from cust_info where cert_num = ?", "F" + RUN));
	}

	@Test
	void personalChangeAndClosingCompleteWhenTheCardSystemAnswers() throws Exception {
		ok("2021", "oper_flag=2#acct_no=" + PER + "#cust_abbr=Li Si#cert_type_id=1#cert_num=Q" + PER
				+ "#addr=3 Silver Rd#tel=0107777#zipcode=100001#area_code=156#");
		assertEquals("3 Silver Rd", node.await("alter_per_account", "account_num", PER, 10000).get("address"));
		assertEquals("Q" + PER, one("select cert_num from cust_info where acct_no = ?", PER));
		ok("2014", "oper_flag=1#acct_no=" + PER2 + "#acct_type=3#");
		// The unbind notice names the customer id "C" + PER2, not the account number.
		assertNotNull(node.await("unbind_member", "account_num", "C" + PER2, 10000));
		assertEquals("4", stat(PER2));
	}

	@Test
	void signOnLoginAndLogoutDecideWhetherOpeningIsSent() throws Exception {
		node.logout();
		// Gives the server time to take the logout in before the next request.
		Thread.sleep(1000);
		refused("HJ0001", "2011", perOpen("L" + RUN, "")); // not logged in to the card system
		node.reqLogin(); // signs on again; then logs in again
		assertTrue(node.waitSignedOn(10000));
		Thread.sleep(1000);
		// Posted, not sent: the reply only comes through the card system, so the node's receipt is
		// checked.
		post("2011", perOpen("L" + RUN, ""));
		assertNotNull(node.await("create_per_account", "cert_code", "L" + RUN, 10000));
	}

	@Test
	void passwordNoticesChangeAndResetTheFundPassword() throws Exception {
		node.alterPassword("1" + RUN, PER, "", "222222"); // RootIDs of this server's application code (1)
		until(() -> one("select fund_pwd from cust_info where acct_no = ?", PER).equals("222222"));
		until(() -> node.lastAck.contains("#RootID=1" + RUN + "#"));
		// The acknowledgement of an accepted change carries Return=0 twice.
		assertTrue(node.lastAck.contains("#Return=0#Return=0#"), node.lastAck);
		node.alterPassword("1" + RUN + "1", PER, "111111", "333333"); // a wrong old password: refused, and so answered
		until(() -> node.lastAck.contains("#RootID=1" + RUN + "1#"));
		// A refusal carries 1042 and HJ1042, and the stored password stays as it was.
		assertTrue(node.lastAck.contains("#Return=1042#Return=HJ1042#"), node.lastAck);
		assertEquals("222222", one("select fund_pwd from cust_info where acct_no = ?", PER));
		node.resetPassword("1" + RUN, PER);
		until(() -> one("select fund_pwd from cust_info where acct_no = ?", PER).equals("null")); // '' is NULL, as on Oracle
	}
}
