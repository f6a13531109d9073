package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** 8030-8033: exchange and member bulletins */
class BulletinTest extends SysTestBase {
	@Test
	void bulletinLifecycleAndReading() throws Exception {
		ok("8032", "oper_flag=2#title=TestNotice#content=Hello all#is_must_read=1#is_check_right=0#");
		String id = one("select bulletin_id from m_bulletin where title = 'TestNotice'");
		ok("8032", "oper_flag=3#bulletin_id=" + id + "#title=TestNotice#content=Hello again#is_must_read=1#is_check_right=0#");
		assertEquals("Hello again", field(ok("8033", "oper_flag=1#bulletin_id=" + id + "#"), "content"));
		ok("8032", "oper_flag=5#bulletin_id=" + id + "#");
		assertTrue(err("8032", "oper_flag=3#bulletin_id=" + id + "#title=x#content=x#").contains("已经发布"));
		assertTrue(field(ok("8031", "oper_flag=1#title=TestNotice#"), "alm_result").contains("Hello+again"));
		ok("8031", "oper_flag=1#bulletin_id=" + id + "#");
		assertEquals(1, count("select 1 from m_bulletin_read where bulletin_id = '" + id + "' and read_user_id = 'admin'"));
		ok("8032", "oper_flag=6#bulletin_id=" + id + "#");
		assertTrue(err("8032", "oper_flag=4#bulletin_id=" + id + "#").length() > 0);
		assertTrue(field(ok("8032", "oper_flag=1#"), "alm_result").contains("TestNotice"));
		ok("8030", "oper_flag=1#");
	}
}
