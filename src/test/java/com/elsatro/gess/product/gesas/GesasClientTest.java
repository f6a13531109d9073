package com.elsatro.gess.product.gesas;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.*;

/** Client data, passwords, grades, fees and fund transfers from the asset-management front end (62xx, 63xx). */
class GesasClientTest extends GesasTestBase {

	@Test
	void t6209BankAccountChanged() throws Exception {
		// The old account must match the "62" + OTHER number that the seed stored.
		ok("6209", "oper_flag=1#cust_id=" + OTHER + "#bank_no=GB#old_account_no=62" + OTHER + "#new_account_no=63" + OTHER + "#");
		// The bank account is held both in cust_info and in acct_bank_info, and both must change.
		assertEquals("63" + OTHER, one("select account_no from cust_info where acct_no = ?", OTHER));
		assertEquals("63" + OTHER, one("select bk_acct_no from acct_bank_info where acct_no = ?", OTHER));
	}

	@Test
	void t6210PasswordsChangedAndReset() throws Exception {
		// old_pwd=1 matches the seeded exch_pwd. oper_flag=2 resets a password without giving the
		// old one.
		ok("6210", "oper_flag=1#cust_id=" + OTHER + "#pwd_type=1#old_pwd=1#new_pwd=x1#");
		ok("6210", "oper_flag=2#cust_id=" + OTHER + "#pwd_type=2#new_pwd=y2#");
		assertEquals("x1", one("select exch_pwd from cust_info where acct_no = ?", OTHER));
		assertEquals("y2", one("select fund_pwd from cust_info where acct_no = ?", OTHER));
	}

	@Test
	void t6211And6212GradeAndFeeTemplatesSet() throws Exception {
		ok("6211", "oper_flag=1#alm_acct_no_list=" + list(OTHER) + "#new_grade_id=G11#");
		ok("6212", "oper_flag=1#alm_acct_no_list=" + list(OTHER) + "#b_fare_model_id=B7#m_fare_model_id=M7#");
		assertEquals("G11", one("select grade_id from cust_info where acct_no = ?", OTHER));
		assertEquals("M7", one("select m_fare_model_id from cust_info where acct_no = ?", OTHER));
	}

	@Test
	void t6213CorporateContactsReplaced() throws Exception {
		ok("6213", "oper_flag=1#acctNo=" + OTHER + "#alm_sub_take_man=" + rows(new String[]{"Wang Wu", "s", "110101197001011234"}) + "#");
		assertEquals("Wang Wu", one("select contact_name from corp_contact_info where acct_no = ?", OTHER));
	}

	@Test
	void t6301DepositT6302ReversalT6304Ledger() throws Exception {
		String fund = "select curr_can_use from fund where acct_no = '" + ACCT + "'";
		BigDecimal before = num(fund);
		// nanoTime keeps bk_seq_no new on every run, since the ledger and the reversal find the
		// flow by it.
		String seq = "B" + System.nanoTime();
		String body = ok("6301", "oper_flag=1#f_busi_type=1#cust_id=" + ACCT + "#access_way=1#exch_bal=500#bk_plat_date=" + today()
				+ "#bk_seq_no=" + seq + "#");
		// setScale(2) lets equals compare against 500.00, because BigDecimal.equals also compares
		// scale.
		assertEquals(new BigDecimal("500.00"), num(fund).subtract(before).setScale(2));
		String serial = field(body, "gess_serial_no");
		String ledger = ok("6304", "oper_flag=1#gess_exch_date=" + field(body, "gess_exch_date") + "#gess_serial_no=" + serial + "#");
		assertEquals(seq, field(ledger, "bk_seq_no"));
		ok("6302", "oper_flag=1#bk_plat_date=" + today() + "#bk_seq_no=" + seq + "#");
		assertEquals(0, before.compareTo(num(fund)));
		// '05' is the state a reversed flow is left in.
		assertEquals("05", one("select send_stat from bank_capital_flow where bk_seq_no = ?", seq));
	}

	@Test
	void aWithdrawalIsReversedOnlyOnce() throws Exception {
		String fund = "select curr_can_use from fund where acct_no = '" + ACCT + "'";
		BigDecimal before = num(fund);
		String seq = "W" + System.nanoTime();
		ok("6301", "oper_flag=1#f_busi_type=1#cust_id=" + ACCT + "#access_way=2#exch_bal=300#bk_plat_date=" + today()
				+ "#bk_seq_no=" + seq + "#");
		ok("6302", "oper_flag=1#bk_plat_date=" + today() + "#bk_seq_no=" + seq + "#");
		// A second reversal of the same withdrawal must not refund the 300 again.
		ok("6302", "oper_flag=1#bk_plat_date=" + today() + "#bk_seq_no=" + seq + "#");
		assertEquals(0, before.compareTo(num(fund)));
	}

	@Test
	void reversalOfAnUnknownFlowChangesNothing() throws Exception {
		String fund = "select curr_can_use from fund where acct_no = '" + ACCT + "'";
		BigDecimal before = num(fund);
		// An unknown sequence number is still answered with success, but no funds move.
		ok("6302", "oper_flag=1#bk_plat_date=" + today() + "#bk_seq_no=NOSUCH#");
		assertEquals(0, before.compareTo(num(fund)));
	}

	@Test
	void withdrawalOverTheFreeFundsRefused() throws Exception {
		// 99000000 is far above the 1000000 seeded as free funds.
		assertEquals("HJ2011", err("6301", "1", "admin", "oper_flag=1#f_busi_type=1#cust_id=" + ACCT + "#access_way=2#exch_bal=99000000"
				+ "#bk_plat_date=" + today() + "#bk_seq_no=W" + System.nanoTime() + "#"));
	}
}
