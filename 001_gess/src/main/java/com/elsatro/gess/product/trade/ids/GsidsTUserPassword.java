/*
 * Pairs a ten-byte user ID with an eight-byte urgent password in one trader message.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTUserPassword extends GsidsTraderBase{
	public byte[] userID = new byte[10]; 	 	//用户ID
	public byte[] urgentPassword = new byte[8];		//紧急交易密码
	
}
