package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** 9010-9012, 9101, 3025, 3028, 3045, 9017, 8026, 8027, 9086, 1010, 1020, 2040, 9025: organisation, customer and broker data */
class OrgTest extends SysTestBase {
	@Test
	void branchAddModifyDeleteAndReferenceCheck() throws Exception {
		// Bank TB1 must exist before branch TB0001 refers to it, and it is deleted only after the
		// branch.
		ok("3025", "oper_flag=2#bank_no=TB1#bank_abbr=TB#bank_name=Test bank#bank_type=1#is_need_check=0#");
		// For 9012, flag 1 adds, 2 modifies and 3 deletes.
		ok("9012", "oper_flag=1#branch_id=TB0001#branch_name=Test branch#branch_level=2#parent_branch_id=B00000#bank_no=TB1#"
				+ "is_self_bank=1#upper_limit=0#alm_menu_info=" + flat("02") + "#alm_branch_spec_right=" + flat("05") + "#");
		// flat("02") gives one menu, so exactly one right row is stored.
		assertEquals(1, count("select 1 from menu_branch_right where branch_id = 'TB0001'"));
		// The following steps rely on DbMap already holding the new branch.
		settle();
		String b = ok("9011", "oper_flag=1#branch_id=TB0001#is_qry_menu=1#is_qry_spec_right=1#is_qry_contact=1#is_qry_ic_margin=1#");
		assertEquals("Test branch", field(b, "branch_name"));
		// The modify sends no alm_branch_spec_right.
		ok("9012", "oper_flag=2#branch_id=TB0001#branch_name=Test branch 2#branch_level=2#parent_branch_id=B00000#bank_no=TB1#"
				+ "is_self_bank=1#upper_limit=0#alm_menu_info=" + flat("02") + "#");
		assertEquals("Test branch 2", one("select branch_name from branch_info where branch_id = 'TB0001'"));
		assertTrue(field(ok("9010", "oper_flag=1#branch_id=B00000#"), "htm_branch_info").contains("TB0001"));
		// a branch with tellers and sub-branches may not be deleted
		assertTrue(err("9012", "oper_flag=3#branch_id=B00001#").contains("删除"));
		// TB0001 has no tellers or sub-branches, so this delete succeeds.
		ok("9012", "oper_flag=3#branch_id=TB0001#");
		assertEquals(0, count("select 1 from branch_info where branch_id = 'TB0001'"));
		// For 3025, flag 1 queries, 2 adds, 3 modifies and 4 deletes.
		ok("3025", "oper_flag=3#bank_no=TB1#bank_abbr=TB#bank_name=Test bank 2#bank_type=1#is_need_check=0#");
		assertEquals("Test bank 2", one("select bank_name from bank_info where bank_no = 'TB1'"));
		assertTrue(field(ok("3025", "oper_flag=1#bank_no=TB1#"), "htm_result").contains("Test bank 2"));
		// Only the success code is checked on this path.
		ok("3025", "oper01", "B00001", "oper_flag=1#bank_no=TB1#"); // the path of a teller below head office
		ok("3025", "oper_flag=4#bank_no=TB1#");
	}

	@Test
	void accessControlByBranch() throws Exception {
		// the sub-branch operator sees its own branch tree only
		String b = ok("9010", "oper01", "B00001", "oper_flag=1#branch_id=B00001#");
		assertTrue(field(b, "htm_branch_info").contains("B00001"));
		assertFalse(field(b, "htm_branch_info").contains("Head office"));
		// Customer 0000000001 must not be visible to the sub-branch operator.
		assertFalse(field(ok("9086", "oper01", "B00001", "oper_flag=1#"), "htm_cust_info_list").contains("0000000001"));
	}

	@Test
	void settlementAccountsAndExchangeFees() throws Exception {
		ok("3028", "oper_flag=2#branch_id=B00001#subject_type=1#acct_type=1#proxy_flag=0#open_bk_branch_id=X#"
				+ "settle_account_no=62001#settle_account_name=Acc#is_can_over=0#");
		assertTrue(field(ok("3028", "oper_flag=1#branch_id=B00001#"), "htm_result").contains("62001"));
		// A delete is keyed by branch, subject type and account type; the account number is not
		// sent.
		ok("3028", "oper_flag=4#branch_id=B00001#subject_type=1#acct_type=1#");
		// a sub-branch teller does not see head office's settlement account
		ok("3028", "oper_flag=2#branch_id=B00000#subject_type=1#acct_type=1#proxy_flag=0#open_bk_branch_id=X#"
				+ "settle_account_no=62009#settle_account_name=Head#is_can_over=0#");
		assertFalse(field(ok("3028", "oper01", "B00001", "oper_flag=1#branch_id=B00000#"), "htm_result").contains("62009"));
		ok("3028", "oper_flag=4#branch_id=B00000#subject_type=1#acct_type=1#proxy_flag=0#");
		assertEquals(0, count("select 1 from branch_settle_account where settle_account_no = '62009'"));
		// Detail rows are not removed here, so any positive count passes.
		ok("3045", "oper_flag=2#branch_id=B00001#access_way=1#exch_bal=100#remark=r#");
		assertTrue(count("select 1 from branch_exch_fare_detail where branch_id = 'B00001'") > 0);
		ok("3045", "oper_flag=1#branch_id=B00001#is_qry_remain=1#is_qry_detail=1#");
	}

