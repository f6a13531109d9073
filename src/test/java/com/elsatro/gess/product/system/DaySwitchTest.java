package com.elsatro.gess.product.system;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 9020 flag 2, the day switch. It moves the shared server to the next day and empties the day's tables, so the test
 * keeps the database (keepDatabase) and puts it back afterwards.
 */
class DaySwitchTest extends SysTestBase {
	@Test
	void daySwitchMovesToNextTradingDayAndRowsToHistory() throws Exception {
		String day = one("select max(exch_date) from system_stat");
		// The next trading day is read before the switch, to compare with afterwards.
		String next = field(ok("9020", "oper_flag=1#"), "exch_date");
		try (AutoCloseable kept = keepDatabase(); Connection c = db(); Statement s = c.createStatement()) {
			// The switch is run on a day marked '7'.
			s.executeUpdate("update system_stat set m_sys_stat = '7' where exch_date = '" + day + "'"); // day-end done
			s.executeUpdate("insert into entr_flow (exch_date, local_order_no, acct_no) values ('" + day + "', 'DS9020', 'DS')");
			// the day's pickup sheets hold less margin than the fund: the difference is given back
			s.executeUpdate("insert into take_sheet_flow (local_sheet_no, acct_no, stat, send_stat, take_margin)"
					+ " values ('DS9020', '1990000002', '1', '03', 10)");
			// 30 margin was held against 10 still on the sheets, so 20 is given back:
			// day_take_margin 20, curr_can_use 10 + 20 = 30.
			s.executeUpdate("update fund set curr_can_use = 10, last_take_margin = -30 where acct_no = '1990000002'");
			ok("9020", "oper_flag=2#");
			assertEquals("20.00", one("select day_take_margin from fund where acct_no = '1990000002'"));
			assertEquals("30.00", one("select curr_can_use from fund where acct_no = '1990000002'"));
			assertEquals(next, one("select max(exch_date) from system_stat where m_sys_stat = '1'"));
			// The month has no leading zero, e.g. 20250309 gives "3".
			assertEquals(String.valueOf(Integer.parseInt(day.substring(4, 6))),
					one("select exch_month from his_entr_flow where local_order_no = 'DS9020'"));
			assertEquals(0, count("select 1 from entr_flow"));
		}
		// Closing keepDatabase puts the previous day back, so the same next day is reported again.
		assertEquals(next, field(ok("9020", "oper_flag=1#"), "exch_date")); // the server is back on its day
	}
}
