/*
 * Describes one variety with fixed-length byte fields for ID, name, abbreviation and weight unit,
 * a type number, two pickup amounts and a cancel flag.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTVariety extends GsidsTraderBase{
	public byte[] varietyID = new byte[3]; //品种ID
	public byte[] name = new byte[40]; //品种名称
	public byte[] abbr = new byte[20];  //品种缩写
	public int varietyType; //品种类型
	/**
	 * Unlike the byte fields, the two BigDecimal amounts start null and stay null until assigned.
	 */
	public BigDecimal minPickup;//最小提货量
	public BigDecimal pickupBase;//提货基数
	public byte[] weightUnit = new byte[2];//重量单位
	public char destroyFlag;//注销标志
}
