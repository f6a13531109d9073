/*
 * Request message with no fields beyond the operation flag, which defaults to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9020 extends ReqBase {
	public int oper_flag = 0;

	//公共参数管理 
}
