package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 */

public class lt_b_invoice_data extends LiquTableItem {
	
	
	/** 交割编号 */
	public String deliveryno  = "";
	
	/** 类型 */
	public String opttype  = "";
}
