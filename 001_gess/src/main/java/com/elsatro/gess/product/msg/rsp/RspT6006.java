package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T6006-下载RDLC模板文件
 *
 * 文件名称: RspT6006.java
 */
public class RspT6006 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 客户端RDLC版本
	 */
	public String s_rdlc_ver = "";
	
	/**
	 * RDLC文件路径
	 */
	public String rdlc_file = "";

	
}
