package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Urgent futures order; margin holds the frozen amount, and marginType is '1' for sell and '2' for
 * buy.
 */
public class GsidsTUrgentFuturesOrder extends GsidsTraderBase{
	/**
	 * 报单编号
	 */
	public byte[] orderNo = new byte[16];
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 买单方向 :0买入 ;1卖出
	 */
	public char buyOrSell;
	/**
	 * 申请日期
	 */
	public byte[] applyDate = new byte[8];
	/**
	 * 申请时间
	 */
	public byte[] applyTime = new byte[8];
	/**
	 * 开平标志
	 */
	public char offSetFlag;
	/**
	 * 委托价格
	 */
	public BigDecimal price;
	/**
	 * 委托量
	 */
	public int amount;
	/**
	 * 剩余量
	 */
	public int remainAmount;
	/**
	 * 报单状态(成功/失败)
	 */
	public char status;
	/**
	 * 交易员本地报单号
	 */
	public byte[] localOrderNo = new byte[14];
	/**
	 * 保证金(冻结)
	 */
	public BigDecimal margin;
	/**
	 * 保证金类型:1卖出 2买入
	 */
	public char marginType;
	/**
	 * 交易员代码
	 */
	public byte[] traderID = new byte[10] ;
	/**
	 * 撤单时间
	 */
	public byte[] cancelTime = new byte[8];
	/**
	 * 撤单人
	 */
	public byte[] cancelID = new byte[10];
	/**
	 * 审核人
	 */   
	public byte[] checkID = new byte[10];
	/**
	 * 审核标志
	 */
	public char checkFlag;
	/**
	 * 匹配方式
	 */
	public char matchType;

	
}
