package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T7013
 *
 * 文件名称: RspT7013.java
 */
public class RspT7013 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 现货详情表
	 */
	public ArrayListMsg alm_spot_list = new ArrayListMsg();
	
	/**
	 * 远期详情表
	 */
	public ArrayListMsg alm_forward_list = new ArrayListMsg();
	
	/**
	 * 递延详情表
	 */
	public ArrayListMsg alm_defer_list = new ArrayListMsg();
	
	/**
	 * 递延交割详情表
	 */
	public ArrayListMsg alm_defer_delivery_list = new ArrayListMsg();
}
