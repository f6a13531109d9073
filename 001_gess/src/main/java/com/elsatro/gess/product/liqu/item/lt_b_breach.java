/*
 * Holds one breach record as nine string fields that default to empty. The inherited parsers fill
 * these fields by reflection, and toInsertSql writes the non-blank ones to table b_breach.
 */
package com.elsatro.gess.product.liqu.item;

public class lt_b_breach extends LiquTableItem {


	/** 交割编号 */
	public String deliveryno		= "";
	
	/** 买卖标记 */
	public String buyorsell 		= "";
	
	/** 客户编号 */
	public String clientid     		= "";

	/** 会员编号 */
	public String memberid     		= "";
	
	/** 品种(合约)编号 */
	public String instid  			= "";
	
	/** 数量 */
	public String volume  			= "";
	
	/** 成交价格 */
	public String price         	= "";
	
	/** 违约方向 */
	public String breachdirect  	= "";
	
	/** 交易日期 */
	public String effectdate     	= "";
	
	
}
