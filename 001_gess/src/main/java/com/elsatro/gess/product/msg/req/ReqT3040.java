package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金步骤重置
 * </P>
 * 
 */
public class ReqT3040 extends ReqBase
{
	/**
	 * curr_step and step_state are strings that start empty, like exch_date.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String curr_step = "";// 当前步骤
	public String step_state = "";// 步骤状态

}
