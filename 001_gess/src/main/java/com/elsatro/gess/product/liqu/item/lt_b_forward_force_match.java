package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 即期平仓撮合表</p>
 */

public class lt_b_forward_force_match extends LiquTableItem {


	/** 成交单号 */
	public String matchno           = "";
	
	/** 客户编号 */
	public String clientid  		= "";
	
	/** 客户类型 */
	public String clienttype     = "";

	/** 会员编号 */
	public String memberid          = "";

	/** 品种编号 */
	public String instid          = "";

	/** 买卖标志 */
	public String buyorsell              = "";
	
	/** 交割日 */
	public String matchdate       = "";
	
	/** 交割时间 */
	public String matchtime       = "";
	
	/** 交收价格 */
	public String price  			= "";
	
	/** 数量 */
	public String volume  			= "";
	
	/** 原即期的成交号 */
	public String orignalmatchno  			= "";
	
	/** 原即期的交收价格 */
	public String orignalprice  			= "";
	
	/** 操作员代码 */
	public String operatorid  			= "";
	
	/** 是否为违约交割,“0”-否，“1”-是 */
	public String isbreach  			= "";
}
