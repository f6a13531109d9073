package com.elsatro.gess.product.gesas;

import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.BeforeAll;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** A personal customer of member 0001 at bank GB as the asset-management front end (GESAS) knows it, and helpers. */
abstract class GesasTestBase extends ServerTestBase {
	static final String ACCT = "0001000701", OTHER = "0001000702";
	static boolean seeded;

	@BeforeAll
	static synchronized void seed() throws Exception {
		if (seeded)
			return;
		seeded = true;
		for (String a : new String[]{ACCT, OTHER}) {
			// Old rows of both accounts are removed first so the inserts do not clash on a rerun.
			for (String t : new String[]{"cust_info", "fund", "storage", "storage_detail", "acct_bank_info", "acct_fare_detail",
					"corp_contact_info", "config_prod_trans", "entr_flow", "bank_capital_flow"})
				sql("delete from " + t + " a where a.acct_no = ?", a);
			// account_no is "62" + the account, the same number put in acct_bank_info and expected
			// by 6209.
			sql("insert into cust_info (acct_no, member_id, cust_id, bank_no, account_no, cust_name, cust_abbr, acct_type, acct_stat,"
					+ " branch_id, grade_id, m_fare_model_id, b_fare_model_id, ocma_flag, is_defer_sign, exch_pwd, fund_pwd, o_date,"
					+ " m_date) values (?, '0001', ?, 'GB', ?, 'gesas', 'gesas', '3', '1', 'B00000', '1', 'GM', 'GB', '0', '1', '1',"
					+ " '1', sysdate - 30, sysdate)", a, a, "62" + a);
			// Both accounts start with 1000000 that is free to use and to take out.
			sql("insert into fund (acct_no, curr_bal, curr_can_use, curr_can_get) values (?, 1000000, 1000000, 1000000)", a);
			sql("insert into acct_bank_info (acct_no, bank_no, bk_acct_no, is_sign) values (?, 'GB', ?, '1')", a, "62" + a);
		}
		sql("delete from bank_info where bank_no = 'GB'");
		sql("insert into bank_info (bank_no, bank_abbr, bank_name, is_valid) values ('GB', 'GB', 'GESAS bank', '1')");
		sql("update para_ver set ver_num = ver_num + 1 where para_name in ('cust_info', 'bank_info')");
		sql("update all_para_ver set ver_num = ver_num + 1");
		// This pause gives the server time to reload the tables whose versions rose.
		Thread.sleep(2000);
	}

	/** the code of a request that must be refused */
	static String err(String code, String userType, String userId, String body) throws Exception {
		// Every refused request is sent from branch B00000.
		TransRspMsg r = send(code, userType, userId, "B00000", body);
		assertNotEquals("00000000", r.rsp_code.trim(), code + " should be refused");
		return r.rsp_code.trim();
	}

	static String field(String body, String name) {
		return MsgUtil.getMsgFieldValue(body, name);
	}

	/** a list of records, each a list of values, as ArrayListMsg text */
	static String rows(String[]... rows) {
		ArrayListMsg all = new ArrayListMsg();
		for (String[] r : rows) {
			ArrayListMsg row = new ArrayListMsg();
			row.addAll(Arrays.asList(r));
			all.add(row);
		}
		return all.toString();
	}

	static String list(String... values) {
		ArrayListMsg all = new ArrayListMsg();
		all.addAll(Arrays.asList(values));
		return all.toString();
	}

	static BigDecimal num(String sql, Object... args) throws Exception {
		// No default is given, so a missing row, which reads as an empty string, throws
		// NumberFormatException.
		return new BigDecimal(one(sql, args));
	}

	static void sql(String sql, Object... args) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			// The commit runs only when autocommit is off, because JDBC refuses commit under
			// autocommit.
			if (!c.getAutoCommit()) c.commit();
		}
	}

	static String today() throws Exception {
		return one("select exch_date from system_stat");
	}
}
