package com.elsatro.gess.dbmap.item;

//客户费率明细表 数据项对象类
public class t_acct_fare_detail extends TabItemBase {
	/**
	 * Key is account plus product plus fee type; fields default to empty strings.
	 */
	public String acct_no = ""; //客户账号
	public String prod_code = ""; //商品代码
	public String fare_type_id = ""; //收费项目标识
	public String contain = ""; //是否含交易所
	public String fare_mode = ""; //收费方式
	/**
	 * Defaults to "0" rather than empty so that parsing an unset value yields zero.
	 */
	public String fare_value = "0"; //收费参数
}
