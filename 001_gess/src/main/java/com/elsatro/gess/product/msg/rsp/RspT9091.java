/*
 * Result of adding a manager price offset entry: the three strings start empty, oper_flag at 0 and
 * htm_result as an empty HashtableMsg, so no field is null.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 客服经理加减价信息新增</p>
 * <p>Function Name: 客服经理加减价信息新增</p>
 */
public class RspT9091 extends RspBase {
	public int oper_flag;//操作标志
	public String variety_id;//品种编号
	public String price_offset_rate;//加减价比率
	public String unit_max_diff;//单位加减价
	public HashtableMsg htm_result;//返回结果
	public RspT9091() {
		oper_flag = 0;
		variety_id = "";
		price_offset_rate = "";
		unit_max_diff = "";
		htm_result = new HashtableMsg();
	}
}
