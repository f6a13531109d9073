package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 汇总报表，货变动查询
 *
 * 文件名称: RspT5040.java
 */
public class RspT5040 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 数据来源
	 */
	public String cost_data_src = "";
	
	/**
	 * 生效日期
	 */
	public String effect_date = "";
	
	/**
	 * 该条记录提交顺序
	 */
	public String seq_no = "";
	
	/**
	 * 业务流水号
	 */
	public String sheet_no = "";
	
	/**
	 * 交易账号
	 */
	public String acct_no = "";
	
	/**
	 * 会员简称
	 */
	public String cust_abbr = "";
	
	/**
	 * 品种代码
	 */
	public String variety_id = "";
	
	/**
	 * 品种简称
	 */
	public String variety_name = "";
	
	/**
	 * 业务类型
	 */
	public String trans_type = "";
	
	/**
	 * 仓库代码
	 */
	public String stor_id = "";
	
	/**
	 * 原重量
	 */
	public double std_amount = 0;
	
	/**
	 * 异动重量
	 */
	public double real_amount = 0;
	
	/**
	 * 业务日期
	 */
	public String trans_date = "";
	
	/**
	 * 业务时间
	 */
	public String trans_time = "";
	
	/**
	 * 涉资金额
	 */
	public double cost_money = 0;
	
	/**
	 * 修改日期
	 */
	public String m_exch_date = "";
	
	/**
	 * 明细集合
	 */
	public HashtableMsg htm_result = new HashtableMsg();
}
