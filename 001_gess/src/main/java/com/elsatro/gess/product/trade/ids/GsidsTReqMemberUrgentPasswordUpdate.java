/*
 * Carries a change of a member's urgent-trading password: a 6-byte member code plus the old and
 * new passwords, each in an 8-byte buffer.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqMemberUrgentPasswordUpdate extends GsidsTraderBase {
	public byte[] memberID;		// char(6): 会员代码
	public byte[] oldPassword;	// char(8): 原密码
	public byte[] newPassword;	// char(8): 新密码
	
	public GsidsTReqMemberUrgentPasswordUpdate() {
		memberID = new byte[6];
		oldPassword = new byte[8];
		newPassword = new byte[8];
	}
}
