package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** 9031-9034, 9050-9056, 9060-9063: per-account / grade / group rule tables, set for all customers (wildcards) */
class RuleTablesTest extends SysTestBase {
	/**
	 * Wildcard account and grade (G) or group (C) with account type 3; both end in '#' so more
	 * fields can follow.
	 */
	static final String G = "acct_no=XXXXXXXX#acct_type=3#grade_id=XXXXXX#", C = "acct_no=XXXXXXXX#acct_type=3#cust_type_id=XXXXXX#";

	/** add (flag 2), see the row, delete (flag 3 / 4), row gone */
	static void addDelete(String code, String table, String add, String key, String del) throws Exception {
		// key must narrow the match to the row just added, or the count of 1 fails when other
		// type-3 rows exist.
		String where = " from " + table + " where acct_type = '3' and " + key;
		ok(code, "oper_flag=2#" + add);
		assertEquals(1, count("select 1" + where), code + " adds");
		// The delete resends the whole add body with only the flag changed.
		ok(code, "oper_flag=" + del + "#" + add);
		assertEquals(0, count("select 1" + where), code + " deletes");
	}

	@Test
	void gradeRules() throws Exception {
		addDelete("9031", "config_ag_late_fee", G + "prod_code=Au99.99#max_date=5#", "prod_code = 'Au99.99'", "3");
		addDelete("9032", "config_ag_fine", G + "prod_code=Au99.99#max_date=5#", "prod_code = 'Au99.99'", "3");
		addDelete("9033", "config_deli_date", G + "prod_code=Au99.99#date_type=1#deli_date=3#", "prod_code = 'Au99.99'", "3");
		addDelete("9050", "config_self_login", G + "self_login=1#", "acct_no = 'XXXXXXXX'", "3");
		addDelete("9051", "config_posi_limit", G + "prod_code=Au99.99#exch_code=4011#long_limit=10#short_limit=10#", "prod_code = 'Au99.99'", "3");
		addDelete("9052", "config_surplus_check", G + "check_flag=1#", "acct_no = 'XXXXXXXX'", "3");
		addDelete("9054", "config_fund_over", G + "over_flag=1#max_amount=100#", "acct_no = 'XXXXXXXX'", "3");
		addDelete("9055", "config_stor_over", G + "variety_id=Au99.99#max_amount=100#", "variety_id = 'Au99.99'", "3");
		addDelete("9056", "config_fund_out", G + "one_limit_amount=100#day_limit_amount=1000#", "acct_no = 'XXXXXXXX'", "3");
		addDelete("9060", "config_prod_trans", G + "prod_code=Au99.99#exch_code=4011#", "exch_code = '4011'", "3");
		// 9061 and 9062 take a customer group (C) in place of a grade (G).
		addDelete("9061", "config_delay_pay", C + "prod_code=Au99.99#teller_pay=1#self_pay=0#", "prod_code = 'Au99.99'", "3");
		addDelete("9062", "config_stor_right", C + "prod_code=Au99.99#is_allow=1#", "prod_code = 'Au99.99'", "3");
	}

	@Test
	void subBranchTellerMayNotDeleteRulesOfAllCustomers() throws Exception {
		String posi = G + "prod_code=Au99.99#exch_code=4011#long_limit=10#short_limit=10#", out = G + "one_limit_amount=100#day_limit_amount=1000#";
		ok("9051", "oper_flag=2#" + posi);
		ok("9056", "oper_flag=2#" + out);
		// The refused deletes must leave both rows in place; head office removes them afterwards.
		assertTrue(err("9051", "oper01", "B00001", "oper_flag=3#" + posi).contains("权限"));
		assertTrue(err("9056", "oper01", "B00001", "oper_flag=3#" + out).contains("权限"));
		assertEquals(1, count("select 1 from config_posi_limit where acct_type = '3' and acct_no = 'XXXXXXXX' and prod_code = 'Au99.99'"));
		assertEquals(1, count("select 1 from config_fund_out where acct_type = '3' and acct_no = 'XXXXXXXX'"));
		ok("9051", "oper_flag=3#" + posi);
		ok("9056", "oper_flag=3#" + out);
	}

	@Test
	void baseFundAddModifyDelete() throws Exception {
		// For 9034, flag 2 adds, 3 modifies and 4 deletes, unlike addDelete where 3 deletes.
		ok("9034", "oper_flag=2#acct_type=3#grade_id=XXXXXX#base_fund=1000#");
		ok("9034", "oper_flag=3#acct_type=3#grade_id=XXXXXX#base_fund=2000#");
		// base_fund is compared as a number, so 2000 and 2000.00 both pass.
		assertEquals(2000, Double.parseDouble(one("select base_fund from config_base_fund where acct_type = '3' and grade_id = 'XXXXXX'")));
		ok("9034", "oper_flag=4#acct_type=3#grade_id=XXXXXX#");
		assertEquals(0, count("select 1 from config_base_fund where acct_type = '3' and grade_id = 'XXXXXX'"));
	}

	@Test
	void queriesShowWildcardRowsToHeadOffice() throws Exception {
		ok("9061", "oper_flag=2#" + C + "prod_code=Au99.99#teller_pay=1#self_pay=0#");
		assertTrue(field(ok("9061", "oper_flag=1#"), "htm_result").contains("Au99.99"));
		// This delete sends only the key fields, without teller_pay and self_pay.
		ok("9061", "oper_flag=3#" + C + "prod_code=Au99.99#");
		ok("9063", "oper_flag=2#" + C + "trans_channel=9#");
		assertTrue(field(ok("9063", "oper_flag=1#acct_type=3#"), "htm_result").contains("XXXXXXXX"));
		assertEquals("9", one("select trans_channel from config_trans_channel where acct_type = '3' and acct_no = 'XXXXXXXX'"));
		ok("9062", "oper_flag=1#");
		// a sub-branch teller may not set the rules of all customers
		assertTrue(err("9063", "oper01", "B00001", "oper_flag=2#" + C + "trans_channel=1#").contains("权限"));
		// Adds of wildcard rules are refused to the sub-branch teller as well as deletes.
		assertTrue(err("9055", "oper01", "B00001", "oper_flag=2#" + G + "variety_id=Au99.99#max_amount=1#").contains("权限"));
	}
}
