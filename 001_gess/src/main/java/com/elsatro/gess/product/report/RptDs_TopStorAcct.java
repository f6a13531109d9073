/*
 * Builds the SQL text for a report that ranks accounts by storage balance for one variety across a
 * branch and all its sub-branches. setRptDsSql checks the request fields and calls getSqlstr for
 * the per-account inner query. It then wraps that query with variety, branch and city names, a
 * zero filter, a descending sort on the end balance and a row limit, and stores the result in
 * sRptDsSql. getSqlstr reads the date range and checks it against the trading-day bounds. It moves
 * holiday endpoints onto trading days and splices the adjusted dates into five per-account
 * subqueries.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

import java.sql.Statement;

public class RptDs_TopStorAcct extends RptDsBase {
	
	/**
	 * Throws GessException when branch_id or variety_id is empty. The row limit uses rownum
	 * outside the sorted subquery n, so Oracle numbers rows after the end_amt sort and the first
	 * top_num rows are the largest end balances; moving rownum inside n would cut rows before they
	 * are sorted.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception {
		
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");//top数目
		
		// An empty top_num falls back to getMaxResultNum(). Any other value is reparsed, so an
		// input of " 007 " becomes 7, and non-numeric text throws NumberFormatException before any
		// SQL is built.
		if (top_num.length() <= 0) {
			top_num = getMaxResultNum();
		} else {
			// 只接受数字, 避免任意内容拼入SQL
			top_num = String.valueOf(Integer.parseInt(top_num.trim()));
		}
		
		// branch_id is read from TReqMsg.sbMsgBody and trimmed, while variety_id comes from
		// sReqMsgBody untrimmed, so a variety_id made only of spaces passes the emptiness check
		// below.
		String branchId = MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "branch_id").trim();// 代理机构
		String variety_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "variety_id"); //交割品种代码
		
		if (branchId.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		if (variety_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ3101, "交割品种代码不能为空!");
		}
		
		// Inner amounts are divided by 1000, so a raw end_amt of 2500 is reported as end_stor 2.5.
		// Variety and city are outer joins (+), but branch_info is an inner join, so an account
		// whose branch_id has no branch row is dropped. A row is removed only when all four scaled
		// amounts round to 0 at three decimals; for example, a raw 0.4 scales to 0.0004 and rounds
		// to 0.
		sRptDsSql = new StringBuilder(
			" select                                       rownum as seq_no,                 n.*           from                  "
				+ "(select                                j.cust_abbr as cust_abbr,                     j.bk_acct_no as bk_acct_no,                     "
				+ "j.start_amt/1000 as start_stor,                     j.end_amt/1000 as end_stor,                     j.sum_canget_amt/1000 as take_stor,        "
				+ "             j.average_day_amt/1000 as day_stor,                     e.variety_id as variety_id,                     e.abbr as variety_name,       "
				+ "              j.branch_id as branch_id,                     k.branch_name as branch_name,                     d.city_name as city_name        "
				+ "       from                                                  ("
				).append(getSqlstr(branchId, variety_id)
				).append(
					
				"                     )j,  "
					+ "                     city_info d,  "
					+ "                     variety e,  "
					+ "                     branch_info k  "
					+ "               where                 "
					+ "                     j.branch_id = k.branch_id   "
					+ "                     and j.variety_id = e.variety_id(+)   "
					+ "                     and k.city_code = d.city_code(+)   "
					+ "                     and (round(j.start_amt/1000,3) <> 0 or round(j.end_amt/1000,3) <> 0 or round(j.sum_canget_amt/1000,3) <> 0 "
					+ "or round(j.average_day_amt/1000,3) <> 0)  "
					+ "                     order by  j.end_amt desc   ) n   "
					+ "        where  rownum <= "
					).append(top_num
					).toString();
	}
	/**
	 * Returns a parenthesised subquery with one row per cust_info account, carrying start, end and
	 * drawn amounts and a day-weighted average for the requested variety. Text such as <end_date>
	 * and the bracketed [acct_type: ...] sections stays literal in the returned string; only the
	 * directly appended values are filled in here.
	 */
	private String getSqlstr(String branch_id, String variety_id) throws Exception{
		// 转义单引号后再拼入SQL
		branch_id = branch_id.replace("'", "''");
		// variety_id needs the same quote doubling as branch_id because it is also placed inside a
		// quoted literal in the select list.
		variety_id = variety_id.replace("'", "''");
			
		// The statement is used only by the two isHolidayDate checks and is closed once the dates
		// are settled.
		Statement liqu_stmt = null;
		liqu_stmt = dbConn.createStatement();
		String startdate = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");
		String enddate = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");
		// The dates are compared as integers, which orders correctly for the yyyyMMdd form that
		// the SQL parses with to_date; a non-numeric date throws NumberFormatException.
		if (Integer.valueOf(startdate).intValue() > Integer.valueOf(enddate)
				.intValue()) {
			throw new GessException(GessErrCode.HJ8001, "查询起始日期不能大于结束日期!");
		}
		// These copies are taken before any holiday shift, so last_startdate and next_enddate are
		// derived from the requested dates and not from the shifted ones.
		String last_startdate = startdate;
		String next_enddate = enddate;
		
		String max_exchdate = ReportDateUtil.getMaxExchDate(dbConn);
		String min_exchdate = ReportDateUtil.getMinExchDate(dbConn);
		// Because the test is >=, an end date equal to the latest trading date is rejected as well
		// as any later one.
		if (Integer.valueOf(enddate).intValue() >= Integer.valueOf(max_exchdate)
				.intValue()) {
			throw new GessException(GessErrCode.HJ8002, "查询结束日期不能大于当前日期!");
		}
		if (Integer.valueOf(startdate).intValue() < Integer.valueOf(min_exchdate)
				.intValue()) {// 查询的开始日期不能小于最小的交易日
			throw new GessException(GessErrCode.HJ9999, "开始日期不能小于当前系统最小交易日期!");
		}
		
		// 判定起始日期是否为节假日,如果是节假日,取节假日后的一个交易日,并取节假日前的一个交易日作为上一交易日
		if (ReportDateUtil.isHolidayDate(liqu_stmt, startdate) == 1) {
			// A holiday start moves forward for the start balance in f, while last_startdate moves
			// back to the previous trading day, where h begins its weighted sum and u reads the
			// balance carried into the holiday. The request is refused if no earlier trading day
			// exists.
			startdate = ReportDateUtil.getNextExchDate(dbConn, startdate);
			last_startdate = ReportDateUtil.getLastExchDate(dbConn, last_startdate);
			if(last_startdate == null || last_startdate.length() <= 0) {
				throw new GessException(GessErrCode.HJ9999, "开始时间上一个交易日不存在，请重新选择开始时间区间!");
			}
		}
		// 判定结束日期是否为节假日,如果是节假日,取节假日前的一个交易日
		if (ReportDateUtil.isHolidayDate(liqu_stmt, enddate) == 1) {
			// A holiday end moves back, so g and v read the balance of the last trading day inside
			// the range.
			enddate = ReportDateUtil.getLastExchDate(dbConn, enddate);
		}
		// v multiplies the end-day balance by (next_enddate - <end_date> - 1). For example, if the
		// next trading day is three calendar days after the end, the weight is 2, and that product
		// is subtracted from sum_day_amt.
		next_enddate = ReportDateUtil.getNextExchDate(dbConn, next_enddate);
		
		if (liqu_stmt != null) {
			liqu_stmt.close();
		}
		
		// All five subqueries are outer-joined to cust_info b, so a side with no rows becomes 0
		// through nvl. Each one keeps only REPORT_MEMBER_FARE rows whose branch_id lies in the
		// connect-by tree rooted at branch_id. average_day_amt is (sum_day_amt - u - v) divided by
		// the inclusive day count, with decode turning 0 into 1. For example, a 10-day range with
		// a weighted sum of 1000 and boundary terms of 100 and 0 gives 90.
		String  sql = new StringBuilder(
			"(select  \n       b.branch_id as branch_id ,   \n       b.acct_no as acct_no,      \n       b.cust_abbr as cust_abbr, "
			 +"      b.account_no as bk_acct_no,       '").append(variety_id).append("' as variety_id,      \n ").append(
			"      nvl(f.start_amt,0) as start_amt,  \n ").append(
			"      nvl(g.end_amt,0) as end_amt,  \n ").append(
			"      nvl(h.sum_canget_amt,0) as sum_canget_amt,  \n ").append(
			"      nvl((nvl(h.sum_day_amt,0)-nvl(u.start_amt,0)-nvl(v.end_amt,0))/decode((to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1),0,1,(to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1)),0) as average_day_amt \n ").append(
			"  from   \n  ").append(
			"         (select c.branch_id as branch_id, \n ").append(
			"                nvl(sum(a.last_amt),0) as start_amt,  \n ").append(
			"                m.acct_no as acct_no, \n ").append(
			"               a.variety_id as variety_id \n ").append(
			"          from his_m_storage a, \n ").append(
			"               cust_info m, \n ").append(
			"               REPORT_MEMBER_FARE r, ").append(                    
			"              (      \n ").append(
					"               select branch_id from branch_info   \n ").append(
					"               start with branch_id = '").append(branch_id).append("'  \n ").append(           
					"               connect by prior branch_id = parent_branch_id   \n ").append(             
					"              ) c    \n ").append(
			"          where  a.acct_no = m.acct_no and \n ").append(
			"                 a.exch_date = r.exch_date and a.acct_no = r.acct_no and ").append(                   
			"                 r.branch_id = c.branch_id and \n ").append(
			"                 a.variety_id='<variety_id>' \n ").append(
			"                 [acct_type: and m.acct_type = '<acct_type>'] \n ").append(
			"                 and a.exch_date = '").append(startdate).append("'  \n  ").append(   
			"                 group by c.branch_id, m.acct_no, a.variety_id  ) f, \n ").append(
			"         (select c.branch_id as branch_id, \n ").append(
			"                nvl(sum(a.curr_amt),0) as end_amt,  \n ").append(
			"                 m.acct_no as acct_no, \n ").append(
			"                 a.variety_id as variety_id \n ").append(                          
			"          from his_m_storage a, \n ").append(
			"               cust_info m, \n ").append(
			"               REPORT_MEMBER_FARE r, ").append(                    
			"              (      \n ").append(
			"               select branch_id from branch_info   \n ").append(
			"               start with branch_id = '").append(branch_id).append("'  \n ").append(              
			"               connect by prior branch_id = parent_branch_id   \n ").append(            
			"               ) c    \n ").append(
			"          where  a.acct_no = m.acct_no and \n ").append(
			"                 a.exch_date = r.exch_date and a.acct_no = r.acct_no and ").append(                  
			"                 r.branch_id = c.branch_id and \n ").append(
			"                 a.variety_id='<variety_id>' \n ").append(
			"                 [acct_type: and m.acct_type = '<acct_type>'] \n ").append(
			"                 and a.exch_date = '").append(enddate).append("' \n ").append(             
			"                  group by c.branch_id, m.acct_no, a.variety_id ) g, \n ").append(
			"         (select   c.branch_id as branch_id , \n ").append(
			"                   nvl(sum(a.day_draw),0) as sum_canget_amt,  \n ").append(
			"                   nvl(sum(a.curr_amt*n.interval_date),0) as sum_day_amt, \n ").append(
			"                   m.acct_no as acct_no, \n ").append(
			"                   a.variety_id as variety_id \n  ").append(                        
			"          from   his_m_storage a, \n ").append(
			"                 REPORT_MEMBER_FARE r, ").append(      
			"                 cust_info m, \n ").append(
			"                 v_next_exch_date n, \n ").append(
			"                (      \n ").append(
			"                 select branch_id from branch_info   \n ").append(
			"                 start with branch_id = '").append(branch_id).append("'  \n ").append(            
			"                 connect by prior branch_id = parent_branch_id   \n ").append(              
			"                 ) c    \n ").append(
			"          where a.acct_no = m.acct_no and  \n ").append(
			"                a.exch_date = n.exch_date and \n ").append(
			"                a.exch_date = r.exch_date and a.acct_no = r.acct_no and ").append(                  
			"                r.branch_id = c.branch_id and \n ").append(
			"                a.variety_id='<variety_id>' \n ").append(
			"                [acct_type: and m.acct_type = '<acct_type>'] \n ").append(
			"                and a.exch_date between '").append(last_startdate).append("' and '<end_date>' \n ").append(
			"                group by c.branch_id, m.acct_no, a.variety_id ) h, \n ").append(
			"         (select   c.branch_id as branch_id , \n ").append(
			"                   nvl(sum(a.curr_amt),0)*(to_date('<start_date>', 'YYYYMMDD') - to_date('").append(
									last_startdate).append("', 'YYYYMMDD')) as start_amt, \n ").append(
			"                   m.acct_no as acct_no, \n ").append(
			"                   a.variety_id as variety_id \n  ").append(                        
			"          from   his_m_storage a, \n ").append(
			"                 REPORT_MEMBER_FARE r, ").append(      
			"                 cust_info m, \n ").append(             
 			"                (      \n ").append(
			"                 select branch_id from branch_info   \n ").append(
			"                 start with branch_id = '").append(branch_id).append("'  \n ").append(            
			"                 connect by prior branch_id = parent_branch_id   \n ").append(            
			"                 ) c    \n ").append(
			"          where a.acct_no = m.acct_no and  \n ").append(
			"                r.branch_id = c.branch_id and \n ").append(
			"                a.exch_date = r.exch_date and a.acct_no = r.acct_no and ").append(                    
			"                a.variety_id='<variety_id>' \n ").append(
			"                [acct_type: and m.acct_type = '<acct_type>'] \n ").append(
			"                and a.exch_date = '").append(last_startdate).append("'  \n ").append(
			"                group by c.branch_id, m.acct_no, a.variety_id ) u, \n ").append(  
			"         (select   c.branch_id as branch_id , \n ").append(
			"                   nvl(sum(a.curr_amt),0)*(to_date('").append(next_enddate).append(
							   "', 'YYYYMMDD') - to_date('<end_date>', 'YYYYMMDD')-1) as end_amt, \n ").append(
			"                   m.acct_no as acct_no, \n ").append(
			"                   a.variety_id as variety_id \n  ").append(                        
			"          from   his_m_storage a, \n ").append(
			"                 cust_info m, \n ").append(
			"                 REPORT_MEMBER_FARE r, ").append(              
 			"                (      \n ").append(
			"                 select branch_id from branch_info   \n ").append(
			"                 start with branch_id = '").append(branch_id).append("'  \n ").append(             
			"                 connect by prior branch_id = parent_branch_id   \n ").append(             
			"                 ) c    \n ").append(
			"          where a.acct_no = m.acct_no and  \n ").append(
			"                r.branch_id = c.branch_id and \n ").append(
			"                a.exch_date = r.exch_date and a.acct_no = r.acct_no and ").append(                    
			"                a.variety_id='<variety_id>' \n ").append(
			"                [acct_type: and m.acct_type = '<acct_type>'] \n ").append(
			"                and a.exch_date = '").append(enddate).append("'  \n ").append(
			"                group by c.branch_id, m.acct_no, a.variety_id ) v, \n ").append(
			"          cust_info b  ").append(
		    "  where b.acct_no = f.acct_no(+) and   \n ").append(
		    "        b.acct_no = g.acct_no(+) and  \n  ").append(
		    "        b.acct_no = h.acct_no(+) and  \n  ").append(
		    "        b.acct_no = u.acct_no(+) and  \n  ").append(
		    "        b.acct_no = v.acct_no(+)  )   \n  ").toString();
			
		// setRptDsSql splices this text between "(" and ")j", so the string's own outer
		// parentheses must stay balanced or the whole statement fails to parse.
		return sql;
	}
	
}
