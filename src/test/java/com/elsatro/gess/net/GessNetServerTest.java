package com.elsatro.gess.net;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.common.security.Cryptor;
import com.elsatro.gess.common.security.SSLConstant;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgInstQuotation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** GessNetServer as its own program: broadcast relay from its parent (GessServer) and the RSA security front end. */
class GessNetServerTest extends ServerTestBase {

	@BeforeAll
	static void startNetServer() throws Exception {
		// The key files must exist before GessNetServer starts. A non-zero exit from the script
		// stops the class here.
		assertEquals(0, new ProcessBuilder("bash", "scripts/make-keys.sh").inheritIO().start().waitFor());
		// The second argument is the start message to wait for in the program's output.
		Programs.start("com.elsatro.gess.net.GessNetServer", "黄金交易二级系统通信接口机启动完成");
	}

	@Test
	void relaysTheParentsBroadcast() throws Exception {
		String all = "";
		// The relayed broadcast may come late, so this retries up to 10 connections of 2 s each.
		for (int i = 0; i < 10 && !all.contains("ApiName=onSysStatChange#"); i++)
			all = String.join("\n", Programs.talk(Constant.CFG_BROADCAST_LISTEN_PORT, 2000, 99, Programs.login("1", "admin")));
		assertTrue(all.contains("ApiName=onSysStatChange#"), all);
	}

	@Test
	void zippedQuotationKeepsAThreeDecimalPrice() throws Exception {
		// 1.005 * 1000 is 1004.999... as a double: the zipped quote must still carry 1005
		try {
			quoteAt("1.005");
			String quote = null;
			for (int i = 0; i < 10 && quote == null; i++)
				for (String m : Programs.talk(Constant.CFG_BROADCAST_LISTEN_PORT, 2000, 99, Programs.login("1", "admin")))
					if (m.contains("instID=Au99.99#") && m.contains("sZipBuff="))
						quote = m;
			assertNotNull(quote);
			BcMsgInstQuotation q = new BcMsgInstQuotation();
			q.parseByZip(quote);
			// The price is carried times 1000, so 1.005 must arrive as 1005 and not 1004.
			assertEquals(1005, q.last, quote);
		} finally {
			quoteAt("300"); // the quote BroadcastTest leaves: later orders are checked against its limits
			try (Connection c = db()) {
				// Clears the reference price that quoteAt set on Au99.99.
				c.createStatement().executeUpdate("update prod_code_def set ref_price = null where prod_code = 'Au99.99'");
				c.commit();
			}
		}
	}

	/** the gateway quotes Au99.99 at its reference price at each trader login */
	private static void quoteAt(String price) throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("update prod_code_def set ref_price = " + price + " where prod_code = 'Au99.99'");
			c.commit();
		}
		// Logs the trader out first, so that the login below makes the gateway quote again.
		send("8020", "oper_flag=2#trader_id=000101#");
		String code = "";
		// Up to 40 tries, 500 ms apart (about 20 s), until the gateway link is up.
		for (int i = 0; i < 40 && !code.equals(Constant.RSP_CODE_SUCCEED); i++, Thread.sleep(500))
			code = send("8020", "oper_flag=1#trader_id=000101#exch_pwd=000101#").rsp_code;
		assertEquals(Constant.RSP_CODE_SUCCEED, code);
	}

	@Test
	void encryptedRequestGetsTheServersReply() throws Exception {
		TransReqMsg req = new TransReqMsg();
		// The reply must echo this seq_no, as checked at the end.
		req.seq_no = "00000077";
		req.msg_type = "1";
		req.exch_code = "1902";
		req.msg_flag = "1";
		req.term_type = "01";
		req.user_type = "1";
		req.user_id = "admin";
		req.branch_id = "B00000";
		req.sbMsgBody.append("oper_flag=1#");
		// Only the request is encrypted, with the client certificate's public key. The reply is
		// parsed as plain text.
		byte[] enc = Cryptor.rsaEncryptGess(req.toString().getBytes(Constant.CFG_CHARSET_NAME),
				Cryptor.getCertificate(SSLConstant.CFG_CLIENT_PUBLIC_KEY_FILE_PATH).getPublicKey());
		List<String> got = List.of();
		for (int i = 0; i < 10 && got.isEmpty(); i++)
			got = Programs.talk(SSLConstant.CFG_SECURITY_LISTEN_PORT, 10000, 1, enc);
		TransRspMsg rsp = new TransRspMsg();
		rsp.Parse(got.get(0));
		assertEquals("00000077", rsp.seq_no);
		assertEquals(Constant.RSP_CODE_SUCCEED, rsp.rsp_code, rsp.rsp_msg);
	}
}
