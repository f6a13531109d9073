package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询预质押详情
 *
 * 文件名称: RspT5034.java
 */
public class RspT5034 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 本地预质押单号
	 */
	public String local_impawn_no = "";
		
	/**
	 * 预质押计划号
	 */
	public String impawn_no = "";
		
	/**
	 * 预质押类型
	 */
	public String impawn_flag = "";
		
	/**
	 * 出质方
	 */
	public String out_cust_id = "";
		
	/**
	 * 质押方
	 */
	public String in_cust_id = "";
		
	/**
	 * 合同号
	 */
	public String contact_no = "";
		
	/**
	 * 借款编号
	 */
	public String loan_no = "";
		
	/**
	 * 借款余额
	 */
	public double loan_bal = 0;
		
	/**
	 * 到期日期
	 */
	public String due_date = "";
		
	/**
	 * 预质押状态
	 */
	public String impawn_stat = "";
		
	/**
	 * 预质押件数
	 */
	public long count = 0;
		
	/**
	 * 品种代码
	 */
	public String variety_id = "";
		
	/**
	 * 预质押标准总量
	 */
	public long impawn_std_amt = 0;
		
	/**
	 * 审核状态
	 */
	public String check_stat = "";
		
	/**
	 * 开户终端类型
	 */
	public String o_term_type = "";
		
	/**
	 * 开户操作员
	 */
	public String o_teller_id = "";
		
	/**
	 * 开户日期
	 */
	public String o_date = "";
		
	/**
	 * 销户终端类型
	 */
	public String c_term_type = "";
		
	/**
	 * 销户操作员
	 */
	public String c_teller_id = "";
		
	/**
	 * 销户日期
	 */
	public String c_date = "";
		
	/**
	 * 存放仓库代码
	 */
	public String stor_id = "";
	
	/**
	 * 明细集合
	 */
	public HashtableMsg htm_impawn_flow_detail = new HashtableMsg();
}
