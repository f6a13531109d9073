/*
 * Request message with an operation flag, trade date, bank serial number and allocation list, all
 * public fields.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金分配数据请求
 * </P>
 * 
 */
public class ReqT3035 extends ReqBase
{
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String b_serial_no = "";// 银行流水
	/**
	 * Built per instance, so each request starts with its own allocation list.
	 */
	public ArrayListMsg alm_allot_msg = new ArrayListMsg();// 分配信息

}
