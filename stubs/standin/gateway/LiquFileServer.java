package standin.gateway;

import standin.gateway.GatewayStandIn.Msg;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.*;

/**
 * Stand-in for the exchange's settlement-file download service (ReqLiquFileDown on GSI_LIQU_FILE_DOWN_ADDRESS_S).
 * Request: 8-digit length + 301 characters (ApiName 20, node id 4, host 15, port 6, URL 256, the URL
 * carrying tradeDate and traderID). Reply: 8-digit byte length + the day's settlement XML ("newxml", the shape of
 * T6702: clear-data / response / resultsum / result rows) for the trader's member (trader_info), built from the matches
 * TradeNode made: the day's match tables, the member positions of the deferred and forward instruments after the day
 * (every match up to and including the day), the member's capital and the settlement prices (each instrument's last
 * match price of the day, else prod_code_def.ref_price). The other exchange tables are sent empty.
 */
public class LiquFileServer {
	static final String[] TABLES = {"b_breach", "b_client_agio", "b_client_fee_detail", "b_client_mis_fee", "b_defer_delivery_match",
			"b_defer_match", "b_defer_member_posi", "b_fee_summary", "b_forward_force_match", "b_forward_match", "b_forward_member_posi",
			"b_invoice_data", "b_large_amount_match", "b_member_capital", "b_pre_delivery", "b_settle_detail", "b_settle_summary",
			"b_silver_delivery", "b_silver_premium", "b_spot_match", "b_storage", "b_storage_waste_book", "prod_settle_price"};

