/*
 * Request message carrying an operation flag and a single trade date.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7013 extends ReqBase {
	public int oper_flag=0;

	//指定交易日银证转帐总计
	//交易日
	public String exch_date="";
}
