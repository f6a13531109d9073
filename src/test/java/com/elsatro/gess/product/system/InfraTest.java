package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** 9001, 9002, 9018, 9019, 9020, 1090, 1902, 1999, 0000: hosts, servers, nodes, logs, day switch, monitor, downloads */
class InfraTest extends SysTestBase {
	/**
	 * For 9001, 9018 and here 9002, flag 2 adds, 3 modifies and 4 deletes, so every object made
	 * here is also removed.
	 */
	@Test
	void hostsServersNodes() throws Exception {
		ok("9001", "oper_flag=2#host_id=TH1#host_name=Host#ipaddr=127.0.0.1#os_type=linux#os_ver=6#location=here#");
		ok("9001", "oper_flag=3#host_id=TH1#host_name=Host 2#ipaddr=127.0.0.1#os_type=linux#os_ver=6#location=here#");
		assertTrue(field(ok("9001", "oper_flag=1#"), "htm_resultl_list").contains("Host 2"));
		ok("9001", "oper_flag=4#host_id=TH1#");
		String srv = "server_name=S#branch_id=B00001#is_apply_manager=1#is_apply_client=1#net_envionment=2#trans_ip=127.0.0.1#trans_port=1#";
		ok("9002", "oper_flag=2#server_code=T9#" + srv);
		// A second add with the same server_code is refused while the first row still exists.
		assertTrue(err("9002", "oper_flag=2#server_code=T9#" + srv).contains("已经存在"));
		ok("9002", "oper_flag=4#server_code=T9#");
		String node = "host_id=0000#node_type=6#node_name=Node#branch_id=B00000#node_prperty=1#grant_ip=127.0.0.1#is_check_pwd=0#is_check_ip=0#";
		ok("9018", "oper_flag=2#node_id=TN1#" + node + "is_avail=1#");
		ok("9018", "oper_flag=3#node_id=TN1#" + node + "is_avail=0#");
		assertEquals("0", one("select is_avail from node_info where node_id = 'TN1'"));
		ok("9018", "oper_flag=4#node_id=TN1#");
		assertEquals(0, count("select 1 from node_info where node_id = 'TN1'"));
	}

	@Test
	void operationLogMonitorAndFallbacks() throws Exception {
		// Count taken before the request, so the wait looks only for the new log row and ignores
		// older ones.
		int logged = count("select 1 from operate_log_info where exch_code = '9030'");
		ok("9030", "oper_flag=1#");
		until(() -> count("select 1 from operate_log_info where exch_code = '9030'") > logged); // written after the reply
		// The date is read from the log row rather than the clock, so the query range matches the
		// date the server stamped.
		String day = one("select max(exch_date) from operate_log_info where exch_code = '9030'");
		String b = ok("9019", "oper_flag=1#s_exch_date=" + day + "#e_exch_date=" + day + "#exch_code=9030#");
		assertTrue(field(b, "alm_result").contains("9030"));
		String log = one("select max(log_id) from operate_log_info where exch_code = '9030'");
		// The detail lookup needs the log_id together with the date, code and interface_mode of
		// that same row.
		b = ok("9019", "oper_flag=2#log_id=" + log + "#exch_date=" + day + "#exch_code=9030#interface_mode="
				+ one("select interface_mode from operate_log_info where log_id = '" + log + "'") + "#");
		assertFalse(field(b, "req_order_msg").isEmpty());
		assertTrue(field(ok("1090", "oper_flag=1#check_thread=1#"), "alm_thread").length() > 0);
		assertEquals("2", field(ok("1902", "oper_flag=2#"), "oper_flag"));
		// Code 0000 is not served as a normal request and must answer HJ0007.
		assertEquals("HJ0007", send("0000", "oper_flag=1#").rsp_code.trim());
	}

	@Test
	void daySwitchNeedsSettledDay() throws Exception {
		String next = field(ok("9020", "oper_flag=1#"), "exch_date");
		// The next trading date must be later than every date already in system_stat.
		assertTrue(next.compareTo(one("select max(exch_date) from system_stat")) > 0);
		// When the latest day already has status 7 the switch is never sent, so this test does not
		// move the trading date.
		if (!"7".equals(one("select m_sys_stat from system_stat where exch_date = (select max(exch_date) from system_stat)")))
			assertTrue(err("9020", "oper_flag=2#").contains("日终处理未完成"));
	}

	@Test
	void fileDownloadIsZippedFrame() throws Exception {
		File dir = new File(Constant.CFG_DOWNLOAD_FILE_PATH);
		dir.mkdirs();
		Files.write(new File(dir, "systest.txt").toPath(), "hello".getBytes());
		// A raw socket is used because the reply is binary and is not a text message body.
		try (Socket s = new Socket("127.0.0.1", Constant.CFG_TRANS_SERVER_LISTEN_PORT)) {
			byte[] body = call(s, "1999", "1", "admin", "oper_flag=1#file_name=systest.txt#");
			// Payload is one byte 1 followed by zipped data; once unzipped, 8 bytes come before
			// the file content, so "hello" gives 13 bytes.
			assertEquals(1, body[0]);
			byte[] file = CommUtil.unzip(Arrays.copyOfRange(body, 1, body.length));
			assertEquals("hello", new String(file, 8, file.length - 8));
		}
	}
}
