package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:交收信息查询请求
 * </P>
 * 
 */
public class ReqT5010 extends ReqBase
{
	/**
	 * The date range bounds are strings that default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String sheet_no = "";// 交收凭证编号
	public String cust_id = "";// 客户编号
	public String start_date = "";// 开始日期
	public String end_date = "";// 结束日期

}
