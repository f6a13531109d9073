package com.elsatro.gess.product.query;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** T6001 layouts and T6002 queries (Query_*) against the sample rows of db/query.sql (accounts 199000000x, the day before) */
class QueryTest extends ServerTestBase {
	/**
	 * yyyyMMdd of the day before, the day of the sample rows.
	 */
	static final String DAY = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
	static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

	/** a match of the current day for the current-day match queries (the seed's own days are settled) */
	@BeforeAll
	static void todaysMatch() throws Exception {
		try (Connection c = db()) {
			// The row has match_no Q1, the key todaysMatchGone deletes it by.
			c.createStatement().executeUpdate("insert into busi_back_flow (exch_date, exch_time, match_no, order_no, acct_no, cust_id,"
					+ " member_id, branch_id, market_id, exch_code, prod_code, bs, match_price, match_amount, exch_bal) values ('" + TODAY
					+ "', '10:00:00', 'Q1', 'Q1', '1990000001', '1990000001', '0001', 'B00000', '00', '4011', 'Au(T+D)', 'b', 10, 1, 10)");
		}
	}

	@AfterAll
	static void todaysMatchGone() throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("delete from busi_back_flow where match_no = 'Q1'");
		}
	}

	static String field(TransRspMsg r, String name) {
		return MsgUtil.getMsgFieldValue(r.sbMsgBody.toString(), name);
	}

	/** rows of a reply other than the sum row of the last page */
	static long dataRows(TransRspMsg r) {
		return new ArrayListMsg(field(r, "alm_result")).stream().filter(row -> !((ArrayListMsg) row).contains("合计")).count();
	}

	/** rows of a reply for the sample accounts 199000000x */
	static long sampleRows(TransRspMsg r) {
		return new ArrayListMsg(field(r, "alm_result")).stream().filter(row -> String.valueOf(((ArrayListMsg) row).get(0)).startsWith("199")).count();
	}

	/** the layout a client reads first */
	static TransRspMsg layout(String queryId) throws Exception {
		return send("6001", "oper_flag=1#query_id=" + queryId + "#");
	}

	static TransRspMsg query(String userType, String userId, String queryId, String acctNo, int pageSize, int page) throws Exception {
		// The query asks for exactly the fields its layout lists, as a client would.
		String fields = field(layout(queryId), "alm_field_en_name");
		return send("6002", userType, userId, "B00000", "oper_flag=1#paginal_num=" + pageSize + "#curr_page=" + page
				+ "#query_id=" + queryId + "#alm_view_field=" + fields + "#acct_no=" + acctNo + "#exch_date=" + DAY
				+ "#start_date=" + DAY + "#end_date=" + TODAY + "#");
	}

	@Test
	void layoutGivesFieldsAndConditions() throws Exception {
		TransRspMsg r = layout("HisFund");
		assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
		ArrayListMsg en = new ArrayListMsg(field(r, "alm_field_en_name"));
		assertEquals("exch_date", en.get(0));
		assertEquals(en.size(), new ArrayListMsg(field(r, "alm_field_align")).size());
		assertTrue(field(r, "alm_options").contains("start_date"));
	}

	@Test
	void everyQueryFindsItsSampleRows() throws Exception {
		List<String> failed = new ArrayList<>();
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("select query_id from query_config order by query_id")) {
			while (rs.next()) {
				String id = rs.getString(1);
				// Queries whose id contains "Org" find their sample rows under 1990000002.
				TransRspMsg r = query("1", "admin", id, id.contains("Org") ? "1990000002" : "1990000001", 20, 1);
				if (!Constant.RSP_CODE_SUCCEED.equals(r.rsp_code) || dataRows(r) == 0)
					failed.add(id + ": " + r.rsp_code + " " + r.rsp_msg);
				// a customer's own queries take the account from the header
				if (id.startsWith("Acct")) {
					// With user type 2 the account comes from the header, so acct_no is left
					// empty.
					r = query("2", "1990000001", id, "", 20, 1);
					if (!Constant.RSP_CODE_SUCCEED.equals(r.rsp_code) || dataRows(r) == 0)
						failed.add(id + " (customer): " + r.rsp_code + " " + r.rsp_msg);
				}
			}
		}
		assertTrue(failed.isEmpty(), String.join("\n", failed));
	}

	@Test
	void conditionsFilledFindTheSampleRows() throws Exception {
		// "1=1and", "in ?" and "like '%'||?||'%'" as the classes build them with their layout's conditions
		for (String[] q : new String[][] { { "AcctTranList", "ylks_sign=1#total_flag=10#deal_sign=1" },
				{ "StorageDetail", "branch_id=B00000#cust_type=1#variety_id=Au99.99" }, { "PreCustInfo", "cust_abbr=例客#branch_id=B00000" } }) {
			// query() appends acctNo as it is, so what follows "#" here becomes further condition
			// fields of the body.
			TransRspMsg r = query("1", "admin", q[0], "1990000001#" + q[1], 20, 1);
			assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, q[0] + ": " + r.rsp_msg);
			assertTrue(dataRows(r) > 0, q[0]);
		}
	}

	@Test
	void storageDetailGivesEachHoldingItsRow() throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("insert into storage_detail (acct_no, cust_id, variety_id, stor_id, last_amt, curr_amt)"
					+ " values ('1990000002', '1990000002', 'Au99.99', '1', 5, 5)");
			try {
				TransRspMsg r = query("1", "admin", "StorageDetail", "", 20, 1);
				assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
				// Two rows: the sample holding and the one inserted above.
				assertEquals(2, sampleRows(r), field(r, "alm_result"));
			} finally {
				c.createStatement().executeUpdate("delete from storage_detail where acct_no = '1990000002' and variety_id = 'Au99.99'");
			}
		}
	}

	@Test
	void storageDetailListsEachCustomerOnceWhateverItsCategories() throws Exception {
		// 1990000001 in categories 1 and 2, 1990000003 in none
		try (Connection c = db()) {
			c.createStatement().executeUpdate("insert into cust_type_info_detail (acct_no, cust_type_id) values ('1990000001', '2')");
			c.createStatement().executeUpdate("insert into storage_detail (acct_no, cust_id, variety_id, stor_id, last_amt, curr_amt)"
					+ " values ('1990000003', '1990000003', 'Au99.99', '1', 5, 5)");
			try {
				TransRspMsg r = query("1", "admin", "StorageDetail", "", 20, 1);
				assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
				String rows = field(r, "alm_result");
				// Still 2 rows, although 1990000001 is now in two categories and 1990000003 in
				// none.
				assertEquals(2, sampleRows(r), rows);
				assertTrue(rows.contains("1990000003"), rows);
			} finally {
				c.createStatement().executeUpdate("delete from cust_type_info_detail where acct_no = '1990000001' and cust_type_id = '2'");
				c.createStatement().executeUpdate("delete from storage_detail where acct_no = '1990000003'");
			}
		}
	}

	@Test
	void acctFareDetailKeepsEqualFeeEntries() throws Exception {
		long before = dataRows(query("1", "admin", "AcctFareDetail", "1990000001", 20, 1));
		try (Connection c = db()) {
			// This copies the fee_code 1 rows. The expected before + 1 means the sample has
			// exactly one such row, and equal copies must not be merged.
			c.createStatement().executeUpdate("insert into his_m_fare_detail (acct_no, cust_id, exch_date, fee_code, sub_fee_code, prod_code,"
					+ " remark, volume, price, fee_value) select acct_no, cust_id, exch_date, fee_code, sub_fee_code, prod_code, remark,"
					+ " volume, price, fee_value from his_m_fare_detail where acct_no = '1990000001' and fee_code = '1'");
			try {
				TransRspMsg r = query("1", "admin", "AcctFareDetail", "1990000001", 20, 1);
				assertEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code, r.rsp_msg);
				assertEquals(before + 1, dataRows(r), field(r, "alm_result"));
			} finally {
				c.createStatement().executeUpdate("delete from his_m_fare_detail where acct_no = '1990000001' and fee_code = '1' and ag_amerce is null");
			}
		}
	}

	@Test
	void lastPageEndsWithTheSumRow() throws Exception {
		// A page size of 1 makes page_count the number of data rows.
		TransRspMsg first = query("1", "admin", "HisFund", "", 1, 1);
		int pages = Integer.parseInt(field(first, "page_count"));
		assertTrue(pages > 1, "sample rows of several accounts");
		assertFalse(field(first, "alm_result").contains("合计"));
		ArrayListMsg last = new ArrayListMsg(field(query("1", "admin", "HisFund", "", 1, pages), "alm_result"));
		// The last page holds its one data row and then the sum row.
		assertEquals(2, last.size());
		assertEquals("合计", ((ArrayListMsg) last.get(1)).get(0));
	}

	@Test
	void customerSeesOnlyOwnAccount() throws Exception {
		assertTrue(field(query("1", "admin", "Fund", "1990000002", 20, 1), "alm_result").contains("1990000002"));
		assertTrue(field(query("2", "1990000001", "Fund", "1990000001", 20, 1), "alm_result").contains("1990000001"));
		// A customer asking for another account gets a success with none of that account's rows.
		TransRspMsg other = query("2", "1990000001", "Fund", "1990000002", 20, 1);
		assertEquals(Constant.RSP_CODE_SUCCEED, other.rsp_code, other.rsp_msg);
		assertFalse(field(other, "alm_result").contains("1990000002"));
	}

	@Test
	void unknownQueryIdIsRefused() throws Exception {
		TransRspMsg r = send("6002", "oper_flag=1#paginal_num=20#curr_page=1#query_id=NoSuchQuery#alm_view_field=acct_no\u2227#");
		assertNotEquals(Constant.RSP_CODE_SUCCEED, r.rsp_code);
		// The refusal names the query class it looked for.
		assertTrue(r.rsp_msg.contains("Query.NoSuchQuery"), r.rsp_msg);
	}
}
