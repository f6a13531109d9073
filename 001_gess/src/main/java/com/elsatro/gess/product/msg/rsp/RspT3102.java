package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 委托银证转账复核 交易类型：3102
 */
public class RspT3102 extends RspBase {

	/** 操作标志 */		
	public int oper_flag; 
	/** 交易日期 */
	public String exch_date = "";   
	/** 流水号 */
	public String serial_no = "";  
	/** 客户账号 */
	public String acct_no = "";    
	/** 客户简称 */
	public String cust_abbr = "";  
	/** 出金账户 */
	public String out_account_no = "";
	/** 入金账户 */
	public String in_account_no = "";
	/** 发生金额 */
	public double exch_bal = 0.0;   
	/** 初审复核状态 */
	public String check_stat1 = ""; 
	/** 终审复核状态 */
	public String check_stat2 = ""; 
	/** 发送状态 */
	public String send_stat = "";  
	/** 清算账号标志 */
	public String in_account_flag = "";
	/** 备注 */
	public String remark = "";  
	/** 会话平台时间 */
	public String bk_plat_date = "";
	/** 会话流水号 */
	public String bk_seq_no = "";  
	/** 应答码 */
	public String bk_rsp_code = "";
	/** 应答信息 */
	public String bk_rsp_msg = ""; 
	/** 录入终端类型 */
	public String o_term_type = "";
	/** 录入操作员 */
	public String o_teller_id = "";
	/** 录入时间 */
	public String o_date = "";       
	/** 初审终端类型 */
	public String c_term_type1 = "";
	/** 初审复核人 */
	public String c_teller_id1 = ""; 
	/** 初审复核时间 */
	public String c_date1 = ""; 
	/** 终审终端类型 */
	public String c_term_type2 = "";
	/** 终审复核人 */
	public String c_teller_id2 = ""; 
	/** 终审复核时间 */
	public String c_date2 = "";     
	/** 项目信息 */
	public HashtableMsg htm_result = new HashtableMsg(); 
}
