package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
ReqT8031
4	vector <RspT8031>vec_server_custtype_relation_list
	4	is_has_retuen
	0-查询成功
	1-查询成功,返回消息(msg_info)
	2-查询错误

[alm_server_custtype_relation_list]
 */
//应答类型
public class RspT8031 extends RspBase {
	/**
	 * The header comment lists 0 for success, 1 for success with a message, and 2 for a query
	 * error.
	 */
	public int oper_flag = 0;

	/**
	 * Holds the server and customer type relation rows.
	 */
	public ArrayListMsg alm_result = new ArrayListMsg();

	public RspT8031() {
	}
}
