package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:报表修改
 * </P>
 * 
 */
public class ReqT6005 extends ReqBase
{
	/**
	 * report_id is the only field besides oper_flag and starts empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String report_id = "";// 报表ID

}
