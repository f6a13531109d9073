/*
 * Converts each 0x00A00382 data record into a 0x00A00223 record and requeues it through GsiService
 * as an inbound onRecvMsg message. Record 0 is skipped. The copied fields, including stgOptType
 * and appState, are serialized into an envelope that keeps this message's root id. GsCB0x00A00223
 * in this document parses that record shape and acts further only when stgOptType is "1".
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsonRecvMsg;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00223;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00382;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCB0x00A00382 extends GsCB0x00000000 {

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

}

  public void proc() throws SQLException, GessException, Exception {
	
	if (alRecords.size() > 1) {
	// Index 0 is the header record; a lone header produces no messages.
	for (int i = 1; i < alRecords.size(); i++) {
		
			Gsids0x00A00382 ids382=new Gsids0x00A00382();
			ids382.init(alRecords.get(i));
			
				Gsids0x00A00223 ids223=new Gsids0x00A00223();
				ids223.memberID=ids382.memberID;
				ids223.effectDate=ids382.effectDate;
				ids223.seqNo=ids382.seqNo;
				ids223.sheetNo=ids382.sheetNo;
				ids223.clientID=ids382.clientID;
				ids223.appSheetNo=ids382.appSheetNo;
				ids223.localNo=ids382.localNo;
				// Carried over because the 0x00A00223 handling branches on this value.
				ids223.stgOptType=ids382.stgOptType;
				ids223.appState=ids382.appState;
				GsidsonRecvMsg idsRecvMsg=new GsidsonRecvMsg();
				idsRecvMsg.ApiName="onRecvMsg";
				idsRecvMsg.DataType="onRecvMsg";
				idsRecvMsg.chain="S";
				// The body is a 0x00A00223 record, so it is routed as tid 0x00A00223.
				idsRecvMsg.tid="0x00A00223";
				idsRecvMsg.buff=ids223.toString();
				idsRecvMsg.RootID=this.sRootId;
				GsiRecvMsg gsiRecvMsg=new GsiRecvMsg();
				// Same envelope values as the 0x00A00362 conversion, so both requeued kinds enter
				// the queue the same way.
				gsiRecvMsg.NodeType="5";
				gsiRecvMsg.ApiName="onRecvMsg";
				gsiRecvMsg.DataType="onRecvMsg";
				gsiRecvMsg.AppCode=Constant.CFG_APPLICATION_CODE;
				gsiRecvMsg.SrcMsg=idsRecvMsg.toString();
				GsiService.getInstance().addGsiRecvMsg(gsiRecvMsg);
            
				}
	}
  }
}
