/*
 * Holds one client's storage position for a date as twenty-two string fields that start empty:
 * total, available, pending, frozen and custody stock, plus the day's movements. toInsertSql
 * targets table b_storage.
 */
package com.elsatro.gess.product.liqu.item;

/**
 * Parse(Element) looks for an upper-case attribute per field, for example TODAYSHIFTIN.
 * Parse(Hashtable) uses the lower-case name as its key.
 */
public class lt_b_storage extends LiquTableItem {


	/** 交易日期 */
	public String effectdate       		= "";
	
	/** 客户号 */
	public String clientid       		= "";
	
	/** 品种 */
	public String varietyid       		= "";
	
	/** 会员号 */
	public String memberid       		= "";
	
	/** 总库存 */
	public String totalstorage       	= "";
	
	/** 可用库存 */
	public String availablestorage   	= "";
	
	/** 待处理库存 */
	public String pendstorage        	= "";
	
	/** 冻结库存 */
	public String impawnstorage      	= "";
	
	/** 执法冻结库存 */
	public String lawfrozen        		= "";
	
	/** 本日买入 */
	public String todaybuy        		= "";
	
	/** 本日卖出 */
	public String todaysell         	= "";
	
	/** 本日代提 */
	public String todaydeposit        	= "";
	
	/** 本日实际代提 */
	public String todayrealdeposit      = "";
	
	/** 托管库存 */
	public String diffstorage       	= "";
	
	/** 可托管库存 */
	public String uncleardiffstorage    = "";
	
	/** 本日提货 */
	public String todaydraw        		= "";
	
	/** 本日实际提货 */
	public String todayrealdraw        	= "";
	
	/** 提前代提托管提货数 */
	public String diffstorageout     	= "";
	
	/** 本日借出 */
	public String todaylend         	= "";
	
	/** 本日借入 */
	public String todayborrow       	= "";
	
	/** 本日移仓转出 */
	public String todayshiftout       	= "";
	
	/** 本日移仓转入 */
	public String todayshiftin       	= "";
	
}
