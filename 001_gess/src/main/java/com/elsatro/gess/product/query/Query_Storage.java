/*
 * Builds a storage balance report with one row per account and variety, plus a totals row. The
 * detail query joins storage to the customer source aliased k and to variety. It also outer-joins
 * two stor_cost views, split by stor_sign, to price each holding. It drops varieties whose
 * destroy_flag is not '0' and rows whose listed quantities are all zero. The totals query embeds
 * sQuerySql, so setQuerySql must run before setQuerySumSql.
 */
package com.elsatro.gess.product.query;

public class Query_Storage extends QueryBase
{
	/**
	 * storage_cost takes m.unit_cost (stor_sign '+') when curr_amt is positive and n.unit_cost
	 * (stor_sign '-') when it is negative, and 0 otherwise. nvl turns a null from an unmatched
	 * outer join into 0. For example, curr_amt -5 with no '-' row gives 0.00.
	 */
	public void setQuerySql()
	{
		// The mask 'FM99999999990.009' rounds to three decimals and always prints the digit before
		// the point and two decimals, so 0.5 prints as 0.50. stor_froz is the sum of three freeze
		// columns and becomes null if any of them is null. The OR list keeps a row when any listed
		// column is nonzero, and a null never counts as nonzero. diff_storage, out_diff,
		// total_deposit and total_draw are not in that list. cust_abbr and cust_name match as
		// substrings through instr. cust_type requires a matching cust_type_info_detail row.
		sQuerySql = "select s.acct_no as acct_no,"
					+ "k.account_no  ,"
					+ " k.cust_abbr,"
					+ "e.name as variety_id,"
					+ "s.last_amt,"
					+ "s.last_can_use,"
					+ "s.curr_amt ,"
					+ "s.curr_can_use,"
					+ "s.curr_can_get,"
					+ "s.entr_sell_amt,"			
					+ "s.real_sell_amt,"
					+ "s.real_buy_amt,"
					+ "s.day_deposit,"
					+ "to_char(s.day_real_deposit,'FM99999999990.009') as day_real_deposit ,"
					+ "s.day_draw,"
					+ "to_char(s.day_real_draw,'FM99999999990.009') as day_real_draw, "
					+ "to_char(s.diff_storage,'FM99999999990.009') as diff_storage, "
					+ "to_char(s.unclear_diff,'FM99999999990.009') as unclear_diff, "
					+ "to_char(s.out_diff,'FM99999999990.009') as out_diff,"
					+ "s.last_app_froz,"
					+ "s.day_app_froz,"
					+ "s.day_app_cancel,"
					+ "s.last_app_froz + s.day_app_froz + s.day_app_cancel as stor_froz , "
					+ "s.impawn_out,"
					+ "s.impawn_in,"
					+ "s.day_impawn_out,"
					+ "s.day_impawn_in,"
					+ "s.day_impawn_in_cancel,"
					+ "s.day_impawn_out_cancel ,"
					+ "s.last_long_froz,"
					+ "s.day_long_froz,"
					+ "s.lend_amt,"
					+ "s.borrow_amt,"
					+ "s.day_lend ,"
					+ "s.day_borrow,"
					+ "s.total_deposit,"
					+ "s.total_draw,"
					+ "s.stor_accu ,"
					+ "to_char(nvl(( "
							  + "case when s.curr_amt > 0 "
							  + "then m.unit_cost when s.curr_amt < 0 "
							  + "then n.unit_cost else 0 end)," 
							   + "0) , 'FM999999999990.00') as storage_cost  from storage s,"
					+ getSelectSubAccessCustInfo()
					+ " k , variety e, "
					+ "  (select * from stor_cost where stor_sign='+') m ,"
					+ "  (select * from stor_cost where stor_sign='-') n  "
					+ " where s.acct_no = k.acct_no "
					+ " and s.acct_no = m.acct_no(+) "
					+ " and s.variety_id = m.variety_id(+) "
					+ " and s.acct_no = n.acct_no(+) "
					+ " and s.variety_id = n.variety_id(+) "
					+ " and s.variety_id = e.variety_id "
					+ " and e.destroy_flag = '" + "0" + "'"//没有销毁的品种
					+ " and ( "
					+ " s.last_amt != 0 "//上日日末库存数量
					+ " or s.last_can_use != 0 "//上日日末可用库存数量
					+ " or s.curr_amt != 0 "//当前库存数量
					+ " or s.curr_can_use != 0 "//当前可用库存数量
					+ " or s.curr_can_get != 0 "//当前可提取数量
					+ "                 "
					+ " or s.entr_sell_amt != 0 "//本日委托卖出数量
					+ " or s.real_sell_amt != 0 "//本日入账卖出数量
					+ " or s.real_buy_amt != 0 "//本日入账买入数量
					+ " or s.day_deposit  != 0 "//本日实时存入数量
					+ " or s.day_real_deposit != 0 "//本日入账存入数量
					+ " or s.day_draw != 0 "//本日实时取出数量
					+ " or s.day_real_draw != 0 "//本日入账取出数量
					+ " or s.unclear_diff != 0 "//待入账币种余额
					+ "              "
					+ " or s.last_app_froz != 0 "//上日日末冻结数量
					+ " or s.day_app_froz != 0 "//本日冻结数量
					+ " or s.day_app_cancel != 0 "//本日解冻数量
					+ " or s.impawn_out != 0 "//当前质出数量
					+ " or s.impawn_in  != 0 "//当前质入数量
					+ "        "
					+ " or s.day_impawn_out != 0 "//本日质出数量
					+ " or s.day_impawn_in != 0 "//本日质入数量
					+ " or s.day_impawn_in_cancel  != 0 "//本日质入冻结数量
					+ " or s.day_impawn_out_cancel != 0 "//本日质出解冻数量
					+ "          "
					+ " or s.last_long_froz != 0 "//上日日末长期冻结数量
					+ " or s.day_long_froz != 0 "//本日长期冻结数量
					+ " or s.lend_amt != 0 "//当前借出数量
					+ " or s.borrow_amt != 0 "//当前借入数量
					+ " or s.day_lend != 0 "//本日仓单借出
					+ "              "
					+ " or s.day_borrow != 0 "//本日仓单借入
					+ " or s.stor_accu  != 0 )"
					+ "			                              "
					+ " [cust_type:and exists(select cust_type_id,acct_no from cust_type_info_detail l where l.cust_type_id = '<cust_type>' and l.acct_no = k.acct_no)] "
					+ " [cust_abbr:and instr(k.cust_abbr , '<cust_abbr>') > 0] "
					+ " [variety_id:and s.variety_id = '<variety_id>'] "
					+ " [acct_type:and k.acct_type = '<acct_type>'] "
					+ " [grade_id:and k.grade_id = '<grade_id>'] "
					+ " [account_no:and k.account_no = '<account_no>'] "
					+ " [acct_no:and k.acct_no = '<acct_no>']"
					+ " [cust_name:and instr(k.cust_name , '<cust_name>') > 0] "
					+ " order by k.acct_no,s.variety_id ";
					
	}

