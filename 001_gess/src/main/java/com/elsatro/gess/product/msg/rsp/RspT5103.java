package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T5103-查看提货单款货详情
 *
 * 文件名称: RspT5103.java
 */
public class RspT5103 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 明细包
	 */
	public ArrayListMsg alm_take_sheet_detail = new ArrayListMsg();
	
}
