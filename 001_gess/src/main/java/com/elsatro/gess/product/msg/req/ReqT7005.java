package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:核算流水查询
 * </P>
 * 
 */
public class ReqT7005 extends ReqBase
{
	/**
	 * exch_date is the only field besides oper_flag and starts empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期

}
