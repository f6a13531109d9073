package com.elsatro.gess.dbmap.item;

//银行信息表 数据项对象类
public class t_bank_info extends TabItemBase {
	/**
	 * Every field is a String defaulting to empty, including yes/no flags.
	 */
	public String bank_no = ""; //银行代码
	public String bank_abbr = ""; //银行简称
	public String bank_name = ""; //银行名称
	public String linkman_name = ""; //联系人姓名
	public String linkman_tel = ""; //联系电话
	public String linkman_fax = ""; //传真
	public String bank_type = ""; //通道类型
	public String is_valid = ""; //是否有效
	public String is_login = ""; //自动登录类型
	/**
	 * Flag fields hold codes as text; empty means not yet loaded.
	 */
	public String is_need_check = ""; //是否需要对账
	public String check_succeed = ""; //是否检测成功
	public String fund_check_model = ""; //资金检测模式
	public String fund_init_model = ""; //资金初始化模式
}
