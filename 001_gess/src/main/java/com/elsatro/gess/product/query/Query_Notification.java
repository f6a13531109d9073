/*
 * Builds the query on the b_bulletin table, newest first, with optional bracketed conditions on
 * seq_no, a title substring and a start and end exchange date. No summary query is set.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

public class Query_Notification extends QueryBase
{
	@Override
	protected void setQuerySql() throws GessException, Exception
	{
		// 交易所公告通知(b_bulletin)
		sQuerySql = "select distinct seq_no, title, content, announcer, exch_date, exch_time from b_bulletin where 1 = 1 "
			+ " [seq_no:and seq_no = '<seq_no>'] "
			+ " [title:and instr(title, '<title>') > 0] "
			+ " [start_date:and exch_date >= '<start_date>'] "
			+ " [end_date:and exch_date <= '<end_date>'] "
			+ " order by exch_date desc, exch_time desc ";
	}

	/**
	 * The empty body leaves sQuerySumSql as it already is.
	 */
	@Override
	protected void setQuerySumSql() throws GessException, Exception
	{
	}

}
