package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 品种递延费率新增</p>
 * <p>Function Name: 品种递延费率新增</p>
 */
public class RspT9088 extends RspBase {
	public int oper_flag;//操作标志
	public String exch_date;//交易日期
	public String prod_code;//品种代码
	public String pay_direction;//支付方向
	/**
	 * fee_rate is kept as text, not a number, so it starts as an empty string.
	 */
	public String fee_rate;//费率
	public HashtableMsg htdeferfeeinfo;//返回结果
	public RspT9088() {
		oper_flag = 0;
		exch_date = "";
		prod_code = "";
		pay_direction = "";
		fee_rate = "";
		htdeferfeeinfo = new HashtableMsg();
	}
}
