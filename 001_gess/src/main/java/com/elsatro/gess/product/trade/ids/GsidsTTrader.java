package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Trader record; the traderID comment allows 6 to 12 characters, but the array holds only ten
 * bytes.
 */
public class GsidsTTrader extends GsidsTraderBase{
	/**
	 * 交易员ID:交易员ID应该在6~12之间，交易员ID中如果有点不能简单的使用轧差功能
	 */
	public byte[] traderID = new byte[10];
	/**
	 * 交易员姓名:UTF-8文字结尾
	 */
	public byte[] traderName = new byte[20];
	/**
	 * 交易商代码:交易员所属的交易商ID
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 交易员密码
	 */
	public byte[] password = new byte[8];
	/**
	 * 是否已经登录:0未登录，1已经登录
	 */
	public char   isLogin;
	/**
	 * 交易员状态:D:Delegate E:engross D:Deny
	 */
	public char state;
	/**
	 * 交易员本地报单号
	 */
	public byte[] localOrderNo = new byte[14];
	/**
	 * 登录网卡地址
	 */
	public int machineID;
	/**
	 * 证书序列号
	 */
	public byte[] certificateNo = new byte[20];
	
}
