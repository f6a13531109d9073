package com.elsatro.gess.dbmap.item;

//费率模式明细历史表 数据项对象类
public class t_his_fare_model_detail extends TabItemBase {
	/**
	 * A history copy of the fare model detail, keyed by trade date.
	 */
	public String exch_date = ""; //交易日期
	public String fare_model_id = ""; //费率模式
	public String prod_code = ""; //商品代码
	public String fare_type_id = ""; //收费项目标识
	public String fare_mode = ""; //收费方式
	public String fare_value = "0"; //收费参数
}
