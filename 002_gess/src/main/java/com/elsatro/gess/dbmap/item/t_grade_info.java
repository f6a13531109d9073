package com.elsatro.gess.dbmap.item;

//等级信息表 数据项对象类
public class t_grade_info extends TabItemBase {
	/**
	 * The two fare model IDs set the grade's defaults for agency and own trading.
	 */
	public String grade_id = ""; //客户等级
	public String grade_name = ""; //客户等级描述
	public String grade_desc = ""; //备注
	public String bank_no = ""; //银行代码
	public String branch_id = ""; //机构代码
	public String acct_type = ""; //客户类型
	public String sub_can_use = ""; //是否下级可见
	/**
	 * is_fast marks grades allowed fast fund withdrawal.
	 */
	public String is_fast = ""; //资金快速出金
	public String b_fare_model_id = ""; //代理费率模式
	public String m_fare_model_id = ""; //自营费率模式
	public String host_grade_id_s = ""; //柜台等级上送
}
