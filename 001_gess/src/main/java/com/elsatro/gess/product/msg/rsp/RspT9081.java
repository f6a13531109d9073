/*
 * Result fields for adding a fare template item: each string field starts empty, oper_flag at 0
 * and htm_fare_info as an empty HashtableMsg, so no field is null before it is set.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 非交易所合约保证金/手续费模板细项新增</p>
 * <p>Function Name: 非交易所合约保证金/手续费模板细项新增</p>
 */
public class RspT9081 extends RspBase {
	public int oper_flag;//操作标志
	public String fare_model_id;//模板编号
	public String prod_code;//品种代码
	public String prod_name;//品种名称
	public String fare_type_id;//费用编号
	public String fare_type_desc;//费用编号描述
	public String fare_mode;//计算方式
	public String fare_mode_name;//计算方式描述
	/**
	 * Kept as text, so an unset fee is the empty string rather than 0.
	 */
	public String fare_value;//费用值
	public String contain_bourse;//是否包括交易所费用
	public String branch_id;//交易机构
	public HashtableMsg htm_fare_info;//收费模板项目
	public RspT9081() {
		oper_flag = 0;
		fare_model_id = "";
		prod_code = "";
		prod_name = "";
		fare_type_id = "";
		fare_type_desc = "";
		fare_mode = "";
		fare_mode_name = "";
		fare_value = "";
		contain_bourse = "";
		branch_id = "";
		htm_fare_info = new HashtableMsg();
	}
}
