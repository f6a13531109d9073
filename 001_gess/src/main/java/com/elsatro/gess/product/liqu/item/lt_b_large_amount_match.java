package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 大额撮合表</p>
 */

public class lt_b_large_amount_match extends LiquTableItem {


	/** 成交单号 */
	public String matchno              = "";
	
	/** 客户编号 */
	public String clientid              = "";
	
	/** 品种编号 */
	public String instid              = "";
	
	/** 会员编号 */
	public String memberid              = "";
	
	/** 买卖标志（A1-买 A2-卖）*/
	public String buyorsell              = "";
	
	/** 交割日 */
	public String matchdate              = "";
	
	/** 交割时间 */
	public String matchtime              = "";
	
	/** 交割价格 */
	public String price  = "";
	
	/** 数量 */
	public String volume = "";
	
	/** 操作员编号 */
	public String operatorid = "";
	
	/** 复核员编号 */
	public String checkid = "";
	
	/** 复核标志(空-待复核，1-已复核)*/
	public String checkflag = "";
}
