/*
 * Static liquidation step hooks, each taking a connection, an exchange date and an exchange code;
 * every body here is empty. Static methods are hidden rather than overridden, so a call written as
 * LiquMarket.run(...) runs this empty version even though LiquSpotMarket declares its own. To get
 * the subclass steps, callers must name LiquSpotMarket.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessException;

import java.sql.Connection;
import java.sql.SQLException;

public class LiquMarket
{
	public static void _init(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}

	public static void _final(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}

	public static void run(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}

	public static void resetMatch(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}

	public static void setPosiMargin(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}

	public static void setDeliveryList(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}
}
