package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T6002-用户查询结果
 *
 * 文件名称: RspT6002.java
 */
public class RspT6002 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 1;
		
	/**
	 * 分页信息    总页数
	 */
	public int paginal_num = 0;
		
	/**
	 * 分页信息    每页显示数 
	 */
	public int page_count = 0;
		
	/**
	 * 分页信息    当前页
	 */
	public int curr_page = 1;
		
	/**
	 * 结果详情
	 */
	public ArrayListMsg alm_result = new ArrayListMsg();
}
