package com.elsatro.gess.net;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.common.security.Cryptor;
import com.elsatro.gess.common.security.SSLConstant;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** GessNetServer as its own program: broadcast relay from its parent (GessServer) and the RSA security front end. */
class GessNetServerTest extends ServerTestBase {

	@BeforeAll
	static void startNetServer() throws Exception {
		assertEquals(0, new ProcessBuilder("bash", "scripts/make-keys.sh").inheritIO().start().waitFor());
		Programs.start("com.elsatro.gess.net.GessNetServer", "黄金交易二级系统通信接口机启动完成");
	}

	@Test
	void relaysTheParentsBroadcast() throws Exception {
		String all = "";
		for (int i = 0; i < 10 && !all.contains("ApiName=onSysStatChange#"); i++)
			all = String.join("\n", Programs.talk(Constant.CFG_BROADCAST_LISTEN_PORT, 2000, 99, Programs.login("1", "admin")));
		assertTrue(all.contains("ApiName=onSysStatChange#"), all);
	}

	@Test
	void encryptedRequestGetsTheServersReply() throws Exception {
		TransReqMsg req = new TransReqMsg();
		req.seq_no = "00000077";
		req.msg_type = "1";
		req.exch_code = "1902";
		req.msg_flag = "1";
		req.term_type = "01";
		req.user_type = "1";
		req.user_id = "admin";
		req.branch_id = "B00000";
		req.sbMsgBody.append("oper_flag=1#");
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
