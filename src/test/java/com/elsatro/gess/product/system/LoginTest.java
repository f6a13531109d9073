package com.elsatro.gess.product.system;

import com.elsatro.gess.Constant;
import org.junit.jupiter.api.Test;

import java.net.Socket;

import static org.junit.jupiter.api.Assertions.*;

/** 8006, 8001, 8002, 8013, 9024, 8023-8025, 8028: login, sessions, online users; wrong password and refused status */
class LoginTest extends SysTestBase {
	/**
	 * Base of a teller login; it ends in '#' so user_id and user_pwd can be appended.
	 */
	static final String LOGIN = "oper_flag=1#user_type=1#login_ip=127.0.0.1#is_down_para=1#ver_num=1.0#";

	@Test
	void preCheckGivesSessionAndServers() throws Exception {
		String b = ok("8006", "oper_flag=1#user_type=1#user_id=admin#user_pwd=admin#login_ip=127.0.0.9#");
		// The pre-check must leave exactly one valid session row for the returned session_id.
		assertEquals(1, count("select 1 from session_key where is_valid = '1' and session_id = '" + field(b, "session_id") + "'"));
		assertTrue(field(b, "htm_server_list").contains("GessServer"));
		assertTrue(err("8006", "oper_flag=1#user_type=1#user_id=admin#user_pwd=bad#login_ip=127.0.0.9#").contains("密码"));
		ok("8002", "oper_flag=1#session_id=" + field(b, "session_id") + "#");
		// Logout keeps the session row and sets is_valid to 0.
		assertEquals("0", one("select is_valid from session_key where session_id = '" + field(b, "session_id") + "'"));
	}

	@Test
	void tellerLoginOnlineListAndForcedLogout() throws Exception {
		String b = ok("8001", "auth01", "B00000", LOGIN + "user_id=auth01#user_pwd=auth01#");
		assertTrue(field(b, "alm_menu_info").contains("0101"));
		assertTrue(field(b, "alm_code_table_list").contains("yes_no"));
		assertTrue(field(ok("8023", "oper_flag=1#branch_id=B00000#"), "alm_result").contains("auth01"));
		ok("8023", "oper_flag=2#teller_id=auth01#");
		// Forced logout sets online_stat to 0 in user_login_info.
		assertEquals("0", one("select online_stat from user_login_info where user_type = '1' and user_id = 'auth01'"));
		assertTrue(err("8001", "auth01", "B00000", LOGIN + "user_id=auth01#user_pwd=wrong#").contains("密码"));
		// An unknown user gets the same password refusal as a wrong password.
		assertTrue(err("8001", "nobody", "B00000", LOGIN + "user_id=nobody#user_pwd=x#").contains("密码"));
	}

	@Test
	void passwordChangeResetAndAuthoriser() throws Exception {
		ok("8012", "oper_flag=1#teller_id=tt02#teller_name=T2#teller_pwd=p1#branch_id=B00000#alm_role_id=" + flat("R003") + "#");
		assertTrue(err("8013", "oper_flag=2#teller_id=tt02#old_password=bad#new_password=p2#").contains("原密码"));
		ok("8013", "oper_flag=2#teller_id=tt02#old_password=p1#new_password=p2#");
		assertEquals("p2", one("select teller_pwd from teller_info where teller_id = 'tt02'"));
		// Flag 1 resets the password without the old one; flag 2 requires it.
		ok("8013", "oper_flag=1#teller_id=tt02#new_password=p3#");
		assertEquals("p3", one("select teller_pwd from teller_info where teller_id = 'tt02'"));
		// Role R003 lets tt02 authorise 8012 flag 3 but not 9030 flag 2.
		ok("9024", "oper_flag=1#teller_id=tt02#teller_pwd=p3#c_exch_code=8012#c_oper_flag=3#");
		assertTrue(err("9024", "oper_flag=1#teller_id=tt02#teller_pwd=p3#c_exch_code=9030#c_oper_flag=2#").contains("授权"));
		assertTrue(err("9024", "oper_flag=1#teller_id=oper01#teller_pwd=oper01#c_exch_code=8012#c_oper_flag=3#").contains("授权"));
	}

	@Test
	void onlineCustomersNodesAndGateways() throws Exception {
		ok("8024", "oper_flag=1#branch_id=B00000#");
		// a node stays logged in while its connection is open
		try (Socket s = new Socket("127.0.0.1", Constant.CFG_TRANS_SERVER_LISTEN_PORT)) {
			call(s, "8001", "3", "A4NODE01", "oper_flag=1#user_type=3#user_id=A4NODE01#user_pwd=#login_ip=127.0.0.1#");
			assertTrue(field(ok("8025", "oper_flag=1#branch_id=B00000#"), "alm_result").contains("A4NODE01"));
			// After a forced logout the node has no online row, even though s is still open.
			ok("8025", "oper_flag=2#node_id=A4NODE01#");
			assertEquals(0, count("select 1 from user_login_info where user_type = '3' and user_id = 'A4NODE01' and online_stat > 0"));
		}
		ok("8028", "oper_flag=1#");
	}
}
