/*
 * Builds the SQL for a top-N ranking of customers by money paid in and out over a period, together
 * with their balances at the start and end. setRptDsSql reads top_num and branch_id and takes the
 * per-customer subquery from getSqlstr. It keeps rows where any of the four amounts is non-zero
 * after rounding to two places, sorts by in plus out and cuts the list with rownum. getSqlstr
 * checks the dates against each other and against the latest exchange date, moves them onto
 * exchange days through ReportDateUtil, and opens and closes its own Statement for the holiday
 * checks.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.TransUtil;

import java.sql.Statement;

/**
 * @类描述: 出入金排行
 */
public class RptDs_TopInOutBalAcct extends RptDsBase {

	@Override
	protected void setRptDsSql() throws GessException, Exception {
		// An empty top_num defaults to getMaxResultNum(). A non-numeric value fails later in
		// Integer.parseInt.
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		
		// 缺省处理
		if (top_num.length() <= 0) {
			top_num = getMaxResultNum();
		}
		
		String branchId = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		if (branchId.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004,"代理机构不能为空!");
		}
 
       		// Single quotes in the branch id are doubled before it goes into a literal, so O'K
       		// becomes O''K and stays inside the quotes. The branch name is looked up per row from
       		// the customer's own branch_id. A customer with in 100 and out 50 sorts by 150.
       		sRptDsSql = new StringBuilder(
		" select                               rownum as seq_no,            m.*    from       (         select              e.cust_abbr as cust_abbr,              e.bk_acct_no as bk_acct_no,              e.start_bal as start_right_bal,              e.end_bal as end_right_bal,              e.sum_inbal as in_bal,              e.sum_outbal as out_bal,              (select branch_name from branch_info where branch_id=e.branch_id ) as branch_name       from             (  ")
		.append(getSqlstr(branchId.replace("'", "''")))
		.append("           )e  ").append("      where  ").append("            round(e.sum_inbal,2)<> 0 or round(e.sum_outbal,2) <> 0 or round(e.start_bal,2) <> 0 or round(e.end_bal,2) <> 0  ")
		.append("            order by e.sum_inbal+e.sum_outbal  desc    ").append("     ) m        ")
		.append(" where  rownum <= ").append(Integer.parseInt(top_num)).toString();
	}
	
	/**
	 * Returns the parenthesised subquery that gives one row per customer account, with period
	 * totals and start and end balances. It needs dbConn to be set and start_date and end_date to
	 * be in the request.
	 */
	private String getSqlstr(String branch_id) throws Exception {
		Statement liqu_stmt = null;
        liqu_stmt = dbConn.createStatement();
        // Both dates are compared as integers, so they must be all-digit strings, or
        // Integer.valueOf throws NumberFormatException. A start greater than the end throws
        // HJ8001.
        String startdate = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");	
    	String enddate = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");
    	//判断查询起始日期不能大于查询结束日期
    	if(Integer.valueOf(startdate).intValue() > Integer.valueOf(enddate).intValue()){
    		throw new GessException(GessErrCode.HJ8001, "查询起始日期不能大于结束日期!");	
    		
    	}
    	String max_exchdate = ReportDateUtil.getMaxExchDate(dbConn);    	   	
    	//判断 查询结束日期必须早于当前操作日期
    	if(Integer.valueOf(enddate).intValue() >= Integer.valueOf(max_exchdate).intValue()){
    		// The end date must be strictly earlier than the latest exchange date. An end equal to
    		// it is also rejected with HJ8002.
    		throw new GessException(GessErrCode.HJ8002, "查询结束日期不能大于当前日期!");	
    		
    	}
    	//取商品佣金账号
    	String sCommisionAcctNoG = TransUtil.getCommisionAcctNo(DbMap.memTab_member_info.getMemberID("1"));
    	String sCommisionAcctNoS = TransUtil.getCommisionAcctNo(DbMap.memTab_member_info.getMemberID("2"));
    	
	
        //判断起始日期是否为交易日
    	if(ReportDateUtil.isHolidayDate(liqu_stmt,startdate)==1){
    		//如 果不是交易日，取起始日期的下一个交易日 
    		startdate = ReportDateUtil.getNextExchDate(dbConn,startdate);
    	}
    	    	//判断结束日期是否为交易日,如果不是交易日，则取结束日期的上一个交易日        
    	if(ReportDateUtil.isHolidayDate(liqu_stmt,enddate)==1){
    		// A start date for which isHolidayDate returns 1 is moved forward to the next exchange
    		// date. Such an end date is moved back to the previous one. The balance lookups below
    		// therefore use exchange dates.
    		enddate = ReportDateUtil.getLastExchDate(dbConn,enddate);
    	}
    	//通过上面判断的结果，得到了一个交易日   	
        if(liqu_stmt != null)
        {       	
        	// The Statement was needed only for the holiday checks, so it is closed before the SQL
        	// text is built.
        	liqu_stmt.close();
        }
    	
		// Customers c are outer-joined with (+) to three subqueries, so a customer with no
		// activity still appears, and nvl turns its missing amounts into 0. i sums in_bal and
		// out_bal between the '<start_date>' and '<end_date>' placeholders. j takes last_bal on
		// the adjusted start date and k takes curr_bal on the adjusted end date, both written in
		// as literals. Each subquery keeps only accounts whose REPORT_MEMBER_FARE branch on those
		// days lies under the chosen branch.
		String sql = ""
				+"(select  \n"
				  + "            c.branch_id as branch_id ,   \n"
				  + "            c.cust_abbr as cust_abbr,"
				  + "            c.account_no as bk_acct_no,"
					+ "            nvl(j.start_last_bal,0) as start_bal, \n"
					+ "            nvl(k.end_last_bal,0) as end_bal, \n"
					+ "            nvl(i.sum_inbal,0) as sum_inbal, \n"
					+ "            nvl(i.sum_outbal,0) as sum_outbal, \n"
					+ "            c.acct_no as acct_no \n"
					+ "  from        (select  \n"
					+ "              d.branch_id as branch_id ,   \n"
					+ "              nvl(sum(c.in_bal),0) as sum_inbal, \n"
					+ "              nvl(sum(c.out_bal),0) as sum_outbal, \n"
					+ "              b.acct_no as acct_no \n"
					+ "       from   \n"
					+ "             (select b.acct_no from cust_info b where 1=1  [acct_type: and b.acct_type = '<acct_type>'])b,  \n"
					+ "            (select c.branch_id, c.exch_date, c.acct_no, c.in_bal, c.out_bal from REPORT_MEMBER_FARE c"
					+ "             where c.exch_date between '<start_date>' and '<end_date>' )c,"
					+ "            (      \n"
					+ "             select branch_id from branch_info   \n"
					+ "             start with branch_id = '"+branch_id+"'  \n "
					+ "            connect by prior branch_id = parent_branch_id   \n "
					+ "           ) d    \n "
					+"      where c.acct_no = b.acct_no and   \n "
					+ "            c.branch_id = d.branch_id   \n  "
					+ "            group by d.branch_id,  b.acct_no ) i,   \n  "
					
			        + "      (select             \n "
					+ "             d.branch_id as branch_id ,   \n "
					+ "             nvl(sum(a.last_bal),0) as start_last_bal, \n "
					+ "             a.acct_no as acct_no \n "
					+ "       from   \n  "
					+ "           (select a.exch_date, a.acct_no, a.last_bal from his_m_fund a \n "
				    + "            where a.exch_date = '"+startdate+"'  "+")a, "
					+ "           (select b.acct_no from cust_info b where 1=1  [acct_type: and b.acct_type = '<acct_type>'])b,  \n "
				    + "           (select c.branch_id, c.exch_date, c.acct_no from REPORT_MEMBER_FARE c "
					+ "            where c.exch_date = '"+startdate+"' )c, "
					+ "            (      \n "
					+ "             select branch_id from branch_info   \n "
					+ "             start with branch_id = '"+branch_id+"'  \n "
					+ "             connect by prior branch_id = parent_branch_id   \n "
					+ "            ) d    \n "
					+ "       where a.acct_no = b.acct_no and   \n "
					+ "             a.exch_date = c.exch_date and a.acct_no = c.acct_no and "
					+ "             c.branch_id = d.branch_id   \n  "
					+ "             group by d.branch_id,  a.acct_no ) j,   \n  "
					 
					+ "      (select  \n "
					+ "              d.branch_id as branch_id ,   \n "
					+ "              nvl(sum(a.curr_bal),0) as end_last_bal, \n "
					+ "              a.acct_no as acct_no \n "
					+ "       from   \n  "
					+ "           (select a.exch_date, a.acct_no, a.curr_bal from his_m_fund a \n "
				    + "            where a.exch_date = '"+enddate+"'  "+")a, "
					+ "           (select b.acct_no from cust_info b where 1=1  [acct_type: and b.acct_type = '<acct_type>'])b,  \n "
					+ "           (select c.branch_id, c.exch_date, c.acct_no from REPORT_MEMBER_FARE c "
					+ "            where c.exch_date = '"+enddate+"' )c, "
					+ "            (      \n "
					+ "             select branch_id from branch_info   \n "
					+ "             start with branch_id = '"+branch_id+"'  \n "
					+ "             connect by prior branch_id = parent_branch_id   \n "
					+ "            ) d    \n "
					+ "       where a.acct_no = b.acct_no and   \n "
					+ "             a.exch_date = c.exch_date and a.acct_no = c.acct_no and "
					+ "             c.branch_id = d.branch_id   \n  "
					+ "             group by d.branch_id,  a.acct_no ) k,   \n  "
					+ "       (select c.branch_id, c.cust_abbr, c.account_no, c.acct_no from cust_info c "
					+ "        where c.acct_no <> '"+sCommisionAcctNoG+"' and c.acct_no <> '"+sCommisionAcctNoS+"' )c "
					+   " where   c.acct_no = i.acct_no(+) and   \n "
					+ "         c.acct_no = j.acct_no(+) and   \n  "
					+ "         c.acct_no = k.acct_no(+)    \n  "
					+ "         ) ";
		
		return sql;
	}	
}
