package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:汇款状态查询
 * </P>
 * 
 */
public class ReqT7007 extends ReqBase
{
	/**
	 * exch_date and s_system_stat both default to empty strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 起始交易日期
	public String s_system_stat = "";// 发送状态

}
