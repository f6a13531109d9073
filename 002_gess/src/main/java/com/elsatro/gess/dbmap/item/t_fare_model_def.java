package com.elsatro.gess.dbmap.item;

//费率模式定义表 数据项对象类
public class t_fare_model_def extends TabItemBase {
	/**
	 * contain_bourse says whether rates include the exchange's share.
	 */
	public String fare_model_id = ""; //费率模式
	public String fare_model_name = ""; //费率模式描述
	public String fare_model_type = ""; //费率模式类型
	public String contain_bourse = ""; //是否含交易所
}
