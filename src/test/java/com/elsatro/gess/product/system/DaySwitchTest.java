package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 9020 flag 2, the day switch. It moves the shared server to the next day and empties the day's tables, so the test
 * copies every table first, puts back each one the switch changed, and lets DbMap reload: later tests find the day
 * and the rows they found before.
 */
class DaySwitchTest extends SysTestBase {
	@Test
	void daySwitchMovesToNextTradingDayAndRowsToHistory() throws Exception {
		String day = one("select max(exch_date) from system_stat");
		String next = field(ok("9020", "oper_flag=1#"), "exch_date");
		try (Connection c = db(); Statement s = c.createStatement()) {
			List<String> tables = new ArrayList<>();
			try (ResultSet rs = s.executeQuery("select table_name from information_schema.tables where table_schema = database()"
					+ " and table_type = 'BASE TABLE' and table_name not in ('para_ver', 'all_para_ver')")) {
				while (rs.next())
					tables.add(rs.getString(1));
			}
			for (String t : tables)
				s.execute("create temporary table ds_" + t + " as select * from " + t);
			Map<String, String> before = checksums(s, tables);
			try {
				s.executeUpdate("update system_stat set m_sys_stat = '7' where exch_date = '" + day + "'"); // day-end done
				s.executeUpdate("insert into entr_flow (exch_date, local_order_no, acct_no) values ('" + day + "', 'DS9020', 'DS')");
				ok("9020", "oper_flag=2#");
				assertEquals(next, one("select max(exch_date) from system_stat where m_sys_stat = '1'"));
				assertEquals(String.valueOf(Integer.parseInt(day.substring(4, 6))),
						one("select exch_month from his_entr_flow where local_order_no = 'DS9020'"));
				assertEquals(0, count("select 1 from entr_flow"));
			} finally {
				Map<String, String> after = checksums(s, tables);
				for (String t : tables)
					if (!before.get(t).equals(after.get(t))) {
						s.executeUpdate("delete from " + t);
						s.executeUpdate("insert into " + t + " select * from ds_" + t);
					}
				s.executeUpdate("update para_ver set ver_num = ver_num + 1");
				s.executeUpdate("update all_para_ver set ver_num = ver_num + 1");
				settle();
			}
		}
		assertEquals(next, field(ok("9020", "oper_flag=1#"), "exch_date")); // the server is back on its day
	}

	private static Map<String, String> checksums(Statement s, List<String> tables) throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String t : tables)
			try (ResultSet rs = s.executeQuery("checksum table " + t)) {
				m.put(t, rs.next() ? rs.getString(2) : "");
			}
		return m;
	}
}
