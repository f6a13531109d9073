/*
 * proc only casts mGsidsBase to GsidsTForwardOrderCancel and keeps it in a field, throwing
 * ClassCastException for any other type; clear has nothing to release.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrderCancel;

import java.sql.SQLException;

/**
 * 远期委托撤销应答
 */
public class GsCBonRecvRspForwardOrderCancel extends GsCBTraderBase {


	GsidsTForwardOrderCancel TForwardOrderCancel = null;

	public void clear() {
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TForwardOrderCancel = (GsidsTForwardOrderCancel) mGsidsBase;
	}
}
