/*
 * Response with a result flag at 0 and an ArrayListMsg of results, both set when the object is
 * constructed.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 地址变更查询应答消息
 */
public class RspT8028 extends RspBase {
	public int oper_flag = 0;

	public ArrayListMsg alm_result = new ArrayListMsg();

	public RspT8028() {
	}
}
