package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:申请提货单
 *
 * 文件名称: RspT5010.java
 */
public class RspT5010 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 本地提货单号
	 */
	public String local_sheet_no = "";
	
	/**
	 * 提货单号
	 */
	public String sheet_no = "";
	
	/**
	 * 申请人交易账号
	 */
	public String acct_no = "";
	
	/**
	 * 申请人会员代码
	 */
	public String cust_id = "";
	
	/**
	 * 申请人仓库代码
	 */
	public String stor_id = "";
	
	/**
	 * 申请日期
	 */
	public String app_date = "";
	
	/**
	 * 申请交易日期
	 */
	public String app_exch_date = "";
	
	/**
	 * 申请笔录人
	 */
	public String app_record = "";
	
	/**
	 * 申请起始日期
	 */
	public String app_start_date = "";
	
	/**
	 * 申请结束日期
	 */
	public String app_end_date = "";
	
	/**
	 * 申请提货的总量
	 */
	public long app_amount = 0;
	
	/**
	 * 提货单状态
	 */
	public String stat = "";
	
	/**
	 * 提货人
	 */
	public String take_man = "";
	
	/**
	 * 证件类型
	 */
	public String cert_type_id = "";
	
	/**
	 * 证件号码
	 */
	public String cert_num = "";
	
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
	 * 品种代码
	 */
	public String variety_id = "";
	
	/**
	 * 自提重量/克/正货
	 */
	public long self_draw = 0;
	
	/**
	 * 仓储重量/克/赠货
	 */
	public long trade_draw = 0;
	
	/**
	 * 提货方式
	 */
	public String draw_type = "";
	
	/**
	 * 回单状态
	 */
	public String b_stat = "";
	
	/**
	 * 审核状态
	 */
	public String check_stat = "";
	
	/**
	 * 修改标志
	 */
	public String edit_flag = "";
	
	/**
	 * 开户操作终端类型
	 */
	public String o_term_type = "";
	
	/**
	 * 开户操作员代码
	 */
	public String o_teller_id = "";
	
	/**
	 * 开户日期
	 */
	public String o_date = "";
	
	/**
	 * 销户操作终端类型
	 */
	public String c_term_type = "";
	
	/**
	 * 销户操作员代码
	 */
	public String c_teller_id = "";
	
	/**
	 * 销户日期
	 */
	public String c_date = "";
	
	/**
	 * 提货单款货明细表
	 */
	public HashtableMsg htm_take_sheet_detail = new HashtableMsg();
}
