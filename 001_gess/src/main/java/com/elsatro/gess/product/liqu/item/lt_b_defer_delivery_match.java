package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 递延交割撮合表</p>
 */

public class lt_b_defer_delivery_match extends LiquTableItem {
	
	/** 成交编号 */
	public String matchno = "";
	
	/** 客户编号 */
	public String clientid = "";
	
	/** 品种（合约）编号 */
	public String instid = "";
	
	/** 会员编号 */
	public String memberid = "";
	
	/** 买卖标记    (A1:买 A2：卖) */
	public String buyorsell = "";
	
	/** 数量 */
	public String volume = "";
	
	/** 出金或入帐日期 */
	public String matchdate = "";
	
	/** 出金或入帐时间 */
	public String matchtime = "";
	
	/** 交易号 */
	public String orderno        = "";
	
	/** 内部交易号 */
	public String localorderno        = "";
	
	/** 当日是否为中间价(1是/0否) */
	public String middleflag = "";

}
