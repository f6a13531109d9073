package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 会员升贴水结算汇总表</p>
 */

public class lt_b_settle_summary extends LiquTableItem {


	/** 交易日期 */
	public String effectdate       = "";

	/** 会员编号 */
	public String memberid       = "";
	
	/** 浮动升贴水金额 */
	public String diff       = "";
	
	/** 平仓盈亏升贴水 */
	public String variagio       = "";
	
	/** 锁仓升贴水金额 */
	public String itemagio       = "";
	
	/** 升贴水金额 */
	public String sumagio       = "";
}
