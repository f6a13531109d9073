/*
 * Response holding an integer result flag and an ArrayListMsg of results, built with the object.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT8027 extends RspBase {
	public int oper_flag = 0;

	public ArrayListMsg alm_result = new ArrayListMsg();

	public RspT8027() {
	}
}
