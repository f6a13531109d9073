package standin.gateway;

import com.elsatro.gess.common.db.ConnManager;
import standin.gateway.GatewayStandIn.Msg;
import standin.gateway.GatewayStandIn.Node;

import java.math.BigDecimal;
import java.sql.*;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the exchange's trading gateway, node type 6: trader login/logout, instrument states and quotations of
 * the exchange's instruments, orders of the five kinds acknowledged, returned and matched in full at their price (in
 * that order, paced by GATEWAY_PACE_MS), cancels of resting orders returned, member capital answered from the matches
 * it made, the member's urgent password changed (GATEWAY_URGENT_PASSWORD until first changed). GESS's queries of the
 * day's orders and matches are answered from its book, those of the deferred fee rates from defer_fee; a trader who
 * logs in while still logged in here (GESS lost the link, not the session) is answered simulate 1, on which GESS asks.
 * The instruments are those of prod_code_def (read at each trader login with DB_DRIVER/DB_URL); after the login each
 * gets state 3 (continuous trading) and a quote whose limits are ref_price -/+ 10%.
 */
public class TradeNode extends Node {
	/** Orders received while true match at once; the others rest on the book (acknowledged and returned only) until {@link #match}. */
	public volatile boolean matching = true;
	/** Orders received while false are lost on the way (never acknowledged), as on a broken exchange link. */
	public volatile boolean acknowledging = true;
	/** Orders received while false are taken (and matched when matching) but GESS hears nothing of them until it asks. */
	public volatile boolean reporting = true;
	final Map<String, Msg> book = new ConcurrentHashMap<>();            // orderNo -> the order as returned
	final List<Msg> matches = new CopyOnWriteArrayList<>();
	final Set<String> traders = ConcurrentHashMap.newKeySet();              // traders logged in here
	final Map<String, String> urgent = new ConcurrentHashMap<>();           // memberID -> urgent password
	volatile String member = "";                                            // of the last trader login
	final Map<String, Map<String, String>> insts = new ConcurrentHashMap<>(); // prod_code -> prod_code_def row
	final ExecutorService pacer = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "gw-trade-pace"); t.setDaemon(true); return t; });
	final String stamp = String.format("%08d", System.currentTimeMillis() / 1000 % 100000000);
	final AtomicInteger seq = new AtomicInteger();

	public TradeNode() { super("6"); }

	/** The matches made, in order (the messages as sent to GESS, or not sent while not reporting: matchNo, orderNo, instID, ...). */
	public List<Msg> matches() { return matches; }

	/** Sends the instrument's new trading state (3/5 continuous, 7 delivery declaration, 9 neutral declaration, ...). */
	public void instState(String prodCode, char state) throws Exception {
		send(new Msg("onRecvRtn" + market(prodCode) + "InstStateUpdate", "TInstState").set("RootID", newRootId())
				.set("RspCode", "RSP000000").set("RspMsg", "").set("instID", prodCode).set("tradeState", state));
	}

	/** The market opens (after each trader login): every instrument's state (3) and quote. */
	public void marketOpen() throws Exception {
		loadInstruments();
		for (String prod : insts.keySet()) {
			instState(prod, '3');
			BigDecimal ref = num(insts.get(prod).get("ref_price"));
			if (ref.signum() > 0) quote(prod, ref);
		}
	}

	void quote(String prod, BigDecimal ref) throws Exception {
		String m = market(prod);
		Msg q = new Msg("onRecv" + m + "Quotation", "T" + m + "Quotation").set("RootID", newRootId())
				.set("RspCode", "RSP000000").set("RspMsg", "").set("instID", prod).set("name", prod);
		for (String f : new String[]{"lastClose", "open", "high", "low", "last", "close", "bid1", "bid2", "bid3", "bid4", "bid5",
				"ask1", "ask2", "ask3", "ask4", "ask5", "average"}) q.set(f, ref);
		if (!m.equals("Spot")) q.set("lastSettle", ref).set("settle", ref);
		for (String f : new String[]{"weight", "upDown", "upDownRate", "turnOver"}) q.set(f, "0");
		q.set("highLimit", ref.multiply(new BigDecimal("1.1")).setScale(2, BigDecimal.ROUND_HALF_UP));
		q.set("lowLimit", ref.multiply(new BigDecimal("0.9")).setScale(2, BigDecimal.ROUND_HALF_UP));
		q.set("quoteDate", exchDate).set("quoteTime", now()).set("sequenceNo", seq.incrementAndGet());
		send(q);
	}

	protected void onMessage(Msg m) throws Exception {
		String api = m.get("ApiName");
		if (api.equals("ReqTraderLogin") || api.equals("ReqTraderLogout")) {
			boolean in = api.equals("ReqTraderLogin"), again = traders.contains(m.get("traderID"));
			if (in) { traders.add(m.get("traderID")); member = m.get("memberID"); } else traders.remove(m.get("traderID"));
			send(new Msg(in ? "onRecvRspTraderLogin" : "onRecvRspTraderLogout", m.get("DataType")).set("RootID", m.get("RootID"))
					.set("RspCode", "RSP000000").set("RspMsg", in ? "login ok" : "logout ok").set("traderID", m.get("traderID"))
					.set("memberID", m.get("memberID")).set("password", m.get("password")).set("certPwd", m.get("certPwd"))
					.set("tradeDate", exchDate).set("simulate", in && again ? "1" : "0"));
			if (in) marketOpen();
		} else if (api.matches("Req(Spot|Forward|Defer|DeferDeliveryApp|MiddleApp)Order")) {
			String orderNo = stamp + String.format("%04d", seq.incrementAndGet() % 10000);
			boolean match = matching, report = reporting;
			if (acknowledging) pacer.execute(() -> order(m, orderNo, match, report));
		} else if (api.matches("Req(Spot|Forward|Defer|DeferDeliveryApp|MiddleApp)OrderCancel")) {
			pacer.execute(() -> cancel(m));
		} else if (api.equals("ReqQryMemberCapital")) {
			memberCapital(m);
		} else if (api.matches("ReqQry(Spot|Forward|Defer|DeferDeliveryApp|MiddleApp)(Order|Match)")) {
			pacer.execute(() -> query(m));
		} else if (api.equals("ReqQryDeferFeeRate")) {
			feeRates(m);
		} else if (api.equals("ReqMemberUrgentPasswordUpdate")) {
			String id = m.get("memberID");
			boolean ok = m.get("oldPassword").equals(urgent.getOrDefault(id, GatewayStandIn.cfg("GATEWAY_URGENT_PASSWORD", "00000000")));
			if (ok) urgent.put(id, m.get("newPassword"));
			send(new Msg("onRecvRspMemberUrgentPasswordUpdate", m.get("DataType")).set("RootID", m.get("RootID"))
					.set("RspCode", ok ? "RSP000000" : "RSP000001").set("RspMsg", ok ? "ok" : "wrong old password")
					.set("memberID", id));
		}
	}

	/** Acknowledge, return, then match in full at the order's price; GESS is told only when report. */
	void order(Msg req, String orderNo, boolean match, boolean report) {
		try {
			String kind = req.get("ApiName").substring(3, req.get("ApiName").length() - 5);
			Msg o = new Msg();
			o.putAll(req);
			o.set("orderNo", orderNo).set("RspCode", "RSP000000").set("RspMsg", "ok").set("status", "o");
			book.put(orderNo, o);
			if (report) send(copy(o, "onRecvRsp" + kind + "Order"));
			pace();
			if (report) send(copy(o, "onRecvRtn" + kind + "Order"));
			if (!match) return;
			pace();
			fill(o, report);
		} catch (Exception e) {
			GatewayStandIn.log("order " + orderNo + ": " + e);
		}
	}

	/** Matches a resting order of the book in full at its price. */
	public void match(String orderNo) throws Exception {
		Msg o = book.get(orderNo);
		if (o == null || !o.get("status").equals("o")) throw new IllegalArgumentException("order " + orderNo + " is not resting");
		fill(o, true);
	}

	/**
	 * A match of an order GESS does not know (entered at the exchange; its local number starts with 0, as GESS's never do):
	 * spot, forward or deferred opening by the instrument. Returns its orderNo (matchNo = "M" + orderNo).
	 */
	public String unknownMatch(String instID, String clientID, String buyOrSell, String price, String volume) throws Exception {
		String orderNo = stamp + String.format("%04d", seq.incrementAndGet() % 10000);
		Msg o = new Msg("Req" + market(instID) + "Order", "").set("instID", instID).set("clientID", clientID).set("buyOrSell", buyOrSell)
				.set("price", price).set("amount", volume).set("offSetFlag", "0").set("memberID", member)
				.set("localOrderNo", "0" + orderNo + "9" + GatewayStandIn.cfg("APPLICATION_CODE", "1")).set("orderNo", orderNo);
		fill(o, true);
		return orderNo;
	}

	void fill(Msg o, boolean report) throws Exception {
		String kind = o.get("ApiName").substring(3, o.get("ApiName").length() - 5);
		String local = o.get("localOrderNo").length() > 0 ? "localOrderNo" : "localOrderID";
		boolean deli = kind.equals("DeferDeliveryApp") || kind.equals("MiddleApp");
		String mk = deli ? "DeferDeliveryApp" : kind;
		Msg mt = new Msg("onRecvRtn" + mk + "Match", "T" + mk + "Match").set("RootID", newRootId())
				.set("RspCode", "RSP000000").set("RspMsg", "").set("matchNo", "M" + o.get("orderNo"))
				.set("orderNo", o.get("orderNo")).set(deli ? "LocalOrderNo" : "localOrderNo", o.get(local))
				.set("clientID", o.get("clientID")).set("clientType", "1").set("memberID", o.get("memberID"))
				.set("instID", o.get("instID")).set("matchDate", exchDate).set("matchTime", now())
				.set("volume", o.get("amount")).set("buyOrSell", o.get("buyOrSell"));
		if (!deli) mt.set("price", o.get("price"));
		if (kind.equals("Spot")) mt.set("matchType", "0");
		if (kind.equals("Defer")) mt.set("offsetFlag", o.get("offSetFlag"));
		if (kind.equals("Forward")) mt.set("marginRate", num(inst(o.get("instID")).get("bail_rate"))).set("rateType", "1");
		if (deli) mt.set("middleFlag", kind.equals("MiddleApp") ? "1" : "0");
		o.set("remainAmount", "0").set("status", "c");
		matches.add(mt);
		if (report) send(mt);
	}

	/** GESS's query of the day's orders (of one orderNo when given) or matches of one kind and member: one answer each. */
	void query(Msg req) {
		try {
			String api = req.get("ApiName"), kind = api.substring(6, api.length() - 5), member = req.get("memberID");
			if (api.endsWith("Order")) {
				for (Msg o : book.values())
					if (o.get("ApiName").equals("Req" + kind + "Order") && o.get("memberID").equals(member) && o.get("applyDate").equals(exchDate)
							&& (req.get("orderNo").isEmpty() || o.get("orderNo").equals(req.get("orderNo"))))
						send(copy(o, "onRecvRspQry" + kind + "Order").set("RootID", req.get("RootID")));
			} else {
				for (Msg mt : matches)
					if (mt.get("ApiName").equals("onRecvRtn" + kind + "Match") && mt.get("memberID").equals(member)
							&& mt.get("matchDate").equals(exchDate))
						send(copy(mt, "onRecvRspQry" + kind + "Match").set("RootID", req.get("RootID")));
			}
		} catch (Exception e) {
			GatewayStandIn.log("query: " + e);
		}
	}

	/** The deferred fee rates of defer_fee in the dates asked. */
	void feeRates(Msg req) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement("select exch_date, prod_code, pay_direction, fee_rate"
				+ " from defer_fee where exch_date between ? and ? order by exch_date, prod_code")) {
			ps.setString(1, req.get("effectDateBegin"));
			ps.setString(2, req.get("effectDateEnd"));
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				send(new Msg("onRecvRspQryDeferFeeRate", "TDeferFeeRate").set("RootID", req.get("RootID")).set("RspCode", "RSP000000")
						.set("RspMsg", "").set("effectDate", rs.getString(1)).set("instID", rs.getString(2))
						.set("payDirection", rs.getString(3)).set("feeRate", rs.getBigDecimal(4)).set("tradeDate", exchDate));
		}
	}

	/** A resting order is cancelled for its remaining lots; otherwise the cancel is refused. */
	void cancel(Msg req) {
		try {
			String kind = req.get("ApiName").substring(3, req.get("ApiName").length() - 11);
			Msg o = book.get(req.get("orderNo"));
			boolean ok = o != null && o.get("status").equals("o");
			send(new Msg("onRecvRsp" + kind + "OrderCancel", req.get("DataType")).set("RootID", req.get("RootID"))
					.set("RspCode", ok ? "RSP000000" : "RSP000001").set("RspMsg", ok ? "ok" : "order not on the book")
					.set("orderNo", req.get("orderNo")).set("instID", req.get("instID")).set("clientID", req.get("clientID"))
					.set("memberID", req.get("memberID")).set("traderID", req.get("traderID")));
			if (!ok) return;
			pace();
			o.set("status", "d").set("cancelTime", now()).set("cancelID", req.get("traderID"));
			send(copy(o, "onRecvRtn" + kind + "OrderCancel"));
		} catch (Exception e) {
			GatewayStandIn.log("cancel: " + e);
		}
	}

	/** The member's capital: a base balance (GATEWAY_MEMBER_BALANCE) moved by the spot/deferred matches made for it. */
	void memberCapital(Msg req) throws Exception {
		BigDecimal paid = BigDecimal.ZERO, recv = BigDecimal.ZERO;
		for (Msg mt : matches) {
			if (!mt.get("memberID").equals(req.get("memberID")) || mt.get("price").isEmpty()) continue;
			BigDecimal unit = num(inst(mt.get("instID")).get("measure_unit"));
			BigDecimal v = num(mt.get("price")).multiply(num(mt.get("volume"))).multiply(unit.signum() > 0 ? unit : BigDecimal.ONE);
			if (mt.get("buyOrSell").equals("b")) paid = paid.add(v); else recv = recv.add(v);
		}
		BigDecimal last = num(GatewayStandIn.cfg("GATEWAY_MEMBER_BALANCE", "100000000")), today = last.add(recv).subtract(paid);
		send(new Msg("onRecvRspQryMemberCapital", "TMemberCapital").set("RootID", req.get("RootID")).set("RspCode", "RSP000000")
				.set("RspMsg", "ok").set("memberID", req.get("memberID")).set("accountType", req.get("accountType"))
				.set("available", today).set("lastBalance", last).set("lastOccupied", "0").set("todayBalance", today)
				.set("todayOccupied", "0").set("profit", "0").set("todayIn", "0").set("todayOut", "0").set("Payment", paid)
				.set("Received", recv).set("miscFee", "0").set("frozen", "0").set("basefund", "0"));
	}

	Msg copy(Msg o, String api) {
		Msg m = new Msg();
		m.putAll(o);
		return m.set("ApiName", api).set("tradeDate", exchDate);
	}

	String market(String prod) {
		String mk = inst(prod).get("market_id");
		return "01".equals(mk) ? "Forward" : "02".equals(mk) ? "Defer" : "Spot";
	}

	Map<String, String> inst(String prod) {
		Map<String, String> r = insts.get(prod.trim());
		return r != null ? r : new HashMap<>();
	}

	static Connection db() throws Exception {
		Class.forName(GatewayStandIn.cfg("DB_DRIVER", ""));
		return DriverManager.getConnection(GatewayStandIn.cfg("DB_URL", ""), GatewayStandIn.cfg("DB_USER", ""),
				ConnManager.decryptDbPassward(GatewayStandIn.cfg("DB_PASSWORD", "")));
	}

	void loadInstruments() throws Exception {
		insts.clear();
		try (Connection c = db();
			 ResultSet rs = c.createStatement().executeQuery(
					 "select prod_code, market_id, ref_price, bail_rate, measure_unit from prod_code_def order by prod_code")) {
			while (rs.next()) {
				Map<String, String> r = new HashMap<>();
				for (int i = 1; i <= 5; i++) r.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getString(i));
				insts.put(rs.getString(1), r);
			}
		}
	}

	static BigDecimal num(String s) { return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim()); }

	static String now() { return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")); }

	static void pace() throws InterruptedException { Thread.sleep(Long.parseLong(GatewayStandIn.cfg("GATEWAY_PACE_MS", "300"))); }
}
