/*
 * Integration tests for SmsServer, which the setup starts as a separate program. Requests 3056 and
 * 3057 go to its port with a fixed-width header built by sms(). The messages sent are read back as
 * lines of the file named by SMS_STANDIN_FILE, and the flow and risk tables are checked for their
 * sent markers. Account numbers are made from the clock, with a digit appended per test, so each
 * run and each test works on its own rows.
 */
package com.elsatro.gess.product.sms;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.net.Programs;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import static org.junit.jupiter.api.Assertions.*;

/** SmsServer: 3056 and 3057 queue messages that SmsTradeThread hands to the SMS gateway stand-in (a file). */
class SmsServerTest extends ServerTestBase {
	private static final File SENT = new File(CommUtil.getConfigByString("SMS_STANDIN_FILE", "./log/sms-standin.txt"));
	/**
	 * "97" plus the clock modulo 100000000, so a new run uses account numbers no earlier run used.
	 */
	private static final String ACCT = "97" + (System.currentTimeMillis() % 100000000);

	@BeforeAll
	static void startSmsServer() throws Exception {
		// Waits for SmsServer's start text before any test sends to it.
		Programs.start("com.elsatro.gess.product.sms.SmsServer", "短信通知交易服务启动完成");
	}

	private static TransRspMsg sms(String exchCode, String body) throws Exception {
		TransRspMsg rsp = new TransRspMsg();
		// Each header field is padded to a fixed width by the format, and the KV body follows the
		// header directly.
		rsp.Parse(sendRaw(ConstantSms.SMS_LISTEN_PORT, String.format("%-8s1%-4s1%-2s%-2s%-10s%-4s%-12s%-10s%-10s", "00000001",
				exchCode, "01", "1", "admin", "", "B00000", "admin", "") + body));
		assertEquals(Constant.RSP_CODE_SUCCEED, rsp.rsp_code, rsp.rsp_msg);
		return rsp;
	}

	/** waits until the stand-in's file holds a line containing text; the number of such lines */
	private static long sent(String text) throws Exception {
		// Polls up to 40 × 250 ms = 10 s until at least one matching line exists, then returns the
		// count at that moment, so a duplicate already written shows as 2.
		long n = 0;
		for (int i = 0; i < 40 && n == 0; i++, Thread.sleep(250))
			n = SENT.exists() ? Files.readAllLines(SENT.toPath(), StandardCharsets.UTF_8).stream().filter(l -> l.contains(text)).count() : 0;
		return n;
	}

	@Test
	void intradayMessageIsRecordedAndSent() throws Exception {
		sms("3056", "oper_flag=1#source_type=1#exch_date=20260105#acct_no=" + ACCT + "#mobile=13800000001#content=盘中风险提示"
				+ ACCT + "#req_type=1#");
		// Each sent line holds the mobile, the account and the content between '|' separators.
		assertEquals(1, sent("|13800000001|" + ACCT + "|盘中风险提示" + ACCT));
		String states = "";
		// Polls the flow row up to 20 × 250 ms = 5 s; the row and its content must already be
		// there on each pass.
		for (int i = 0; i < 20 && !states.equals("1"); i++, Thread.sleep(250))
			try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(
					"select states, sms_content from sms_content_flow where acct_no = '" + ACCT + "'")) {
				assertTrue(rs.next());
				assertEquals("盘中风险提示" + ACCT, rs.getString(2));
				states = rs.getString(1);
			}
		assertEquals("1", states, "the flow row is marked sent");
	}

	/** a customer with a mobile and an unsent end-of-day risk row of the date; the message 3057 makes of it */
	private static String riskRow(String acct, String date) throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("insert into cust_info (acct_no, cust_abbr, branch_id, account_no, acct_type, grade_id)"
					+ " values ('" + acct + "', '张三', 'B00000', '6200000001', '1', '1')");
			c.createStatement().executeUpdate("insert into cust_append_info (acct_no, mobile_phone) values ('" + acct + "', '13900000002')");
			c.createStatement().executeUpdate("insert into his_end_day_risk_detail (acct_no, exch_date, risk_type, margin_call,"
					+ " mark_surplus, risk_degree1, risk_degree2, margin_mem, margin_exch, can_use_bal, send_state) values ('" + acct
					+ "', '" + date + "', '2', 500, '-20', '90', '95', '1000', '800', '0', 0)");
			c.commit();
		}
		// The 95 and the 500 in the expected text are risk_degree2 and margin_call of the row
		// inserted above; send_state starts at 0.
		return "尊敬的张三(" + acct + ")：截至" + date + "日终，您的风险度为95，需追加保证金500";
	}

	@Test
	void endOfDayRiskMessageIsSentOnce() throws Exception {
		String acct = ACCT + "1", date = "20260106";
		String text = riskRow(acct, date);
		sms("3057", "oper_flag=1#exch_date=" + date + "#");
		assertEquals(1, sent(text));
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(
				"select send_state from his_end_day_risk_detail where acct_no = '" + acct + "'")) {
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
		}
		// A second 3057 for the same date must not add a line, so the count stays 1.
		sms("3057", "oper_flag=1#exch_date=" + date + "#");
		Thread.sleep(1500);
		assertEquals(1, sent(text), "a risk row already sent is sent again");
	}

	/** of two customers' risk rows the one no format is set for is neither sent nor marked sent */
	@Test
	void endOfDayRiskRowWithoutFormatStaysUnsent() throws Exception {
		String acct = ACCT + "3", other = ACCT + "4", date = "20260108";
		String text = riskRow(acct, date);
		riskRow(other, date);
		try (Connection c = db()) {
			// Changes the other customer's risk type to '9', the one row the test expects to stay
			// unsent.
			c.createStatement().executeUpdate("update his_end_day_risk_detail set risk_type = '9' where acct_no = '" + other + "'");
			c.commit();
		}
		sms("3057", "oper_flag=1#exch_date=" + date + "#");
		assertEquals(1, sent(text));
		assertEquals("1", one("select send_state from his_end_day_risk_detail where acct_no = ?", acct));
		assertEquals("0", one("select send_state from his_end_day_risk_detail where acct_no = ?", other));
	}

	@Test
	void t3057sOwnStartSendsTheDaysMessages() throws Exception {
		String acct = ACCT + "2", date = "20260107";
		String text = riskRow(acct, date);
		// Runs T3057 on its own with the date as argument and waits for its start text; the
		// process is ended in finally.
		Process p = Programs.start("com.elsatro.gess.product.sms.imp.T3057", "启动模块：数据库连接池", date);
		try {
			// The flow row is marked '1' before the file and send_state are checked.
			until(() -> "1".equals(one("select states from sms_content_flow where acct_no = ?", acct)));
			assertEquals(1, sent(text));
			assertEquals("1", one("select send_state from his_end_day_risk_detail where acct_no = ?", acct));
		} finally {
			p.destroy();
		}
	}
}
