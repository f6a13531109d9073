/*
 * Handles the reply to a spot order cancel. proc() only casts the shared base record to the cancel
 * type and stores it; no message, state change or record follows.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrderCancel;

import java.sql.SQLException;

public class GsCBonRecvRspSpotOrderCancel extends GsCBTraderBase
{

	GsidsTSpotOrderCancel TSpotOrderCancel;

	public GsCBonRecvRspSpotOrderCancel()
	{
		TSpotOrderCancel = null;
	}

	public void clear()
	{
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TSpotOrderCancel = (GsidsTSpotOrderCancel) mGsidsBase;
	}
}
