package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T7024-查询检测状态
 *
 * 文件名称: RspT7024.java
 */
public class RspT7024 extends RspBase {	

	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 对账日期
	 */
	public String exch_date = "";
	
	/**
	 * 对账类型：
	 * 1：资金对账
	 * 2：库存对账
	 */
	public String check_type = "";
	
	/**
	 * 检测状态：
	 * 0：未检测
	 * 1：检测成功
	 * 2：检测中
	 */
	public String check_state = "";
	
	/**
	 * 如果结果为0，则指示下次检测时间
	 */
	public String check_next_time = "";
	
	/**
	 * htm_check_stat对账状态
	 */
	public HashtableMsg htm_check_stat = new HashtableMsg();
	
}
