package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T7010-结算准备信息
 *
 * 文件名称: RspT7010.java
 */
public class RspT7010 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 是否完成清算工作
	 */
	public String liqu_step_over = "";
		
	/**
	 * 工作日志详情
	 */
	public ArrayListMsg alm_liqu_log = new ArrayListMsg();
	
}
