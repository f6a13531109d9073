/*
 * Holds a client id and its amount; toInsertSql targets table b_client_agio.
 */
package com.elsatro.gess.product.liqu.item;

public class lt_b_client_agio extends LiquTableItem {

	/** 客户编号 */
	public String clientid		= "";
	
	/** 客户交易货币类型对应的[升贴水] */
	public String amount = "";
	
}
