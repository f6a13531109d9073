package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:平仓强平查询
 * </P>
 * 
 */
public class ReqT4080 extends ReqBase
{
	/**
	 * member_id and acct_type both start as empty strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String member_id = "";// 子会员编号（1）
	public String acct_type = "";// 资金账户类别（1）

}
