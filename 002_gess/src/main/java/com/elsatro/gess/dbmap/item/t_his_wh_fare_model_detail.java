package com.elsatro.gess.dbmap.item;

//费率模式明细仓单历史表 数据项对象类
public class t_his_wh_fare_model_detail extends TabItemBase {
	/**
	 * Keyed by warehouse and variety instead of product, with the trade date added.
	 */
	public String exch_date = ""; //交易日期
	public String fare_model_id = ""; //费率模式
	public String stor_id = ""; //仓库代码
	public String variety_id = ""; //品种代码
	public String fare_type_id = ""; //收费项目标识
	public String fare_mode = ""; //收费方式
	public String fare_value = "0"; //收费参数
}
