/*
 * Builds the SQL text for a per-account, per-variety, per-warehouse holdings report and for a
 * one-row totals query over it. setQuerySql joins the holdings table with customer,
 * customer-category, active-variety, warehouse and access-filter sources. It keeps only rows where
 * at least one listed holding column is nonzero, and sorts them by account, variety and warehouse.
 * setQuerySumSql wraps that text as a subquery, so sQuerySql must already be built when it runs.
 * Both methods only assign strings, and the bracketed name:clause fragments stay in the text as
 * written.
 */
package com.elsatro.gess.product.query;

public class Query_StorageDetail extends QueryBase {

	
	/**
	 * All sources are inner-joined, so a holding row is dropped in any of these cases: its account
	 * is missing from the customer subquery f (acct_type and branch filters), from the category
	 * subquery d (cust_type filter) or from the access source k; its variety is absent from v,
	 * which keeps only destroy_flag '0'; or its stor_id has no stor_info row. The variety_id
	 * fragment filters twice, once inside v and once on s.
	 */
	@Override
	public void setQuerySql()
	{
		// The returned text is pasted in verbatim as a table source aliased k, so it must be a
		// valid FROM item that exposes an acct_no column, because the where clause joins on
		// k.acct_no.
		String strKFC = getAccessCustInfo(); // 取得客户访问权限过滤子句
		
		// In the output, variety_id carries the variety name and stor_name carries the warehouse
		// name. diff_storage, unclear_diff and out_diff come back as text with at most three
		// decimals. stor_froz adds three freeze columns, so 10, 5 and 2 give 17, and a null in any
		// of them makes the total null. The nonzero filter does not test diff_storage, out_diff,
		// total_deposit or total_draw, so a row whose only nonzero values are in those columns is
		// not listed.
		sQuerySql = new StringBuilder(
				  "select s.acct_no,"
				+ "f.cust_abbr,"
				+ "v.name as variety_id,"
				+ "g.stor_name as stor_name  "
				+ ",s.last_amt,"                             // 期初持仓
				+ "s.last_can_use,"                          // 期初可用持仓
				+ "s.curr_amt ,"                             // 当日持仓
				+ "s.curr_can_use,"                          // 当日可用持仓
				+ "s.curr_can_get,"                          // 当日可提持仓
				+ "s.entr_sell_amt,"                         // 委托预卖量
				+ "s.real_sell_amt,"                         // 未交收卖出
				+ "s.real_buy_amt,"                          // 未交收买入
				+ "s.day_deposit,"                           // 当日存入
				+ "s.day_real_deposit ,"                     // 当日实收存入
				+ "s.day_draw,"                              // 当日提取
				+ "s.day_real_draw,"                         // 当日实收提取
				+ "to_char(diff_storage,'FM99999999990.999') as diff_storage,"                 // 当日盈亏量
				+ "to_char(unclear_diff,'FM99999999990.999') as unclear_diff,"                 // 未清盈亏量
				+ "to_char(out_diff,'FM99999999990.999') as out_diff,"                     // 合同外浮动盈亏量
				+ "s.last_app_froz,"                         // 期初抵扣冻结量
				+ "s.day_app_froz,"                          // 当日抵扣冻结量
				+ "s.day_app_cancel,"                        // 当日抵扣解冻量
				+ "s.last_app_froz + s.day_app_froz + s.day_app_cancel as stor_froz , "    // 总冻结量
				+ "s.impawn_out,"                                                           // 质押转出量
				+ "s.impawn_in,"                                                            // 质押转入量
				+ "s.day_impawn_out,"                                                       // 当日质押转出
				+ "s.day_impawn_in,"                                                        // 当日质押转入
				+ "s.day_impawn_in_cancel,"                                                 // 当日质押转入解冻量
				+ "s.day_impawn_out_cancel ,"                                               // 当日质押转出解冻量
				+ "s.last_long_froz,"                                                       // 期初长期冻结量
				+ "s.day_long_froz,"                                                        // 当日长期冻结量
				+ "s.lend_amt,"                                                             // 借出量
				+ "s.borrow_amt,"                                                           // 借入量
				+ "s.day_lend ,"                                                            // 当日借出
				+ "s.day_borrow,"                                                           // 当日借入
				+ "s.total_deposit,"                                                        // 累计存入量
				+ "s.total_draw,"                                                           // 累计提取量
				+ "s.stor_accu"                                                             // 持仓积数
				+ " from storage_detail s,"//客户持仓明细表
				+ "(select acct_no,cust_abbr  " // 客户信息
				+ "from cust_info  " 
				+ "where 1=1 " 
				+ "\t\t[acct_type:and acct_type='<acct_type>'] " // 客户类型		
				+ "\t\t[branch_id:and branch_id in '<branch_id>']" + ") f,"  // 客户归属机构				
				+ "\t\t(select acct_no from cust_info where 1=1 " 
				+ "\t\t[cust_type:and acct_no in (select acct_no from cust_type_info_detail where cust_type_id in '<cust_type>')]"+") d,"   // 客户分类	
				
				+ "      (select variety_id, name "
				+ "from variety "
				+ "where 1=1 " 
				+ " and destroy_flag = '0' "
				+ "\t\t[variety_id:and variety_id in '<variety_id>']"// 品种代码	
				+ ") v,"
				+ "      stor_info g,  "+strKFC +" k "
				+ "where s.acct_no=f.acct_no and f.acct_no=k.acct_no and k.acct_no=d.acct_no and s.variety_id=v.variety_id"
				+ " \t\tand g.stor_id = s.stor_id "	
				+ "     and ( "
				+ "     s.last_amt != 0  or s.last_can_use != 0  or s.curr_amt != 0  or s.curr_can_use != 0  or s.curr_can_get != 0                  "
				+ "     or s.entr_sell_amt != 0  or s.real_sell_amt != 0  or s.real_buy_amt != 0  or s.day_deposit  != 0  or s.day_real_deposit != 0 "
				+ "     or s.day_draw != 0  or s.day_real_draw != 0  or s.unclear_diff != 0              "
				+ "     or s.last_app_froz != 0  or s.day_app_froz != 0  or s.day_app_cancel != 0  or s.impawn_out != 0  or s.impawn_in  != 0        "
				+ "     or s.day_impawn_out != 0  or s.day_impawn_in != 0  or s.day_impawn_in_cancel  != 0  or s.day_impawn_out_cancel != 0          "
				+ "     or s.last_long_froz != 0  or s.day_long_froz != 0  or s.lend_amt != 0  or s.borrow_amt != 0  or s.day_lend != 0              "
				+ "     or s.day_borrow != 0  or s.stor_accu  != 0 )\t\t\t                              "
				+ " \t\t[acct_no:and s.acct_no='<acct_no>']"                    //客户合同号
				+ " \t\t[cust_abbr:and f.cust_abbr='<cust_abbr>']"                    //客户简称 
				+ " \t\t[variety_id:and s.variety_id in '<variety_id>']"                // 品种代码
				+ " \t\t[stor_id:and s.stor_id='<stor_id>']"                // 仓库
				+ "       order by s.acct_no, s.variety_id, s.stor_id"
	        ).toString();
		
	}

