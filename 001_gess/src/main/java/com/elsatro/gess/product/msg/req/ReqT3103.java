package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出款复核请求
 * </P>
 * 
 */
public class ReqT3103 extends ReqBase
{
	/**
	 * exch_bal is a double defaulting to 0; the other fields start empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String serial_no = "";// 申请流水号
	public String acct_no = "";// 资金账号
	public double exch_bal = 0;// 提取金额
	public String remark = "";// 备注

}
