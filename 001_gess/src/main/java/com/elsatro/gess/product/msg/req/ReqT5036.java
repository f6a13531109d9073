package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:借贷信息查询
 * </P>
 * 
 */
public class ReqT5036 extends ReqBase
{
	/**
	 * The date range bounds are strings that default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String lend_type = "";// 借贷类型
	public String lend_no = "";// 借贷合同编号
	public String start_date = "";// 开始日期
	public String end_date = "";// 结束日期

}
