package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 即期撮合表</p>
 */

public class lt_b_forward_match extends LiquTableItem {


	/** 成交单号 */
	public String matchno              = "";
	
	/** 买卖标志 (A1买 A2卖) */
	public String buyorsell              = "";
	
	/** 客户编号 */
	public String clientid              = "";
	
	/** 客户类型 */
	public String clienttype              = "";
	
	/** 品种编号 */
	public String instid              = "";
	
	/** 会员编号 */
	public String memberid              = "";
	
	/** 交割日 */
	public String matchdate              = "";
	
	/** 交割时间 */
	public String matchtime              = "";
	
	/** 开平标志（O-开 C-平） */
	public String offsetflag              = "";
	
	/** 交收价格 */
	public String price              = "";
	
	/** 数量 */
	public String volume              = "";
	
	/** 所使用的保证金率 */
	public String marginrate              = "";
	
	/** 保证金率类型  A-承诺，B-浮动，C-质押 */
	public String ratetype              = "";
	
	/** 交收单号 */
	public String orderno        = "";
	
	/** 内部成交号 */
	public String localorderno        = "";
	
}
