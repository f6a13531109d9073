/*
 * Response holding a trade date, a member code and the file content as strings, each of which
 * starts empty rather than null.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTRspLiquFileDown extends GsidsTraderBase{
	/**
	 * 交易日期
	 */
	 public  String  exch_date = "";
	 /**
	  * 交易商代码
	  */
	 public  String  member_id = "";
	 /**
	  * 平盘帐户的内容(为Excel文件)
	  */
	 public  String  content = "";
}
