package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T5041-按交易所定时获取该交易所的有效提货单申请日期
 *
 * 文件名称: RspT5041.java
 */
public class RspT5041 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 交易年度
	 */
	public String year = "";
	
	/**
	 * 公司代码
	 */
	public String branch_id = "";
	
	/**
	 * 提货单申请日期list(T5041)
	 */
	public ArrayListMsg alm_take_sheet_date = new ArrayListMsg();
		
}
