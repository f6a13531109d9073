package com.elsatro.gess.product.monitor;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** T1931 business monitoring in GessServer: one query per search_info. */
class BusiMonitorTest extends ServerTestBase {

	private static ArrayListMsg search(String searchInfo) throws Exception {
		TransRspMsg rsp = send("1931", "oper_flag=1#search_info=" + searchInfo + "#");
		assertEquals(Constant.RSP_CODE_SUCCEED, rsp.rsp_code, searchInfo + ": " + rsp.rsp_msg);
		return new ArrayListMsg(MsgUtil.getMsgFieldValue(rsp.sbMsgBody.toString(), "alm_search_result"));
	}

	@Test
	void branchSearchesStartWithTheWholeCompany() throws Exception {
		for (String s : new String[] { "branch_match", "branch_fund", "branch_account" }) {
			ArrayListMsg rows = search(s);
			// The first row of each of the three branch searches is the whole-company row.
			assertEquals("全部", ((ArrayListMsg) rows.get(0)).get(0), s);
		}
	}

	@Test
	void productMatchListsEachProductWithACodedState() throws Exception {
		String prod, stat;
		// The first product by code is the one used.
		try (java.sql.Connection c = db(); java.sql.ResultSet rs = c.createStatement().executeQuery(
				"select prod_code, inst_stat from prod_code_def order by prod_code")) {
			assertTrue(rs.next());
			prod = rs.getString(1);
			stat = rs.getString(2);
		}
		ArrayListMsg rows;
		try {
			// The restore in finally runs even if the search fails, so later tests see the
			// product's own state.
			update(prod, "3"); // a state of the b_inst_stat codes
			rows = search("prod_match");
		} finally {
			update(prod, stat);
		}
		ArrayListMsg row = null;
		for (Object r : rows)
			if (prod.equals(((ArrayListMsg) r).get(0)))
				row = (ArrayListMsg) r;
		assertNotNull(row, rows.toString());
		// A product row has 7 columns.
		assertEquals(7, row.size());
	}

	private static void update(String prod, String stat) throws Exception {
		try (java.sql.Connection c = db(); java.sql.PreparedStatement ps = c.prepareStatement(
				"update prod_code_def set inst_stat = ? where prod_code = ?")) {
			ps.setString(1, stat);
			ps.setString(2, prod);
			ps.executeUpdate();
			c.commit();
		}
	}
}
