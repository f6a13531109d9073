/*
 * Holds a product's deferral fee rate for a date; toInsertSql targets table defer_fee.
 */
package com.elsatro.gess.product.liqu.item;

/**
 * fee_rate is the only field that is not a String, and it starts at 0.
 */
public class lt_defer_fee extends LiquTableItem
{
	/** 交易日期 */
	public String exch_date = "";

	/** 品种代码*/
	public String prod_code = "";
		
	/** 收取方向(A1:买方结算价减卖方结算价C:买方交收结算 D:卖方交收结算)*/
	public String pay_direction = "";
	
	/** 递延费率*/
	public double fee_rate =0;
}
