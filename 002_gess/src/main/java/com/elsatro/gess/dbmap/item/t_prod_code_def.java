package com.elsatro.gess.dbmap.item;

//产品代码表 数据项对象类
public class t_prod_code_def extends TabItemBase {
	/**
	 * Numeric fields default to 0.0 or 0, so an unloaded product has zero tick and limits.
	 */
	public String prod_code = ""; //合约代码
	public String prod_name = ""; //合约名称
	public String bourse_id = ""; //交易所代码
	public String currency_id = ""; //币种
	public String market_id = ""; //市场名称
	public String variety_type = ""; //品种类型
	public String variety_id = ""; //品种代码
	public double tick = 0.0; //最小跳动
	public String t0_sign = ""; //T+0标志
	public String bail_sign = ""; //保证金收取方向
	/**
	 * bail_sign decides which side bail_rate is charged on.
	 */
	public double bail_rate = 0.0; //保证金比例
	public String limit_sign = ""; //涨跌停板方向
	/**
	 * How the upper and lower limit values are read depends on limit_sign.
	 */
	public double upper_limit_value = 0.0; //上限值
	public double lower_limit_value = 0.0; //下限值
	public String active_flag = ""; //产品状态
	public String inst_stat = ""; //合约状态
	public double ref_price = 0.0; //参考价格
	public double recv_rate = 0.0; //单日预泄率
	public String busi_mode = ""; //业务模式
	/**
	 * max_hand and min_hand bound the lots in one order; both zero when unset.
	 */
	public int max_hand = 0; //报单最大手数
	public int min_hand = 0; //报单最小手数
	public String exch_unit = ""; //计量单位
	/**
	 * measure_unit multiplies lots into exch_unit quantities.
	 */
	public double measure_unit = 0.0; //计量乘数
	public String entr_way_str = ""; //委托方式
	public String fare_sign = ""; //手续费标志
	/**
	 * fare_sign decides how fare_value is applied.
	 */
	public double fare_value = 0.0; //手续费值
	public String fare_model_id = ""; //费率模式
	public String due_date = ""; //交割日期
	public int deli_days = 0; //交收天数
}
