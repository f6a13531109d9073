package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询质押收货详情
 *
 * 文件名称: RspT5036.java
 */
public class RspT5036 extends RspBase {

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
	 * 质押类型
	 */
	public String lend_type = "";
	
	/**
	 * 质押标志
	 */
	public String lend_flag = "";
		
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
	 * 到期日期
	 */
	public String due_date = "";
		
	/**
	 * 质押状态
	 */
	public String lend_stat = "";
		
	/**
	 * 质押收货单件数
	 */
	public long count = 0;
		
	/**
	 * 存放仓库代码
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
	 * 质押收货详情
	 */
	public HashtableMsg htm_lend_flow_detail = new HashtableMsg();
}
