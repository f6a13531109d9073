/*
 * Handles the trade date reply by keeping the decoded message body, cast to a string message, in
 * the EXCHDATE field.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsString;

import java.sql.SQLException;

/**
 * 返回交易日期
 */
public class GsCBonRecvGetTradeDate extends GsCBTraderBase{
	GsidsString EXCHDATE = null;

	public void clear() {
	}

	public void proc() throws SQLException, GessException, Exception {
		EXCHDATE = (GsidsString)mGsidsBase;
	}
}
