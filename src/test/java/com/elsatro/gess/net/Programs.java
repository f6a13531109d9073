package com.elsatro.gess.net;

import com.elsatro.gess.Constant;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.fail;

/** Starts the other programs (GessNetServer, MonitorServer, SmsServer) as child processes, and talks frames to them. */
public final class Programs {
	private Programs() {
	}

	/** starts mainClass (with args) with the test settings, waits for its start message; the process ends with the test run */
	public static synchronized Process start(String mainClass, String started, String... args) throws Exception {
		// One output file per main class and listen port, so runs with different settings do not
		// share a file.
		File out = new File(System.getProperty("java.io.tmpdir"), mainClass + "-" + Constant.CFG_TRANS_SERVER_LISTEN_PORT + ".out");
		List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), "-Dgess.config=" + System.getProperty("gess.config", "config/gess.cfg"), mainClass));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
		// The child ends when the test JVM ends.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// 240 polls at 250 ms each are the 60 s in the failure message.
		for (int i = 0; i < 240; i++) {
			String s = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			if (s.contains(started))
				return p;
			if (!p.isAlive())
				fail(mainClass + " ended while starting:\n" + s);
			Thread.sleep(250);
		}
		fail(mainClass + " did not start within 60 s; see " + out);
		// Never reached, since fail always throws.
		return p;
	}

	/** one connection: sends the frames (8-digit length + payload), then reads frames for ms milliseconds or until max came */
	public static List<String> talk(int port, int ms, int max, byte[]... payloads) throws Exception {
		List<String> got = new ArrayList<String>();
		try (Socket s = new Socket("127.0.0.1", port)) {
			OutputStream o = s.getOutputStream();
			for (byte[] b : payloads) {
				// The head is the payload's byte count as 8 ASCII digits, e.g. 18 gives
				// "00000018".
				o.write(String.format("%08d", b.length).getBytes(StandardCharsets.US_ASCII));
				o.write(b);
			}
			o.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			long end = System.currentTimeMillis() + ms;
			while (System.currentTimeMillis() < end && got.size() < max) {
				// The timeout is set to the time left, at least 1 ms, because 0 would mean waiting
				// forever.
				s.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
				byte[] len = new byte[8];
				try {
					in.readFully(len);
				} catch (java.net.SocketTimeoutException e) {
					break;
				}
				byte[] b = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII).trim())];
				in.readFully(b);
				got.add(new String(b, Constant.CFG_CHARSET_NAME));
			}
		}
		return got;
	}

	/** a broadcast login (NodeInfo) */
	public static byte[] login(String userType, String userId) throws Exception {
		// No length head here; talk adds it.
		return ("#term_type=01#user_key=" + userId + "#user_type=" + userType + "#user_id=" + userId
				+ "#user_pwd=#branch_id=B00000#lan_ip=127.0.0.1#www_ip=#again_flag=0#cust_type_id=#").getBytes(Constant.CFG_CHARSET_NAME);
	}
}
