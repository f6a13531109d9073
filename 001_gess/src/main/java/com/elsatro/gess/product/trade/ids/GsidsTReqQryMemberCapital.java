package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryMemberCapital extends GsidsTraderBase{
	/**
	 * 交易商代码：
	 * 为空代表查询该节点号下所有
	 */
	public  byte[] memberID = new byte[6];
	/**
	 * 账户类别：
	 * 为空则查询所有的资金账户
	 */
	public  char accountType;
	
}
