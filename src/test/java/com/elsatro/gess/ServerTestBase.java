package com.elsatro.gess;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.BeforeAll;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts GessServer once per test run as a child process (T9000 ends its JVM), against the database loaded by
 * db/load.sh, and stops it at exit through StopServer. Tests talk to it as a client does.
 */
public abstract class ServerTestBase {
	protected static final String CFG = System.getProperty("gess.config", "config/gess.cfg");
	protected static final File OUT = new File(System.getProperty("java.io.tmpdir"), "gessserver-" + Constant.CFG_TRANS_SERVER_LISTEN_PORT + ".out");
	private static final AtomicInteger SEQ = new AtomicInteger(1);
	private static Process server;

	@BeforeAll
	static synchronized void startServer() throws Exception {
		// Synchronized with a null check, so all test classes in one JVM share a single server.
		if (server != null)
			return;
		standin.gateway.GatewayStandIn.main(new String[0]); // GATEWAY STAND-IN START
		server = java("com.elsatro.gess.GessServer").redirectOutput(OUT).start();
		// The server is shared across classes, so it is stopped at JVM exit rather than after one
		// class.
		Runtime.getRuntime().addShutdownHook(new Thread(ServerTestBase::stopServer));
		// 240 × 250 ms = 60 s, matching the failure message below.
		for (int i = 0; i < 240; i++) {
			String out = new String(Files.readAllBytes(OUT.toPath()), StandardCharsets.UTF_8);
			if (out.contains("黄金二级交易系统服务器启动完成")) {
				// the in-memory tables finish their first load after that line; until then requests get HJ5001
				until(() -> !send("1090", "#oper_flag=1#check_thread=1#").rsp_code.trim().equals("HJ5001"));
				return;
			}
			// A dead process fails at once and shows its output.
			if (!server.isAlive())
				fail("GessServer ended while starting:\n" + out);
			Thread.sleep(250);
		}
		fail("GessServer did not finish starting within 60 s; see " + OUT);
	}

	static ProcessBuilder java(String mainClass) {
		return java(CFG, mainClass);
	}