	public static void start() throws Exception {
		String addr = GatewayStandIn.cfg("GSI_LIQU_FILE_DOWN_ADDRESS_S", "").split(",")[0].trim();
		ServerSocket ss = new ServerSocket(Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1)), 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket s = ss.accept()) {
					answer(s);
				} catch (Exception e) {
					GatewayStandIn.log("liqu file: " + e);
				}
			}
		}, "gw-liqu-file");
		t.setDaemon(true);
		t.start();
	}

	static void answer(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] len = new byte[8];
		in.readFully(len);
		byte[] req = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII).trim())];
		in.readFully(req);
		String url = new String(req, GatewayStandIn.cfg("CHARSET_NAME", "GBK")).substring(45).trim();
		Map<String, String> q = new HashMap<>();
		for (String p : url.substring(url.indexOf('?') + 1).split("&"))
			if (p.contains("=")) q.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		byte[] xml = build(q.getOrDefault("tradeDate", ""), q.getOrDefault("traderID", "")).getBytes(StandardCharsets.UTF_8);
		OutputStream o = s.getOutputStream();
		o.write(String.format("%08d", xml.length).getBytes(StandardCharsets.US_ASCII));
		o.write(xml);
		o.flush();
	}

	static String build(String date, String traderId) throws Exception {
		Map<String, List<Map<String, String>>> rows = new LinkedHashMap<>();
		for (String t : TABLES) rows.put(t, new ArrayList<>());
		String member = null;
		Map<String, String[]> insts = new LinkedHashMap<>(); // prod_code -> market_id, ref_price, measure_unit
		Class.forName(GatewayStandIn.cfg("DB_DRIVER", ""));
		try (Connection c = DriverManager.getConnection(GatewayStandIn.cfg("DB_URL", ""), GatewayStandIn.cfg("DB_USER", ""),
				com.elsatro.gess.common.db.ConnManager.decryptDbPassward(GatewayStandIn.cfg("DB_PASSWORD", "")))) {
			PreparedStatement ps = c.prepareStatement("select member_id from trader_info where trader_id = ?");
			ps.setString(1, traderId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) member = rs.getString(1);
			rs = c.createStatement().executeQuery("select prod_code, market_id, ref_price, measure_unit from prod_code_def order by prod_code");
			while (rs.next()) insts.put(rs.getString(1), new String[]{rs.getString(2), rs.getString(3), rs.getString(4)});
		}
		if (member == null)
			return doc("800003", "trader " + traderId + " unknown", rows);

		TradeNode tn = (TradeNode) GatewayStandIn.node("6");
		Map<String, BigDecimal> settle = new HashMap<>(), longs = new HashMap<>(), shorts = new HashMap<>();
		BigDecimal paid = BigDecimal.ZERO, recv = BigDecimal.ZERO;
		for (Msg m : tn == null ? new ArrayList<Msg>() : tn.matches()) {
			if (m.get("matchDate").compareTo(date) > 0 || !m.get("memberID").equals(member)) continue;
			boolean today = m.get("matchDate").equals(date);
			String api = m.get("ApiName"), inst = m.get("instID"), bs = m.get("buyOrSell");
			Map<String, String> r = new HashMap<>();
			r.put("matchno", m.get("matchNo")); r.put("buyorsell", bs); r.put("clientid", m.get("clientID"));
			r.put("clienttype", m.get("clientType")); r.put("memberid", member); r.put("instid", inst);
			r.put("matchdate", date); r.put("matchtime", m.get("matchTime")); r.put("price", m.get("price"));
			r.put("volume", m.get("volume")); r.put("orderno", m.get("orderNo"));
			r.put("localorderno", m.get("localOrderNo").isEmpty() ? m.get("LocalOrderNo") : m.get("localOrderNo"));
			r.put("matchtype", m.get("matchType")); r.put("offsetflag", m.get("offsetFlag"));
			r.put("marginrate", m.get("marginRate")); r.put("ratetype", m.get("rateType")); r.put("middleflag", m.get("middleFlag"));
			String table = api.contains("DeferDeliveryApp") ? "b_defer_delivery_match" : api.contains("Defer") ? "b_defer_match"
					: api.contains("Forward") ? "b_forward_match" : "b_spot_match";
			if (today) rows.get(table).add(r);
			else if (table.equals("b_spot_match")) continue; // of an earlier day only the positions count
			if (m.get("price").isEmpty()) continue;
			BigDecimal price = new BigDecimal(m.get("price")), vol = new BigDecimal(m.get("volume"));
			if (today) settle.put(inst, price);
			String[] d = insts.getOrDefault(inst, new String[]{"", "", "1"});
			BigDecimal v = price.multiply(vol).multiply(num(d[2]).signum() > 0 ? num(d[2]) : BigDecimal.ONE);
			if (table.equals("b_spot_match")) {
				if (bs.equals("b")) paid = paid.add(v); else recv = recv.add(v);
			} else if (!"1".equals(m.get("offsetFlag"))) {
				(bs.equals("b") ? longs : shorts).merge(inst, vol, BigDecimal::add);
			} else {
				(bs.equals("b") ? shorts : longs).merge(inst, vol.negate(), BigDecimal::add);
			}
		}
		for (Map.Entry<String, String[]> e : insts.entrySet()) {
			String inst = e.getKey();
			BigDecimal price = settle.getOrDefault(inst, num(e.getValue()[1]));
			rows.get("prod_settle_price").add(Map.of("exch_date", date, "prod_code", inst, "settle_price", price.toPlainString(),
					"hold_posi", "0", "close_price", price.toPlainString()));
			if (!longs.containsKey(inst) && !shorts.containsKey(inst)) continue;
			Map<String, String> p = new HashMap<>(Map.of("transdate", date, "memberid", member, "instid", inst, "settleprice", price.toPlainString()));
			p.put("longposi", longs.getOrDefault(inst, BigDecimal.ZERO).toPlainString());
			p.put("shortposi", shorts.getOrDefault(inst, BigDecimal.ZERO).toPlainString());
			p.put("todaylong", p.get("longposi")); p.put("todayshort", p.get("shortposi"));
			rows.get("01".equals(e.getValue()[0]) ? "b_forward_member_posi" : "b_defer_member_posi").add(p);
		}
		BigDecimal last = num(GatewayStandIn.cfg("GATEWAY_MEMBER_BALANCE", "100000000")), today = last.add(recv).subtract(paid);
		rows.get("b_member_capital").add(Map.of("effectdate", date, "memberid", member, "accounttype", "1", "available", today.toPlainString(),
				"lastbalance", last.toPlainString(), "balance", today.toPlainString(), "delivrecv", recv.toPlainString(), "delivpay", paid.toPlainString()));
		return doc("0", "导出成功", rows);
	}

	/** The document; every row carries every column of its table (upper-case attribute names, in the lt_ field order). */
	static String doc(String errno, String info, Map<String, List<Map<String, String>>> rows) throws Exception {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<clear-data>\n");
		sb.append("  <response errno=\"").append(errno).append("\" info=\"").append(esc(info)).append("\" />\n");
		if (!errno.equals("0")) return sb.append("</clear-data>\n").toString();
		sb.append("  <resultsum count=\"").append(rows.size()).append("\" />\n");
		for (Map.Entry<String, List<Map<String, String>>> t : rows.entrySet()) {
			sb.append("  <result name=\"").append(t.getKey()).append("\" description=\"").append(t.getKey())
					.append("\" count=\"").append(t.getValue().size()).append("\">\n");
			java.lang.reflect.Field[] cols = Class.forName("com.elsatro.gess.product.liqu.item.lt_" + t.getKey()).getFields();
			for (Map<String, String> r : t.getValue()) {
				sb.append("    <").append(t.getKey());
				for (java.lang.reflect.Field f : cols) {
					String v = r.get(f.getName());
					sb.append(' ').append(f.getName().toUpperCase()).append("=\"").append(esc(v == null ? "" : v)).append('"');
				}
				sb.append(" />\n");
			}
			sb.append("  </result>\n");
		}
		return sb.append("</clear-data>\n").toString();
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

	static BigDecimal num(String s) { return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim()); }
}
