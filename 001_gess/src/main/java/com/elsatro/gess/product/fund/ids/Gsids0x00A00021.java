/*
 * Field-only body for a member fund upload request, keyed by member, clearing date, client,
 * account type and transaction type; all start empty.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金上传业务申报命令0x00A00021
 * 
 */
public class Gsids0x00A00021 extends Gsids0x00000000 {

	// 会员号
	public String memberID = "";

	// 资金清算日期
	public String accountDate = "";

	// 客户号
	public String clientID = "";

	// 账户类型
	public String accountType = "";

	// 交易类型
	public String transType = "";

	public String traderID = "";
	
}
