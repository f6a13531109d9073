/*
 * Holds an announcement: up to 254 bytes of content plus announcer, time and date buffers, all
 * allocated zero-filled in the constructor so none is null.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTInterQuotation extends GsidsTraderBase {
	public byte[] content;		// varchar(254): 内容
	public byte[] announcer;	// char(10): 公告人
	public byte[] announceTime;	// char(8): 公告时间
	public byte[] announceDate;	// char(8): 公告日期
	
	public GsidsTInterQuotation() {
		content = new byte[254];
		announcer = new byte[10];
		announceTime = new byte[8];
		announceDate = new byte[8];
	}
}
