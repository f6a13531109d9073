/*
 * Result fields for adding a customer fee entry: strings start empty, oper_flag at 0 and
 * htm_acct_fare_info as an empty HashtableMsg, so a handler can set only the fields it returns.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 客户保证金/手续费信息新增</p>
 * <p>Function Name: 客户保证金/手续费信息新增</p>
 */
public class RspT9085 extends RspBase {
	public int oper_flag;//操作标志
	public String prod_code;//品种代码
	public String prod_name;//品种名称
	public String fare_type_id;//费用编号
	public String fare_type_desc;//费用编号描述
	public String fare_mode;//计算方式
	public String fare_mode_name;//计算方式描述
	/**
	 * Held as text, not a number; an unset value is the empty string.
	 */
	public String fare_value;//费用值
	public String contain;//是否包含交易所费用
	public HashtableMsg htm_acct_fare_info;//费用信息
	public RspT9085() {
		oper_flag = 0;
		prod_code = "";
		prod_name = "";
		fare_type_id = "";
		fare_type_desc = "";
		fare_mode = "";
		fare_mode_name = "";
		fare_value = "";
		contain = "";
		htm_acct_fare_info = new HashtableMsg();
	}
}
