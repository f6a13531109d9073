package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** 9080-9085, 9087-9092, 9095: fee templates and rates */
class FeeTest extends SysTestBase {
	@Test
	void feeTemplateWithDetailsAndWarehouseFees() throws Exception {
		// Each detail row is one pipe-separated string.
		ok("9082", "oper_flag=1#fare_model_id=TFM1#fare_model_name=Test model#fare_model_type=2#contain_bourse=1#branch_id=B00001#"
				+ "alm_fare_info_list=" + rows("Au99.99|01|1|0.0008") + "#");
		assertTrue(field(ok("9080", "oper_flag=1#"), "htm_fare_tree").contains("TFM1"));
		assertTrue(field(ok("9081", "oper_flag=1#fare_model_id=TFM1#"), "htm_fare_info").contains("0.0008"));
		// Flag 2 replaces the detail rate, 0.0008 becoming 0.0009.
		ok("9082", "oper_flag=2#fare_model_id=TFM1#fare_model_name=Test model#fare_model_type=2#contain_bourse=1#branch_id=B00001#"
				+ "alm_fare_info_list=" + rows("Au99.99|01|1|0.0009") + "#");
		// Parsing to double lets any scale the column returns compare equal.
		assertEquals(0.0009, Double.parseDouble(one("select fare_value from fare_model_detail where fare_model_id = 'TFM1'")), 1e-12);
		ok("9084", "oper_flag=2#fare_model_id=TFM1#fare_model_name=Test model#fare_model_type=2#"
				+ "alm_fare_info_list=" + rows("W001|Au99.99|03|2|0.5") + "#");
		assertTrue(field(ok("9083", "oper_flag=1#fare_model_id=TFM1#"), "htm_wh_fare_info").contains("W001"));
		// Flag 1 of 9084 gives an error for this model.
		assertTrue(err("9084", "oper_flag=1#fare_model_id=TFM1#").length() > 0);
		settle(); // the delete reads the in-memory templates
		ok("9082", "oper_flag=3#fare_model_id=TFM1#");
		assertEquals(0, count("select 1 from fare_model_def where fare_model_id = 'TFM1'"));
	}

	@Test
	void customerAndBranchFees() throws Exception {
		ok("9085", "oper_flag=2#acct_no=0001000002#alm_acct_fare_info=" + rows("Au99.99|01|1|0.0005") + "#");
		assertTrue(field(ok("9085", "oper_flag=1#acct_no=0001000002#"), "htm_acct_fare_info").contains("0.0005"));
		ok("9089", "oper_flag=2#branch_id=B00000#alm_fare_interval=" + rows("Au99.99|01|1|0.0001|0.002") + "#");
		assertTrue(field(ok("9089", "oper_flag=1#branch_id=B00000#"), "htm_branch_fare_interval").contains("Au99.99"));
		ok("9090", "oper_flag=2#branch_id=B00001#acct_type=3#in_branch_id=B00000#is_contain_sub=1#"
				+ "alm_acct_fare_info=" + rows("Au99.99|01|1|0.0003") + "#");
		assertEquals(1, count("select 1 from branch_fare_allot where branch_id = 'B00001' and acct_type = '3'"));
		// 1 + 1 + 1 = 3 is not the open_fare of 10, so it is refused; 2 + 3 + 5 = 10 below is
		// accepted.
		assertTrue(err("9092", "oper_flag=2#acct_type=3#branch_id=B00001#grade_id=XXXXXX#open_fare=10#bourse_rate=1#"
				+ "member_rate=1#branch_self_rate=1#").contains("不等于"));
		ok("9092", "oper_flag=2#acct_type=3#branch_id=B00001#grade_id=XXXXXX#open_fare=10#bourse_rate=2#member_rate=3#branch_self_rate=5#");
		assertEquals(1, count("select 1 from config_open_fare where branch_id = 'B00001'"));
		ok("9092", "oper_flag=3#acct_type=3#branch_id=B00001#grade_id=XXXXXX#");
	}

	@Test
	void deferralAndInterestRates() throws Exception {
		ok("9087", "oper_flag=2#prod_code=Au99.99#seq_no=7#start_day=1#end_day=10#fee_rate=0.0002#");
		// Flag 3 changes end_day of the same seq_no from 10 to 20.
		ok("9087", "oper_flag=3#prod_code=Au99.99#seq_no=7#start_day=1#end_day=20#fee_rate=0.0003#");
		assertEquals("20", one("select end_day from defer_over_fee where prod_code = 'Au99.99' and seq_no = '7'"));
		ok("9087", "oper_flag=4#prod_code=Au99.99#seq_no=7#");
		ok("9088", "oper_flag=2#exch_date=20301212#prod_code=Au99.99#pay_direction=1#fee_rate=0.0002#");
		// The query window 20301201 to 20301231 includes the added 20301212.
		assertTrue(field(ok("9088", "oper_flag=1#start_date=20301201#end_date=20301231#"), "htdeferfeeinfo").contains("20301212"));
		ok("9088", "oper_flag=4#exch_date=20301212#prod_code=Au99.99#");
		ok("9091", "oper_flag=2#variety_id=Au99.99#price_offset_rate=0.1#unit_max_diff=5#");
		assertTrue(field(ok("9091", "oper_flag=1#"), "htm_result").contains("Au99.99"));
		ok("9095", "oper_flag=2#acct_type=3#alm_interest=" + rows("1|20300101|20301231|0.0035|0|0.0005") + "#");
		assertTrue(field(ok("9095", "oper_flag=1#acct_type=3#"), "htm_result").contains("20301231"));
	}
}
