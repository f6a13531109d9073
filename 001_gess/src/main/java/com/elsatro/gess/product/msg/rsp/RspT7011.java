package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T7011-获取会员记录状态
 *
 * 文件名称: RspT7011.java
 */
public class RspT7011 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 会员将自己未发送T5009记录的状态发送集合给交易平台
	 */
	public ArrayListMsg alm_result = new ArrayListMsg();
}