	/**
	 * Must run after setQuerySql, because sQuerySql is concatenated into the FROM clause at this
	 * moment; rebuilding the detail text afterwards does not change the totals text.
	 */
	@Override
	public void setQuerySumSql() 
	{
		// Produces one row that matches the detail query column for column. acct_no holds the
		// label 合计, cust_abbr holds count(*) (the number of detail rows), and variety_id and
		// stor_name are blanked. Every remaining column is summed over the detail rows, including
		// stor_froz, which already exists as an inner column. The three profit columns are summed
		// and then reformatted to the same three-decimal text.
		sQuerySumSql = new StringBuilder(
				  "select '合计' as acct_no, "
				+ "count(*) as cust_abbr,"
				+ "'' as variety_id,"
				+ "'' as stor_name  "
				+ ",sum(last_amt) as last_amt,"             // 期初持仓
				+ "sum(last_can_use) as last_can_use,"       // 期初可用持仓
				+ "sum(curr_amt) as curr_amt ,"              // 当日持仓
				+ "sum(curr_can_use) as curr_can_use,"       // 当日可用持仓
				+ "sum(curr_can_get) as curr_can_get,"       // 当日可提持仓
				+ "sum(entr_sell_amt) as entr_sell_amt,"     // 委托预卖量
				+ "sum(real_sell_amt) as real_sell_amt,"     // 未交收卖出
				+ "sum(real_buy_amt) as real_buy_amt,"       // 未交收买入
				+ "sum(day_deposit) as day_deposit,"         // 当日存入
				+ "sum(day_real_deposit) as day_real_deposit ,"// 当日实收存入
				+ "sum(day_draw) as day_draw,"               // 当日提取
				+ "sum(day_real_draw) as day_real_draw,"     // 当日实收提取
				+ "to_char(sum(diff_storage),'FM99999999990.999') as diff_storage,"                 // 当日盈亏量
				+ "to_char(sum(unclear_diff),'FM99999999990.999') as unclear_diff,"                 // 未清盈亏量
				+ "to_char(sum(out_diff),'FM99999999990.999') as out_diff,"                     // 合同外浮动盈亏量
				+ "sum(last_app_froz) as last_app_froz,"     // 期初抵扣冻结量
				+ "sum(day_app_froz) as day_app_froz,"       // 当日抵扣冻结量
				+ "sum(day_app_cancel) as day_app_cancel,"   // 当日抵扣解冻量
				+ "sum(stor_froz) as stor_froz , "           // 总冻结量
				+ "sum(impawn_out) as impawn_out,"           // 质押转出量
				+ "sum(impawn_in) as impawn_in,"             // 质押转入量
				+ "sum(day_impawn_out) as day_impawn_out,"   // 当日质押转出
				+ "sum(day_impawn_in) as day_impawn_in,"     // 当日质押转入
				+ "sum(day_impawn_in_cancel) as day_impawn_in_cancel,"  // 当日质押转入解冻量
				+ "sum(day_impawn_out_cancel) as day_impawn_out_cancel ,"// 当日质押转出解冻量
				+ "sum(last_long_froz) as last_long_froz,"                // 期初长期冻结量
				+ "sum(day_long_froz) as day_long_froz,"                  // 当日长期冻结量
				+ "sum(lend_amt) as lend_amt,"                            // 借出量
				+ "sum(borrow_amt) as borrow_amt,"                        // 借入量
				+ "sum(day_lend) as day_lend ,"                           // 当日借出
				+ "sum(day_borrow) as day_borrow,"                        // 当日借入
				+ "sum(total_deposit) as total_deposit,"                  // 累计存入量
				+ "sum(total_draw) as total_draw,"                        // 累计提取量
				+ "sum(stor_accu) as stor_accu"                           // 持仓积数
				+ " from ("+sQuerySql+")"
		    ).toString();
	}
}
