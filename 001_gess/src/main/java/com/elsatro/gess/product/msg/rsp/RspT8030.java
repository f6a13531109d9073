/*
 * Response with oper_flag and an ArrayListMsg alm_result; the list starts empty rather than null,
 * so callers need no null check.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * 4	oper_flag
0-查询成功	
0-查询无记录
[alm_server_custtype_list]
 */
//应答类型
public class RspT8030 extends RspBase {
	public int oper_flag = 0;

	public ArrayListMsg alm_result = new ArrayListMsg();

	public RspT8030() {
	}
}
