package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:借贷合同信息调整
 * </P>
 * 
 */
public class ReqT5037 extends ReqBase
{
	/**
	 * count and lend_std_amt are longs defaulting to 0; dates are strings that start empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_lend_no = "";// 本地编号
	public String lend_no = "";// 借贷合同
	public String lend_type = "";// 借贷类型
	public String lend_flag = "";// 借贷标识
	public String out_cust_id = "";// 借出人
	public String in_cust_id = "";// 借入人
	public String contact_no = "";// 主合同编号
	public String due_date = "";// 主合同到期日
	public String lend_stat = "";// 借贷状态
	public long count = 0;// 合同单数
	public String stor_id = "";// 仓单编号
	public String variety_id = "";// 借贷品种
	public long lend_std_amt = 0;// 借贷标准量
	public String check_stat = "";// 检查状态
	public String o_term_type = "";// 借贷登记终端类型
	public String o_teller_id = "";// 借贷登记员工代码
	public String o_date = "";// 借贷登记日期
	public String c_term_type = "";// 借贷确认终端类型
	public String c_teller_id = "";// 借贷确认员工代码
	public String c_date = "";// 借贷确认日期
	/**
	 * Created with each request, so this list is never null, only possibly empty.
	 */
	public ArrayListMsg alm_lend_flow_detail = new ArrayListMsg();// 借贷登记

}
