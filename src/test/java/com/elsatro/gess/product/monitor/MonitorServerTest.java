package com.elsatro.gess.product.monitor;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.net.Programs;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** MonitorServer: 1911-1916 run on its own database, other codes go to the node (GessServer) and back. */
class MonitorServerTest extends ServerTestBase {

	@BeforeAll
	static void startMonitorServer() throws Exception {
		Programs.start("com.elsatro.gess.product.monitor.MonitorServer", "监控服务器启动完成");
	}

	/** a console request on the mgr port; null when no reply came within 3 s */
	private static TransRspMsg console(String exchCode, String body) throws Exception {
		// The header is positional. Each field is left-justified and space-padded to its width (8,
		// 1, 4, 1, 2, 2, 10, 4, 12, 10, 10), and the body follows directly.
		String req = String.format("%-8s1%-4s1%-2s%-2s%-10s%-4s%-12s%-10s%-10s", "M0000001", exchCode, "01", "1", "admin", "", "B00000",
				"admin", "") + body;
		java.util.List<String> got = Programs.talk(Constant.CFG_MONITOR_LISTEN_MGR_PORT, 3000, 1, req.getBytes(Constant.CFG_CHARSET_NAME));
		if (got.isEmpty())
			return null;
		TransRspMsg rsp = new TransRspMsg();
		rsp.Parse(got.get(0));
		return rsp;
	}

	@Test
	void configurationCodesAnswerFromTheDatabase() throws Exception {
		String[][] cases = { { "1911", "host_id=0000#", "host_cfg" }, { "1912", "host_id=0000#", "node_cfg" },
				{ "1913", "oid=1.1.3.2.1#", "mib_cfg" }, { "1914", "oid=1.1.3.2.1#", "mib_cfg" },
				{ "1915", "oid=1.1.3.2.1#", "item_cfg" }, { "1916", "oid=1.1.3.2.1#", "item_cfg" } };
		for (String[] c : cases) {
			TransRspMsg rsp = console(c[0], "oper_flag=1#" + c[1]);
			assertEquals(Constant.RSP_CODE_SUCCEED, rsp.rsp_code, c[0] + " " + rsp.rsp_msg);
			assertFalse(new ArrayListMsg(MsgUtil.getMsgFieldValue(rsp.sbMsgBody.toString(), c[2])).isEmpty(), c[0]);
		}
		// 1911 is refused for oper_flag=2.
		assertNotEquals(Constant.RSP_CODE_SUCCEED, console("1911", "oper_flag=2#").rsp_code);
	}

	@Test
	void nodeCodeIsForwardedToTheNodeAndAnswered() throws Exception {
		// a node that started before the monitor server registers on its next reconnect (every 60 s)
		String result = "";
		// 30 tries of up to 3 s each outlast the 60 s reconnect.
		for (int i = 0; i < 30 && result.isEmpty(); i++) {
			TransRspMsg rsp = console("1922", "oper_flag=1#host_id=" + Constant.CFG_GESS_HOST_ID + "#node_id="
					+ Constant.CFG_GESS_NODE_ID + "#rw_flag=#item_type=#item_oid=#");
			result = rsp == null ? "" : MsgUtil.getMsgFieldValue(rsp.sbMsgBody.toString(), "result");
		}
		// the node's own threads and sockets, e.g. 1.1.2.2.1.2 (thread state) per MonitorThread thread
		assertTrue(result.contains("1.1.2.2.1.2."), result);
	}

	@Test
	void nodeBroadcastIsRelayedToConsoles() throws Exception {
		// The console connects before the alarm is sent, so the relay reaches it.
		try (java.net.Socket console = new java.net.Socket("127.0.0.1", Constant.CFG_MONITOR_LISTEN_MGR_BRC_PORT)) {
			console.setSoTimeout(10000);
			java.io.DataInputStream in = new java.io.DataInputStream(console.getInputStream());
			// The first broadcast a console gets is the node link state.
			assertTrue(read(in).contains("ApiName=onNodeLinkStateChg#"));
			String alarm = "ApiName=onAlarmNotify#DataType=AlarmNotify#CheckFlag=0#host_id=0000#node_id=0000#oid=1.1.2.2.1.2#";
			// A timeout of 0 with 0 replies sends without waiting.
			Programs.talk(Constant.CFG_MONITOR_LISTEN_NODE_BRC_PORT, 0, 0, alarm.getBytes(Constant.CFG_CHARSET_NAME));
			String got;
			// Other broadcasts are skipped until the alarm comes.
			do
				got = read(in);
			while (!got.startsWith("ApiName=onAlarmNotify#"));
			assertEquals(alarm, got);
		}
	}

	private static String read(java.io.DataInputStream in) throws Exception {
		// Every message starts with an 8-byte ASCII decimal length of the body in bytes, such as
		// "00000096".
		byte[] len = new byte[8];
		in.readFully(len);
		byte[] b = new byte[Integer.parseInt(new String(len, "US-ASCII"))];
		in.readFully(b);
		return new String(b, Constant.CFG_CHARSET_NAME);
	}
}
