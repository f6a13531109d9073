package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T4080-库存资金总账查询
 *
 * 文件名称: RspT4080.java
 */
public class RspT4080 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 会员代码
	 */
	public String member_id = "";
	
	/**
	 * 账户类型
	 */
	public String acct_type = "";
	
	/**
	 * 可用资金
	 */
	public String available = "";
	
	/**
	 * 昨日库存
	 */
	public String lastbalance = "";
	
	/**
	 * 昨日占用
	 */
	public String lastoccupied = "";
	
	/**
	 * 今日库存
	 */
	public String todaybalance = "";
	
	/**
	 * 今日占用
	 */
	public String todayoccupied = "";
	
	/**
	 * 盈亏金额
	 */
	public String profit = "";
	
	/**
	 * 今日入金
	 */
	public String todayin = "";
	
	/**
	 * 今日出金
	 */
	public String todayout = "";
	
	/**
	 * 今日货款额
	 */
	public String payment = "";
	
	/**
	 * 今日到款额
	 */
	public String received = "";
	
	/**
	 * 今日交收手续费
	 */
	public String miscfee = "";
	
	/**
	 * 交收冻结资金
	 */
	public String frozen = "";
	
	/**
	 * 占用初始资金
	 */
	public String basefund = "";
}
