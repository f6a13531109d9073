package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金调整业务申报命令0x00A00061
 * 
 */
public class Gsids0x00A00061 extends Gsids0x00000000 {

	// 调整日期
	public String accountDate = "";

	// 本地流水号
	public String seqNo = "";

	// 会员号
	public String memberID = "";

	// 客户号
	public String clientID = "";

	// 客户相关信息

	// 账户类型
	public String accountType = "";

	// 交易类型
	public String transType = "";

	// 金额
	public String amount = "";

	// 分会员相关信息

	// 分会员交易类型
	public String memTransType = "";

	// 分会员调整金额
	public String memAmount = "";

	// 差额体现方式
	public String diffType = "";

	// 批对批次号
	public String lotsNo = "";
	
	/**
	 * Operator identifier; the member amount and the client amount above are separate string
	 * fields.
	 */
	public String traderID = "";
	
}
