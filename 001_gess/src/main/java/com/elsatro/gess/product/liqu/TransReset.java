/*
 * Four static hooks for reversing a spot, forward, deferred or deferred-delivery match for one
 * account. Each method returns at once without using the connection, the match object or the
 * account number, so calling one changes nothing in the database.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 交易撤销
 */
public class TransReset
{
	public static void resetSpotMatch(Connection dbConn, GsidsTSpotMatch TSpotMatch,
			String acct_no) throws GessException, SQLException, Exception
	{
		return;
	}

	public static void resetForwardMatch(Connection dbConn, GsidsTForwardMatch TForwardMatch,
			String acct_no) throws GessException, SQLException, Exception
	{
		return;
	}

	public static void resetDeferMatch(Connection dbConn, GsidsTDeferMatch TDeferMatch,
			String acct_no) throws GessException, SQLException, Exception
	{
		return;
	}

	public static void resetDeferDeliveryMatch(Connection dbConn,
			GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch, String acct_no)
			throws GessException, SQLException, Exception
	{
		return;
	}
}
