package com.elsatro.gess.dbmap.item;

//金额参数 数据项对象类
public class t_para_fund_inout extends TabItemBase {
	/**
	 * seq_no is a long defaulting to 0, unlike the other String fields.
	 */
	public long seq_no = 0; //循环号
	public String src_table = ""; //来源表
	public String serial_no = ""; //流水号
	public String acct_no = ""; //客户帐号
	public String access_way = ""; //出入金方式
	public String amount = ""; //发生金额
}
