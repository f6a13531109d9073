/*
 * Request message with an operation flag and a business type.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9021 extends ReqBase {
	public int oper_flag = 0;

	//业务类型
	public String business_type="";				
}
