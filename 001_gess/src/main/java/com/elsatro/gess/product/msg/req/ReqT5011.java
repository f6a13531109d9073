package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:提货单信息调整
 * </P>
 * 
 */
public class ReqT5011 extends ReqBase
{
	/**
	 * Quantities are longs defaulting to 0, while dates and times are strings that start empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_sheet_no = "";// 本地提货申请号
	public String sheet_no = "";// 提货申请号
	public String acct_no = "";// 资金帐号
	public String cust_id = "";// 客户编号
	public String stor_id = "";// 仓单编号
	public String app_date = "";// 申请日期
	public String app_exch_date = "";// 申请交易日期
	public String app_record = "";// 申请依据
	public String app_start_date = "";// 申请有效起始日
	public String app_end_date = "";// 申请有效截止日
	public long app_amount = 0;// 申请提货量(OK)
	public String stat = "";// 提货状态
	public String take_man = "";// 提货人
	public String take_man_pwd = "";// 提货人密码
	public String cert_type_id = "";// 提货人证件类别
	public String cert_num = "";// 提货人证件号码
	public String cancel_date = "";// 撤消提货申请日期
	public String cancel_time = "";// 撤消提货申请时间
	public String cancel_exch_date = "";// 撤消提货申请交易日期
	public String cancel_record = "";// 撤消理由
	public String variety_id = "";// 品种代码
	public long self_draw = 0;// 自提量
	public long trade_draw = 0;// 货转提量
	public String draw_type = "";// 货物提取方式
	public String b_stat = "";// 备注 
	public String check_stat = "";// 检查状态
	public String edit_flag = "";// 删除标识
	public String o_term_type = "";// 修改终端类型
	public String o_teller_id = "";// 修改员工代码
	public String o_date = "";//修改日期 
	public String c_term_type = "";// 确认终端类型
	public String c_teller_id = "";// 确认员工代码
	public String c_date = "";// 正式日期
	/**
	 * Created with each request, so this list is never null, only possibly empty.
	 */
	public ArrayListMsg alm_take_sheet_detail = new ArrayListMsg();// 提货记录

}
