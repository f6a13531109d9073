/*
 * Integration tests of the report transactions. 6005 returns a report's data sources and rdlc
 * version, 6006 returns its URL-encoded rdlc file, and 6007 runs RptDs data sources. Each source
 * listed in report_config is run with a broad set of conditions and must return rows. Further
 * tests cover a positions query without an account, an overdraft case seeded and removed by the
 * test, and the ranking helpers of RptDsBase.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** T6005 layouts, T6006 rdlc files and T6007 data sources (RptDs_*) against the sample rows of db/query.sql and db/report.sql */
class ReportTest extends ServerTestBase {
	/**
	 * Yesterday as yyyyMMdd, the exch date the queries use.
	 */
	static final String DAY = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

	static String field(TransRspMsg r, String name) {
		return MsgUtil.getMsgFieldValue(r.sbMsgBody.toString(), name);
	}

	/** one data source with the conditions a client fills in (a month for the monthly statements) */
	static TransRspMsg data(String ds) throws Exception {
		// Monthly sources are given only the yyyyMM part of DAY; all others get the full day.
		String date = ds.endsWith("Month") || ds.endsWith("M") || ds.equals("TotalExchFareBase") ? DAY.substring(0, 6) : DAY;
		return send("6007", "oper_flag=1#alm_ds_list=" + ds + "\u2227#acct_no=1990000001#exch_date=" + date
				+ "#start_date=" + DAY + "#end_date=" + DAY + "#branch_id=B00000#contain_flag=1#top_num=10#member_id=0001"
				+ "#variety_id=Au99.99#prod_code=Au(T+D)#tran_type=3#sheet_no=1#");
	}

	@Test
	void layoutAndDefinitionFile() throws Exception {
		TransRspMsg r = send("6005", "oper_flag=1#report_id=AcctSettleFund#");
		assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
		ArrayListMsg sources = new ArrayListMsg(field(r, "alm_data_source"));
		// The layout of AcctSettleFund must list exactly these two sources, in this order.
		assertEquals(List.of("AcctSettleFund", "MakeRptInfo"), sources);
		assertNotEquals("0", field(r, "s_rdlc_ver"));
		TransRspMsg f = send("6006", "oper_flag=1#report_id=AcctSettleFund#");
		assertEquals(Constant.RSP_CODE_SUCCEED, f.rsp_code, f.rsp_msg);
		// rdlc_file arrives URL-encoded and is decoded as UTF-8 before being searched.
		assertTrue(URLDecoder.decode(field(f, "rdlc_file"), StandardCharsets.UTF_8).contains("<DataSet Name=\"AcctSettleFund\">"));
	}

	@Test
	void everyDataSourceFindsItsSampleRows() throws Exception {
		List<String> failed = new ArrayList<>();
		// Each data_source column holds a list; only its first entry is run.
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("select data_source from report_config order by report_id")) {
			while (rs.next()) {
				String ds = (String) new ArrayListMsg(rs.getString(1)).get(0);
				TransRspMsg r = data(ds);
				// A source fails on a non-success code or on an empty row set. Failures are
				// collected rather than asserted at once, so one run lists every failing source.
				if (!Constant.RSP_CODE_SUCCEED.equals(r.rsp_code) || new HashtableMsg(field(r, ds)).isEmpty())
					failed.add(ds + ": " + r.rsp_code + " " + r.rsp_msg);
			}
		}
		TransRspMsg header = data("MakeRptInfo");
		// The report header must show the account as its number in brackets followed by the
		// customer name.
		assertEquals("[1990000001]样例客户", new HashtableMsg(field(header, "MakeRptInfo")).get(0).get("acct_no"), header.rsp_msg);
		assertTrue(failed.isEmpty(), String.join("\n", failed));
	}

	/** a teller asks for the deferred positions of a day without naming an account */
	@Test
	void deferPositionsOfADayForEveryAccount() throws Exception {
		// acct_no is sent empty, so rows of all accounts for the day are expected.
		TransRspMsg r = send("6007", "oper_flag=1#alm_ds_list=AcctSettleDefer\u2227#acct_no=#exch_date=" + DAY + "#");
		assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
		assertFalse(new HashtableMsg(field(r, "AcctSettleDefer")).isEmpty());
	}

	/** an account whose usable funds are positive but whose day's deposit is negative is no overdraft */
	@Test
	void overBalanceOfAnAccountWithUsableFunds() throws Exception {
		String date = "20000104";
		try (Connection c = db()) {
			// Usable funds are 10 and the balance is -5, so over_bal must be 0 while tz_bal is 5.
			c.createStatement().executeUpdate("insert into his_m_fund (exch_date, acct_no, member_id, curr_can_use, curr_bal)"
					+ " values ('" + date + "', '1990000002', '0001', 10, -5)");
			c.createStatement().executeUpdate("insert into report_member_fare (exch_date, acct_no, branch_id) values ('" + date
					+ "', '1990000002', 'B00000')");
			// The connection does not auto-commit, so the rows are committed before the server is
			// asked.
			c.commit();
			TransRspMsg r = send("6007", "oper_flag=1#alm_ds_list=TotalOverBalAcct\u2227#exch_date=" + date + "#branch_id=B00000#");
			assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
			HashtableMsg rows = new HashtableMsg(field(r, "TotalOverBalAcct"));
			assertEquals(1, rows.size());
			assertEquals(0, BigDecimal.ZERO.compareTo(new BigDecimal(rows.get(0).get("over_bal"))), rows.get(0).toString());
			assertEquals(0, new BigDecimal(5).compareTo(new BigDecimal(rows.get(0).get("tz_bal"))));
		} finally {
			// Removes the rows of that date even when an assertion failed.
			try (Connection c = db()) {
				c.createStatement().executeUpdate("delete from his_m_fund where exch_date = '" + date + "'");
				c.createStatement().executeUpdate("delete from report_member_fare where exch_date = '" + date + "'");
				c.commit();
			}
		}
	}

	@Test
	void rankingAndPercentHelpers() {
		HashtableMsg rows = new HashtableMsg();
		for (String v : new String[] { "300", "100" }) {
			Hashtable<String, String> row = new Hashtable<>();
			row.put("bal", v);
			rows.add(row);
		}
		RptDsBase ds = new RptDs_TopExchFareAcct();
		// 300 + 100 gives a sum of 400.
		BigDecimal sum = ds.getRptResultSum(rows, "bal");
		assertEquals(0, new BigDecimal("400").compareTo(sum));
		// 300 / 400 gives 75.00%, with the sign appended because the flag is true; sequence
		// numbers follow the row order, 1 and 2.
		ds.buildRptResultPercent(rows, "bal", "percent", sum, 2, true);
		ds.buildRptResultSeqNo(rows, "seq_no");
		assertEquals("75.00%", rows.get(0).get("percent"));
		assertEquals("2", rows.get(1).get("seq_no"));
		// With a zero sum and the flag false, the rate is "0.00" with no percent sign.
		ds.buildRptResultPercent(rows, "bal", "rate", BigDecimal.ZERO, 2, false);
		assertEquals("0.00", rows.get(1).get("rate"));
		// Keeping one record leaves only the first row, the 300.
		ds.filterTopRecord(rows, 1);
		assertEquals(1, rows.size());
		assertEquals("300", rows.get(0).get("bal"));
	}

	@Test
	void unknownDataSourceIsRefused() throws Exception {
		TransRspMsg r = data("NoSuchDs");
		// The refusal message must name the missing class RptDs.NoSuchDs.
		assertNotEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code);
		assertTrue(r.rsp_msg.contains("RptDs.NoSuchDs"), r.rsp_msg);
	}
}
