/*
 * Request message with an operation flag and a single trade date.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7051 extends ReqBase {
	public int oper_flag=0;
	public String exch_date=""; //交易日期	
}
