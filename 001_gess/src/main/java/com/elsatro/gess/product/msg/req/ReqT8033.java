/*
 * Request message with an operation flag and a single bulletin id.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8033 extends ReqBase {
	public int oper_flag = 0;

	//公告编号
	public String bulletin_id="";					
}
