package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金返回数据处理请求
 * </P>
 * 
 */
public class ReqT3034 extends ReqBase
{
	/**
	 * exch_date and b_serial_no both start as empty strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String b_serial_no = "";// 银行流水号

}
