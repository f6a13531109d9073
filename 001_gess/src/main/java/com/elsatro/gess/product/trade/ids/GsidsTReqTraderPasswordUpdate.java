/*
 * Trader password change request: the old and new passwords are 8-byte arrays, carried with a
 * 10-byte trader ID and a 6-byte member code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqTraderPasswordUpdate extends GsidsTraderBase{
	/**
	 * 交易员代码        
	 */
	public byte[] traderID = new byte[10];
	/**
	 * 交易商代码        
	 */	
	public byte[] memberID = new byte[6];
	/**
	 * 旧密码           
	 */
	public byte[] oldPassword = new byte[8];
	/**
	 * 新密码           
	 */
	public byte[] newPassword = new byte[8];
}
