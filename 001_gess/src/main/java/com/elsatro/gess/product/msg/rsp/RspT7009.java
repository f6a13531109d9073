package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:T7009-获取路由节点信息
 *
 * 文件名称: RspT7009.java
 */
public class RspT7009 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
