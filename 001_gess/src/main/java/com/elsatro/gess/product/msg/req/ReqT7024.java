/*
 * Request message with nothing beyond the operation flag, which defaults to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7024 extends ReqBase {
	public int oper_flag=0;
	//查询单位名称
}
