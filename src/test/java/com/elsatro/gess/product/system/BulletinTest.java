package com.elsatro.gess.product.system;

import com.elsatro.gess.Constant;
import com.elsatro.gess.net.Programs;
import org.junit.jupiter.api.Test;

import java.io.DataInputStream;
import java.net.Socket;

import static org.junit.jupiter.api.Assertions.*;

/** 8030-8033: exchange and member bulletins */
class BulletinTest extends SysTestBase {
	@Test
	void bulletinLifecycleAndReading() throws Exception {
		ok("8032", "oper_flag=2#title=TestNotice#content=Hello all#is_must_read=1#is_check_right=0#");
		// The title is the lookup key, so no other bulletin may be titled TestNotice.
		String id = one("select bulletin_id from m_bulletin where title = 'TestNotice'");
		ok("8032", "oper_flag=3#bulletin_id=" + id + "#title=TestNotice#content=Hello again#is_must_read=1#is_check_right=0#");
		assertEquals("Hello again", field(ok("8033", "oper_flag=1#bulletin_id=" + id + "#"), "content"));
		settle(); // DbMap has the bulletin unsent before it is published
		try (Socket s = new Socket("127.0.0.1", Constant.CFG_MQRKET_SERVER_LISTEN_PORT)) {
			byte[] login = Programs.login("1", "admin");
			// The login frame is prefixed by its length as 8 zero-padded digits, e.g. 312 bytes
			// gives "00000312".
			s.getOutputStream().write(String.format("%08d", login.length).getBytes());
			s.getOutputStream().write(login);
			// A missing broadcast ends in a timeout after 20 s rather than a hang.
			s.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			frame(in); // the broadcast login is in: the server replays its history to it
			ok("8032", "oper_flag=5#bulletin_id=" + id + "#");
			String got = "";
			// Other broadcast frames are skipped until the bulletin one arrives.
			while (!got.contains("ApiName=onNewMemberBulletin#"))
				got = frame(in);
			assertTrue(got.contains("#bulletin_id=" + id + "#title=TestNotice#"), got);
		}
		// A published bulletin can no longer be edited.
		assertTrue(err("8032", "oper_flag=3#bulletin_id=" + id + "#title=x#content=x#").contains("已经发布"));
		// alm_result carries the content URL-encoded, with a space as "+".
		assertTrue(field(ok("8031", "oper_flag=1#title=TestNotice#"), "alm_result").contains("Hello+again"));
		ok("8031", "oper_flag=1#bulletin_id=" + id + "#");
		// Reading by id records exactly one read row for admin.
		assertEquals(1, count("select 1 from m_bulletin_read where bulletin_id = '" + id + "' and read_user_id = 'admin'"));
		ok("8032", "oper_flag=6#bulletin_id=" + id + "#");
		assertTrue(err("8032", "oper_flag=4#bulletin_id=" + id + "#").length() > 0);
		assertTrue(field(ok("8032", "oper_flag=1#"), "alm_result").contains("TestNotice"));
		ok("8030", "oper_flag=1#");
	}

	/** one broadcast frame (8-digit length + payload) */
	static String frame(DataInputStream in) throws Exception {
		byte[] len = new byte[8];
		in.readFully(len);
		// The length comes from 8 decimal digits; anything else throws NumberFormatException.
		byte[] b = new byte[Integer.parseInt(new String(len))];
		in.readFully(b);
		return new String(b, Constant.CFG_CHARSET_NAME);
	}
}
