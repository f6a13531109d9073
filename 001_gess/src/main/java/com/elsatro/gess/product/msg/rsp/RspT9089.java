/*
 * Result fields for adding a standard-product fare template: strings start empty, oper_flag at 0
 * and htm_branch_fare_interval as an empty HashtableMsg, so no field is null before a handler sets
 * it.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 代客销售标准品种合约保证金/手续费模板新增</p>
 * <p>Function Name: 代客销售标准品种合约保证金/手续费模板新增</p>
 */
public class RspT9089 extends RspBase {
	public int oper_flag;//操作标志
	public String prod_code;//品种编号
	public String prod_name;//品种名称
	public String fare_type_id;//费用类型
	public String fare_type_desc;//费用类型描述
	public String fare_mode;//计算方式
	public String fare_mode_name;//计算方式描述
	/**
	 * Both bounds travel as text and start empty, so an unset range carries no numeric value.
	 */
	public String min_value;//允许最小金额
	public String max_value;//允许最大金额
	public HashtableMsg htm_branch_fare_interval;//机构收费区间
	public RspT9089() {
		oper_flag = 0;
		prod_code = "";
		prod_name = "";
		fare_type_id = "";
		fare_type_desc = "";
		fare_mode = "";
		fare_mode_name = "";
		min_value = "";
		max_value = "";
		htm_branch_fare_interval = new HashtableMsg();
	}
}
