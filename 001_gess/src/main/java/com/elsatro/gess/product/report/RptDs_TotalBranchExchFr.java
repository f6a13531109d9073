/*
 * Builds the SQL text for a per-day summary of one month's trade flows for accounts of type '2' in
 * a branch and every branch below it. setRptDsSql reads the branch and year-month from the
 * inherited request body and expands the month into 31 yyyyMMdd strings. For each day, fr_strSql
 * returns a query that always yields one row, and the 31 queries are joined with UNION. The
 * result, ordered by day, goes into the inherited sRptDsSql field.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/***
 * RptDs_TotalBranchExchFr <br>
 * 伙伴日汇总
 */
public class RptDs_TotalBranchExchFr extends RptDsBase{
	
	/**
	 * Reads both parameters from sReqMsgBody, so that field must already be set. A zero-length
	 * branch_id aborts with HJ1004 before any SQL is built. exch_date is not checked here; a bad
	 * value only fails later inside fr_strSql.
	 */
	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception {
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");     //代理机构
		String exch_month = MsgUtil.getMsgFieldValue(sReqMsgBody, "exch_date"); //年月
		if(branch_id.length() <= 0)
			throw new GessException(GessErrCode.HJ1004,"代理机构不能为空!");
		
		// Always 31 days, whatever the month. For a 30-day month the day-31 query is still built.
		// Because each per-day query aggregates without GROUP BY, it still returns one row, with
		// every column shown as '-'.
		int counts = 31;
		ArrayList<String> list = new ArrayList<String>();
		for(int i=1;i<=counts;i++){
			String temp = Integer.toString(i);
			String exch_date = "";
			// Pads days below 10 so every string is yyyyMMdd. For example, month 201803 with i=5
			// gives 20180305, and with i=12 gives 20180312.
			if(i < 10){
				exch_date = exch_month + "0" + temp;
			}else{
				exch_date = exch_month + temp;
			}
			list.add(exch_date);
		}
		
		//拼接sql
		String SQL = "";
		// The first day seeds the text so the loop can prefix each later day with UNION, giving 31
		// subqueries. UNION drops duplicate rows, but each row's day label differs, so none
		// collapse.
		SQL = fr_strSql(list.get(0),branch_id);
		for(int j=1;j<list.size();j++){
			SQL = SQL + " union  "+fr_strSql(list.get(j),branch_id);
		}
		// Recovers the day number from the label built in fr_strSql. For '3月12日', instr finds '月',
		// substr keeps '12日', replace drops '日' and to_number gives 12. This numeric sort puts day
		// 2 before day 10, which a string sort of the labels would not.
		sRptDsSql = "select * from (" + SQL + ") order by to_number(replace(substr(exch_date, instr(exch_date,'月')+1),'日',''))";
	}
	
