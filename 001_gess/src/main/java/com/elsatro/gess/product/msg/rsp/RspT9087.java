package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 品种出入金手续费新增</p>
 * <p>Function Name: 品种出入金手续费新增</p>
 */
public class RspT9087 extends RspBase {
	public int oper_flag;//操作标志
	public String prod_code;//品种代码
	public int seq_no;//序号
	public int start_day;//起始天数
	public int end_day;//结束天数
	public double fee_rate;//费率
	public HashtableMsg htrspinfo;//返回集合
	/**
	 * Numeric fields start at zero, so an unset day range reads as 0 to 0 with rate 0.0.
	 */
	public RspT9087() {
		oper_flag = 0;
		prod_code = "";
		seq_no = 0;
		start_day = 0;
		end_day = 0;
		fee_rate = 0.0d;
		htrspinfo = new HashtableMsg();
	}
}
