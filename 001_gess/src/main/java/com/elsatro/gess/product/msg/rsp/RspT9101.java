package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 远期产品信息新增</p>
 * <p>Function Name: 远期产品信息新增</p>
 */
public class RspT9101 extends RspBase {
	public int oper_flag;//操作标志
	/**
	 * The response carries only the operation flag, which starts at 0.
	 */
	public RspT9101() {
		oper_flag = 0;
	}
}
