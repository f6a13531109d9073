package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T7022-获取资金记录状态
 *
 * 文件名称: RspT7022.java
 */
public class RspT7022 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;	
	
	/**
	 * 会员将自己未发送资金变化记录的状态发送集合给交易平台
	 * alm_mismatch_list
	 */
	public ArrayListMsg alm_mismatch_list = new ArrayListMsg();

}
