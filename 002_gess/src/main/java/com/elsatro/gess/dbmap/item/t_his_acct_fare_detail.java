package com.elsatro.gess.dbmap.item;

//客户费率明细历史表 数据项对象类
public class t_his_acct_fare_detail extends TabItemBase {
	/**
	 * Same as the fare detail table with the trade date added for history.
	 */
	public String exch_date = ""; //交易日期
	public String acct_no = ""; //客户账号
	public String prod_code = ""; //商品代码
	public String fare_type_id = ""; //收费项目标识
	public String contain = ""; //是否含交易所
	public String fare_mode = ""; //收费方式
	public String fare_value = "0"; //收费参数
}
