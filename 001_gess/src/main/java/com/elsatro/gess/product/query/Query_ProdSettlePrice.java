/*
 * Selects settlement price, held position and closing price per product and exchange date from
 * prod_settle_price, with optional product and date-range filters. There is no order by, so row
 * order is up to the database.
 */
package com.elsatro.gess.product.query;

/**
 * 产品结算价管理
 */
public class Query_ProdSettlePrice extends QueryBase {

	@Override
	protected void setQuerySql() {
		sQuerySql = " select " + " exch_date , " + " prod_code , "
				+ " settle_price , " + " hold_posi , " + " close_price "
				+ " from prod_settle_price " + " where 1 = 1 "
				+ "	[prod_code:and prod_code = '<prod_code>'] "
				+ "	[start_date:and exch_date >= '<start_date>'] "
				+ "	[end_date:and exch_date <= '<end_date>'] ";
	}

	@Override
	protected void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
