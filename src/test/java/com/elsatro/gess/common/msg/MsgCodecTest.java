/*
 * Unit tests for the message codecs, needing no server. A BcMsgBase subclass with one field of
 * each supported type is written with toString and read back with Parse. Nested ArrayListMsg
 * records and ordered HashtableMsg rows round-trip through their text forms. MsgUtil's frame
 * header is checked to count GBK bytes, a FastMsgBase subclass to pad fields to fixed widths, and
 * getMsgFieldValue to match whole keys.
 */
package com.elsatro.gess.common.msg;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** KV, list and record-set codecs and the network frame. */
class MsgCodecTest {

	/**
	 * Holds one public field per type the codec handles; the SocketChannel field sc is expected to
	 * be left out of the text.
	 */
	public static class Msg extends BcMsgBase {
		public String s = "";
		public int i;
		public long l;
		public double d;
		public char c;
		public byte[] b = new byte[16];
		public BigDecimal bd;
		public ArrayListMsg alm = new ArrayListMsg();
		public HashtableMsg htm = new HashtableMsg();
		public SocketChannel sc;
	}

	/**
	 * Each alFieldLen entry is name, type, width and decimal places. Here code takes 6 characters
	 * and price takes 8 with 2 decimals, so a price of 12.5 is written right-aligned as "
	 * 12.50".
	 */
	public static class Fast extends FastMsgBase {
		public String code = "Au9999";
		public String price = "";

		Fast() {
			alFieldLen.add(new String[] { "code", "string", "6", "0" });
			alFieldLen.add(new String[] { "price", "double", "8", "2" });
		}
	}

	/**
	 * Builds a row with two columns, id and n.
	 */
	private static Hashtable<String, String> row(String id, String n) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("id", id);
		ht.put("n", n);
		return ht;
	}

	@Test
	void msgBaseRoundTripsEveryFieldType() throws Exception {
		Msg m = new Msg();
		m.ApiName = "onRecvX";
		m.s = "黄金 Au";
		m.i = -7;
		m.l = 12345678901L;
		m.d = 10000000.25;
		m.c = 'B';
		m.b = MsgUtil.StringToBytes("L0001");
		m.bd = new BigDecimal("0.0001");
		m.alm.add("a");
		m.htm.add(row("1", "x"));
		String text = m.toString();
		assertTrue(text.startsWith("ApiName=onRecvX#"), text);
		assertFalse(text.contains("sc="), text);

		Msg p = new Msg();
		// The text begins with "ApiName=", so a leading '#' is prepended before Parse. Writing the
		// parsed message again must reproduce the same text exactly.
		p.Parse(new StringBuffer("#" + text));
		assertEquals(text, p.toString());
		assertEquals("黄金 Au", p.s);
		assertEquals(12345678901L, p.l);
		assertEquals(10000000.25, p.d);
		assertEquals('B', p.c);
		assertEquals("L0001", MsgUtil.ByteToString(p.b));
		// BigDecimal is compared with compareTo, because equals would also compare scale.
		assertEquals(0, new BigDecimal("0.0001").compareTo(p.bd));
		assertEquals(m.alm, p.alm);
		assertEquals(m.htm, p.htm);
	}

	@Test
	void nestedArrayListMsgRoundTrips() {
		ArrayListMsg ab = new ArrayListMsg();
		ab.add("a");
		ab.add("b");
		ArrayListMsg c = new ArrayListMsg();
		c.add("c");
		ArrayListMsg outer = new ArrayListMsg();
		outer.add(ab);
		outer.add(c);
		assertEquals("a\uFF5Cb\uFF5C\u2227c\uFF5C\u2227", outer.toString());

		// a depth-4 record in front of the two records above
		ArrayListMsg deep = new ArrayListMsg("x\u00A8\u02C7\uFF5C\u2227" + outer);
		ArrayListMsg l3 = (ArrayListMsg) ((ArrayListMsg) ((ArrayListMsg) deep.get(0)).get(0)).get(0);
		assertEquals("x", l3.get(0));
		// Indexes 1 and 2 of deep must be the two records of outer.
		assertEquals(outer, deep.subList(1, 3));
		assertEquals(deep.toString(), new ArrayListMsg(deep.toString()).toString());
	}

	@Test
	void hashtableMsgRoundTripsAndKeepsOrderSpec() {
		HashtableMsg htm = new HashtableMsg();
		// Rows are ordered by n as a number, descending, then by id ascending. Rows 1 and 3 (n=10)
		// tie and go before row 2 (n=9), giving 1, 3, 2. A string comparison would have put "9"
		// first.
		htm.add(row("1", "10"), "n number desc, id varchar asc");
		htm.add(row("2", "9"), "n number desc, id varchar asc");
		htm.add(row("3", "10"), "n number desc, id varchar asc");
		assertEquals("1", htm.get(0).get("id"));
		assertEquals("3", htm.get(1).get("id"));
		assertEquals("2", htm.get(2).get("id"));

		String text = htm.toString();
		// The text must contain no '#', so it can be carried as the value of a KV field.
		assertFalse(text.contains("#"));
		assertEquals(htm, new HashtableMsg(text));
	}

	@Test
	void frameLengthCountsGbkBytes() {
		String payload = "#rsp_msg=处理成功#";
		StringBuffer frame = MsgUtil.addNetHeadMsg(payload);
		// The header is the payload's GBK byte length in 8 digits: 10 ASCII characters plus 4
		// Chinese characters at 2 bytes each gives 18.
		assertEquals("00000018" + payload, frame.toString());

		byte[] bytes = frame.toString().getBytes(Charset.forName("GBK"));
		assertEquals(payload, MsgUtil.peekNetHeadMsg(ByteBuffer.wrap(bytes)));
	}

	@Test
	void fastMsgFailsOnANonNumericPrice() {
		Fast f = new Fast();
		f.price = "12.5";
		assertEquals("Au9999   12.50", f.toString());
		f.price = "12,50";
		// "12,50" cannot be read as a double, so formatting the price throws.
		assertThrows(RuntimeException.class, f::toString);
	}

	@Test
	void kvLookupMatchesWholeKeysOnly() {
		assertEquals("1", MsgUtil.getMsgFieldValue("oper_flag=1#user_id=u", "oper_flag"));
		assertEquals("u", MsgUtil.getMsgFieldValue("oper_flag=1#user_id=u", "user_id"));
		// sub_oper_flag contains oper_flag but must not match it; a key that is absent gives "".
		assertEquals("2", MsgUtil.getMsgFieldValue("#sub_oper_flag=9#oper_flag=2#", "oper_flag"));
		assertEquals("", MsgUtil.getMsgFieldValue("#sub_oper_flag=9#", "oper_flag"));
	}
}
