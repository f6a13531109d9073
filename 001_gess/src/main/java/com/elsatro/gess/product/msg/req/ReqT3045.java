package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:历史资金流水查询请求
 * </P>
 * 
 */
public class ReqT3045 extends ReqBase
{
	/**
	 * The defaults differ here: is_qry_remain starts at "1", is_qry_detail at "0", and exch_bal is
	 * the string "0", not a number.
	 */
	public int oper_flag = 0;// 操作标识
	public String is_qry_remain = "1";// 是否查未发
	public String is_qry_detail = "0";// 是否查明细
	public String branch_id = "";// 营业部代码
	public String access_way = "";// 存取方式
	public String exch_bal = "0";// 发生金额
	public String remark = "";// 流水说明
	public String s_exch_date = "";// 起始交易日期
	public String e_exch_date = "";// 终止交易日期

}
