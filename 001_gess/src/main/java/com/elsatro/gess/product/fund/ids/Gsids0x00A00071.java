/*
 * Field-only freeze request body holding member, client, fund password and trader, all Strings
 * starting empty.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金账户冻结业务申报命令0x00A00071
 * 
 */
public class Gsids0x00A00071 extends Gsids0x00000000 {
	
	// 会员号
	public String memberID = "";

	// 客户号
	public String clientID = "";

	// 资金密码
	public String password = "";
	
	public String traderID = "";

}
