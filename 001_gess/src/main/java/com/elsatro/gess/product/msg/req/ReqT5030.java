package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入库查询
 * </P>
 * 
 */
public class ReqT5030 extends ReqBase
{
	/**
	 * The date range bounds are strings that default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String sheet_r_no = "";// 单号
	public String cust_id = "";// 客户号
	public String start_date = "";// 开始日期
	public String end_date = "";// 结束日期

}
