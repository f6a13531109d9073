package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 会员银基溢价结算表</p>
 */

public class lt_b_silver_premium extends LiquTableItem {


	/** 交易日期 */
	public String effectdate       	= "";
	
	/** 会员编号 */
	public String memberid       	= "";
	
	/** 客户编号 */
	public String clientid       	= "";
	
	/** 客户对应的银基溢价金额 */
	public String premium       	= "";	
}
