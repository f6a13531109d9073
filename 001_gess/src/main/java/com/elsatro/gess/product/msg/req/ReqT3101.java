package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出款申请请求
 * </P>
 * 
 */
public class ReqT3101 extends ReqBase
{
	/**
	 * exch_bal is a double defaulting to 0; fund_pwd travels as a plain string field like the
	 * rest.
	 */
	public int oper_flag = 0;// 操作标识
	public String serial_no = "";// 申请流水号
	public String acct_no = "";// 资金账号
	public String access_way = "";// 取款方式
	public double exch_bal = 0;// 提取金额
	public String remark = "";// 备注
	public String fund_pwd = "";// 资金密码(1)
	public String branch_id = "";// 营业部代码
	public String grade_id = "";// 会员等级
	public String o_term_type = "";// 操作终端类型
	public String send_stat = "";// 报文发送状态

}
