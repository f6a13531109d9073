package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金报文生成请求
 * </P>
 * 
 */
public class ReqT3036 extends ReqBase
{
	/**
	 * exch_date and member_id both default to empty strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String member_id = "";// 会员号

}
