package com.elsatro.gess.dbmap.item;

//银行商户号信息 数据项对象类
public class t_bank_mer_code_info extends TabItemBase {
	/**
	 * One row per bank and merchant code; all fields default to empty.
	 */
	public String bank_no = ""; //银行代码
	public String bk_mer_code = ""; //银行商户号
	public String bk_account = ""; //银行商户账号
	public String bk_account_name = ""; //银行商户账户名称
	public String bk_branch_name = ""; //银行开户网点
	public String bk_branch_id = ""; //银行开户网点ID
	public String bk_dept_id = ""; //银行客户部门代码
}
