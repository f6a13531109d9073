package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询出库计划详情
 *
 * 文件名称: RspT5032.java
 */
public class RspT5032 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 入出库流水号
	 */
	public String sheet_no = "";
		
	/**
	 * 交易日期
	 */
	public String exch_date = "";
		
	/**
	 * 入出库日期
	 */
	public String inout_date = "";
		
	/**
	 * 入出库时间
	 */
	public String inout_time = "";
		
	/**
	 * 会员代码
	 */
	public String cust_id = "";
		
	/**
	 * 仓库代码
	 */
	public String stor_id = "";
		
	/**
	 * 品种代码
	 */
	public String variety_id = "";
		
	/**
	 * 入出库标准总量
	 */
	public long std_amt = 0;
		
	/**
	 * 入出库实际总量
	 */
	public double real_amt = 0;
	
	/**
	 * 手续费
	 */
	public double inout_fee = 0;
		
	/**
	 * 受托人名称
	 */
	public String deputy_name = "";
		
	/**
	 * 证件类型
	 */
	public String cert_type_id = "";
		
	/**
	 * 证件号码
	 */
	public String cert_num = "";
		
	/**
	 * 笔录人
	 */
	public String record_name = "";
		
	/**
	 * 复核人
	 */
	public String check_name = "";
		
	/**
	 * 修改标志
	 */
	public String edit_flag = "";
		
	/**
	 * 撤单号
	 */
	public String sheet_c_no = "";
		
	/**
	 * 详情
	 */
	public HashtableMsg htm_stor_out_flow_detail = new HashtableMsg();
}
