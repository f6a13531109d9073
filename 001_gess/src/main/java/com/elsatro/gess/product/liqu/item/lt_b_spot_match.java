package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 现货撮合表</p>
 */

public class lt_b_spot_match extends LiquTableItem {


	/** 成交单号 */
	public String matchno              = "";
	
	/** 买卖标志 */
	public String buyorsell              = "";
	
	/** 客户编号 */
	public String clientid              = "";
	
	/** 客户类型 */
	public String clienttype              = "";
	
	/** 会员编号 */
	public String memberid              = "";
	
	/** 品种（合约）编号 */
	public String instid              = "";
	
	/** 交割日 */
	public String matchdate              = "";
	
	/** 交割时间 */
	public String matchtime              = "";
	
	/** 交收价格 */
	public String price              = "";
	
	/** 数量 */
	public String volume              = "";
	
	/** 交割单号 */
	public String orderno        = "";
	
	/** 内部成交单号 */
	public String localorderno        = "";
	
	/** 成交类型（ S1：直接交割、S2：递延交割） */
	public String matchtype        = "";
}
