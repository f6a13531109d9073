package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:流水分廓下传信息查询请求
 * </P>
 * 
 */
public class ReqT3017 extends ReqBase
{
	/**
	 * All fields start non-null; exch_bal is a double here, so it carries no fixed decimal places.
	 */
	public int oper_flag = 0;// 操作标识
	public String serial_no = "";// 流水号
	public String acct_no = "";// 账号
	public String access_way = "";// 存取方式
	public double exch_bal = 0;// 发生金额
	public String remark = "";// 流水说明
	public String cust_id = "";// 客户编号
	public String cust_abbr = "";// 客户简称 
	public String branch_id = "";// 营业部代码 
	public String c_status = "";// 状态 

}
