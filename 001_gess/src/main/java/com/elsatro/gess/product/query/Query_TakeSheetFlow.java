/*
 * Builds the SQL for a take-delivery sheet listing and for a totals row over it. setQuerySql
 * inner-joins the access source from getAccessCustInfo and variety with take_sheet_flow,
 * outer-joins stor_info, and sorts with the newest application date first. setQuerySumSql wraps
 * that text as a subquery, so it needs setQuerySql to have run first.
 */
package com.elsatro.gess.product.query;

/**
 * 提货单查询
 *
 */
public class Query_TakeSheetFlow extends QueryBase {

	@Override
	public void setQuerySql() {
		
        // cust_id is shown as the id inside 【】 followed by the short name, so id C1 with short
        // name N1 gives 【C1】N1. A sheet whose stor_id has no stor_info row is kept with an empty
        // stor_id column, but a sheet whose variety is missing is dropped. The start and end
        // application date filters both compare b.app_date, and both bounds are inclusive. The
        // short-name and name filters match substrings through instr.
        sQuerySql = new StringBuilder(
           " select " 
        + " b.local_sheet_no, b.sheet_no, " 
        + "'【'||b.cust_id||'】'||a.cust_abbr as cust_id, a.account_no , " // 客户
        + " c.stor_name as stor_id, b.app_date, b.app_exch_date, b.app_record, b.app_start_date, " // 仓库
        + "b.app_end_date, b.app_amount, b.stat, b.take_man, b.cert_type_id, "
        + "b.cert_num, b.cancel_date, b.cancel_time, b.cancel_exch_date, b.cancel_record, " 
        + "d.name as variety_id, b.self_draw, b.trade_draw, b.draw_type, b.check_stat " 
        + " from ")
        				.append(getAccessCustInfo()).append(" a ,take_sheet_flow b,")
        				.append(
           " stor_info  c," + 
           " variety    d "
        +  " where 1 = 1 " +  
           " and a.cust_id = b.cust_id " +  
           " and b.stor_id = c.stor_id(+) " + 
           " and d.variety_id = b.variety_id " + 
           " [stat:and b.stat = '<stat>'] " + // 当前状态 
           " [draw_type:and b.draw_type = '<draw_type>'] " + // 提货类型
           " [variety_id:and b.variety_id = '<variety_id>'] " + // 品种
           " [start_app_exch_date:and b.app_date >= '<start_app_exch_date>'] " + // 申请日期 
           " [end_app_exch_date:and b.app_date <= '<end_app_exch_date>'] " + 
           " [sheet_no:and b.sheet_no='<sheet_no>'] " +         
           " [account_no:and a.account_no = '<account_no>'] " + 
           " [acct_no:and b.cust_id='<acct_no>'] " + // 客户
           " [cust_abbr:and instr(a.cust_abbr , '<cust_abbr>') > 0] " + // 客户简称
           " [cust_name:and instr(a.cust_name , '<cust_name>') > 0] " + // 客户名称 
           " order by b.app_date desc ,b.cust_id "
		).toString();
	}

	@Override
	public void setQuerySumSql() {
		
        // Only app_amount, self_draw and trade_draw are totalled, and local_sheet_no carries the
        // 合计 label.
        sQuerySumSql =  new StringBuilder(
               " select " 
            + " '合计' as local_sheet_no, '' as sheet_no, '' as cust_id, '' as account_no , " // 客户  
            + " '' as stor_id, '' as app_date, '' as app_exch_date, '' as app_record, '' as app_start_date, " // 仓库
            + "'' as app_end_date, sum(app_amount) as app_amount , '' as stat, '' as take_man, '' as cert_type_id, "
            + "'' as cert_num, '' as cancel_date, '' as cancel_time, '' as cancel_exch_date, '' as  cancel_record, " 
            + "'' as variety_id, sum(self_draw) as self_draw, sum(trade_draw) as trade_draw, '' as draw_type, '' as check_stat "
            + " from (").append(sQuerySql).append(")")
            .toString();
	}

}
