/*
 * Holds a product's settlement price, net position and previous close for a date, as strings;
 * toInsertSql targets table prod_settle_price.
 */
package com.elsatro.gess.product.liqu.item;

public class lt_prod_settle_price extends LiquTableItem
{
	/** 交易日期 */
	public String exch_date = "";

	/** 品种代码*/
	public String prod_code = "";

	/** 结算价*/
	public String settle_price = "";
	
	/** 净持仓*/
	public String hold_posi = "";
	
	/** 昨收盘价 */
	public String close_price = "";
}
