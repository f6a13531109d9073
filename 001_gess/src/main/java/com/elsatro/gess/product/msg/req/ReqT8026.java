package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 8026, the trader search.
 */
public class ReqT8026 extends ReqBase {
	/**
	 * Operation selector. All three fields are wildcard-matched, so none may contain '%'.
	 */
	public int oper_flag = 0;

	//理财师号  不允许输入‘%’ 自动添加‘%’
	public String trader_id="";					
	//网点号  不允许输入‘%’ 自动添加‘%’
	public String member_id="";					
	//理财师姓名  不允许输入‘%’ 自动添加‘%’
	public String trader_name="";					
}