	/**
	 * 伙伴日报（单日查询语句）
	 * @param exch_date 交易日期（yyyyMMdd）
	 * @param branch_id 代理机构
	 */
	private String fr_strSql(String exch_date,String branch_id){
		// Fixed offsets assume an eight-character yyyyMMdd string, so 20180305 gives '03' and
		// '05'. A shorter string throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException. Parsing to int drops leading zeros, so the label reads 3月5日;
		// setRptDsSql's ORDER BY relies on that shape.
		String month = exch_date.substring(4,6);
		String day = exch_date.substring(6,8);
		int monthInt = Integer.valueOf(month);
		int dayInt = Integer.valueOf(day);
		// 单引号转义，防止拼接到SQL中被注入
		String exch_date_sql = exch_date.replace("'", "''");
		String branch_id_sql = branch_id.replace("'", "''");
		// The innermost select splits each flow row of this date into buy/sell columns by market
		// '00' or '02'. Weight is match_amount times the product's measure_unit, amount is
		// exch_bal, and the js columns take market '02' rows with deli_flag '1' or '2'. The next
		// level keeps rows whose REPORT_MEMBER_FARE branch lies in the CONNECT BY subtree rooted
		// at branch_id. The outer select sums each column and shows '-' for a zero or null total.
		// Weights, but not the js columns, are divided by 1000 with three decimals.
		String sql = "	select " +
					 " 	     '"+monthInt+"月"+dayInt+"日' as exch_date, "+
					 "	     decode(nvl(sum(x.b_spot_match_weight1),0)/1000,0,'-',to_char(sum(x.b_spot_match_weight1)/1000,'99999990.000')) as b_spot_match_weight1,   "+
					 "	     decode(nvl(sum(x.s_spot_match_weight1),0)/1000,0,'-',to_char(sum(x.s_spot_match_weight1)/1000,'99999990.000')) as s_spot_match_weight1,  "+
					 "	     decode(nvl(sum(x.b_spot_match_weight1)+sum(x.s_spot_match_weight1),0)/1000,0,'-',to_char((sum(x.b_spot_match_weight1)+sum(x.s_spot_match_weight1))/1000,'99999990.000')) as sum_spot_match_weight1,  "+
					 "	     decode(nvl(sum(x.b_spot_match_bal1),0),0,'-',sum(x.b_spot_match_bal1)) as b_spot_match_bal1, "+
					 "	     decode(nvl(sum(x.s_spot_match_bal1),0),0,'-',sum(x.s_spot_match_bal1)) as s_spot_match_bal1, "+
					 "	     decode(nvl(sum(x.b_spot_match_bal1)+sum(x.s_spot_match_bal1),0),0,'-',sum(x.b_spot_match_bal1)+sum(x.s_spot_match_bal1)) as sum_spot_match_bal1, "+
					 "	     decode(nvl(sum(x.b_defer_match_bal1),0),0,'-',sum(x.b_defer_match_bal1)) as b_defer_match_bal1,  "+
					 "	     decode(nvl(sum(x.s_defer_match_bal1),0),0,'-',sum(x.s_defer_match_bal1)) as s_defer_match_bal1,  "+
					 "	     decode(nvl(sum(x.b_defer_match_bal1)+sum(x.s_defer_match_bal1),0),0,'-',sum(x.b_defer_match_bal1)+sum(x.s_defer_match_bal1)) as sum_defer_match_bal1, "+
					 "	     decode(nvl(sum(x.b_defer_match_weight1),0)/1000,0,'-',to_char(sum(x.b_defer_match_weight1)/1000,'99999990.000')) as b_defer_match_weight1,  "+
					 "	     decode(nvl(sum(x.s_defer_match_weight1),0)/1000,0,'-',to_char(sum(x.s_defer_match_weight1)/1000,'99999990.000')) as s_defer_match_weight1, "+
					 "	     decode(nvl(sum(x.b_defer_match_weight1)+sum(x.s_defer_match_weight1),0)/1000,0,'-',to_char((sum(x.b_defer_match_weight1)+sum(x.s_defer_match_weight1))/1000,'99999990.000')) as sum_defer_match_weight1,"+
					 "	     decode(nvl(sum(x.js_defer_match_weight),0),0,'-',sum(x.js_defer_match_weight)) as js_defer_match_weight,  "+
					 "	     decode(nvl(sum(x.js_defer_match_bal),0),0,'-',sum(x.js_defer_match_bal)) as js_defer_match_bal "+
					 " from "+
					 "    ("+
					 "      select                  "+
					 "             y.b_spot_match_weight1 as b_spot_match_weight1,                  "+
					 "             y.s_spot_match_weight1 as s_spot_match_weight1,                  "+
					 "             y.b_spot_match_bal1 as b_spot_match_bal1,                  "+
					 "             y.s_spot_match_bal1 as s_spot_match_bal1,                  "+
					 "             y.b_defer_match_bal1 as b_defer_match_bal1,                  "+
					 "             y.s_defer_match_bal1 as s_defer_match_bal1,                  "+
					 "             y.b_defer_match_weight1 as b_defer_match_weight1,                  "+
					 "             y.s_defer_match_weight1 as s_defer_match_weight1,                  "+
					 "             y.js_defer_match_weight as js_defer_match_weight,                  "+
					 "             y.js_defer_match_bal as js_defer_match_bal                  "+
				     "      from                    "+
					 "     ( "+
					 " 	select "+
					 " 	     ("+
					 " 	        case when a.market_id ='00' "+
					 " 	                  and a.bs = 'b'"+
					 " 	        then  a.match_amount*c.measure_unit"+
					 " 	        else 0"+
					 " 	        end"+
					 " 	      ) as b_spot_match_weight1,  "+
					 " 	      ("+
					 " 	        case when a.market_id ='00' "+
					 " 	                  and a.bs = 's'"+
					 " 	        then  a.match_amount*c.measure_unit"+
					 " 	        else 0"+
					 " 	        end"+
					 " 	      ) as s_spot_match_weight1,  "+
					 "         ("+
					 "	        case when a.market_id ='00' "+
					 "	                  and a.bs = 'b'"+
					 "	        then  a.exch_bal"+
					 "	        else 0"+
					 "	        end"+
					 "	      ) as b_spot_match_bal1,  "+
					 "	      ("+
					 "	        case when a.market_id ='00' "+
					 "	                  and a.bs = 's'"+
					 "	        then  a.exch_bal"+
					 "	        else 0"+
					 "	        end"+
					 "	      ) as s_spot_match_bal1,  "+
					 " 	   ("+
					 " 	        case when a.market_id ='02' "+
					 " 	                  and a.bs = 'b'"+
					 " 	        then  a.exch_bal"+
					 " 	        else 0"+
					 " 	        end"+
					 " 	      ) as b_defer_match_bal1,  "+
					 " 	      ("+
					 " 	        case when a.market_id ='02' "+
					 " 	                  and a.bs = 's'"+
					 " 	        then  a.exch_bal"+
					 " 	        else 0"+
					 " 	        end"+
					 " 	      ) as s_defer_match_bal1,  "+
					 " 	         ("+
					 " 	        case when a.market_id ='02'  and a.bs = 'b'"+
					 " 	        then  a.match_amount*c.measure_unit"+
					 " 	        else 0"+
					 " 	        end"+
					 " 	      ) as b_defer_match_weight1,  "+
					 "       ("+
					 " 	        case when  a.market_id ='02'  and a.bs = 's'"+
					 " 	        then  a.match_amount*c.measure_unit"+
					 " 	        else 0"+
					 " 	        end"+
					 " 	      ) as s_defer_match_weight1,  "+
					 "         ("+
					 "	        case when a.market_id ='02' "+
					 "	                  and a.deli_flag in ('1','2') "+
					 "	        then  a.match_amount*c.measure_unit "+
					 "	        else 0"+
					 "	        end"+
					 "	      ) as js_defer_match_weight,  "+
					 "	      ("+
					 "	        case when a.market_id ='02' "+
					 "	                  and a.deli_flag in ('1','2') "+
					 "	        then  a.exch_bal "+
					 "	        else 0"+
					 "	        end"+
					 "	      ) as js_defer_match_bal,  "+
					 "      d.branch_id  as branch_id "+
					 "	from his_m_match_flow a,"+
					 "	     cust_info b,"+
					 "	     prod_code_def c,"+
					 "       (                                                  "+
					 "        select d.exch_date , d.acct_no, d.branch_id "+
					 "        from REPORT_MEMBER_FARE d                      "+
					 "        where d.exch_date = '"+exch_date_sql+"'  "+
					 "       )d                                               "+
					 "	where "+
					 "	      a.acct_no = b.acct_no and"+
					 "	      a.prod_code = c.prod_code and"+
					 "	      a.exch_date = d.exch_date and  "+
					 "	      a.acct_no = d.acct_no and  "+
					 "	      a.exch_date = '"+exch_date_sql+"'  and b.acct_type='2' "+
					 "   )y, "+
					 "     (select branch_id from branch_info    "+
					 "      start with branch_id = '"+branch_id_sql+"'   "+
					 "      connect by prior branch_id = parent_branch_id"+
					 "     )e   "+
					 "  where y.branch_id = e.branch_id "+
					 " ) x ";
		// The fragment carries no ORDER BY or terminator, so the caller can UNION it and wrap it
		// in an outer select.
		return sql;
	}

}
