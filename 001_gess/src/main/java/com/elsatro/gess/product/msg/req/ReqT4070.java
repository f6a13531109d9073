package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:订单查询明细请求
 * </P>
 * 
 */
public class ReqT4070 extends ReqBase
{
	/**
	 * local_order_no is the only field besides oper_flag and starts empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_order_no = "";// 本地订单号

}
