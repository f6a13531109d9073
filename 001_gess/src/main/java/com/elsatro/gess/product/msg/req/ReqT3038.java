package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金状态查询发送请求
 * </P>
 * 
 */
public class ReqT3038 extends ReqBase
{
	/**
	 * exch_date is the only field besides oper_flag; it defaults to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期

}
