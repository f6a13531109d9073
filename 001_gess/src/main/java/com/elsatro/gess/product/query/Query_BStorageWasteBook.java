/*
 * Builds the row query for b_storage_waste_book entries joined to variety, with no totals row; the
 * plain equality join drops any entry whose VARIETYID has no variety row.
 */
package com.elsatro.gess.product.query;

public class Query_BStorageWasteBook  extends QueryBase {
	@Override
	protected void setQuerySql() {
		// TOTALSTORE, SUMSTORE and STDSTORAGE each get a kilogram suffix and come back as text,
		// e.g. 120 becomes '120千克'.
		sQuerySql = " select "
		  	      +" b.EFFECTDATE,"
                  +" b.SEQNO,"
                  +" b.SHEETNO,"
                  +" b.CLIENTID,"
                  +" v.name as VARIETYID,"
                  +" b.WAREHOUSEID,"
                  +" b.TOTALSTORE||'千克' as TOTALSTORE,"
                  +" b.SUMSTORE||'千克' as SUMSTORE,"
                  +" b.TRANSTYPE,"
                  +" b.TRANSDATE,"
                  +" b.TRANSTIME,"
                  +" b.STDSTORAGE||'千克' as STDSTORAGE,"
                  +" b.ACCOUNTTYPE,"
                  +" b.MEMBERID,"
                  +" b.INSTID,"
                  +" b.PICKUPSHEETNO "
			      +" from B_storage_waste_book b,variety v "
                  +" where b.VARIETYID = v.variety_ID "
				  +"\t[clientid:and b.clientid = '<clientid>'] "
				  +"\t[memberid:and b.memberid = '<memberid>'] ";
	}

	@Override
	protected void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
