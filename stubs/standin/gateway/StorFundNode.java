package standin.gateway;

import standin.gateway.GatewayStandIn.*;

import java.util.*;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the exchange's closed-margin fund and storage system ("storfund", node type 5), reached
 * by GESS through its GSI gateway. After GESS accepts the sign-on it logs in the member of setting
 * STORFUND_MEMBER_ID (a member_info member with bao_flag 1) and its trader STORFUND_TRADER_ID.
 * GESS sends SendValPackage(tid, buff, RootID); this node answers with onRecvMsg(tid, buff, same RootID):
 * <ul>
 * <li>0x00A00011 withdrawal: answered 0x00A00012, then settled by a pushed 0x00A00023 (transType 1);</li>
 * <li>0x00A00031/51/41/61/21 reconciliation: answered 0x00A00032/52/42/62/22 from the transfers it recorded;</li>
 * <li>0x00A00201/211/221 pickup sheets: answered 0x00A00202/212/222; an issued sheet is followed by the storage
 *     notice 0x00A00123 transType 2 (weight held), a cancelled one by transType 4 (weight free again);</li>
 * <li>0x00A00361/381 storage and sheet-state queries: answered 0x00A00362/382 from what it pushed.</li>
 * </ul>
 * Callers push a deposit with {@link #deposit}, storage changes with {@link #pushStorage} and sheet states
 * with {@link #pushSheetState}; {@link #reject} makes the next withdrawal answer fail.
 * Records: "buff" holds records split by "^", fields by "|"; an answer's first record is "code|message".
 */
public class StorFundNode extends Node {
	static final String OK = "RSP000000|成功";
	final AtomicLong seq = new AtomicLong(System.currentTimeMillis());
	/** 0x00A00023-layout transfers: memberID|accountDate|seqNo|transType|clientID|accountType|amount|abstracts|sentFlag|returnFlag|toDoTxDate|toDoTxseqNo */
	public final List<String[]> transfers = Collections.synchronizedList(new ArrayList<>());
	/** 0x00A00123-layout storage changes and 0x00A00223-layout sheet states pushed, by member */
	final List<String[]> storFlows = Collections.synchronizedList(new ArrayList<>());
	final List<String[]> sheetStates = Collections.synchronizedList(new ArrayList<>());
	/** Pickup sheets applied: pickupSheetNo -> 0x00A00201 fields */
	final Map<String, String[]> sheets = Collections.synchronizedMap(new LinkedHashMap<>());
	/** "code|message" for the next 0x00A00011 answer instead of success (set by a test) */
	public volatile String reject = null;

	public StorFundNode() { super("5"); }

	String member() { return GatewayStandIn.cfg("STORFUND_MEMBER_ID", "0001"); }

	@Override
	protected void onSignedOn() throws Exception {
		send(new Msg("onRecvRspTraderLogin", "TReqTraderLogin").set("RootID", newRootId()).set("RspCode", "RSP000000")
				.set("RspMsg", "登录成功").set("traderID", GatewayStandIn.cfg("STORFUND_TRADER_ID", "000101"))
				.set("memberID", member()).set("password", "").set("tradeDate", exchDate).set("simulate", "0"));
	}

	@Override
	protected void onMessage(Msg m) throws Exception {
		if (!m.get("ApiName").equals("SendValPackage")) return;
		String tid = m.get("tid"), root = m.get("RootID");
		String[] f = (m.get("buff") + "| ").split("\\|");
		switch (tid) {
		case "0x00A00011": withdraw(root, f); break;
		case "0x00A00031": { // accountDate|memberID|traderID -> in/out numbers and amounts
			List<String[]> l = transfersOf(f[0], f[1]);
			if (l.isEmpty()) { answer("0x00A00032", root, "RSP017040|不存在对账步骤记录"); break; }
			int in = 0, out = 0; double inAmt = 0, outAmt = 0;
			for (String[] t : l)
				if (t[3].equals("1")) { out++; outAmt += Double.parseDouble(t[6]); } else { in++; inAmt += Double.parseDouble(t[6]); }
			answer("0x00A00032", root, OK, f[0] + "|" + f[1] + "|" + in + "|" + out + "|" + inAmt + "|" + outAmt);
			break;
		}
		case "0x00A00051": { // detail: accountDate|seqNo|transType|memberID|clientID|accountType|amount|abstracts
			List<String> r = new ArrayList<>();
			for (String[] t : transfersOf(f[0], f[1]))
				r.add(String.join("|", t[1], t[2], t[3], t[0], t[4], t[5], t[6], t[7]));
			answer("0x00A00052", root, OK, r.toArray(new String[0]));
			break;
		}
		case "0x00A00041": answer("0x00A00042", root, OK, f[0] + "|" + f[1] + "|" + f[2]); break;
		case "0x00A00061": answer("0x00A00062", root, OK, f[0] + "|" + f[2] + "|" + f[10] + "|" + f[1]); break;
		case "0x00A00021": { // the day's transfers in 0x00A00023 layout
			List<String> r = new ArrayList<>();
			for (String[] t : transfersOf(f[1], f[0])) r.add(String.join("|", t));
			if (r.isEmpty()) answer("0x00A00022", root, "RSP017033|没有对账不平");
			else answer("0x00A00022", root, OK, r.toArray(new String[0]));
			break;
		}
		case "0x00A00201": { // localNo|memberID|clientID|warehouseID|...|varietyID|selfDrawWeight|tradeDrawWeight|drawType
			String no = String.valueOf(seq.incrementAndGet());
			sheets.put(no, f);
			answer("0x00A00202", root, OK, no + "|" + exchDate + "|" + exchDate + "|" + f[1] + "|" + f[0]);
			sheetStates.add(new String[] {f[1], exchDate, String.valueOf(seq.incrementAndGet()), f[2], no, no, f[0], "0", "1"});
			later(() -> pushStorage(f[2], "2", no, f[11], f[3], f[9])); // the sheet is issued: its weight is held
			break;
		}
		case "0x00A00221": { // memberID|clientID|applyDate|applyTransDate|pickupSheetNo|...
			String[] s = sheets.get(f[4]);
			if (s == null) { answer("0x00A00222", root, "RSP017100|提单不存在"); break; }
			answer("0x00A00222", root, OK, String.join("|", f[4], s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7],
					exchDate, exchDate, exchDate, exchDate, s[8], s[9], s[11], s[12], s[13], s[14]));
			break;
		}
		case "0x00A00211": { // SheetNo|memberID|clientID|warehouseID|pickupPerson|cipher|traderID
			String[] s = sheets.remove(f[0]);
			if (s == null) answer("0x00A00212", root, "RSP017100|提单不存在");
			else {
				answer("0x00A00212", root, OK, f[1] + "|" + f[0]);
				later(() -> pushStorage(s[2], "4", f[0], s[11], s[3], s[9])); // cancelled today: the weight is free again
			}
			break;
		}
		case "0x00A00361": answer("0x00A00362", root, OK, recordsOf(storFlows, f[0], f[1])); break;
		case "0x00A00381": answer("0x00A00382", root, OK, recordsOf(sheetStates, f[0], f[1])); break;
		default: GatewayStandIn.log("5: no answer for tid " + tid);
		}
	}

	/** memberID|localSeqNo|clientID|accountType|amount|password|traderID */
	void withdraw(String root, String[] f) throws Exception {
		String rej = reject;
		reject = null;
		if (rej != null) { answer("0x00A00012", root, rej, "|" + f[0] + "|" + f[1]); return; }
		String seqNo = String.valueOf(seq.incrementAndGet());
		answer("0x00A00012", root, OK, seqNo + "|" + f[0] + "|" + f[1]);
		String[] t = {f[0], exchDate, String.valueOf(seq.incrementAndGet()), "1", f[2], f[3], f[4], "出金", "2", "0000", exchDate, seqNo};
		later(() -> { push("0x00A00023", String.join("|", t)); transfers.add(t); });
	}

	/** Runs a notice that follows an answer half a second later, as the exchange does. */
	void later(GatewayStandIn.Job job) {
		GatewayStandIn.thread("gw-5-notice", () -> { Thread.sleep(500); job.run(); });
	}

	/** Pushes a deposit (0x00A00023, transType 2) of a client (cust_id) of the signed-on member; returns its seqNo. */
	public String deposit(String clientID, String accountType, String amount) throws Exception {
		String seqNo = String.valueOf(seq.incrementAndGet());
		String[] t = {member(), exchDate, seqNo, "2", clientID, accountType, amount, "入金", "2", "0000", exchDate, seqNo};
		push("0x00A00023", String.join("|", t));
		transfers.add(t);
		return seqNo;
	}

	/** Pushes a storage change (0x00A00123); weights in kg as the exchange sends them. Returns its seqNo. */
	public String pushStorage(String clientID, String transType, String sheetNo, String varietyID, String warehouseID,
			String stdStorage) throws Exception {
		String seqNo = String.valueOf(seq.incrementAndGet());
		String[] r = {member(), exchDate, seqNo, sheetNo, clientID, "1", transType, varietyID, warehouseID, stdStorage,
				stdStorage, stdStorage, exchDate, "120000"};
		storFlows.add(r);
		push("0x00A00123", String.join("|", r));
		return seqNo;
	}

	/** Pushes a pickup-sheet state (0x00A00223): stgOptType 1 issues the goods of the sheet. */
	public void pushSheetState(String clientID, String sheetNo, String localNo, String stgOptType, String appState) throws Exception {
		String[] r = {member(), exchDate, String.valueOf(seq.incrementAndGet()), clientID, sheetNo, sheetNo, localNo, stgOptType, appState};
		sheetStates.add(r);
		push("0x00A00223", String.join("|", r));
	}

	List<String[]> transfersOf(String date, String memberID) {
		List<String[]> l = new ArrayList<>();
		synchronized (transfers) {
			for (String[] t : transfers) if (t[1].equals(date) && t[0].equals(memberID)) l.add(t);
		}
		return l;
	}

	static String[] recordsOf(List<String[]> list, String memberID, String date) {
		List<String> r = new ArrayList<>();
		synchronized (list) {
			for (String[] t : list) if (t[0].equals(memberID) && t[1].equals(date)) r.add(String.join("|", t));
		}
		return r.toArray(new String[0]);
	}

	void answer(String tid, String root, String head, String... records) throws Exception {
		StringBuilder b = new StringBuilder(head);
		for (String r : records) b.append('^').append(r);
		send(new Msg("onRecvMsg", "onRecvMsg").set("RootID", root).set("tid", tid).set("buff", b).set("chain", "S"));
	}

	/** Sends an unsolicited onRecvMsg (a notice) of a tid with its buff. */
	public void push(String tid, String buff) throws Exception {
		send(new Msg("onRecvMsg", "onRecvMsg").set("RootID", newRootId()).set("tid", tid).set("buff", buff).set("chain", "S"));
	}
}
