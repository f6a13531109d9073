/*
 * Row object for the member table. Every field is a String that defaults to empty.
 */
package com.elsatro.gess.dbmap.item;

//交易商信息表 数据项对象类
public class t_member_info extends TabItemBase {
	public String member_id = ""; //交易商代码
	public String member_name = ""; //交易商名称
	public String member_type = ""; //交易商类型
	public String ocma_flag = ""; //银期转账类别
	public String bao_flag = "";
	public String stor_flag = ""; //仓单有效性控制标志
	public String acct_flag = ""; //客户资金有效性控制标志
	/**
	 * The four unit code and account fields carry no label and also default to empty.
	 */
	public String g_unit_code = "";
	public String a_unit_code = "";
	public String g_unit_acct = "";
	public String a_unit_acct = "";
}
