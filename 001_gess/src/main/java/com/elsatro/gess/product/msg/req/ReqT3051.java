package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:客户冻结账户通知请求
 * </P>
 * 
 */
public class ReqT3051 extends ReqBase
{
	/**
	 * risk_idx and call_margin are strings, not numbers, and default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String acct_no = "";// 资金账号
	public String risk_idx = "";// 风险度
	public String call_margin = "";// 追加保证金
	public String exch_date = "";// 通知日期
	public String notify_title = "";// 通知标题
	public String notify_content = "";// 通知内容

}
