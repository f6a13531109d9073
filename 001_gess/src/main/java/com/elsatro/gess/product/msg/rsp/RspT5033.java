package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 出库计划款货明细
 *
 * 文件名称: RspT5033.java
 */
public class RspT5033 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 撤单号
	 */
	public String sheet_c_no = "";
		
	/**
	 * 交易账号
	 */
	public String acct_no = "";
		
	/**
	 * 件类型
	 */
	public String piece_type = "";
		
	/**
	 * 品种代码
	 */
	public String variety_id = "";
		
	/**
	 * 标准总量
	 */
	public long std_amt = 0;
		
	/**
	 * 实际总量
	 */
	public double real_amt = 0;
		
	/**
	 * 计划详情集合
	 */
	public HashtableMsg htm_stor_out_flow_detail = new HashtableMsg();
}
