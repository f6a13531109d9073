package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 客户仓单初始化状态信息查询（A00372）
 */

public class Gsids0x00A00372 extends Gsids0x00000000 {
	/**
	 * Same fields as A00123 and A00362. All default to empty strings, so unset values are never
	 * null.
	 */
	public String memberID = "";		//交易所代码
	public String effectDate = "";		//交易日期
	public String seqNo = "";		//明细流水号
	public String sheetNo = "";		//指令单号
	public String clientID = "";		//客户号
	public String accountType = "";		//账户类型
	public String transType = "";		//业务类型
	public String varietyID = "";		//品种ID
	public String warehouseID = "";		//仓库ID
	public String stdStorage = "";		//可用库存
	public String totalStore = "";		//总库容量
	public String sumStore = "";		//总库存
	public String transDate = "";		//交易日期
	public String transTime = "";		//交易时间
}
