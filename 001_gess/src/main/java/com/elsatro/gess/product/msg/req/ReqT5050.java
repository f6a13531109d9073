package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:履约强平查询
 * </P>
 * 
 */
public class ReqT5050 extends ReqBase
{
	/**
	 * member_id and acct_no both start as empty strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String member_id = "";// 会员编号（1）
	public String acct_no = "";// 资金帐号

}
