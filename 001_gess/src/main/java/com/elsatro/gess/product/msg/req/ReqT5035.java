package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:质押合同信息调整
 * </P>
 * 
 */
public class ReqT5035 extends ReqBase
{
	/**
	 * loan_bal is a double, count and impawn_std_amt are longs; dates stay strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_impawn_no = "";// 本地编号
	public String impawn_no = "";// 质押合同
	public String impawn_flag = "";// 质押标识
	public String out_cust_id = "";// 出质人客户
	public String in_cust_id = "";// 入质库户
	public String contact_no = "";// 主合同编号
	public String loan_no = "";// 贷款编号
	public double loan_bal = 0;// 贷款余额
	public String due_date = "";// 主合同到期日
	public String impawn_stat = "";// 质押状态
	public long count = 0;// 质押单数
	public String variety_id = "";// 质押品种
	public long impawn_std_amt = 0;// 质押标准量
	public String check_stat = "";// 检查状态
	public String o_term_type = "";// 质押登记终端类型
	public String o_teller_id = "";// 质押登记员工代码
	public String o_date = "";// 质押登记日期
	public String c_term_type = "";// 质押确认终端类型
	public String c_teller_id = "";// 质押确认员工代码
	public String c_date = "";// 质押确认日期
	public String stor_id = "";// 仓单编号
	/**
	 * Created with each request, so this list is never null, only possibly empty.
	 */
	public ArrayListMsg alm_impawn_flow_detail = new ArrayListMsg();// 质押登记

}
