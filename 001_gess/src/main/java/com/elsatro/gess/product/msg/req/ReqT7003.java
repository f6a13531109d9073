package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:核算请求
 * </P>
 * 
 */
public class ReqT7003 extends ReqBase
{
	/**
	 * bank_id and bk_mer_code are separate fields that both start empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String bank_id = "";// 银行代码
	public String bk_mer_code = "";// 银行代码

}
