package com.elsatro.gess.dbmap.item;

//产品收盘表 数据项对象类
public class t_prod_settle_price extends TabItemBase {
	/**
	 * One row per trade date and product.
	 */
	public String exch_date = ""; //交易日期
	public String prod_code = ""; //产品代码
	public double settle_price = 0.0; //清算价
	public int hold_posi = 0; //持仓量
	public double close_price = 0.0; //收盘价
}
