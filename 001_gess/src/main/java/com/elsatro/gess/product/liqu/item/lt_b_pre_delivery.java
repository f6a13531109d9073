package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 集中交收申请表</p>
 */

public class lt_b_pre_delivery extends LiquTableItem {

	/** 预交割编号 */
	public String predeliveryno		= "";
	
	/** 实际交收日 */
	public String realdeliverydate 	= "";

	/** 提交申请日 */
	public String appdate     		= "";

	/** 买卖标志(A1-买 A2-卖) */
	public String buyorsell     	= "";

	/** 客户编码 */
	public String clientid      = "";
	
	/** 会员编码 */
	public String memberid      = "";
	
	/** 品种编号 */
	public String instid      = "";
	
	/** 价格 */
	public String price      = "";
	
	/** 数量 */
	public String volume      = "";
	
	/** 金额 */
	public String amount      = "";
	
}
