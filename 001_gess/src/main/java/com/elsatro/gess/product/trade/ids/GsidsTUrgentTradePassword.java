/*
 * Carries one urgent trade password in a fixed eight-byte field on top of the trader message base.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTUrgentTradePassword extends GsidsTraderBase{
	public byte[]    urgentPassword= new byte[8];    //紧急交易密码    
	
}
