package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 预质押计划款货明细
 *
 * 文件名称: RspT5035.java
 */
public class RspT5035 extends RspBase {

	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 本地预质押编号
	 */
	public String local_impawn_no = "";
	
	/**
	 * 预质押编号
	 */
	public String impawn_no = "";
	
	/**
	 * 交易账号
	 */
	public String acct_no = "";
	
	/**
	 * 品种代码
	 */
	public String variety_id = "";
	
	/**
	 * 预质押标准总量
	 */
	public long impawn_std_amt = 0;
	
	/**
	 * 明细集合
	 */
	public HashtableMsg htm_impawn_flow_detail = new HashtableMsg();
}
