/*
 * Field-only password reset request body with member, client, new password and trader; no old
 * password is carried.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金密码重置业务申报命令0x00A00091
 * 
 */
public class Gsids0x00A00091 extends Gsids0x00000000 {

	// 会员号
	public String memberID = "";

	// 客户号
	public String clientID = "";

	// 新密码
	public String newPassword = "";
	
	public String traderID = "";

}
