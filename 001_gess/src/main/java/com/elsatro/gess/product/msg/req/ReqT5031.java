package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入库流水信息调整
 * </P>
 * 
 */
public class ReqT5031 extends ReqBase
{
	/**
	 * std_amt is a long, while real_amt, diff_amt and inout_fee are doubles; all start at 0.
	 */
	public int oper_flag = 0;// 操作标识
	public String sheet_r_no = "";// 入库申请单号
	public String cust_id = "";// 客户编号
	public String stor_id = "";// 仓单编号
	public String exch_date = "";// 交易日期
	public String inout_date = "";// 出入库日期
	public String inout_time = "";// 出入库时间
	public long std_amt = 0;// 标准数量
	public String variety_id = "";// 品种代码
	public double real_amt = 0;// 实收量
	public double diff_amt = 0;// 溢短量
	public double inout_fee = 0;// 收费金额
	public String deputy_name = "";// 经手人姓名
	public String cert_type_id = "";// 经手人证件类别
	public String cert_num = "";// 经手人证件号码
	public String record_name = "";// 客户状态记录员
	public String check_name = "";// 客户状态检查员
	/**
	 * Created with each request, so this list is never null, only possibly empty.
	 */
	public ArrayListMsg alm_stor_in_detail = new ArrayListMsg();// 入库记录

}
