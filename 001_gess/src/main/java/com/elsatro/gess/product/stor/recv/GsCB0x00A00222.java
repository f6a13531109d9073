/*
 * Handles a reply record set: the first record carries a response code and message separated by
 * '|', the second an optional body. Only when the code is RSP000000 and a body is present is the
 * body parsed into the shared ids object. Its draw type and three weights are then adjusted, the
 * response is recorded under the local number derived from sRootId, and the adjusted record goes
 * to TakeSheetUtil for the matching update.
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00222;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*******************************************************************************
 * 监控直提接口
 ******************************************************************************/
public class GsCB0x00A00222 extends GsCB0x00000000 {

	String sSQL = "";
	Statement stmt = null;
	ResultSet rs = null;

	/**
	 * One parsed-body holder per handler instance; proc overwrites its fields through init on each
	 * successful reply.
	 */
	Gsids0x00A00222 ids=new Gsids0x00A00222();
	

	public void clear() throws SQLException {

		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	@Override
	public void proc() throws SQLException, GessException, Exception {

		String sRecvRspMsg = "";
		String sRecvBodyMsg = "";
		// Missing records leave the strings empty, so an empty body skips all processing below.
		if (alRecords.size() >= 1) {
			sRecvRspMsg = alRecords.get(0);
		}
		if (alRecords.size() >= 2) {
			sRecvBodyMsg = alRecords.get(1);
		}
		String sRspCode = "";
		String sRspMsg = "";

		sRspCode = sRecvRspMsg.split("\\|")[0];
		// The header must contain a '|' or this index fails; limit -1 keeps an empty trailing
		// field, so "RSP000000|" gives an empty message.
		sRspMsg = sRecvRspMsg.split("\\|", -1)[1];

		if (sRspCode.compareTo("RSP000000") == 0 && sRecvBodyMsg.length()>0) {
			ids.init(sRecvBodyMsg);
			// The received draw type is shifted down by one, e.g. "2" becomes "1"; a non-numeric
			// value throws NumberFormatException.
			ids.drawType=String.valueOf(Integer.parseInt(ids.drawType)-1);
			// Weights are scaled by 1000 exactly, in decimal. For example, "1.5"
			// becomes "1500.0".
			ids.selfDrawWeight=new BigDecimal(ids.selfDrawWeight.trim()).multiply(new BigDecimal(1000)).toPlainString();
			ids.stdDrawWeight=new BigDecimal(ids.stdDrawWeight.trim()).multiply(new BigDecimal(1000)).toPlainString();
			ids.tradeDrawWeight=new BigDecimal(ids.tradeDrawWeight.trim()).multiply(new BigDecimal(1000)).toPlainString();
			String slocalNo=TakeSheetUtil.converRootIdToLocalNo(this.sRootId);
			// 更新响应信息表
			StorageUtil.checkRspReturn(dbConn, "STORRSP", "0x00A00222", 
					slocalNo, "0", sRspCode, sRspMsg);
			// Runs after the response row is checked, using the scaled weights and shifted draw
			// type.
			TakeSheetUtil.recvGsiSearchThenUpdate(dbConn, ids);
		}
	}
}
