package com.elsatro.gess.dbmap.item;

//银行资金流水表 数据项对象类
public class t_bank_capital_flow extends TabItemBase {
	/**
	 * Flow rows are identified by trade date plus platform serial number.
	 */
	public String exch_date = ""; //交易日期
	public String serial_no = ""; //平台序列号
	public String acct_no = ""; //客户账号
	public String cust_id = ""; //客户代码
	public String bank_no = ""; //银行代码
	public String f_busi_type = ""; //资金流水类型
	public String access_way = ""; //出入金方式
	/**
	 * Amount stored as text; parse before arithmetic, empty means unset.
	 */
	public String exch_bal = ""; //客户可交易金额
	/**
	 * Deposit and withdrawal checks have separate flags, so set the one matching the flow type.
	 */
	public String check_stat1 = ""; //入金核对标志
	public String check_stat2 = ""; //出金核对标志
	public String send_stat = ""; //自动发送状态
	public String in_account_flag = ""; //入账标志字段
	public String bk_plat_date = ""; //银行平台日期
	public String bk_seq_no = ""; //银行流水号
	public String remark = ""; //备注
}
