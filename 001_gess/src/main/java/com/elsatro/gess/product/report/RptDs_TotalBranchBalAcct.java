/*
 * Builds a branch fund-balance report from REPORT_MEMBER_FARE rows of accounts whose cust_info
 * acct_type is '3', splitting positive and negative day_deposit amounts. getReportDataSource
 * checks the request's branch and date range against the exchange calendar, moving holiday dates
 * back to the previous exchange date. It then builds one Oracle query for rows booked directly
 * under the requested branch and one more per sub-branch returned by getAccessSubBranchId, each
 * summing that sub-branch's whole branch_info subtree. The query list goes to
 * DynamicSqlUtil.buildHashtableMsg, and the result is post-processed and returned as a string.
 * setRptDsSql is left empty because the queries are built here.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.product.common.DynamicSqlUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

//----------------------------------------------------
// 自定义类
//----------------------------------------------------
public class RptDs_TotalBranchBalAcct extends RptDsBase {
	//重写基类中实现配置取数的方法(可选)
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg) throws SQLException, Exception
	{		
		// Collects one SQL string per report row source; the first entry is the requested branch's
		// own accounts, later entries are sub-branches.
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		// Request state is stored on base-class fields before anything else, because the field
		// lookups below read sReqMsgBody and the later helper calls run against these fields.
		this.dbConn = dbConn;
		TReqMsg = vTReqMsg;
		sReqMsgBody =  vTReqMsg.toString();
		// Called after the connection and message fields are set; the parameter map sParaValueMap
		// passed to the query builder at the end is a base-class field.
		initDefaultPara();
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String sql;
		// An empty branch_id stops the report with HJ1004 before any statement is opened.
		if(branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}		
		
		// One Statement is shared by both isHolidayDate calls and is closed once the date
		// adjustments are done.
		Statement liqu_stmt = null;
		liqu_stmt = dbConn.createStatement();
		// Dates are read as strings and compared as integers below, so they must be all-digit
		// values in YYYYMMDD form; anything else makes Integer.valueOf throw
		// NumberFormatException.
		String startdate = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");
		String enddate = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");

		// Because the numbers are in YYYYMMDD form, numeric order matches calendar order.
		if (Integer.valueOf(startdate).intValue() > Integer.valueOf(enddate).intValue()) {
			throw new GessException(GessErrCode.HJ8001, "查询起始日期不能大于结束日期!");
		}
		// Captures the requested end date before holiday adjustment; the next exchange date is
		// looked up from this value, not from the adjusted enddate.
		String next_enddate = enddate;
		String max_exchdate = ReportDateUtil.getMaxExchDate(dbConn);
		String min_exchdate = ReportDateUtil.getMinExchDate(dbConn);
		// The end date must be strictly earlier than the latest exchange date in the system;
		// equality also throws HJ8002.
		if (Integer.valueOf(enddate).intValue() >= Integer.valueOf(max_exchdate).intValue())
		{			
			throw new GessException(GessErrCode.HJ8002, "查询结束日期不能大于当前日期!");
		}
		// The start date may equal the earliest exchange date but not precede it.
		if (Integer.valueOf(startdate).intValue() < Integer.valueOf(min_exchdate).intValue())
		{			
			throw new GessException(GessErrCode.HJ9999, "开始日期不能小于当前系统最小交易日期!");
		}
		// When the start date is a holiday it is replaced with the previous exchange date, so the
		// sums below start from a day that has balance rows.
		if (ReportDateUtil.isHolidayDate(liqu_stmt,startdate) ==1)
		{	
			startdate = ReportDateUtil.getLastExchDate(dbConn,  startdate);
			// An empty or null previous exchange date means no earlier trading day exists, so the
			// request is rejected instead of building a query with a blank date.
			if(startdate == null || startdate.length() <= 0)	
			{				
				throw new GessException(GessErrCode.HJ9999, "开始时间上一个交易日不存在，请重新选择开始时间区间!");
			}		
		}
		// The end date is moved back the same way, but without an emptiness check.
		if (ReportDateUtil.isHolidayDate(liqu_stmt,enddate) ==1)
		{
			enddate = ReportDateUtil.getLastExchDate(dbConn,  enddate);		
			
		}
		// Next exchange date after the requested end; used as the upper bound of the
		// end-correction term in the queries.
		next_enddate = ReportDateUtil.getNextExchDate(dbConn,  next_enddate);		
		if (liqu_stmt != null) {		
			liqu_stmt.close();
		}
		
		// 转义单引号，防止拼接SQL被注入
		branch_id = branch_id.replace("'", "''");
		// Query for the requested branch only: every subquery filters on b.branch_id equal to that
		// branch, so rows of child branches are excluded and the name gets the direct-customers
		// suffix. Subqueries i, d, e, j handle day_deposit > 0 and k, l, m, n the same with
		// day_deposit < 0; the negative results are reported through abs. The average is
		// (interval-weighted sum − start correction − end correction) divided by the calendar days
		// from <start_date> to <end_date> inclusive, with decode turning a zero divisor into 1.
		// Example: a 10-day range with weighted sum 5200, start correction 200 and end correction
		// 0 gives (5200−200−0)/10 = 500.
		sql ="select                " +
				" (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name, " +
				"        " +
				" (select c.city_name from city_info c, branch_info b where b.city_code = c.city_code and b.branch_id = a.branch_id) as city_name," +
				"        " +
				" a.avg_deposit as average_fund,                               " +
				" a.last_deposit as end_fund,                                   " +
				" abs(a.avg_over_deposit) as average_overfund,                               " +
				" abs(a.last_over_deposit) as end_overfund                            " +
			"from " +
			" (select '" + branch_id + "' as branch_id, " +
			"            nvl((nvl(i.sum_deposit,0)-nvl(d.startdeposit,0)-nvl(e.enddeposit,0))/decode((to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1),0,1,(to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1)),0) as avg_deposit,   " +
			"            nvl(j.last_deposit,0) as last_deposit,   " +
			"            nvl((nvl(k.sum_deposit,0)-nvl(l.startdeposit,0)-nvl(m.enddeposit,0))/decode((to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1),0,1,(to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1)),0) as avg_over_deposit,   " +
			"            nvl(n.last_deposit,0) as last_over_deposit   " +
			"     from " +
				"          (select '" + branch_id + "' as branch_id, " +
				"                 nvl(sum(b.day_deposit*n.interval_date), 0) as sum_deposit   " +
				"          from cust_info a, " +
				"               REPORT_MEMBER_FARE b, " +
				"               v_next_exch_date n  " +
				"          where  a.acct_no = b.acct_no and " +
				"                 b.branch_id = '" + branch_id + "' and " +
				"                 b.exch_date = n.exch_date and  " +
				"                 a.acct_type = '3'  and  " +
				"                 b.day_deposit > 0  and  " +
				"                 b.exch_date between '"+ startdate + "' and '<end_date>'   " +
				"            ) i,   " +
				"           (select nvl(sum(b.day_deposit),0)*(to_date('<start_date>', 'YYYYMMDD') - to_date('" + startdate + "', 'YYYYMMDD')) as startdeposit,  " + 
				"                   '" + branch_id + "' as branch_id " +
				"            from REPORT_MEMBER_FARE b,   " +
				"                cust_info a " +
				"            where   b.acct_no = a.acct_no   " +
				"                and b.branch_id = '" + branch_id + "'  " +
				"                and a.acct_type = '3'    " +
				"                and b.day_deposit > 0    " +
				"                and b.exch_date='" + startdate + "'  ) d,  " + 
				"           (select nvl(sum(b.day_deposit),0)*(to_date('" + next_enddate + "', 'YYYYMMDD') - to_date('<end_date>', 'YYYYMMDD')-1) as enddeposit,  " + 
				"                   '" + branch_id + "' as branch_id " +
				"            from REPORT_MEMBER_FARE b,   " +
				"                cust_info a " +
				"            where   b.acct_no = a.acct_no   " +
				"                and b.branch_id = '" + branch_id + "'  " + 
				"                and a.acct_type = '3'    " + 
				"                and b.day_deposit > 0    " + 
				"                and b.exch_date='" + enddate + "' )e,  " +
				"          (select '" + branch_id + "' as branch_id, " +
				"                  nvl(sum(b.day_deposit),0) as last_deposit   " +
				"           from cust_info a, " +
				"                REPORT_MEMBER_FARE b " +
				"           where  a.acct_no = b.acct_no and " +
				"                  b.branch_id = '" + branch_id + "' and " +
				"                  a.acct_type = '3'  and  " +
				"                  b.day_deposit > 0  and  " +
				"                  b.exch_date =  '" + enddate + "'   " +
				"             ) j,   " +
				"          (select '" + branch_id + "' as branch_id, " +
				"                 nvl(sum(b.day_deposit*n.interval_date), 0) as sum_deposit   " +
				"          from cust_info a, " +
				"               REPORT_MEMBER_FARE b, " +
				"               v_next_exch_date n  " +
				"          where  a.acct_no = b.acct_no and " +
				"                 b.branch_id = '" + branch_id + "' and " +
				"                 b.exch_date = n.exch_date and  " +
				"                 a.acct_type = '3'  and  " +
				"                 b.day_deposit < 0  and  " +
				"                 b.exch_date between '"+ startdate + "' and '<end_date>'   " +
				"            ) k,   " +
				"           (select nvl(sum(b.day_deposit),0)*(to_date('<start_date>', 'YYYYMMDD') - to_date('" + startdate + "', 'YYYYMMDD')) as startdeposit,   " + 
				"                   '" + branch_id + "' as branch_id " +
				"            from REPORT_MEMBER_FARE b,   " +
				"                cust_info a " +
				"            where   b.acct_no = a.acct_no   " +
				"                and b.branch_id = '" + branch_id + "'  " +
				"                and a.acct_type = '3'    " +
				"                and b.day_deposit < 0    " +
				"                and b.exch_date='" + startdate + "'  ) l,  " + 
				"           (select nvl(sum(b.day_deposit),0)*(to_date('" + next_enddate + "', 'YYYYMMDD') - to_date('<end_date>', 'YYYYMMDD')-1) as enddeposit,   " + 
				"                   '" + branch_id + "' as branch_id " +
				"            from REPORT_MEMBER_FARE b,   " +
				"                cust_info a " +
				"            where   b.acct_no = a.acct_no   " +
				"                and b.branch_id = '" + branch_id + "'  " + 
				"                and a.acct_type = '3'    " + 
				"                and b.day_deposit < 0    " + 
				"                and b.exch_date='" + enddate + "' )m,  " +
				"          (select '" + branch_id + "' as branch_id, " +
				"                  nvl(sum(b.day_deposit),0) as last_deposit   " +
				"           from cust_info a, " +
				"                REPORT_MEMBER_FARE b " +
				"           where  a.acct_no = b.acct_no and " +
				"                  b.branch_id = '" + branch_id + "' and " +
				"                  a.acct_type = '3'  and  " +
				"                  b.day_deposit < 0  and  " +
				"                  b.exch_date =  '" + enddate + "'   " +
				"             ) n   " +
				"      where      i.branch_id = j.branch_id and  " +
				"                 j.branch_id = d.branch_id and  " +
				"                 d.branch_id = e.branch_id and  " +
				"                 e.branch_id = k.branch_id and  " +
				"                 k.branch_id = l.branch_id and  " +
				"                 l.branch_id = m.branch_id and  " +
				"                 m.branch_id = n.branch_id   " +
				"       )a   ";
		// Added first, so the direct-customer row is the first query in the list handed to the
		// builder.
		alRptSqlList.add(sql);	
		
		// The escaped branch_id is passed in; each id returned gets its own query and result row.
		ArrayList<String> alSubBranchId = getAccessSubBranchId(branch_id, false);
		// With an empty list only the direct-customer query runs.
		for (int i = 0; i < alSubBranchId.size(); i++)
		{
			// Used in both the row's branch_id literal and the subtree root below.
			String sSubBranchId = alSubBranchId.get(i);
			// Same arithmetic as the direct query, but each subquery joins a CONNECT BY walk of
			// branch_info starting at the sub-branch and following parent_branch_id downward, so
			// balances of the sub-branch and all its descendants are summed together. The start
			// correction multiplies the adjusted start day's total by the days between it and
			// <start_date>: if the start was moved back two days, that day's total times 2 is
			// subtracted, and if not moved the factor is 0. The end correction multiplies the end
			// day's total by (next_enddate − <end_date> − 1): with the next exchange date three
			// days later, the factor is 2.
			sql ="select                " +
					" (select branch_name from branch_info where branch_id = a.branch_id) as branch_name, " +
					"        " +
					" (select c.city_name from city_info c, branch_info b where b.city_code = c.city_code and b.branch_id = a.branch_id) as city_name," +
					"        " +
					" a.avg_deposit as average_fund,                               " +
					" a.last_deposit as end_fund,                                   " +
					" abs(a.avg_over_deposit) as average_overfund,                               " +
					" abs(a.last_over_deposit) as end_overfund                            " +
				"from " +
				" (select '" + sSubBranchId + "' as branch_id, " +
				"            nvl((nvl(i.sum_deposit,0)-nvl(d.startdeposit,0)-nvl(e.enddeposit,0))/decode((to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1),0,1,(to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1)),0) as avg_deposit,   " +
				"            nvl(j.last_deposit,0) as last_deposit,   " +
				"            nvl((nvl(k.sum_deposit,0)-nvl(l.startdeposit,0)-nvl(m.enddeposit,0))/decode((to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1),0,1,(to_date('<end_date>','YYYYMMDD') - to_date('<start_date>','YYYYMMDD')+1)),0) as avg_over_deposit,   " +
				"            nvl(n.last_deposit,0) as last_over_deposit   " +
				"     from " +
					"          (select '" + sSubBranchId + "' as branch_id, " +
					"                 nvl(sum(b.day_deposit*n.interval_date), 0) as sum_deposit   " +
					"          from cust_info a, " +
					"               REPORT_MEMBER_FARE b, " +
					"               v_next_exch_date n,  " +
					"             (       " +
					"              select branch_id from branch_info    " +
					"              start with branch_id = '" + sSubBranchId + "'   " + 
					"              connect by prior branch_id = parent_branch_id    " +
					"              ) c     " +
					"          where  a.acct_no = b.acct_no and " +
					"                 b.branch_id = c.branch_id and " +
					"                 b.exch_date = n.exch_date and  " +
					"                 a.acct_type = '3'  and  " +
					"                 b.day_deposit > 0  and  " +
					"                 b.exch_date between '"+ startdate + "' and '<end_date>'   " +
					"            ) i,   " +
					"           (select nvl(sum(b.day_deposit),0)*(to_date('<start_date>', 'YYYYMMDD') - to_date('" + startdate + "', 'YYYYMMDD')) as startdeposit,  " + 
					"                   '" + sSubBranchId + "' as branch_id " +
					"            from REPORT_MEMBER_FARE b,   " +
					"                cust_info a, " +
					"               (       " +
					"                select branch_id from branch_info    " +
					"                start with branch_id = '" + sSubBranchId + "'   " + 
					"                connect by prior branch_id = parent_branch_id    " +
					"               ) c     " +
					"            where   b.acct_no = a.acct_no   " +
					"                and b.branch_id = c.branch_id  " +
					"                and a.acct_type = '3'    " +
					"                and b.day_deposit > 0    " +
					"                and b.exch_date='" + startdate + "'  ) d,  " + 
					"           (select nvl(sum(b.day_deposit),0)*(to_date('" + next_enddate + "', 'YYYYMMDD') - to_date('<end_date>', 'YYYYMMDD')-1) as enddeposit,  " + 
					"                   '" + sSubBranchId + "' as branch_id " +
					"            from REPORT_MEMBER_FARE b,   " +
					"                cust_info a, " +
					"               (       " +
					"                select branch_id from branch_info    " +
					"                start with branch_id = '" + sSubBranchId + "'   " + 
					"                connect by prior branch_id = parent_branch_id    " +
					"               ) c     " +
					"            where   b.acct_no = a.acct_no   " +
					"                and b.branch_id = c.branch_id  " +
					"                and a.acct_type = '3'    " + 
					"                and b.day_deposit > 0    " + 
					"                and b.exch_date='" + enddate + "' )e,  " +
					"          (select '" + sSubBranchId + "' as branch_id, " +
					"                  nvl(sum(b.day_deposit),0) as last_deposit   " +
					"           from cust_info a, " +
					"                REPORT_MEMBER_FARE b, " +
					"                (       " +
					"                 select branch_id from branch_info    " +
					"                 start with branch_id = '" + sSubBranchId + "'   " + 
					"                 connect by prior branch_id = parent_branch_id    " +
					"                ) c     " +
					"           where  a.acct_no = b.acct_no and " +
					"                  b.branch_id = c.branch_id and " +
					"                  a.acct_type = '3'  and  " +
					"                  b.day_deposit > 0  and  " +
					"                  b.exch_date =  '" + enddate + "'   " +
					"             ) j,   " +
					"          (select '" + sSubBranchId + "' as branch_id, " +
					"                 nvl(sum(b.day_deposit*n.interval_date), 0) as sum_deposit   " +
					"          from cust_info a, " +
					"               REPORT_MEMBER_FARE b, " +
					"               v_next_exch_date n,  " +
					"             (       " +
					"              select branch_id from branch_info    " +
					"              start with branch_id = '" + sSubBranchId + "'   " + 
					"              connect by prior branch_id = parent_branch_id    " +
					"              ) c     " +
					"          where  a.acct_no = b.acct_no and " +
					"                 b.branch_id = c.branch_id and " +
					"                 b.exch_date = n.exch_date and  " +
					"                 a.acct_type = '3'  and  " +
					"                 b.day_deposit < 0  and  " +
					"                 b.exch_date between '"+ startdate + "' and '<end_date>'   " +
					"            ) k,   " +
					"           (select nvl(sum(b.day_deposit),0)*(to_date('<start_date>', 'YYYYMMDD') - to_date('" + startdate + "', 'YYYYMMDD')) as startdeposit,   " + 
					"                   '" + sSubBranchId + "' as branch_id " +
					"            from REPORT_MEMBER_FARE b,   " +
					"                cust_info a, " +
					"               (       " +
					"                select branch_id from branch_info    " +
					"                start with branch_id = '" + sSubBranchId + "'   " + 
					"                connect by prior branch_id = parent_branch_id    " +
					"               ) c     " +
					"            where   b.acct_no = a.acct_no   " +
					"                and b.branch_id = c.branch_id  " +
					"                and a.acct_type = '3'    " +
					"                and b.day_deposit < 0    " +
					"                and b.exch_date='" + startdate + "'  ) l,  " + 
					"           (select nvl(sum(b.day_deposit),0)*(to_date('" + next_enddate + "', 'YYYYMMDD') - to_date('<end_date>', 'YYYYMMDD')-1) as enddeposit,   " + 
					"                   '" + sSubBranchId + "' as branch_id " +
					"            from REPORT_MEMBER_FARE b,   " +
					"                cust_info a, " +
					"               (       " +
					"                select branch_id from branch_info    " +
					"                start with branch_id = '" + sSubBranchId + "'   " + 
					"                connect by prior branch_id = parent_branch_id    " +
					"               ) c     " +
					"            where   b.acct_no = a.acct_no   " +
					"                and b.branch_id = c.branch_id  " +
					"                and a.acct_type = '3'    " + 
					"                and b.day_deposit < 0    " + 
					"                and b.exch_date='" + enddate + "' )m,  " +
					"          (select '" + sSubBranchId + "' as branch_id, " +
					"                  nvl(sum(b.day_deposit),0) as last_deposit   " +
					"           from cust_info a, " +
					"                REPORT_MEMBER_FARE b, " +
					"                (       " +
					"                 select branch_id from branch_info    " +
					"                 start with branch_id = '" + sSubBranchId + "'   " + 
					"                 connect by prior branch_id = parent_branch_id    " +
					"                ) c     " +
					"           where  a.acct_no = b.acct_no and " +
					"                  b.branch_id = c.branch_id and " +
					"                  a.acct_type = '3'  and  " +
					"                  b.day_deposit < 0  and  " +
					"                  b.exch_date =  '" + enddate + "'   " +
					"             ) n   " +
					"      where      i.branch_id = j.branch_id and  " +
					"                 j.branch_id = d.branch_id and  " +
					"                 d.branch_id = e.branch_id and  " +
					"                 e.branch_id = k.branch_id and  " +
					"                 k.branch_id = l.branch_id and  " +
					"                 l.branch_id = m.branch_id and  " +
					"                 m.branch_id = n.branch_id   " +
					"       )a   ";
			// One list entry per sub-branch, appended after the direct-customer query in the order
			// getAccessSubBranchId returned them.
			alRptSqlList.add(sql);	
		}
		// Sort specification handed to the builder; each key is given with a type word,
		// branch_level as number and branch_id as varchar, both ascending.
		String sRptSqlOrderBy = "branch_level number asc, branch_id varchar asc";		
		// Runs every query in the list with the request body and the base-class parameter map,
		// which is where the <start_date> and <end_date> placeholders left in the SQL text are
		// expected to be resolved, and gathers the rows into one HashtableMsg.
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList, sReqMsgBody,sParaValueMap, sRptSqlOrderBy, true);   // 执行SQL
		// Each of the four amount columns is passed to formatRptResultNum with 2 as the precision
		// argument before any filtering.
		formatRptResultNum(htmResult,"average_fund",2);
		formatRptResultNum(htmResult,"end_fund",2);
		formatRptResultNum(htmResult,"average_overfund",2);
		formatRptResultNum(htmResult,"end_overfund",2);
		// Runs after formatting, so the comparison against 0.0 sees the formatted amounts for all
		// four columns together.
		filterRptResultEqualsNum(htmResult,"average_fund,end_fund,average_overfund,end_overfund",0.0);
		// Sequence numbers are built last, after filtering, so they are assigned over the rows
		// that remain.
		buildRptResultSeqNo(htmResult,"seq_no");		
		// The report data is returned as the string form of the HashtableMsg.
		return htmResult.toString();
	}
	//设置数据源SQL(本报表不使用)
	@Override
	protected void setRptDsSql() throws GessException,Exception
	{	
	}
	
}
