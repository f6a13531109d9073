package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:commodity:仓单标准仓单提货申请调整
 * </P>
 * 
 */
public class ReqT5101 extends ReqBase
{
	/**
	 * app_amount is a string here, not a number; every field starts as empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_sheet_no = "";// 远期提货申请单号
	public String sheet_no = "";// 远期提货申请查询单号
	public String acct_no = "";// 资金账号
	public String cust_id = "";// 客户号
	public String variety_id = "";// 品种分类编号
	public String app_amount = "";// 提货数量
	public String city_code = "";// 城市代码
	public String stor_id = "";// 仓库代码
	public String take_man = "";// 提货人
	public String cert_type_id = "";// 证件类型
	public String cert_num = "";// 证件号码
	public String app_pwd = "";// 申请密码
	public String app_record = "";// 申请备注
	public String take_date = "";// 提货日期
	public String start_date = "";// 开始日期
	public String end_date = "";// 终止日期

}
