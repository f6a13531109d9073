package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:开户银行信息调整请求
 * </P>
 * 
 */
public class ReqT3046 extends ReqBase
{
	/**
	 * Both bank fields start as empty strings and oper_flag as 0.
	 */
	public int oper_flag = 0;// 操作标识
	public String open_bank_no = "";// 开户银行代码（1）
	public String open_bank_name = "";// 开户银行名称

}
