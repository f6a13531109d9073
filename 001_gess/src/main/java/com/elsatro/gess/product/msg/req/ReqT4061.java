package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:订单撤消请求
 * </P>
 * 
 */
public class ReqT4061 extends ReqBase
{
	/**
	 * cancel_order_no is the only field besides oper_flag and starts empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String cancel_order_no = "";// 撤消本地订单号

}
