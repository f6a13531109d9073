package standin.gateway;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.Charset;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the exchange gateway machines ("报盘机") GESS links to over GSI: the trading node (type 6),
 * the storage/fund node (type 5) and the account-card node (type 4).
 * GESS is the TCP client: this program listens on each address of GSI_OFFERING_ADDRESS_S, signs on
 * (ReqLogin) as the node configured for that address in GATEWAY_NODES (same order, "type:nodeId"),
 * answers Hello with HelloRsp and hands every other message to the node's handler
 * (TradeNode, StorFundNode, AccountNode), found by name; a type without its handler only keeps the link.
 * Frames as GESS does: 8 digits (byte length of the payload in CHARSET_NAME) + "Name=value#" fields.
 * Run as a program it also reads commands from standard input, one a line: "<node type> <public method or field of that
 * node> [argument ...]", e.g. "6 instState Au(T+D) 7", "5 deposit 0000000001 0 500", "4 logout", "6 matching false".
 */
public class GatewayStandIn {
	static final Properties cfg = new Properties();
	static final Map<String, Node> nodes = new ConcurrentHashMap<>();
	static final String[][] HANDLERS = {{"6", "TradeNode"}, {"5", "StorFundNode"}, {"4", "AccountNode"}};
	static boolean started = false;

