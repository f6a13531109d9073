package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:银行信息调整请求
 * </P>
 * 
 */
public class ReqT3025 extends ReqBase
{
	/**
	 * Every field starts as an empty string, with oper_flag at 0, so an unset field travels as
	 * empty text rather than null.
	 */
	public int oper_flag = 0;// 操作标识
	public String bank_no = "";// 银行代码（1）
	public String bank_abbr = "";// 银行简称
	public String bank_name = "";// 银行名称
	public String linkman_name = "";// 联系人
	public String linkman_tel = "";// 联系电话
	public String linkman_fax = "";// 联系传真
	public String bank_type = "";// 银行类型
	public String is_need_check = "";// 是否需要对账

}
