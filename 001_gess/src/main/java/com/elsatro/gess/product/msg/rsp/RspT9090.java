/*
 * Result fields for adding a standard-product fare template setting: strings start empty,
 * oper_flag at 0 and htm_branch_fare_allot as an empty HashtableMsg, so no field is null before a
 * handler sets it.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 代客销售标准品种合约保证金/手续费模板设置新增</p>
 * <p>Function Name: 代客销售标准品种合约保证金/手续费模板设置新增</p>
 */
public class RspT9090 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_type;//账号类型
	public String in_branch_id;//录入机构
	/**
	 * A text flag that starts empty, so no sub-branch choice is made by default.
	 */
	public String is_contain_sub;//是否包括下属机构
	public String prod_code;//品种编号
	public String prod_name;//品种名称
	public String fare_type_id;//费用类型
	public String fare_type_desc;//费用类型描述
	public String fare_mode;//计算方式
	public String fare_mode_name;//计算方式描述
	public String fare_value;//费用设置
	public HashtableMsg htm_branch_fare_allot;//标准品种设置
	public RspT9090() {
		oper_flag = 0;
		acct_type = "";
		in_branch_id = "";
		is_contain_sub = "";
		prod_code = "";
		prod_name = "";
		fare_type_id = "";
		fare_type_desc = "";
		fare_mode = "";
		fare_mode_name = "";
		fare_value = "";
		htm_branch_fare_allot = new HashtableMsg();
	}
}
