package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 */

public class lt_b_client_mis_fee extends LiquTableItem {


	/** 客户编号 */
	public String clientid        	= "";
	
	/** 没收客户保证金的金额 */
	public String amount 			= "";
}
