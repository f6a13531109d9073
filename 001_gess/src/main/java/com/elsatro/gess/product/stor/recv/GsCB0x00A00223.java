/*
 * Parses the first record as a 0x00A00223 message and records its response by effective date and
 * sequence number. Only when the storage operation type is "1" does it pass the record on to the
 * outbound-flow handling.
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.RtnMsgStateUtil;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00223;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCB0x00A00223 extends GsCB0x00000000 {

	String sSQL = "";
	ResultSet rs = null;
	Statement stmt = null;
	

	public void clear() throws SQLException {

		if (stmt != null) {
			stmt.close();
		}

		if (rs != null) {
			rs.close();
		}

		return;
	}

	public void proc() throws SQLException, GessException, Exception {
	
		// Assumes at least one record; an empty list throws here.
		String strRecvMsg = alRecords.get(0);
		Gsids0x00A00223 ids=new Gsids0x00A00223();
		ids.init(strRecvMsg);
		StorageUtil.checkRspReturn(this.dbConn, "STORRSP", "0x00A00223", ids.effectDate, ids.seqNo, "", "");
		String sOptType=ids.stgOptType;
		// Every other operation type is acknowledged but otherwise ignored.
		if("1".equals(sOptType)){
		  RtnMsgStateUtil.dealStorOutFlow(this.dbConn, ids);
		}
		return;
	}
}
