package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 */

public class lt_b_silver_delivery extends LiquTableItem {


	/** 交收编号 */
	public String deliveryno       = "";
	
	/** 买卖标志(A1买 A2卖) */
	public String buyorsell        = "";
	
	/** 客户编号 */
	public String clientid         = "";
	
	/** 会员编号 */
	public String memberid         = "";
	
	/** 品种(合约)编号 */
	public String instid           = "";
	
	/** 价格 */
	public String price            = "";
	
	/** 交割日 */
	public String deliverydate     = "";
	
	/** 所交收的交易及结算货币品种 */
	public String varietyid        = "";
	
	/** 数量 */
	public String volume           = "";
	
	/** 对应现货的金额 */
	public String amount           = "";
	
	/** 实际数量 */
	public String trualvolume           = "";
	
	/** 实际现货的金额 */
	public String trualamount           = "";
	
	/** 意向交收库 */
	public String intentwhid           = "";
}