	/** Starts the listeners (and LiquFileServer.start() when present) on background threads and returns. */
	public static synchronized void main(String[] args) throws Exception {
		if (started) return;
		String path = System.getProperty("gess.config", "config/gess.cfg");
		try (Reader r = new InputStreamReader(new FileInputStream(path), "UTF-8")) { cfg.load(r); }
		String[] addrs = cfg("GSI_OFFERING_ADDRESS_S", "").split(",");
		String[] ids = cfg("GATEWAY_NODES", "6:T6NODE01,5:S5NODE01,4:A4NODE01").split(",");
		for (int i = 0; i < addrs.length && i < ids.length; i++) {
			String[] a = addrs[i].trim().split(":"), t = ids[i].trim().split(":");
			Node n = newNode(t[0]);
			n.nodeId = t[1];
			nodes.put(n.type, n);
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(a[0], Integer.parseInt(a[1])));
			thread("gw-accept-" + n.type, () -> { while (true) n.attach(ss.accept()); });
			log("node " + n.type + "/" + n.nodeId + " listens on " + addrs[i]);
		}
		try {
			Class.forName("standin.gateway.LiquFileServer").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) { }
		started = true;
		if (new Throwable().getStackTrace().length == 1) { // run as a program: a caller in the same JVM keeps its stdin
			Thread t = new Thread(GatewayStandIn::commands, "gw-commands");
			t.setDaemon(true);
			t.start();
		}
	}

	/** Each line of standard input makes a node call one of its public methods, or sets a public field; ends with the input. */
	static void commands() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			for (String line; (line = in.readLine()) != null; ) {
				String[] w = line.trim().split("\\s+");
				if (w.length < 2) continue;
				try {
					log(line + ": " + command(node(w[0]), w[1], Arrays.copyOfRange(w, 2, w.length)));
				} catch (Exception e) {
					log(line + ": " + (e instanceof InvocationTargetException ? e.getCause() : e));
				}
			}
		} catch (IOException e) { }
	}

	static Object command(Node n, String name, String[] args) throws Exception {
		for (Method m : n.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				Object[] v = new Object[args.length];
				for (int i = 0; i < args.length; i++) v[i] = value(m.getParameterTypes()[i], args[i]);
				return m.invoke(n, v);
			}
		Field f = n.getClass().getField(name);
		if (args.length > 0) f.set(n, value(f.getType(), args[0]));
		return f.get(n);
	}

	static Object value(Class<?> t, String s) {
		return t == char.class ? s.charAt(0) : t == boolean.class ? Boolean.valueOf(s) : s;
	}

	static Node newNode(String type) throws Exception {
		for (String[] h : HANDLERS)
			if (h[0].equals(type))
				try { return (Node) Class.forName("standin.gateway." + h[1]).getDeclaredConstructor().newInstance(); }
				catch (ClassNotFoundException e) { }
		return new Node(type) { protected void onMessage(Msg m) { } };
	}

	/** The running node of a type ("6", "5", "4"), null before main(). */
	public static Node node(String type) { return nodes.get(type); }

	/** A setting of the settings file, or def. */
	public static String cfg(String key, String def) { return cfg.getProperty(key, def).trim(); }

	static Thread thread(String name, Job job) {
		Thread t = new Thread(() -> { try { job.run(); } catch (Exception e) { log(name + ": " + e); } }, name);
		t.start();
		return t;
	}
	interface Job { void run() throws Exception; }

	static void log(String s) { System.out.println("[gateway] " + s); }

	/** One message: its fields in order; get() gives "" for an absent field. */
	public static class Msg extends LinkedHashMap<String, String> {
		public Msg() { }
		public Msg(String apiName, String dataType) { set("ApiName", apiName).set("DataType", dataType); }

		public static Msg parse(String text) {
			Msg m = new Msg();
			for (String f : text.split("#")) {
				int i = f.indexOf('=');
				if (i > 0) m.put(f.substring(0, i), f.substring(i + 1).replace("\0", ""));
			}
			return m;
		}
		public String get(Object k) { String v = super.get(k); return v == null ? "" : v; }
		public Msg set(String k, Object v) { put(k, v == null ? "" : String.valueOf(v)); return this; }
		public String toString() {
			StringBuilder sb = new StringBuilder();
			forEach((k, v) -> sb.append(k).append('=').append(v).append('#'));
			return sb.toString();
		}
	}

	/** One gateway node: signs on when GESS connects; subclasses answer what GESS sends. */
	public abstract static class Node {
		public final String type;
		public String nodeId = "";
		/** GESS's trade date, from RspLogin (ExchDate) and onSysInit (new_exch_date). */
		public volatile String exchDate = "";
		public volatile boolean signedOn = false;
		private Socket sock;
		private int rootId = 0;

		protected Node(String type) { this.type = type; }

		/** Every message from GESS except Hello/HelloRsp/Ack/RspLogin, on the link's reader thread. */
		protected abstract void onMessage(Msg m) throws Exception;
		/** After GESS accepted the sign-on. */
		protected void onSignedOn() throws Exception { }
		/** An Ack from GESS, as its text (a name may come twice), on the link's reader thread. */
		protected void onAck(String text) { }

		/** Sends m to GESS, with NodeType/NodeID put first; throws when no link is up. */
		public void send(Msg m) throws IOException {
			Msg out = new Msg().set("NodeID", nodeId).set("NodeType", type);
			m.forEach((k, v) -> { if (!k.equals("NodeID") && !k.equals("NodeType")) out.put(k, v); });
			byte[] b = out.toString().getBytes(Charset.forName(cfg("CHARSET_NAME", "GBK")));
			Socket s = sock;
			if (s == null) throw new IOException("node " + type + ": GESS is not connected");
			synchronized (s) {
				OutputStream os = s.getOutputStream();
				os.write(String.format("%08d", b.length).getBytes("US-ASCII"));
				os.write(b);
				os.flush();
			}
			if (!"HelloRsp".equals(m.get("ApiName"))) log(type + " > " + out);
		}

		/** Closes the link to GESS (which connects again and is signed on anew), as when the network fails. */
		public void drop() throws IOException {
			Socket s = sock;
			sock = null;
			signedOn = false;
			if (s != null) s.close();
		}

		/** A new RootID for a message this node starts. */
		public synchronized String newRootId() { return type + String.format("%09d", ++rootId); }

		/** Waits up to ms until GESS accepted the sign-on. */
		public boolean waitSignedOn(long ms) throws InterruptedException {
			for (long end = System.currentTimeMillis() + ms; !signedOn && System.currentTimeMillis() < end; ) Thread.sleep(100);
			return signedOn;
		}

		void attach(Socket s) throws IOException {
			Socket old = sock;
			sock = s;
			signedOn = false;
			if (old != null) try { old.close(); } catch (IOException e) { }
			log("node " + type + ": GESS connected from " + s.getRemoteSocketAddress());
			thread("gw-read-" + type, () -> read(s));
			send(new Msg("ReqLogin", "").set("RootID", newRootId()).set("UserName", nodeId).set("Password", ""));
		}

		private void read(Socket s) throws Exception {
			Charset cs = Charset.forName(cfg("CHARSET_NAME", "GBK"));
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			try {
				while (true) {
					byte[] head = new byte[8];
					in.readFully(head);
					byte[] body = new byte[Integer.parseInt(new String(head, "US-ASCII").trim())];
					in.readFully(body);
					Msg m = Msg.parse(new String(body, cs));
					String api = m.get("ApiName");
					if (api.equals("Hello")) { send(new Msg("HelloRsp", "")); continue; }
					if (api.equals("Ack")) onAck(new String(body, cs));
					if (api.equals("HelloRsp") || api.equals("Ack")) continue;
					log(type + " < " + m);
					if (api.equals("onSysInit") && m.get("new_exch_date").length() > 0) exchDate = m.get("new_exch_date");
					if (api.equals("RspLogin")) {
						exchDate = m.get("ExchDate");
						signedOn = m.get("RspCode").equals("0000");
						if (signedOn) onSignedOn();
						continue;
					}
					try { onMessage(m); } catch (Exception e) { log(type + ": " + api + ": " + e); }
				}
			} catch (EOFException | SocketException e) {
				log("node " + type + ": link closed");
			} finally {
				if (sock == s) { sock = null; signedOn = false; }
				s.close();
			}
		}
	}
}
