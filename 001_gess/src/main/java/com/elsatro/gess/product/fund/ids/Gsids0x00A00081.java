/*
 * Field-only password change request body holding member, client, old and new password and trader,
 * all empty by default.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金密码修改业务申报命令0x00A00081
 * 
 */
public class Gsids0x00A00081 extends Gsids0x00000000 {

	// 会员号
	public String memberID = "";

	// 客户号
	public String clientID = "";

	// 原密码
	public String oldPassword = "";

	// 新密码
	public String newPassword = "";

	public String traderID = "";
	
}
