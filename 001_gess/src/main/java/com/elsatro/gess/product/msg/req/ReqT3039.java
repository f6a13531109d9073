package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:银行流水号重新分配
 * </P>
 * 
 */
public class ReqT3039 extends ReqBase
{
	/**
	 * exch_date is the only field besides oper_flag; it defaults to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期

}
