package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:查询设置请求
 * </P>
 * 
 */
public class ReqT6001 extends ReqBase
{
	/**
	 * query_id is the only field besides oper_flag and starts empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String query_id = "";// 查询id

}
