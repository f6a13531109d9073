package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** 8010-8012, 8014, 8015, 9013-9015, 9022, 9023: tellers, roles, groups, rights */
class TellerRoleTest extends SysTestBase {
	@Test
	void tellerAddModifyLogOffAndReferenceCheck() throws Exception {
		// The creating teller recorded in o_teller_id must be admin.
		ok("8012", "oper_flag=1#teller_id=tt01#teller_name=Test teller#teller_pwd=p1#branch_id=B00001#alm_role_id=" + flat("R002") + "#");
		assertEquals("admin", one("select o_teller_id from teller_info where teller_id = 'tt01'"));
		assertEquals("R002", one("select role_id from teller_role where teller_id = 'tt01'"));
		// The duplicate check relies on DbMap holding tt01.
		settle();
		assertTrue(err("8012", "oper_flag=1#teller_id=tt01#teller_name=Test teller#teller_pwd=p1#branch_id=B00001#").contains("已经存在"));
		// A modify replaces the role list, so two roles give two rows.
		ok("8012", "oper_flag=2#teller_id=tt01#teller_name=Test teller 2#branch_id=B00001#alm_role_id=" + flat("R002", "R003") + "#");
		assertEquals(2, count("select 1 from teller_role where teller_id = 'tt01'"));
		// The admin teller cannot be modified.
		assertTrue(err("8012", "oper_flag=2#teller_id=admin#teller_name=x#branch_id=B00000#").contains("不能修改"));
		// a rule the teller set keeps it from being deleted
		ok("9061", "tt01", "B00000", "oper_flag=2#acct_no=XXXXXXXX#acct_type=2#cust_type_id=XXXXXX#prod_code=TPX#teller_pay=1#self_pay=1#");
		assertTrue(err("8012", "oper_flag=3#teller_id=tt01#").contains("延期交收"));
		// Flag 4 logs the teller off instead of deleting: teller_stat becomes 3 and a later login
		// is refused.
		ok("8012", "oper_flag=4#teller_id=tt01#");
		assertEquals("3", one("select teller_stat from teller_info where teller_id = 'tt01'"));
		assertTrue(err("8006", "tt01", "B00001", "oper_flag=1#user_type=1#user_id=tt01#user_pwd=p1#login_ip=127.0.0.1#").contains("注销"));
		// a teller nothing refers to is deleted
		ok("8012", "oper_flag=1#teller_id=tt03#teller_name=T3#teller_pwd=p3#branch_id=B00001#");
		settle();
		ok("8012", "oper_flag=3#teller_id=tt03#");
		assertEquals(0, count("select 1 from teller_info where teller_id = 'tt03'"));
	}

	@Test
	void roleAddModifyDeleteAndDetail() throws Exception {
		String role = "oper_flag=2#role_id=TBR9#role_name=Test role#role_desc=d#bank_no=TB#branch_id=B00000#sub_can_use=1#";
		// Role id R9X with bank_no TB is refused on the bank code, while TBR9 is accepted.
		assertTrue(err("8014", role.replace("TBR9", "R9X")).contains("银行代码"));
		ok("8014", role + "alm_menu_info=" + flat("01", "0101") + "#alm_rightinfo_list=" + flat("01") + "#alm_authorize_list="
				+ rows("8012|3") + "#");
		String d = ok("8015", "oper_flag=1#role_id=TBR9#");
		assertTrue(field(d, "alm_menu_info").contains("0101\uFF5C操作员管理\uFF5C01\uFF5C1"));
		assertTrue(field(d, "alm_authorize_list").contains("8012"));
		// A modify replaces the menus, so one row remains.
		ok("8014", role.replace("oper_flag=2", "oper_flag=3").replace("Test role", "Test role 2") + "alm_menu_info=" + flat("01") + "#");
		assertEquals(1, count("select 1 from menu_role_right where role_id = 'TBR9'"));
		assertTrue(field(ok("8014", "oper_flag=1#branch_id=B00000#"), "htm_result").contains("Test role 2"));
		// R002 is still held by tellers, so it cannot be deleted.
		assertTrue(err("8014", "oper_flag=4#role_id=R002#").contains("操作员"));
		ok("8014", "oper_flag=4#role_id=TBR9#");
		assertEquals(0, count("select 1 from role_info where role_id = 'TBR9'"));
	}

	@Test
	void branchTreeAndMenuPreview() throws Exception {
		assertTrue(field(ok("8010", "oper_flag=1#branch_id=B00000#is_contain_self=1#"), "htm_branch_teller_info").contains("oper01"));
		// Flag 2 previews the menus of a role list that is not saved; flag 1 shows the teller's
		// current menus.
		assertTrue(field(ok("8011", "oper_flag=2#teller_id=oper01#branch_id=B00000#alm_role_id=" + flat("R003") + "#"), "alm_menu_info")
				.contains("0101"));
		assertTrue(field(ok("8011", "oper_flag=1#teller_id=oper01#branch_id=B00001#"), "alm_menu_info").contains("0201"));
	}

	@Test
	void customerGroups() throws Exception {
		// For 9015, flag 1 adds, 2 modifies and 3 deletes; an add also gives the adding teller a
		// right on the group.
		ok("9015", "oper_flag=1#cust_type_id=TCT1#cust_type_name=VIP#branch_id=B00000#alm_cust_type=" + flat("0001000002") + "#");
		assertEquals(1, count("select 1 from teller_cust_type_right where cust_type_id = 'TCT1' and teller_id = 'admin'"));
		assertTrue(field(ok("9014", "oper_flag=1#cust_type_id=TCT1#branch_id=B00000#"), "alm_cust_type").contains("0001000002"));
		assertTrue(field(ok("9013", "oper_flag=1#branch_id=B00000#"), "htm_branch_cust_type").contains("TCT1"));
		// An empty alm_cust_type is accepted.
		ok("9015", "oper_flag=2#cust_type_id=TCT1#cust_type_name=VIP 2#branch_id=B00000#alm_cust_type=#");
		assertEquals("VIP 2", one("select cust_type_name from cust_type_info where cust_type_id = 'TCT1'"));
		settle();
		ok("9015", "oper_flag=3#cust_type_id=TCT1#");
		assertEquals(0, count("select 1 from cust_type_info where cust_type_id = 'TCT1'"));
	}

	@Test
	void logFlagsAndSystemStateAccess() throws Exception {
		// Row fields are oper_flag|is_log|..., so "2|0|1" turns logging off for flag 2 of 9030.
		ok("9022", "oper_flag=2#exch_code=9030#alm_oper_flag=" + rows("2|0|1") + "#");
		assertEquals("0", one("select is_log from exch_oper_flag where exch_code = '9030' and oper_flag = 2"));
		// The second field back at 1 turns logging on again.
		ok("9022", "oper_flag=2#exch_code=9030#alm_oper_flag=" + rows("2|1|0") + "#");
		assertTrue(field(ok("9023", "oper_flag=1#m_sys_stat=6#"), "htm_result").contains("9030"));
		// The list replaces the codes allowed in status 6, so exactly two rows remain.
		ok("9023", "oper_flag=2#m_sys_stat=6#alm_exch_code=" + flat("9030", "8001") + "#");
		assertEquals(2, count("select 1 from system_access where m_sys_stat = '6'"));
		// wm_concat joins all codes with commas, so status 6 is rewritten to allow every
		// exch_code.
		ok("9023", "oper_flag=2#m_sys_stat=6#alm_exch_code=" + flat(one("select wm_concat(exch_code) from exch_code_info").split(",")) + "#");
	}
}
