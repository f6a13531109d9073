package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金查询业务回报命令0x00A00052
 * 
 */
public class Gsids0x00A00052 extends Gsids0x00000000 {
	
	//资金清算日期
	public String accountDate = "";
	
	/**
	 * Business sequence number of the reported flow; the amount below is a string, not a number.
	 */
	public String seqNo = "";

	// 交易类型
	public String transType = "";

	//资金账户信息

	// 会员号
	public String memberID = "";
	
	// 客户号
	public String clientID = "";

	// 账户类型
	public String accountType = "";
	
	// 金额
	public String amount = "";

	//其它信息
	// 摘要信息
	public String abstracts = "";

}
