package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Login request. Unlike the other records, it holds String fields instead of fixed byte buffers.
 */
public class GsidsTLogin extends GsidsTraderBase {
	public String UserName;			// char(10): 用户名
	public String Password;			// varchar: 密码
	public String GessBankId;		// char(32): GES网标识
	public String ExchDate;			// char(8): 文件发送日期
	
	/**
	 * Starts every field as an empty string rather than null.
	 */
	public GsidsTLogin() {
		UserName = "";
		Password = "";
		GessBankId = "";
		ExchDate = "";
	}
}