	@Test
	void brokersTradersMembersGrades() throws Exception {
		ok("3025", "oper_flag=2#bank_no=TB3#bank_abbr=TB#bank_name=Bank 3#bank_type=1#is_need_check=0#");
		ok("9017", "oper_flag=2#broker_id=TBR1#broker_name=Broker#bank_no=TB3#branch_id=B00001#sex=1#cert_type=1#cert_num=1#");
		// The modify relies on DbMap holding the new broker.
		settle();
		// The modify leaves out sex and the cert fields.
		ok("9017", "oper_flag=3#broker_id=TBR1#broker_name=Broker 2#bank_no=TB3#branch_id=B00001#");
		assertEquals("Broker 2", one("select broker_name from broker_info where broker_id = 'TBR1'"));
		ok("9017", "oper_flag=4#broker_id=TBR1#");
		ok("8026", "oper_flag=2#trader_id=000109#member_id=0001#trader_name=T9#");
		assertEquals(1, count("select 1 from trader_info where trader_id = '000109'"));
		ok("8026", "oper_flag=4#trader_id=000109#member_id=0001#");
		ok("8027", "oper_flag=2#member_id=0099#member_name=M99#member_type=1#is_ocma_flag=1#is_bao_flag=1#is_stor_flag=1#is_acct_flag=1#");
		// A second add of member 0099 is refused even with fewer fields.
		assertTrue(err("8027", "oper_flag=2#member_id=0099#member_name=M99#member_type=1#").contains("已经存在"));
		ok("8027", "oper_flag=4#member_id=0099#");
		// For 9025, flag 3 adds, 4 modifies and 5 deletes, unlike the other codes.
		ok("9025", "oper_flag=3#grade_id=TG1#grade_name=Gold#branch_id=B00001#bank_no=#acct_type=3#sub_can_use=1#is_fast=0#");
		settle();
		ok("9025", "oper_flag=4#grade_id=TG1#grade_name=Gold 2#branch_id=B00001#bank_no=#acct_type=3#sub_can_use=1#is_fast=0#");
		assertEquals("Gold 2", one("select grade_name from grade_info where grade_id = 'TG1'"));
		assertTrue(field(ok("9025", "oper_flag=1#"), "htm_result").contains("TG1"));
		ok("9025", "oper_flag=5#grade_id=TG1#");
	}

	@Test
	void customerQueries() throws Exception {
		// These queries depend on the seeded accounts 0001000002 and 1990000001.
		assertTrue(field(ok("9086", "oper_flag=1#"), "htm_cust_info_list").contains("0001000002"));
		assertTrue(field(ok("1010", "oper_flag=1#branch_id=B00000#is_contain_sub=1#"), "htm_teller_acct").contains("0001000002"));
		assertEquals("0001000002", field(ok("1020", "oper_flag=1#acct_no=0001000002#qry_cust_info=1#qry_fund=1#"), "c_acct_no"));
		assertTrue(field(ok("1020", "oper_flag=1#acct_no=1990000001#qry_defer=1#"), "htm_td_info").contains("Au(T+D)"));
		ok("2040", "oper_flag=1#acct_no=0001000002#");
		// 2040 without acct_no is refused.
		assertTrue(err("2040", "oper_flag=1#").contains("客户"));
	}

	@Test
	void branchTransferBetweenLeaves() throws Exception {
		ok("3025", "oper_flag=2#bank_no=TB2#bank_abbr=TB#bank_name=Bank 2#bank_type=1#is_need_check=0#");
		String add = "oper_flag=1#bank_no=TB2#is_self_bank=1#upper_limit=0#";
		// TB0020 sits under B00001, and both leaves sit under TB0020, so the transfer stays inside
		// one parent.
		ok("9012", add + "branch_id=TB0020#branch_name=Area#branch_level=3#parent_branch_id=B00001#");
		ok("9012", add + "branch_id=TB0021#branch_name=Leaf 1#branch_level=4#parent_branch_id=TB0020#");
		ok("9012", add + "branch_id=TB0022#branch_name=Leaf 2#branch_level=4#parent_branch_id=TB0020#");
		ok("9017", "oper_flag=2#broker_id=TBR2#broker_name=Broker#bank_no=TB2#branch_id=TB0021#sex=1#cert_type=1#cert_num=1#");
		settle();
		// The transfer moves brokers of the old leaf to the new one.
		ok("9101", "oper_flag=1#old_branch_id=TB0021#new_branch_id=TB0022#");
		assertEquals("TB0022", one("select branch_id from broker_info where broker_id = 'TBR2'"));
	}
}
