package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 入出库计划款货明细
 *
 * 文件名称: RspT5031.java
 */
public class RspT5031 extends RspBase {

	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 交易账号
	 */
	public String acct_no = "";
		
	/**
	 * 品种代码
	 */
	public String variety_id = "";
		
	/**
	 * 入出库件数
	 */
	public long piece_type = 0;
		
	/**
	 * 入出库件重
	 */
	public long piece_num = 0;
		
	/**
	 * 入出库标准总量
	 */
	public long std_amt = 0;
		
	/**
	 * 入出库实际总量
	 */
	public double real_amt = 0;
		
	/**
	 * 入出库计划款货明细集合
	 */
	public HashtableMsg htm_stor_in_detail = new HashtableMsg();
}