	static ProcessBuilder java(String cfg, String mainClass) {
		// Uses the test JVM's java binary and classpath. UTF-8 output lets the marker check at 947
		// match. stderr is merged into the same file.
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), "-Dgess.config=" + cfg, mainClass).redirectErrorStream(true);
	}

	static void stopServer() {
		try {
			if (server == null || !server.isAlive())
				return;
			java("com.elsatro.gess.StopServer").redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
					.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
			// Allows a graceful stop first, then kills the process.
			if (!server.waitFor(30, java.util.concurrent.TimeUnit.SECONDS))
				server.destroyForcibly();
		} catch (Exception e) {
			server.destroyForcibly();
		}
	}

	/** request as the administrator teller of the root branch */
	protected static TransRspMsg send(String exchCode, String body) throws Exception {
		return send(exchCode, "1", "admin", "B00000", body);
	}

	protected static TransRspMsg send(String exchCode, String userType, String userId, String branchId, String body)
			throws Exception {
		TransReqMsg req = new TransReqMsg();
		// An 8-digit zero-padded sequence number, unique within one test run.
		req.seq_no = String.format("%08d", SEQ.getAndIncrement());
		req.msg_type = "1";
		req.exch_code = exchCode;
		req.msg_flag = "1";
		req.term_type = "01";
		req.user_type = userType;
		req.user_id = userId;
		req.branch_id = branchId;
		// c_teller_id1 is set only when user type is "1".
		req.c_teller_id1 = userType.equals("1") ? userId : "";
		req.sbMsgBody.append(body);
		TransRspMsg rsp = new TransRspMsg();
		rsp.Parse(sendRaw(Constant.CFG_TRANS_SERVER_LISTEN_PORT, req.toString()));
		return rsp;
	}

	/** one frame (8-digit length + payload, CHARSET_NAME) to a port of this machine; the reply payload */
	protected static String sendRaw(int port, String payload) throws Exception {
		try (Socket s = new Socket("127.0.0.1", port)) {
			// A 60 s read timeout makes a missing reply fail instead of hanging.
			s.setSoTimeout(60000);
			byte[] b = payload.getBytes(Constant.CFG_CHARSET_NAME);
			OutputStream o = s.getOutputStream();
			// The header counts encoded bytes, not characters. A 120-byte payload is sent as
			// "00000120".
			o.write((String.format("%08d", b.length)).getBytes(StandardCharsets.US_ASCII));
			o.write(b);
			o.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] len = new byte[8];
			in.readFully(len);
			// Trimming accepts a padded header, as GessSocketChannel does.
			byte[] rsp = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII).trim())];
			in.readFully(rsp);
			return new String(rsp, Constant.CFG_CHARSET_NAME);
		}
	}

	/** the reply body of a request that must succeed */
	protected static String ok(String code, String body) throws Exception {
		TransRspMsg r = send(code, body);
		assertEquals("00000000", r.rsp_code.trim(), code + ": " + r.rsp_msg);
		return r.sbMsgBody.toString();
	}

	/** "code message" of a request that must fail */
	protected static String err(String code, String body) throws Exception {
		TransRspMsg r = send(code, body);
		assertNotEquals("00000000", r.rsp_code.trim(), code + " should be refused");
		return r.rsp_code.trim() + " " + r.rsp_msg;
	}

	/** the first column of the first row, "" when there is none */
	protected static String one(String sql, Object... args) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				// String.valueOf turns an SQL NULL value into "null".
				return rs.next() ? String.valueOf(rs.getString(1)) : "";
			}
		}
	}

	/** waits up to 20 s for what the server does after its reply */
	protected static void until(Callable<Boolean> c) throws Exception {
		// 100 × 200 ms = 20 s. The condition is checked before each sleep.
		for (int i = 0; i < 100; i++, Thread.sleep(200))
			if (c.call())
				return;
		fail("condition not reached");
	}

	/** a connection to the server's database through the same stand-in driver (for checking rows) */
	protected static Connection db() throws Exception {
		Class.forName(CommUtil.getConfigByString("DB_DRIVER", ""));
		// The password goes through ConnManager.decryptDbPassward, the same call the server's
		// connection manager makes.
		String pwd = ConnManager.decryptDbPassward(CommUtil.getConfigByString("DB_PASSWORD", ""));
		return DriverManager.getConnection(CommUtil.getConfigByString("DB_URL", ""), CommUtil.getConfigByString("DB_USER", ""), pwd);
	}

	/**
	 * Copies every table but the version counters, for a test that moves the shared server's day: close() puts back each
	 * table that changed and lets DbMap reload, so the tests after it find the day and the rows they found before.
	 */
	protected static AutoCloseable keepDatabase() throws Exception {
		Connection c = db();
		Statement s = c.createStatement();
		List<String> tables = new ArrayList<>();
		// The version counters are excluded so they only grow, and DbMap sees a change after the
		// restore.
		try (ResultSet rs = s.executeQuery("select table_name from information_schema.tables where table_schema = database()"
				+ " and table_type = 'BASE TABLE' and table_name not in ('para_ver', 'all_para_ver')")) {
			while (rs.next())
				tables.add(rs.getString(1));
		}
		for (String t : tables)
			s.execute("create temporary table ds_" + t + " as select * from " + t);
		// Only tables whose CHECKSUM TABLE value changed are restored.
		Map<String, String> before = checksums(s, tables);
		return () -> {
			Map<String, String> after = checksums(s, tables);
			for (String t : tables)
				if (!before.get(t).equals(after.get(t))) {
					s.executeUpdate("delete from " + t);
					s.executeUpdate("insert into " + t + " select * from ds_" + t);
				}
			// Every version is bumped so DbMap reloads all tables, not only the restored ones.
			s.executeUpdate("update para_ver set ver_num = ver_num + 1");
			s.executeUpdate("update all_para_ver set ver_num = ver_num + 1");
			c.close();
			// A fixed wait for the reload. Nothing checks that it finished.
			Thread.sleep(1500);
		};
	}

	private static Map<String, String> checksums(Statement s, List<String> tables) throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String t : tables)
			try (ResultSet rs = s.executeQuery("checksum table " + t)) {
				// Column 2 of CHECKSUM TABLE's result holds the checksum.
				m.put(t, rs.next() ? rs.getString(2) : "");
			}
		return m;
	}
}
