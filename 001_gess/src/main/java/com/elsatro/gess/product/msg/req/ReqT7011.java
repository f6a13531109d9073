/*
 * Request message whose only own field is the operation flag, which defaults to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7011 extends ReqBase {
	public int oper_flag=0;

	//查询银行的客户有没转账的流水明细
	//控制信息(0：与银行有差不平的，1：柜台和银行都有的，并且流水也相同的，2：只有柜台有流水的，3：只有银行有流水的)
}
