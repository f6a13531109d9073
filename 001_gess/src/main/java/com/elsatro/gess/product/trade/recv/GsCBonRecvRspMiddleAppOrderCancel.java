/*
 * proc only casts mGsidsBase to GsidsTMiddleAppOrderCancel and keeps it in a field, throwing
 * ClassCastException for any other type; clear has nothing to release.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrderCancel;

import java.sql.SQLException;

/**
 * 中立仓申报撤销应答
 */
public class GsCBonRecvRspMiddleAppOrderCancel extends GsCBTraderBase {
	

	GsidsTMiddleAppOrderCancel TMiddleAppOrderCancel = null;

	public void clear() {
		
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TMiddleAppOrderCancel = (GsidsTMiddleAppOrderCancel) mGsidsBase;
	}
}
