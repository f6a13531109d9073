package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T5101-申请提货单
 *
 * 文件名称: RspT5101.java
 */
public class RspT5101 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 记录编号
	 */
	public String local_sheet_no = "";
	
	/**
	 * 提货单号
	 */
	public String sheet_no = "";
	
	/**
	 * 交易账号
	 */
	public String acct_no = "";
	
	/**
	 * 会员代码
	 */
	public String cust_id = "";
	
	/**
	 * 会员简称
	 */
	public String cust_abbr = "";
	
	/**
	 * 品种代码
	 */
	public String variety_id = "";
		
	/**
	 * 申请提货总量
	 */
	public String app_amount = "";
	
	/**
	 * 提货类型
	 */
	public String draw_type = "";
	
	/**
	 * 自提
	 * 正货发放
	 */
	public String self_draw="";
	
	/**
	 * 仓储
	 * 赠货发放
	 */
	public String trade_draw ="";
	
	/**
	 * 城市代码
	 */
	public String city_code ="";
	
	/**
	 * 仓库代码
	 */
	public String stor_id = "";
	
	/**
	 * 授权本人
	 */
	public String take_man= "";
	
	/**
	 * 证件类型
	 */
	public String cert_type_id = "";
	
	/**
	 * 证件号码
	 */
	public String cert_num = "";
	
	/**
	 * 申请笔录人
	 */
	public String app_record = "";
	
	/**
	 * 申请日期
	 */
	public String app_date = "";
	
	/**
	 * 申请时间
	 */
	public String app_time = "";
	
	/**
	 * 申请交易日期
	 */
	public String app_exch_date = "";
	
	/**
	 * 申请起始日期
	 */
	public String app_start_date = "";
	
	/**
	 * 申请结束日期
	 */
	public String app_end_date = "";
	
	/**
	 * 应该提货日
	 */
	public String due_take_date ="";
	
	/**
	 * 提货单状态：
	 * 0：初始
	 * 1：待确认 （正货发放且是串货发放）
	 * 2：申请（正货自提且申请起始日期=交易日期）
	 * 3：确认 （正货发放且本人提货）
	 * 4：废单 （审核没有通过的提货单）
	 * 5：待审核（实时发放非此仓库提货）和（实时发放且正货发放非审核客户的提货单）
	 * 6：撤销（状态为已申请（正货自提）或无审核客户下被客户撤销则状态变为此）
	 * 7：已提货
	 */
	public String stat = "";
	
	/**
	 * 撤销日期
	 */
	public String cancel_date = "";
	
	/**
	 * 撤销时间
	 */
	public String cancel_time = "";
	
	/**
	 * 撤销交易日期
	 */
	public String cancel_exch_date = "";
	
	/**
	 * 撤销笔录人
	 */
	public String cancel_record = "";
	
	/**
	 * 发送状态
	 */
	public String send_stat = "";
	
	/**
	 * 提货保证金
	 */
	public String take_margin = "";
	
	/**
	 * 他行提货
	 */
	public String  is_other_take= "";
	
	/**
	 * 提货确认
	 */
	public String  take_affirm= "";
	
	/**
	 * 应答码
	 */
	public String rsp_code = "";
	
	/**
	 * 应答信息
	 */
	public String rsp_msg = "";
	
	/**
	 * 提货单款货明细
	 */
	public HashtableMsg htm_take_sheet_detail = new HashtableMsg();
	
}
