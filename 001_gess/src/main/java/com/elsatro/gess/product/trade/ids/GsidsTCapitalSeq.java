/*
 * Records one capital movement: date, member, account type, business category and the affected
 * amount. The codes are zero-filled byte buffers sized 8, 6 and 2, and the amount stays null until
 * it is assigned.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTCapitalSeq extends GsidsTraderBase {
	/** 资金变动日期 */
	public byte[] i_accountDate;// char[8];
	/** 会员代码 */
	public byte[] i_memberID;// char[6];
	/** 资金帐号类型 */
	public char i_accountType;
	/** 业务分途 */
	public byte[] i_bizSort;// char[2];
	/** 影响金额（D） */
	public BigDecimal i_effectAmount;

	public GsidsTCapitalSeq() {
		super();
		this.i_accountDate = new byte[8];
		this.i_memberID = new byte[6];
		this.i_accountType = 0;
		this.i_bizSort = new byte[2];
		this.i_effectAmount = null;
	}

}
