package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:历史汇总数据查询
 * </P>
 * 
 */
public class ReqT7006 extends ReqBase
{
	/**
	 * Both date bounds are strings that default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String s_exch_date = "";// 起始交易日期
	public String e_exch_date = "";// 终止交易日期

}
