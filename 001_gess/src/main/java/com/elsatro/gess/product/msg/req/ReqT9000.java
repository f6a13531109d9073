/*
 * Request message whose only field is the operation flag, which defaults to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9000 extends ReqBase {
	public int oper_flag = 0;

	
}
