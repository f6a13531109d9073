/*
 * Builds the SQL for a report of each account's average daily deposit and closing deposit over a
 * date range, for a branch and its sub-branches. setRptDsSql checks branch_id and stores the
 * commission accounts of members "1" and "2" in the two fields. It then wraps the inner query from
 * getSqlstr with branch and city names, a zero filter and an ordering by city, branch and closing
 * deposit. getSqlstr checks and adjusts the dates, then splices them, the escaped branch id and
 * both commission accounts into the inner query. The fields are read there, so they must be
 * assigned before getSqlstr runs.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.TransUtil;

import java.sql.Statement;

public class RptDs_TotalBalAcct extends RptDsBase {
    /**
     * Both fields are reassigned on every setRptDsSql call before getSqlstr reads them; getSqlstr
     * excludes these two accounts from the result.
     */
    String sCommisionAcctNoG = ""; 	//会员"1"的佣金账户
    String sCommisionAcctNoS = ""; 	//会员"2"的佣金账户
	/**
	 * Unlike the storage report, branch_id is not trimmed and no row limit is applied; rownum only
	 * numbers rows after the sort. A row survives if either deposit is nonzero at two decimals, so
	 * 0.004 is dropped while 0.005 rounds to 0.01 and is kept.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception {
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");//输入参数代理机构号
		if (branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		//会员"1"的佣金账户
		sCommisionAcctNoG = TransUtil.getCommisionAcctNo(DbMap.memTab_member_info.getMemberID("1"));
		//会员"2"的佣金账户
		sCommisionAcctNoS = TransUtil.getCommisionAcctNo(DbMap.memTab_member_info.getMemberID("2"));
		
		sRptDsSql = new StringBuilder(
				"  select            rownum as seq_no,          m.*     from        (select "
				+ "               q.bk_acct_no as bk_acct_no,                                           "
				+ " q.cust_abbr as cust_abbr,                                             "
				+ " q.acct_no as acct_no,                                                 "
				+ " q.avg_deposit as average_fund,                                   "
				+ " q.last_deposit as end_fund ,                                   "
				+ "               s.city_name as city_name  ,                                "
				+ "  t.branch_name as branch_name                              "
				+ "  from                                                                           "
				+ "   city_info s ,                                                               "
				+ " branch_info t,                                                                "
				+ "(               ").append(getSqlstr(branch_id)).append("           ) q             ").append(
				"       where q.branch_id = t.branch_id        ").append(
				"             and t.city_code = s.city_code(+)            ").append(
				"             and (round(q.avg_deposit,2)<>0 or round(q.last_deposit,2)<>0)            ").append(
				"             order by t.city_code, t.branch_id,q.last_deposit desc  ) m   ").toString();
	}

	/**
	 * Returns the per-account subquery over cust_info r, outer-joined to i, d, e and j, so
	 * accounts with no deposit rows get nvl defaults of 0. avg_deposit is (sum_deposit -
	 * startdeposit - enddeposit) divided by the inclusive day count from <start_date> to
	 * <end_date>, with decode replacing 0 by 1.
	 */
	private String getSqlstr(String branch_id) throws Exception{
		// 转义单引号后再拼入SQL
		branch_id = branch_id.replace("'", "''");
		Statement liqu_stmt = null;
		liqu_stmt = dbConn.createStatement();
		
		String startdate = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");
		String enddate = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");
		// The yyyyMMdd strings are compared as integers; non-numeric input throws
		// NumberFormatException.
		if (Integer.valueOf(startdate).intValue() > Integer.valueOf(enddate).intValue()) {
			throw new GessException(GessErrCode.HJ8001, "查询起始日期不能大于结束日期!");
		}
		String next_enddate = enddate;
		
		String max_exchdate = ReportDateUtil.getMaxExchDate(dbConn);
		String min_exchdate = ReportDateUtil.getMinExchDate(dbConn);
		// Because the test is >=, the latest trading date itself is rejected as an end date.
		if (Integer.valueOf(enddate).intValue() >= Integer.valueOf(max_exchdate).intValue()) {
			throw new GessException(GessErrCode.HJ8002, "查询结束日期不能大于当前日期!");
		}
		if (Integer.valueOf(startdate).intValue() < Integer.valueOf(min_exchdate).intValue()) {//查询的开始日期不能小于最小的交易日
			throw new GessException(GessErrCode.HJ9999, "开始日期不能小于当前系统最小交易日期!");
		}
		
		// 判定起始日期是否为节假日,如果是节假日,取节假日前的一个交易日
		if (ReportDateUtil.isHolidayDate(liqu_stmt, startdate) == 1) {
			// Here a holiday start moves back, not forward. d then weights that day's deposit by
			// the days up to <start_date>: for example, 2 when the previous trading day is two
			// days earlier, and 0 when the start is already a trading day. Without a previous
			// trading day the request fails.
			startdate = ReportDateUtil.getLastExchDate(dbConn, startdate);
			if(startdate == null || startdate.length() <= 0) {
				throw new GessException(GessErrCode.HJ9999, "开始时间上一个交易日不存在，请重新选择开始时间区间!");
			}
		}
		// 判定结束日期是否为节假日,如果是节假日,取节假日前的一个交易日
		if (ReportDateUtil.isHolidayDate(liqu_stmt, enddate) == 1) {
			enddate = ReportDateUtil.getLastExchDate(dbConn, enddate);
		}
		// This is computed from the requested end date, so e weights the end-day deposit by the
		// gap to the next trading day minus one; for example, 2 when the next trading day is three
		// days later.
		next_enddate = ReportDateUtil.getNextExchDate(dbConn, next_enddate);
		
		if (liqu_stmt != null) {
			liqu_stmt.close();
		}
		
		// Each branch subquery walks branch_info from branch_id down through parent_branch_id
		// links, so deposits under any descendant branch count. Only i joins v_next_exch_date,
		// weighting each day's deposit by interval_date before summing. j supplies the end-day
		// deposit as last_deposit.
		String  sql = new StringBuilder(
			" (select r.branch_id as branch_id,                     ").append(
			"        r.account_no as bk_acct_no,                      ").append(
			"        r.cust_abbr as cust_abbr,                        ").append(
			"        nvl((nvl(i.sum_deposit,0)-nvl(d.startdeposit,0)-nvl(e.enddeposit,0))/decode((to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1),0,1,(to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1)),0) as avg_deposit,              ").append( 
			"        nvl(j.last_deposit,0) as last_deposit,              ").append(
			"        r.acct_no as acct_no    ").append(  
			" from           (select a.branch_id as branch_id,              ").append(      
			"                 nvl(sum(b.day_deposit*n.interval_date), 0) as sum_deposit,                    ").append(  
			"                 a.acct_no as acct_no         ").append(  
			" from cust_info a,              ").append(
			"        REPORT_MEMBER_FARE b,                 ").append(    
			"        v_next_exch_date n,                ").append(   
			"       (                     ").append(
			"        select branch_id from branch_info                  ").append(
			"        start with branch_id = '").append(branch_id).append("'   ").append(             
			"        connect by prior branch_id = parent_branch_id    ").append(             
			"        ) c     ").append(
			"   where  a.acct_no = b.acct_no and ").append(
			"          b.branch_id = c.branch_id and ").append( 
			"          b.exch_date = n.exch_date and  ").append(
			"          b.exch_date between '").append(startdate).append("' and '<end_date>'   ").append( 
			"         [acct_type: and a.acct_type = '<acct_type>']    ").append(
			"         [acct_no: and a.acct_no = '<acct_no>']    ").append( 
			"         group by a.branch_id, a.acct_no  ) i,   ").append(
			"    (select nvl(sum(b.day_deposit),0)*(to_date('<start_date>', 'YYYYMMDD') - to_date('").append(startdate).append("', 'YYYYMMDD')) as startdeposit,  ").append( 
			"            a.branch_id as branch_id, ").append(
			"            a.acct_no as acct_no ").append( 
			"     from REPORT_MEMBER_FARE b,   ").append( 
			"         cust_info a, ").append(
			"        (       ").append(             
			"         select branch_id from branch_info    ").append( 
			"         start with branch_id = '").append(branch_id).append("'   ").append( 
			"         connect by prior branch_id = parent_branch_id    ").append( 
			"        ) c     ").append(
			"     where   b.acct_no = a.acct_no   ").append(
			"         and b.branch_id = c.branch_id  ").append( 
			"         [acct_type: and a.acct_type = '<acct_type>']    ").append(
			"         [acct_no: and a.acct_no = '<acct_no>']    ").append( 
			"         and b.exch_date='").append(startdate).append("' group by a.branch_id, a.acct_no ) d,  ").append(   
			    "(select nvl(sum(b.day_deposit),0)*(to_date('").append(next_enddate).append("', 'YYYYMMDD') - to_date('<end_date>', 'YYYYMMDD')-1) as enddeposit,  ").append( 
			"            a.branch_id as branch_id, ").append(
			"            a.acct_no as acct_no ").append( 
			"     from REPORT_MEMBER_FARE b,   ").append( 
			"         cust_info a, ").append(
			"        (       ").append(             
			"         select branch_id from branch_info    ").append( 
			"         start with branch_id = '").append(branch_id).append("'   ").append( 
			"         connect by prior branch_id = parent_branch_id    ").append( 
			"        ) c     ").append(
			"     where   b.acct_no = a.acct_no   ").append(
			"         and b.branch_id = c.branch_id  ").append( 
			"         [acct_type: and a.acct_type = '<acct_type>']    ").append(
			"         [acct_no: and a.acct_no = '<acct_no>']    ").append( 
			"         and b.exch_date='").append(enddate).append("' group by a.branch_id, a.acct_no )e,  ").append( 
			"   (select a.branch_id as branch_id, ").append(
			"           nvl(sum(b.day_deposit),0) as last_deposit,   ").append(
			"           a.acct_no as acct_no ").append( 
			"    from cust_info a, ").append(
			"         REPORT_MEMBER_FARE b, ").append(
			"         (       ").append(             
			"          select branch_id from branch_info    ").append( 
			"          start with branch_id = '").append(branch_id).append("'   ").append( 
			"          connect by prior branch_id = parent_branch_id    ").append( 
			"         ) c     ").append(
			"    where  a.acct_no = b.acct_no and ").append(
			"           b.branch_id = c.branch_id and ").append( 
			"           b.exch_date =  '").append(enddate).append("'   ").append( 
			"           [acct_type: and a.acct_type = '<acct_type>']    ").append(
			"           [acct_no: and a.acct_no = '<acct_no>']    ").append( 
			"           group by a.branch_id, a.acct_no  ) j,   ").append( 
			"    cust_info r                                                     ").append( 
			" where      r.acct_no = i.acct_no(+) and  ").append( 
			"          r.acct_no = j.acct_no(+) and  ").append( 
			"          r.acct_no = d.acct_no(+) and  ").append(
			"          r.acct_no = e.acct_no(+) and  ").append(
			"          r.acct_no != '").append(sCommisionAcctNoG).append("' and ").append(
			"          r.acct_no != '").append(sCommisionAcctNoS).append("' ) ").toString();
		// The outer query reads q.branch_id, bk_acct_no, cust_abbr, avg_deposit, last_deposit and
		// acct_no, so renaming any of these aliases breaks it.
		return sql;
	}
	
	
}
