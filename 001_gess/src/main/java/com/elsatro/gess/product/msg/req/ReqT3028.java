package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:资金账号子账号信息调整请求
 * </P>
 * 
 */
public class ReqT3028 extends ReqBase
{
	/**
	 * Every field defaults to empty text and oper_flag to 0, so a partly filled request still
	 * holds no null fields.
	 */
	public int oper_flag = 0;// 操作标识
	public String branch_id = "";// 资金账号（1）
	public String subject_type = "";// 科目
	public String acct_type = "";// 账号类型（1）
	public String proxy_flag = "";// 代理标志
	public String open_bk_branch_id = "";// 开启业务行
	public String settle_account_no = "";// 结算账号
	public String settle_account_name = "";// 结算账号名称
	public String is_can_over = "";// 是否可透支

}
