package com.elsatro.gess.net;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.net.broadcast.CbMsg;
import com.elsatro.gess.net.broadcast.NodeInfo;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Broadcast in GessServer (run mode 1, MQRKET_SERVER_LISTEN_PORT). */
class BroadcastTest extends ServerTestBase {

	@Test
	void clientReceivesSystemStatusAndQuotation() throws Exception {
		// the trader login makes the gateway send the instruments' states and quotes (of those with a reference price)
		try (Connection c = db()) {
			// Only instruments with a reference price are quoted. The finally block sets back to
			// null every row priced at 300.
			c.createStatement().executeUpdate("update prod_code_def set ref_price = 300 where ref_price is null");
			c.commit();
			send("8020", "oper_flag=2#trader_id=000101#"); // when an earlier test logged it in
			String code = "";
			for (int i = 0; i < 40 && !code.equals(Constant.RSP_CODE_SUCCEED); i++, Thread.sleep(500)) // till the gateway link is up
				code = send("8020", "oper_flag=1#trader_id=000101#exch_pwd=000101#").rsp_code;
			assertEquals(Constant.RSP_CODE_SUCCEED, code);
		} finally {
			try (Connection c = db()) {
				c.createStatement().executeUpdate("update prod_code_def set ref_price = null where ref_price = 300");
				c.commit();
			}
		}
		String all = "";
		// Up to 10 connections, each reading for 2 s or 99 frames, until a quotation has arrived.
		for (int i = 0; i < 10 && !all.contains("Quotation#"); i++)
			all = String.join("\n", Programs.talk(Constant.CFG_MQRKET_SERVER_LISTEN_PORT, 2000, 99, Programs.login("1", "admin")));
		assertTrue(all.contains("ApiName=onSysStatChange#"), all);
		assertTrue(all.contains("ApiName=onRecvSpotQuotation#") || all.contains("ApiName=onRecvDeferQuotation#"), all);
		// A ConnectTest gets exactly one frame back.
		assertEquals(List.of("ConnectTestSucceed"),
				Programs.talk(Constant.CFG_MQRKET_SERVER_LISTEN_PORT, 5000, 1, "ApiName=ConnectTest#".getBytes()));
	}

	@Test
	void customerGetsOnlyItsOwnAccountsMessages() throws Exception {
		// CbMsg takes the whole frame, 8-digit length head included. With CheckFlag=1, a user of
		// type 2 gets the message when its account or one of its customer types is listed; the
		// type-1 admin does not.
		CbMsg msg = new CbMsg("00000000MsgType=2#CheckFlag=1#AcctNos=0100000001,#CustTypeIDs=C1,#BranchIDs=B00000,#TellerIDs=#");
		assertTrue(BroadcastUtil.checkAccessRight(msg, node("2", "0100000001", "")));
		assertFalse(BroadcastUtil.checkAccessRight(msg, node("2", "0100000002", "")));
		assertTrue(BroadcastUtil.checkAccessRight(msg, node("2", "0100000002", "C1")));
		assertFalse(BroadcastUtil.checkAccessRight(msg, node("1", "admin", "")));
	}

	/**
	 * An empty custType leaves the node with an empty customer-type list.
	 */
	private static NodeInfo node(String userType, String userId, String custType) {
		NodeInfo n = new NodeInfo();
		n.user_type = userType;
		n.user_id = userId;
		n.cust_type_id = new ArrayListMsg();
		if (custType.length() > 0)
			n.cust_type_id.add(custType);
		return n;
	}
}
