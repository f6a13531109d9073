/*
 * Request message with an operation flag, a trade date, a trade code and two processed-state
 * filters.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7010 extends ReqBase {

	public int oper_flag=0;

	//指定交易日交易代码对应的银证转帐明细
	//指定交易日
	public String exch_date="";
	//指定交易代码
	public String exch_code="";
	//已处理的
	public String qry_deal_read="";
	//未处理的
	public String qry_not_read="";
}
