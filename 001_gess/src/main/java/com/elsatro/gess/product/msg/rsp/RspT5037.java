package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 质押收货计划款货明细
 *
 * 文件名称: RspT5037.java
 */
public class RspT5037 extends RspBase {

	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 本地质押单号
	 */
	public String local_lend_no = "";
		
	/**
	 * 质押计划号
	 */
	public String lend_no = "";
		
	/**
	 * 交易账号
	 */
	public String acct_no = "";
		
	/**
	 * 仓库代码
	 */
	public String stor_id = "";
		
	/**
	 * 品种代码
	 */
	public String variety_id = "";
		
	/**
	 * 质押收货总量
	 */
	public long lend_std_amt = 0;
		
	/**
	 * 质押收货明细
	 */
	public HashtableMsg htm_lend_flow_detail = new HashtableMsg();

}
