/*
 * Builds the row query for b_storage holdings: one row per storage record, with its balance
 * columns and the day's buy, sell, deposit, draw, lend, borrow and shift movements.
 */
package com.elsatro.gess.product.query;

public class Query_BStorage extends QueryBase {

	@Override
	protected void setQuerySql() {
		// The (+) makes the variety join an Oracle outer join, so a storage row whose varietyid
		// matches no variety is still listed, with null in the column aliased varietyid, which
		// carries the variety name.
		sQuerySql = " select "
				+ "  b.effectdate "
				+ ", b.clientid "
				+ ", v.name as varietyid "
				+ ", b.memberid "
				+ ", b.totalstorage "
				+ ", b.availablestorage "
				+ ", b.pendstorage "
				+ ", b.impawnstorage "
				+ ", b.lawfrozen "
				+ ", b.todaybuy "
				+ ", b.todaysell "
				+ ", b.todaydeposit "
				+ ", b.todayrealdeposit "
				+ ", b.diffstorage "
				+ ", b.uncleardiffstorage "
				+ ", b.todaydraw "
				+ ", b.todayrealdraw "
				+ ", b.diffstorageout "
				+ ", b.todaylend "
				+ ", b.todayborrow "
				+ ", b.todayshiftout "
				+ ", b.todayshiftin " 
		        + " from b_storage b , variety v"
				+ " where 1 = 1 " 
		        + " and b.varietyid = v.variety_id(+) "
				+ "\t[clientid:and clientid = '<clientid>'] " 
		        + "\t[memberid:and memberid = '<memberid>'] ";
	}

	/**
	 * An empty sum SQL means this query defines no totals row.
	 */
	@Override
	protected void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
