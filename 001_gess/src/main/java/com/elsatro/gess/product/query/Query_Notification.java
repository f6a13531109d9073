package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

public class Query_Notification extends QueryBase
{
	@Override
	protected void setQuerySql() throws GessException, Exception
	{
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception
	{
	}

}
