/*
 * Client holding of one variety under a member: the total is split into available, frozen,
 * pending, pledged and legally frozen amounts, plus today's buys, sells, deposits, draws, lends,
 * borrows and shifts out and in. The identifiers are byte buffers of 12, 6 and 3 bytes.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTClientStorage extends GsidsTraderBase {
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 品种代码 */
	public byte[] varietyID;// char[3];
	/** 库存总数量 */
	public BigDecimal totalStorage;
	/** 可用库存数量 */
	public BigDecimal availableStorage;
	/** 冻结数量 */
	public BigDecimal frozenStorage;
	/** 挂单数量 */
	public BigDecimal pendStorage;
	/** 质押数量 */
	public BigDecimal impawnStorage;
	/** 司法冻结数量 */
	public BigDecimal lawFrozen;
	/** 今日买入数量 */
	public BigDecimal todayBuy;
	/** 今日卖出数量 */
	public BigDecimal todaySell;
	/** 今日入库数量 */
	public BigDecimal todayDeposit;
	/** 今日出库数量 */
	public BigDecimal todayDraw;
	/** 今日借货数量 */
	public BigDecimal todayLend;
	/** 今日还货数量 */
	public BigDecimal todayBorrow;
	/** 今日转出数量 */
	public BigDecimal todayShiftOut;
	/** 今日转入数量 */
	public BigDecimal todayShiftIn;

	public GsidsTClientStorage() {
		super();
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.varietyID = new byte[3];
		// All fourteen quantities start null, not zero. Calling a method such as add on one before
		// it is set throws NullPointerException, and nothing here keeps the parts summing to the
		// total.
		this.totalStorage = null;
		this.availableStorage = null;
		this.frozenStorage = null;
		this.pendStorage = null;
		this.impawnStorage = null;
		this.lawFrozen = null;
		this.todayBuy = null;
		this.todaySell = null;
		this.todayDeposit = null;
		this.todayDraw = null;
		this.todayLend = null;
		this.todayBorrow = null;
		this.todayShiftOut = null;
		this.todayShiftIn = null;
	}

}
