package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Network address rule for a member, with the address held as a thirty-byte text field.
 */
public class GsidsTNetworkAddressLimit extends GsidsTraderBase {
	public byte[] memberID;		// char(6): 会员代码
	public char connectType;	// char: 连接类型
	public byte[] ipAddress;	// char(30): ip地址
	public int portNumber;		// int: 端口号
	public char openFlag;		// char: 开发标志
	
	/**
	 * ipAddress is thirty bytes wide; portNumber starts at zero.
	 */
	public GsidsTNetworkAddressLimit() {
		memberID = new byte[6];
		ipAddress = new byte[30];
	}
}
