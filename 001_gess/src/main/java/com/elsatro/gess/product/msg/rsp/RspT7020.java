package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T7020-获取对账存根
 *
 * 文件名称: RspT7020.java
 */
public class RspT7020 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;	
	
	/**
	 * 资金变化明细表
	 * alm_bank_check_list
	 */
	public ArrayListMsg alm_bank_check_list = new ArrayListMsg();

}
