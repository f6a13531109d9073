package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:仓单质押信息查询
 * </P>
 * 
 */
public class ReqT5034 extends ReqBase
{
	/**
	 * The date range bounds are strings that default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String impawn_no = "";// 质押合同编号
	public String impawn_stat = "";// 质押合同状态
	public String start_date = "";// 开始日期
	public String end_date = "";// 结束日期

}
