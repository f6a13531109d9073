package standin.gateway;

import standin.gateway.GatewayStandIn.*;

import java.util.*;

/**
 * Stand-in for the exchange's account-card system ("账户卡系统", node type 4), reached by GESS through its GSI gateway.
 * After GESS accepts the sign-on it logs in the member of setting ACCOUNT_MEMBER_ID (default 0002, the member personal
 * accounts open under): "login" puts the node Online for that member. GESS sends create_per_account, bind_member,
 * unbind_member and alter_per_account (RootID = the request's serial number): each is recorded ({@link #received},
 * {@link #await}) and answered with an Ack of the same RootID: Return "0" and account_num = a new card account number
 * for create_per_account, the account_num it was sent otherwise; or, when one of its values was given to
 * {@link #refuse}, that Return code and ReturnMsg. Callers push the other callbacks GESS takes: {@link #reqLogin},
 * {@link #login}, {@link #logout}, {@link #alterPassword}, {@link #resetPassword}.
 */
public class AccountNode extends Node {
	/** Requests received from GESS, in order of arrival */
	public final List<Msg> received = Collections.synchronizedList(new ArrayList<>());
	/** the last card account number given; starts from the clock so a new run gives numbers no earlier run gave */
	private long lastAcct = System.currentTimeMillis() % 1000000000000L;
	private final Map<String, String[]> refusals = new HashMap<>();
	/** The last Ack GESS sent (to alter/reset_account_password), as its text: Return comes twice, int then String */
	public volatile String lastAck = "";

	public AccountNode() { super("4"); }

	String member() { return GatewayStandIn.cfg("ACCOUNT_MEMBER_ID", "0002"); }

	@Override
	protected void onSignedOn() throws Exception { login(); }

	@Override
	protected void onAck(String text) { lastAck = text; GatewayStandIn.log(type + " < " + text); }

	@Override
	protected void onMessage(Msg m) throws Exception {
		String api = m.get("ApiName");
		if (!api.equals("create_per_account") && !api.equals("bind_member") && !api.equals("unbind_member")
				&& !api.equals("alter_per_account")) return;
		Msg ack = new Msg("Ack", "TAck").set("RootID", m.get("RootID"));
		synchronized (this) {
			String[] no = m.values().stream().map(refusals::get).filter(Objects::nonNull).findFirst().orElse(null);
			if (no != null) ack.set("Return", no[0]).set("ReturnMsg", no[1]);
			else ack.set("Return", "0").set("ReturnMsg", "成功").set("account_num",
					api.equals("create_per_account") ? String.format("%012d", ++lastAcct) : m.get("account_num"));
		}
		received.add(m);
		send(ack);
	}

	/** Refuses from now on every request that carries value in one of its fields: Ack with this Return code and ReturnMsg. */
	public synchronized void refuse(String value, String code, String msg) { refusals.put(value, new String[] {code, msg}); }

	/** Waits up to ms for a request with this ApiName whose field has this value; null when none came. */
	public Msg await(String api, String field, String value, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(100))
			synchronized (received) {
				for (Msg m : received)
					if (m.get("ApiName").equals(api) && m.get(field).equals(value)) return m;
			}
		return null;
	}

	/** Signs on again (ReqLogin); GESS answers RspLogin. */
	public void reqLogin() throws Exception {
		signedOn = false;
		send(new Msg("ReqLogin", "").set("RootID", newRootId()).set("UserName", nodeId).set("Password", ""));
	}

	/** The member logs in: GESS puts this node Online for it. */
	public void login() throws Exception {
		send(new Msg("login", "login").set("RootID", newRootId()).set("mem_code", member()).set("password", ""));
	}

	/** The member logs out: GESS puts this node offline. */
	public void logout() throws Exception {
		send(new Msg("logout", "logout").set("RootID", newRootId()).set("mem_code", member()));
	}

	/**
	 * A fund account's password was changed (alter) or reset at the account-card system. rootId: the RootID of the GESS
	 * request this answers; its first character is the application code of the GESS server that takes it.
	 */
	public void alterPassword(String rootId, String acct, String oldPwd, String newPwd) throws Exception {
		send(new Msg("alter_account_password", "alter_account_password").set("RootID", rootId).set("account_num", acct)
				.set("mem_code", member()).set("old_password", oldPwd).set("new_password", newPwd));
	}

	public void resetPassword(String rootId, String acct) throws Exception {
		send(new Msg("reset_account_password", "reset_account_password").set("RootID", rootId).set("account_num", acct)
				.set("mem_code", member()));
	}
}
