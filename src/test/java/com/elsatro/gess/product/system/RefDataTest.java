package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** 1001-1007, 9016, 9021, 9030: products and reference data; reference checks blocking a delete */
class RefDataTest extends SysTestBase {
	@Test
	void codeTablesAndLists() throws Exception {
		assertTrue(field(ok("1001", "oper_flag=1#code_type=yes_no#"), "htm_code_list").contains("yes_no"));
		assertTrue(field(ok("1001", "oper_flag=1#"), "htm_code_list").contains("term_type"));
		assertTrue(field(ok("1003", "oper_flag=1#"), "htm_fare_type").contains("01"));
		assertTrue(field(ok("9021", "oper_flag=1#exch_code=8001#"), "htm_result").contains("8001"));
		// An oper_flag the code does not handle must answer HJ0002.
		assertEquals("HJ0002", send("1001", "oper_flag=9#").rsp_code.trim());
	}

	@Test
	void varietyProductSubstitute() throws Exception {
		// The variety comes first because the product and the substitute refer to TV1; they are
		// deleted in reverse order.
		ok("1004", "oper_flag=2#variety_id=TV1#name=Test variety#abbr=TV#variety_type=1#weight_unit=g#");
		ok("1002", "oper_flag=2#prod_code=TP1#prod_name=Test product#variety_type=1#variety_id=TV1#tick=0.01#"
				+ "upper_limit_value=0.07#lower_limit_value=0.07#active_flag=1#exch_unit=kg#measure_unit=1000#market_id=01#");
		// The modify omits variety_id.
		ok("1002", "oper_flag=3#prod_code=TP1#prod_name=Test product#variety_type=1#tick=0.05#upper_limit_value=0.1#"
				+ "lower_limit_value=0.1#active_flag=1#exch_unit=kg#measure_unit=1000#market_id=01#");
		// tick comes back as text and is parsed, so it is compared with a tolerance.
		assertEquals(0.05, Double.parseDouble(one("select tick from prod_code_def where prod_code = 'TP1'")), 1e-9);
		ok("1005", "oper_flag=2#prod_code=TP1#seq_no=1#variety_id=TV1#");
		assertEquals(1, count("select 1 from variety_substitue where prod_code = 'TP1'"));
		// The deletes rely on DbMap holding the substitute.
		settle();
		ok("1005", "oper_flag=4#prod_code=TP1#seq_no=1#");
		ok("1002", "oper_flag=4#prod_code=TP1#");
		ok("1004", "oper_flag=4#variety_id=TV1#");
		assertEquals(0, count("select 1 from variety where variety_id = 'TV1'"));
	}

	@Test
	void cityAndWarehouseWithReferenceCheck() throws Exception {
		ok("1007", "oper_flag=2#city_code=TC1#city_name=Test city#");
		ok("1006", "oper_flag=2#stor_id=TS1#stor_name=Test store#city_code=TC1#is_take=1#use_variety_type=1#");
		ok("1006", "oper_flag=3#stor_id=TS1#stor_name=Test store 2#city_code=TC1#is_take=1#use_variety_type=1#");
		assertEquals("Test store 2", one("select stor_name from stor_info where stor_id = 'TS1'"));
		// The list must match the seeded menus, so re-saving B00001 leaves its menu rights
		// unchanged.
		String menus = "alm_menu_info=" + flat("02", "0201", "0202", "0203", "0204", "0205", "0206") + "#"; // as seeded
		ok("9012", "oper_flag=2#branch_id=B00001#branch_name=Sub-branch 1#branch_level=2#parent_branch_id=B00000#"
				+ "city_code=TC1#is_self_bank=1#upper_limit=0#" + menus);
		// City TC1 is referred to by B00001, so it cannot be deleted.
		assertTrue(err("1007", "oper_flag=4#city_code=TC1#").contains("代理机构"));
		// Clearing city_code on B00001 releases TC1.
		ok("9012", "oper_flag=2#branch_id=B00001#branch_name=Sub-branch 1#branch_level=2#parent_branch_id=B00000#"
				+ "city_code=#is_self_bank=1#upper_limit=0#" + menus);
		// The store refers to TC1, so it must go before the city.
		ok("1006", "oper_flag=4#stor_id=TS1#");
		ok("1007", "oper_flag=4#city_code=TC1#");
		assertEquals(0, count("select 1 from city_info where city_code = 'TC1'"));
	}

	@Test
	void holidaysAndParameters() throws Exception {
		// Each row is date|flag, built by rows().
		ok("9016", "oper_flag=2#year=2031#alm_spec_date=" + rows("20310101|1", "20310102|1") + "#");
		assertTrue(field(ok("9016", "oper_flag=1#year=2031#"), "htm_spec_date").contains("20310102"));
		ok("9030", "oper_flag=2#para_id=TestParaSys#para_type=1#para_desc=test#para_value=1#");
		ok("9030", "oper_flag=3#para_id=TestParaSys#para_type=1#para_desc=test#para_value=2#");
		assertEquals("2", one("select para_value from system_para where para_id = 'TestParaSys'"));
		ok("9030", "oper_flag=4#para_id=TestParaSys#");
		assertEquals(0, count("select 1 from system_para where para_id = 'TestParaSys'"));
	}
}
