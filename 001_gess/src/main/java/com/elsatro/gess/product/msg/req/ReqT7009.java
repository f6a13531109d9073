/*
 * Request message with an operation flag, a trade date and a member id.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7009 extends ReqBase {

	public int oper_flag=0;

	//银证转账详细数据
	//交易日期
	public String exch_date="";
	//一柜通客户号-查询个人
	public String member_id="";
}
