package com.elsatro.gess.product.system;

import com.elsatro.gess.Constant;
import com.elsatro.gess.ServerTestBase;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import org.junit.jupiter.api.BeforeAll;

import java.io.DataInputStream;
import java.net.Socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/** Helpers of the system administration tests: a request that must succeed or fail, and row checks. */
abstract class SysTestBase extends ServerTestBase {
	/** the server answers HJ5001 until DbMap has read the tables once */
	@BeforeAll
	static void waitForDbMap() throws Exception {
		// At most 60 tries of 250 ms, about 15 s; the loop stops at the first other code and does
		// not fail on timeout.
		for (int i = 0; i < 60 && "HJ5001".equals(send("1902", "oper_flag=1#").rsp_code.trim()); i++)
			Thread.sleep(250);
	}

	static String ok(String code, String teller, String branch, String body) throws Exception {
		TransRspMsg r = send(code, "1", teller, branch, body);
		// The code is trimmed before being compared with the success code 00000000.
		assertEquals("00000000", r.rsp_code.trim(), code + ": " + r.rsp_msg);
		return r.sbMsgBody.toString();
	}

	/** sends as the given teller; the message of a refused request */
	static String err(String code, String teller, String branch, String body) throws Exception {
		TransRspMsg r = send(code, "1", teller, branch, body);
		assertNotEquals("00000000", r.rsp_code.trim(), code + " should be refused");
		// Returns the refusal text so the caller can check its wording.
		return r.rsp_msg;
	}

	/** a flat list field value: each item followed by the outer separator */
	static String flat(String... items) {
		StringBuilder sb = new StringBuilder();
		for (String i : items)
			sb.append(i).append('\u2227');
		return sb.toString();
	}

	/** a list of rows field value: fields of a row given as "a|b|c" */
	static String rows(String... rows) {
		StringBuilder sb = new StringBuilder();
		for (String r : rows)
			sb.append(r.replace('|', '\uFF5C')).append('\uFF5C').append('\u2227');
		return sb.toString();
	}

	/** lets DbMap's in-memory copies (polled from para_ver every 0.5 s) catch up with the last change */
	static void settle() throws InterruptedException {
		// 1.5 s covers three 0.5 s polls.
		Thread.sleep(1500);
	}

	/** sends one request on a connection the caller keeps open and returns the raw reply payload */
	static byte[] call(Socket s, String code, String userType, String userId, String body) throws Exception {
		TransReqMsg req = new TransReqMsg();
		// The branch is always B00000; user type and id come from the caller.
		req.seq_no = "00000777"; req.msg_type = "1"; req.exch_code = code; req.msg_flag = "1"; req.term_type = "01";
		req.user_type = userType; req.user_id = userId; req.branch_id = "B00000";
		req.sbMsgBody.append(body);
		byte[] b = req.toString().getBytes(Constant.CFG_CHARSET_NAME);
		s.setSoTimeout(30000);
		// Prefix is the byte length in the configured charset as 8 digits, for example 120 bytes
		// give "00000120".
		s.getOutputStream().write(String.format("%08d", b.length).getBytes());
		s.getOutputStream().write(b);
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] len = new byte[8];
		in.readFully(len);
		// The reply uses the same framing; readFully waits for all bytes or the 30 s timeout.
		byte[] rsp = new byte[Integer.parseInt(new String(len))];
		in.readFully(rsp);
		return rsp;
	}

	static String field(String body, String name) {
		return MsgUtil.getMsgFieldValue(body, name);
	}

	/** the number of rows a query gives */
	static int count(String sql) throws Exception {
		// Any select can be counted because it is wrapped in count(*) under the alias t.
		return Integer.parseInt(one("select count(*) from (" + sql + ") t"));
	}
}
