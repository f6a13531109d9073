/*
 * Request message with an operation flag and one trade-date field.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7008 extends ReqBase {
	public int oper_flag=0;

	//明细查询控制信息(查当前交易日，此字段传空)
	//当前交易日
	public String  exch_date="";
}
