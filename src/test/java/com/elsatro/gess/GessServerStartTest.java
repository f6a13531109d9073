/*
 * Integration tests against a running GessServer, driven through send(). They check that a 1090
 * request lists the server's started threads and that 4999 is refused or dispatched as its
 * system_access row changes. They also check that gateway nodes sign on only with the password
 * held in node_info, and that a second server started from a copied config is stopped by
 * StopServer. Tests that change shared tables undo the change in finally blocks, then poll the
 * server until replies show the change.
 */
package com.elsatro.gess;

import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.Test;
import standin.gateway.GatewayStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** GessServer starts against the database stand-in, serves requests, and StopServer stops it. */
class GessServerStartTest extends ServerTestBase {

	@Test
	void startThreadsRunAndSeedRowsAllowTheRequest() throws Exception {
		// check_thread=1 makes the reply body carry the thread list that the loop below searches.
		// Each entry is matched as a substring, so entries ending in '-' match any numbered thread
		// of that kind.
		TransRspMsg rsp = send("1090", "#oper_flag=1#check_thread=1#");
		// 1090 passes TransBase.checkAccess only with today's system_stat and the system_access rows loaded by DbMap
		assertEquals("00000000", rsp.rsp_code.trim(), rsp.rsp_msg);
		for (String t : new String[] { "Log", "ConnPool-Curr", "DbMap", "Gsi", "SMT-Gsi-", "TTM-Trans-", "SMT-Trans-", "SST-Trans-",
				"BroadcastService", "MonitorThread", "BeforeOrderThread", "GsiFilter" })
			assertTrue(rsp.sbMsgBody.indexOf(t) >= 0, t + " missing in " + rsp.sbMsgBody);
	}

	@Test
	void unknownCodeIsRefusedThenAnsweredByT0000() throws Exception {
		try {
			// no system_access row: refused by TransBase.checkAccess; with one: dispatched to the "0000" class, T0000
			assertEquals("HJ5001", accessThenSend("delete from system_access where exch_code = '4999'", "HJ5001"));
			assertEquals("HJ0007", accessThenSend("insert into system_access (m_sys_stat, exch_code) values ('1', '4999')", "HJ0007"));
		} finally {
			// Removes the row again and waits for HJ5001, so later requests see 4999 refused as
			// before.
			accessThenSend("delete from system_access where exch_code = '4999'", "HJ5001");
		}
	}

	/** changes system_access, tells DbMap through para_ver / all_para_ver, and sends 4999 until the reply code is expected */
	private static String accessThenSend(String sql, String expected) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			st.executeUpdate(sql);
			// The row is changed before the version numbers are raised, so a reload caused by the
			// new versions already sees the new row.
			st.executeUpdate("update para_ver set ver_num = ver_num + 1 where para_name = 'system_access'");
			st.executeUpdate("update all_para_ver set ver_num = ver_num + 1");
		}
		// Starts from "", which never equals an expected code, so at least one request is sent.
		String code = "";
		// Tries at most 40 times, 250 ms apart, about 10 s in all. The last code is returned even
		// if it never matched, so the caller's assertEquals reports what the server actually
		// answered.
		for (int i = 0; i < 40 && !code.equals(expected); i++, Thread.sleep(250))
			code = send("4999", "#oper_flag=1#").rsp_code.trim();
		return code;
	}

	@Test
	void gatewayNodeSignsOnOnlyWithItsPassword() throws Exception {
		// Runs the same checks for gateway node types 6, 5 and 4 in turn.
		for (String type : new String[] { "6", "5", "4" }) {
			GatewayStandIn.Node n = GatewayStandIn.node(type);
			assertTrue(n.waitSignedOn(60000), "node " + type + " signed on");
			// From here on, sign-on for this node requires "pw" plus its type, for example pw6.
			nodePassword(n.nodeId, "pw" + type, "1");
			try {
				// A fresh RootID is used for each login request.
				n.send(new GatewayStandIn.Msg("ReqLogin", "").set("RootID", n.newRootId()).set("UserName", n.nodeId).set("Password", "wrong"));
				until(() -> !n.signedOn); // RspLogin refuses the wrong password
				if (type.equals("6")) // and the refused node is given no trader's login
					assertEquals("HJ5009", send("8020", "#oper_flag=1#trader_id=000101#exch_pwd=000101#member_id=0001#").rsp_code.trim());
				n.send(new GatewayStandIn.Msg("ReqLogin", "").set("RootID", n.newRootId()).set("UserName", n.nodeId).set("Password", "pw" + type));
				assertTrue(n.waitSignedOn(20000), "node " + type + " signed on with its password");
			} finally {
				// Clears the password and turns the check off even if an assertion failed, so
				// other tests can sign the node on without a password.
				nodePassword(n.nodeId, "", "0");
			}
		}
	}

	/** sets the password node_info holds for a node, and whether sign-on checks it */
	private static void nodePassword(String nodeId, String pwd, String check) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement("update node_info set password = ?, is_check_pwd = ? where node_id = ?")) {
			ps.setString(1, pwd);
			ps.setString(2, check);
			ps.setString(3, nodeId);
			ps.executeUpdate();
		}
	}

	@Test
	void stopServerStopsASecondServer() throws Exception {
		File cfg = File.createTempFile("gess-stop", ".cfg");
		// The second server listens 50, 51 and 52 ports above the configured trans port.
		int port = Constant.CFG_TRANS_SERVER_LISTEN_PORT + 50;
		// The temp config is CFG's text followed by override keys for the ports, the flags and a
		// separate log directory.
		Files.write(cfg.toPath(), (new String(Files.readAllBytes(new File(CFG).toPath()), StandardCharsets.UTF_8)
				+ "\nTRANS_SERVER_LISTEN_PORT=" + port + "\nQUERY_SERVER_LISTEN_PORT=" + (port + 1)
				+ "\nMQRKET_SERVER_LISTEN_PORT=" + (port + 2) + "\nGSI_OFFERING_ADDRESS_S=\nMONITOR_LISTEN_IP=999.999.999.999"
				+ "\nIS_CLEAR_USER_LOGIN_STAT=false\nIS_CLEAR_PARA_VER_DATA=false\nLOG_PATH=./log/stoptest\n").getBytes(StandardCharsets.UTF_8));
		File out = new File(cfg.getPath() + ".out");
		Process p = java(cfg.getPath(), "com.elsatro.gess.GessServer").redirectOutput(out).start();
		try {
			// Waits up to 240 × 250 ms = 60 s for the start text to appear in the server's
			// redirected output.
			for (int i = 0; i < 240 && !new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("服务器启动完成"); i++)
				Thread.sleep(250);
			// StopServer is given the same config file as the second server.
			Process stop = java(cfg.getPath(), "com.elsatro.gess.StopServer").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			assertTrue(stop.waitFor(30, TimeUnit.SECONDS));
			// The server process must exit within 30 s of the stop, and its output must then
			// contain the stop text.
			assertTrue(p.waitFor(30, TimeUnit.SECONDS), "GessServer still runs after StopServer");
			assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("服务器已停止"));
		} finally {
			// Kills the process if it still runs, for example after a failed assertion; it has no
			// effect once the process has exited.
			p.destroyForcibly();
		}
	}
}
