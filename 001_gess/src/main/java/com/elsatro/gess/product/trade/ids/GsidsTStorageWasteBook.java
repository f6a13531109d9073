/*
 * Storage journal entry whose fields carry an i_ prefix. Dates and codes are byte arrays, account
 * and transaction types are chars, and the standard quantity is a BigDecimal that starts null.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * i_sheetNo, at 16 bytes, is the widest array in this record.
 */
public class GsidsTStorageWasteBook extends GsidsTraderBase{
	/**
	 * 交易日期
	 */
	public byte[] i_transDate = new byte[8];
	/**
	 * 流水时间
	 */
	public byte[] i_transTime = new byte[8];
	/**
	 * 客户代码
	 */
	public byte[] i_clientID = new byte[12];
	/**
	 * 交易商代码
	 */
	public byte[] i_memberID = new byte[6];
	/**
	 * 账号类别 0 保证金账户 1非保证金账户
	 */
	public char i_accountType;
	/**
	 * 交易流水号（有意义，会用于外联作为交收文件的键值）
	 */
	public byte[] i_sheetNo = new byte[16];
	/**
	 * 交易类型‘1’出货，‘2’交收兑入。
	 */
    public char i_transType;
    /**
	 * 品种代码
	 */
	public byte[] i_varietyID = new byte[2];
    /**
	 * 交易标准量
	 */
	public BigDecimal i_stdStorage;

}
