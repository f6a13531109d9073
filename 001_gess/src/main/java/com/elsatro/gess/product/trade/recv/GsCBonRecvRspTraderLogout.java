/*
 * Handles the exchange's reply to a trader logout by marking the sending node offline, whatever
 * the reply code.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTReqTraderLogout;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspTraderLogout extends GsCBTraderBase {

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}
	GsidsTReqTraderLogout TReqTraderLogout = null;
    Statement stmt = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TReqTraderLogout = (GsidsTReqTraderLogout) mGsidsBase;
    	GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
    	// Setting Online to false lets the next successful login reply for this node count as a
    	// fresh login.
    	node.Online = false;
	}

}
