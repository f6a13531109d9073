package com.elsatro.gess.dbmap.item;

//机构信息表 数据项对象类
public class t_branch_info extends TabItemBase {
	/**
	 * Mixes int and String fields; the int fields default to zero, not empty.
	 */
	public String branch_id = ""; //机构代码
	public String branch_name = ""; //机构名字
	/**
	 * Level and limit are ints, so zero means unset as well as a real zero.
	 */
	public int branch_level = 0; //机构级别
	/**
	 * Links to the parent branch's branch_id to form the hierarchy.
	 */
	public String parent_branch_id = ""; //所属上级机构
	public int upper_limit = 0; //下级机构限制
	public String address = ""; //机构地址
	public String header = ""; //负责人
	public String phone = ""; //联系电话
	public String contacter = ""; //联系人
	public String bank_no = ""; //机构银行号
	public String city_code = ""; //城市名
	public String is_self_bank = ""; //是否是自营银行
	public String settle_account_no = ""; //结算账号
	public String force_cov_right = ""; //追加保证金权限
	public String memo = ""; //备注
	public String o_term_type = ""; //操作终端类型
	public String o_teller_id = ""; //操作员代码
	public String o_date = ""; //开户日期
	public String m_term_type = ""; //最后修改终端类型
	public String m_teller_id = ""; //最后修改操作员
	public String m_date = ""; //最后修改时间
}
