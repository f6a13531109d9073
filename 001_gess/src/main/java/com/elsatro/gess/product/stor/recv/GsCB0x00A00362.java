/*
 * Turns each 0x00A00362 data record into a 0x00A00123 record and puts it back on the GSI receive
 * queue. Record 0 is skipped. Each later record is parsed, its fields are copied one by one into a
 * new 0x00A00123 holder, and that holder's text is wrapped in an onRecvMsg envelope carrying this
 * message's root id. The envelope is added to GsiService as a new inbound message, so the work is
 * done by whatever consumes that queue rather than here.
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsonRecvMsg;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00123;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00362;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCB0x00A00362 extends GsCB0x00000000 {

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
			// Starts at 1 because index 0 is the header record; with one record or fewer nothing
			// is queued.
			for (int i = 1; i < alRecords.size(); i++) {
				Gsids0x00A00362 ids362=new Gsids0x00A00362();
				ids362.init(alRecords.get(i));
				// Only these fields are carried over; any other 0x00A00123 fields keep their
				// defaults.
				Gsids0x00A00123 ids123=new Gsids0x00A00123();
				ids123.memberID=ids362.memberID;
				ids123.effectDate=ids362.effectDate;
				ids123.seqNo=ids362.seqNo;
				ids123.sheetNo=ids362.sheetNo;
				ids123.clientID=ids362.clientID;
				ids123.accountType=ids362.accountType;
				ids123.transType=ids362.transType;
				ids123.varietyID=ids362.varietyID;
				ids123.warehouseID=ids362.warehouseID;
				ids123.stdStorage=ids362.stdStorage;
				ids123.totalStore=ids362.totalStore;
				ids123.sumStore=ids362.sumStore;
				ids123.transDate=ids362.transDate;
				ids123.transTime=ids362.transTime;
				// The inner envelope names tid 0x00A00123 so the requeued body is handled as that
				// message type.
				GsidsonRecvMsg idsRecvMsg=new GsidsonRecvMsg();
				idsRecvMsg.ApiName="onRecvMsg";
				idsRecvMsg.DataType="onRecvMsg";
				idsRecvMsg.chain="S";
				idsRecvMsg.tid="0x00A00123";
				idsRecvMsg.buff=ids123.toString();
				// Keeps the original root id so the derived message stays linked to this one.
				idsRecvMsg.RootID=this.sRootId;
				GsiRecvMsg gsiRecvMsg=new GsiRecvMsg();
				gsiRecvMsg.NodeType="5";
				gsiRecvMsg.ApiName="onRecvMsg";
				gsiRecvMsg.DataType="onRecvMsg";
				gsiRecvMsg.AppCode=Constant.CFG_APPLICATION_CODE;
				gsiRecvMsg.SrcMsg=idsRecvMsg.toString();
				// Each record is queued separately, so a failure partway through leaves the
				// earlier records already queued.
				GsiService.getInstance().addGsiRecvMsg(gsiRecvMsg);
				}
	   }
		
	}


}
