/*
 * Request message with no fields beyond the operation flag, which defaults to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8028 extends ReqBase {
	public int oper_flag = 0;

	//日内货币配资查询 
}
