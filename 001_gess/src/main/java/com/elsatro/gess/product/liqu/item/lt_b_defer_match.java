package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 递延撮合表</p>
 */

public class lt_b_defer_match extends LiquTableItem {


	/** 成交编号 */
	public String matchno              = "";
	
	/** 买卖标志(A1-买 A2-卖) */
	public String buyorsell              = "";
	
	/** 客户编号 */
	public String clientid              = "";
	
	/** 客户类型(C/M) */
	public String clienttype              = "";
	
	/** 品种编号 */
	public String instid              = "";
	
	/** 会员编号 */
	public String memberid              = "";
	
	/** 交割日 */
	public String matchdate              = "";
	
	/** 交割时间 */
	public String matchtime              = "";
	
	/** 交收价格 */
	public String price              = "";
	
	/** 数量 */
	public String volume              = "";
	
	/** 开平标志(O-开 C-平) */
	public String offsetflag              = "";
	
	/** 成交号 */
	public String orderno        = "";
	
	/** 内部成交号 */
	public String localorderno        = "";
}
