package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T6005-用户统计条件
 *
 * 文件名称: RspT6005.java
 */
public class RspT6005 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 库存分析编号
	 */
	public String report_id = "";
		
	/**
	 * 库存分析名称
	 */
	public String report_name = "";
		
	/**
	 * 查询条件总数
	 */
	public int cell_num = 0;
	
	/**
	 * 查询条件每行布局
	 */
	public int cell_inv_width = 0;
	
	/**
	 * 查询条件每列布局
	 */
	public int cell_inv_height = 0;
	
	/**
	 * 客户端RDLC版本
	 */
	public String s_rdlc_ver = "";
	
	/**
	 * 数据来源集合
	 */
	public ArrayListMsg alm_data_source = new ArrayListMsg();
		
	/**
	 * 用户设置的查询条件
	 */
	public ArrayListMsg alm_options = new ArrayListMsg();

	
}
