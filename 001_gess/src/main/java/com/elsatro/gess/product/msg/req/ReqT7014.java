/*
 * Request message with no fields beyond the operation flag, which defaults to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7014 extends ReqBase {
	public int oper_flag=0;


	//查询银行当前交易日流水数目
}
