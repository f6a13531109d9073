/*
 * Field-only body for a member fund account opening; every value, including the initial amount, is
 * held as a String that starts empty.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金开户业务申报命令0x00A00011
 * 
 */
public class Gsids0x00A00011 extends Gsids0x00000000 {

	// 会员号
	public String memberID = "";

	// 本地流水号
	public String localSeqNo = "";

	// 客户号
	public String clientID = "";

	// 帐户类型
	public String accountType = "";

	// 初始余额
	public String amount = "";

	// 资金密码
	public String password = "";

	public String traderID = "";
	
}
