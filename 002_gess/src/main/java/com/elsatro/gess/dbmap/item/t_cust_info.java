package com.elsatro.gess.dbmap.item;

//客户信息表 数据项对象类
public class t_cust_info extends TabItemBase {
	/**
	 * Core customer record; all fields are Strings defaulting to empty.
	 */
	public String acct_no = ""; //客户账号
	public String member_id = ""; //交易商代码
	public String cust_id = ""; //客户代码
	public String bank_no = ""; //银行代码
	public String account_no = ""; //银行账号
	public String cust_name = ""; //客户名称
	public String cust_abbr = ""; //客户简称
	public String cert_type_id = ""; //证件类型
	public String cert_num = ""; //证件号码
	public String acct_type = ""; //客户类型
	public String acct_stat = ""; //客户状态
	public String branch_id = ""; //机构代码
	public String grade_id = ""; //客户等级
	/**
	 * Own-trading and agency fee models are chosen separately per customer.
	 */
	public String m_fare_model_id = ""; //自营费率模式
	public String b_fare_model_id = ""; //代理费率模式
	public String ocma_flag = ""; //转账代理标志
	public String open_channel = ""; //开户渠道
	public String is_defer_sign = ""; //是否延期开户
	public String affirm_date = ""; //开户确认日期
	/**
	 * Password fields are kept as plain String fields in this object.
	 */
	public String exch_pwd = ""; //交易密码
	public String fund_pwd = ""; //资金密码
	public String m_date = ""; //最后修改日期
}