	/**
	 * The totals row sums each quantity column of the detail rows and puts a fixed label in
	 * acct_no.
	 */
	public void setQuerySumSql()
	{
				// day_real_deposit, day_real_draw, diff_storage, unclear_diff, out_diff and
				// storage_cost come out of the detail query as to_char text. Their sums rely on
				// the database converting that text back to numbers. Of these, day_real_deposit,
				// day_real_draw and storage_cost are then printed with no format mask.
				sQuerySumSql = "select '合计' as acct_no, '' as account_no , "
							+ "''  as cust_abbr,'' as variety_id,"
							+ "sum(last_amt) as last_amt,"
							+ "sum(last_can_use) as last_can_use,"
							+ "sum(curr_amt) as curr_amt ,"
							+ "sum(curr_can_use) as curr_can_use,"
							+ "sum(curr_can_get) as curr_can_get,"
							+ "sum(entr_sell_amt) as entr_sell_amt,"			
							+ "sum(real_sell_amt) as real_sell_amt,"
							+ "sum(real_buy_amt) as real_buy_amt,"
							+ "sum(day_deposit) as day_deposit,"
							+ "to_char(sum(day_real_deposit)) as day_real_deposit ,"
							+ "sum(day_draw) as day_draw,"
							+ "to_char(sum(day_real_draw)) as day_real_draw,"
							+ "to_char(sum(diff_storage),'FM99999999990.009') as diff_storage,"
							+ "to_char(sum(unclear_diff),'FM99999999990.009') as unclear_diff,"
							+ "to_char(sum(out_diff),'FM99999999990.009') as out_diff,"
							+ "sum(last_app_froz) as last_app_froz,"
							+ "sum(day_app_froz) as day_app_froz,"
							+ "sum(day_app_cancel) as day_app_cancel,"
							+ "sum(stor_froz) as stor_froz , "
							+ "sum(impawn_out) as impawn_out,"
							+ "sum(impawn_in) as impawn_in,"
							+ "sum(day_impawn_out) as day_impawn_out,"
							+ "sum(day_impawn_in) as day_impawn_in,"
							+ "sum(day_impawn_in_cancel) as day_impawn_in_cancel,"
							+ "sum(day_impawn_out_cancel) as day_impawn_out_cancel ,"
							+ "sum(last_long_froz) as last_long_froz,"
							+ "sum(day_long_froz) as day_long_froz,"
							+ "sum(lend_amt) as lend_amt,"
							+ "sum(borrow_amt) as borrow_amt,"
							+ "sum(day_lend) as day_lend ,"
							+ "sum(day_borrow) as day_borrow,"
							+ "sum(total_deposit) as total_deposit,"
							+ "sum(total_draw) as total_draw,"
							+ "sum(stor_accu) as stor_accu ,"
							+ "to_char(sum(storage_cost)) as storage_cost "
							+ "from ("
							+ sQuerySql
							+ ")"
							;
	}

}
