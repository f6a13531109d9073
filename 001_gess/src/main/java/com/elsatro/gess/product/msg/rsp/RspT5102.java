package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T5102-查看提货单详情
 *
 * 文件名称: RspT5102.java
 */
public class RspT5102 extends RspBase {
	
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
	 * 客户名称
	 */
	public String cust_name = "";
	
	/**
	 * 会员名称
	 */
	public String member_name = "";
	
	/**
	 * 会员账号
	 */
	public String account_no = "";
	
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
	 * 提货自提
	 */
	public String self_draw = "0";
	
	/**
	 * 提货仓储
	 */
	public String trade_draw = "0";
	
	/**
	 * 提货城市
	 */
	public String city_code = "";
	
	/**
	 * 提货仓库
	 */
	public String stor_id = "";
	
	/**
	 * 提货仓库名称
	 */
	public String stor_name = "";
	
	/**
	 * 提货仓库地址
	 */
	public String stor_addr = "";
	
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
	 * 申请笔录人
	 */
	public String app_record = "";
	
	/**
	 * 申请日期
	 */
	public String app_date = "";
	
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
	 * 状态
	 */
	public String stat = "";
	
	/**
	 * 取消日期
	 */
	public String cancel_date = "";
	
	/**
	 * 取消时间
	 */
	public String cancel_time = "";
	
	/**
	 * 取消交易日期
	 */
	public String cancel_exch_date = "";
	
	/**
	 * 取消笔录人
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
	 * 是否他行提货
	 */
	public String  is_other_take= "";
	
	/**
	 * 是否提货确认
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
	 * 提货单，款货明细
	 */
	public HashtableMsg htm_take_sheet_detail = new HashtableMsg();
}
