/*
 * Holds one storage journal entry as sixteen string fields that start empty. toInsertSql writes
 * the entry to table b_storage_waste_book.
 */
package com.elsatro.gess.product.liqu.item;

public class lt_b_storage_waste_book extends LiquTableItem {


	/** 交易日 */
	public String effectdate = "";
	
	/** 流水编号 */
	public String seqno      = "";
	
	/** 单据编号 */
	public String sheetno        = "";

	/** 客户编号 */
	public String clientid        = "";

	/** 交易品种编号 */
	public String varietyid       = "";
	
	/** 仓库编号 */
	public String warehouseid    = "";
	
	/** 总库存增减 */
	public String totalstore     = "";
	
	/** 托管库存增减 */
	public String sumstore   = "";
	
	/** 交易类型 */
	public String transtype     = "";
	
	/** 入库/出库日期 */
	public String transdate     = "";
	
	/** 入库/出库时间 */
	public String transtime     = "";
	
	/** 标准仓单号 */
	public String stdstorage        = "";
	
	/** 账户类型(1-一般账户,大于1-银基账户，品种id，具体根据品种id对应账户) */
	public String accounttype        = "";
	
	/** 会员 */
	public String memberid        = "";
	
	/**
	 * Like the other fields, this name is both the SQL column and the parser key.
	 */
	public String instid        = "";
	/**
	 * Like the other fields, this one is skipped in the insert whenever its value is blank.
	 */
	public String pickupsheetno        = "";
	
	
}
