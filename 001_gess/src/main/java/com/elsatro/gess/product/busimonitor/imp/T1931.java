/*
 * Answers a business-monitoring request by running aggregate SQL over customer, fund, bank-flow
 * and match tables and returning one result row per monitored object. proc parses the request,
 * opens one Statement on dbConn and, only when oper_flag is 1, picks a search method by
 * search_info. Each search method builds a fresh RspT1931 and appends rows to alm_search_result.
 * The branch searches append an overall "全部" row first, then one row per level-2 branch with its
 * descendants, and the overall totals feed each branch's percentage column. All queries share the
 * stmt and rs fields, which clear() closes.
 */
package com.elsatro.gess.product.busimonitor.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.msg.req.ReqT1931;
import com.elsatro.gess.product.msg.rsp.RspT1931;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类描述：业务监控
 */
public class T1931 extends TransBase {
	
	/**
	 * req1931 holds the parsed request fields, filled by Parse in proc. rsp1931 starts as this
	 * instance, but every search method replaces it, so rows only ever land in the instance
	 * created for the current search.
	 */
	ReqT1931 req1931 = new ReqT1931(); 
	RspT1931 rsp1931 = new RspT1931();
	
	/**
	 * Every query in this class runs on this one Statement, and each result reuses rs. Under JDBC
	 * only one ResultSet per Statement is open at a time, so each executeQuery closes the previous
	 * rs. A caller must finish reading one result before starting the next query.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	
	
	/**
	 * Exchange date, taken when this object is built. It filters bank_capital_flow.exch_date in
	 * the fund queries, and it can differ from the calendar date held in sSysdate.
	 */
	String sExchDate = CommUtil.getExchDate();//当前交易日期
	/**
	 * Calendar date as yyyyMMdd, set at the start of proc. The account queries compare it with
	 * to_char(o_date,'YYYYMMDD') and to_char(M_date,'YYYYMMDD'), so the two formats must stay
	 * identical. Until proc runs it is empty and would match no dates.
	 */
	String sSysdate = "";//当前系统日期
	
	/**
	 * Releases the shared JDBC objects after proc. Either field can still be null when proc failed
	 * before the statement was created or before any query ran, hence the checks.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!=null){stmt.close();}
		if(rs!=null){rs.close();}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		// Pattern yyyyMMdd turns a date into an 8-digit string such as 20240105, the same shape
		// Oracle's 'YYYYMMDD' produces in the account queries.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		sSysdate = format.format(new Date());
		
		// Parse must run before oper_flag and search_info are read, because those fields are only
		// filled from sbReqMsgBody here.
		req1931.Parse(sbReqMsgBody);
		// One Statement serves the whole request; the search methods reach it through the stmt
		// field, not a parameter.
		stmt = dbConn.createStatement();
		
		// Only oper_flag 1 runs a search. Any other flag, or an unmatched search_info, replies
		// with the field-initialized rsp1931 carrying only the echoed flag.
		if(req1931.oper_flag==1){
			if (req1931.search_info.equals("branch_match")){//分公司撮合监控
				SearchBranchMatch();
			} else if (req1931.search_info.equals("prod_match")){//产品撮合监控
				SearchProdMatch();
			} else if (req1931.search_info.equals("branch_fund")){//分公司资金监控
				SearchBranchFund();
			}
			// This check is a separate if, not part of the else-if chain. The four search_info
			// strings are distinct, so at most one search method still runs per request.
			if (req1931.search_info.equals("branch_account")){//开户销户监控
				SearchBranchAccount();
			}
		}
		

		// The flag is set after dispatch because each search method replaces rsp1931. Setting it
		// earlier would put it on an instance that is then discarded.
		rsp1931.oper_flag = req1931.oper_flag;
		sbRspMsgBody = rsp1931.toStringBuffer();
	}
	/**
	 * 开户销户监控查询
	 * @throws GessException
	 * @throws Exception 
	 */
	private void SearchBranchAccount() throws GessException, Exception{
		// A new response per search, so rows are exactly: the overall row, then one row per branch
		// in the order GetAllBranchId returns them.
		rsp1931 = new RspT1931();
		// The overall row goes first so it heads the list before any branch rows.
		SearchBranchAccountAll();//全部
		// The branch list is copied into memory before the loop because each per-branch query
		// reuses stmt. That closes the ResultSet GetAllBranchId read from, so iterating that
		// ResultSet directly would fail after the first branch.
		ArrayList<ArrayList> arrBranchIdAll = GetAllBranchId();//查询所有分公司信息
		for(int i=0;i<arrBranchIdAll.size();i++){
			SearchBranchAccountIncludeChild(arrBranchIdAll.get(i));//分公司含子集查询
		}
		
	}
	/**
	 * 开户销户全部查询
	 * @throws SQLException 
	 */
	private void SearchBranchAccountAll() throws SQLException{
		// Each union branch below counts one category into its own column and puts zeros
		// elsewhere; the outer sums merge them into one row. Status '1' feeds normal_user_count,
		// '4' remove_user_count, '3' frez_user_count and '2' lost_user_count. Rows opened today by
		// o_date feed today_user_create, and status '4' rows changed today by M_date feed
		// today_user_remove. Example: 10 accounts with status 1, 2 with status 4 and 3 opened
		// today give normal 10, remove 2, create 3.
		ArrayListMsg arrResult = null;
		
		//查询开户销户信息
		String sSQL = 
				"select                                                   " +
			    " sum(normal_user_count) as normal_user_count,         " +
				" sum(remove_user_count) as remove_user_count,         " +
				" sum(frez_user_count) as frez_user_count,             " +
				" sum(lost_user_count) as lost_user_count,             " +
				" sum(today_user_create) as today_user_create ,        " +
				" sum(today_user_remove) as today_user_remove          " +
				" from (select                                              " +
				" count(*) as normal_user_count ,                      " +
				" 0 as remove_user_count ,                             " +
				" 0 as frez_user_count ,                               " +
				" 0 as lost_user_count ,                               " +
				" 0 as today_user_create ,                             " +
				" 0 as today_user_remove                          " +
				" from cust_info                                       " +
				" where acct_stat = '1'" +//正常用户
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				" count(*) as remove_user_count ,                     " +
				"         0 as frez_user_count ,                      " +
				"         0 as lost_user_count ,                      " +
				"         0 as today_user_create ,                    " +
				"         0 as today_user_remove                      " +
				"    from cust_info                                   " +
				" where acct_stat = '4'" +//销户
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				" count(*) as frez_user_count ,                       " +
				"         0 as lost_user_count ,                      " +
				"         0 as today_user_create ,                    " +
				"         0 as today_user_remove                      " +
				"    from cust_info                                   " +
				" where acct_stat = '3' " +//锁定
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				"         0 as frez_user_count ,                      " +
				" count(*) as lost_user_count ,                       " +
				"         0 as today_user_create ,                    " +
				"         0 as today_user_remove                      " +
				"    from cust_info                                   " +
				" where acct_stat = '2' " +//挂失
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				"         0 as frez_user_count ,                      " +
				"         0 as lost_user_count ,                      " +
				" count(*) as today_user_create ,                     " +
				"         0 as today_user_remove                      " +
				"    from cust_info                                   " +
				" where to_char(o_date,'YYYYMMDD') = '"+sSysdate+"'    " +
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				"         0 as frez_user_count ,                      " +
				"         0 as lost_user_count ,                      " +
				"         0 as today_user_create ,                    " +
				" count(*) as today_user_remove                       " +
				"    from cust_info                                   " +
				" where to_char(M_date,'YYYYMMDD') = '"+sSysdate+"'    " +
				"          and acct_stat = '4')  ";//今日销户（使用最后异动日期判断）

		// union removes duplicate rows. Rows from different branches here can only coincide when
		// all their counts are zero, so dropping duplicates never changes the sums.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		// Every inner branch is an aggregate without group by, so each yields exactly one row, and
		// the outer sum yields one row of non-null totals. This if therefore adds the overall row
		// whenever the query succeeds.
		if(rs.next()){
			// Row layout shared by the per-branch rows: label, normal, removed, frozen, lost,
			// opened today, removed today.
			arrResult = new ArrayListMsg();
			arrResult.add("全部");
			arrResult.add(CommUtil.getNvlString(rs,"normal_user_count"));
			arrResult.add(CommUtil.getNvlString(rs,"remove_user_count"));
			arrResult.add(CommUtil.getNvlString(rs,"frez_user_count"));
			arrResult.add(CommUtil.getNvlString(rs,"lost_user_count"));
			arrResult.add(CommUtil.getNvlString(rs,"today_user_create"));
			arrResult.add(CommUtil.getNvlString(rs,"today_user_remove"));
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	/**
	 * 开户销户分公司含子集查询
	 * @param arrBranch 分公司信息
	 * @throws SQLException 
	 */
	private void SearchBranchAccountIncludeChild(ArrayList arrBranch) throws SQLException{
			// arrBranch comes from GetAllBranchId: index 0 is the branch id and index 1 is the
			// branch name; index 2, the level, is not read here.
			String sBranchId = arrBranch.get(0).toString();//分公司代码
			String sBrancName = arrBranch.get(1).toString();//分公司名称
			// sBranchCust selects the customers whose branch is the given branch or any
			// descendant. start with picks the root and connect by prior branch_id =
			// parent_branch_id walks down to children. It is pasted into each of the six union
			// branches, so the hierarchy walk runs once per branch.
			ArrayListMsg arrResult = null;
			//查询条件中的客户信息（包含子集）
			String sBranchCust = 
					"select *                                                " +
					"from cust_info                                          " +
					"where branch_id in(                                        " +
					"select branch_id from branch_info                       " +
					"start with branch_id='"+sBranchId+"' " +
					"                 " +
					"   connect by prior branch_id = parent_branch_id        " +
					")                                                       ";
			
			//查询分公司开户销户信息
			String sSQL = 
				"select                                                   " +
			    " sum(normal_user_count) as normal_user_count,         " +
				" sum(remove_user_count) as remove_user_count,         " +
				" sum(frez_user_count) as frez_user_count,             " +
				" sum(lost_user_count) as lost_user_count,             " +
				" sum(today_user_create) as today_user_create ,        " +
				" sum(today_user_remove) as today_user_remove          " +
				" from (select                                              " +
				" count(*) as normal_user_count ,                      " +
				" 0 as remove_user_count ,                             " +
				" 0 as frez_user_count ,                               " +
				" 0 as lost_user_count ,                               " +
				" 0 as today_user_create ,                             " +
				" 0 as today_user_remove                          " +
				"from (" + sBranchCust + ")" +
				" where acct_stat = '1' " +//正常用户
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				" count(*) as remove_user_count ,                     " +
				"         0 as frez_user_count ,                      " +
				"         0 as lost_user_count ,                      " +
				"         0 as today_user_create ,                    " +
				"         0 as today_user_remove                      " +
				"    from (" + sBranchCust + ")" +
				" where acct_stat = '4'" +//销户
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				" count(*) as frez_user_count ,                       " +
				"         0 as lost_user_count ,                      " +
				"         0 as today_user_create ,                    " +
				"         0 as today_user_remove                      " +
				"    from (" + sBranchCust + ")" +
				" where acct_stat = '3' " +//锁定
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				"         0 as frez_user_count ,                      " +
				" count(*) as lost_user_count ,                       " +
				"         0 as today_user_create ,                    " +
				"         0 as today_user_remove                      " +
				"    from (" + sBranchCust + ")" +
				" where acct_stat = '2' " +//挂失
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				"         0 as frez_user_count ,                      " +
				"         0 as lost_user_count ,                      " +
				" count(*) as today_user_create ,                     " +
				"         0 as today_user_remove                      " +
				"    from (" + sBranchCust + ")" +
				" where to_char(o_date,'YYYYMMDD') = '"+sSysdate+"'    " +
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         0 as normal_user_count ,                    " +
				"         0 as remove_user_count ,                    " +
				"         0 as frez_user_count ,                      " +
				"         0 as lost_user_count ,                      " +
				"         0 as today_user_create ,                    " +
				" count(*) as today_user_remove                       " +
				"    from (" + sBranchCust + ")" +
				" where to_char(M_date,'YYYYMMDD') = '"+sSysdate+"'    " +
				"          and acct_stat = '4')  ";//今日销户

			// Same six-way count and sum as the overall query, restricted to this branch's
			// subtree, so the totals always come back as one row.
			rs = null;
			rs = stmt.executeQuery(sSQL);
			if(rs.next()){
				arrResult = new ArrayListMsg();
				// The "(含子集)" suffix marks that the figures include the branch's descendants,
				// distinguishing these rows from the "全部" overall row.
				arrResult.add(sBrancName+"(含子集)");
				arrResult.add(CommUtil.getNvlString(rs,"normal_user_count"));
				arrResult.add(CommUtil.getNvlString(rs,"remove_user_count"));
				arrResult.add(CommUtil.getNvlString(rs,"frez_user_count"));
				arrResult.add(CommUtil.getNvlString(rs,"lost_user_count"));
				arrResult.add(CommUtil.getNvlString(rs,"today_user_create"));
				arrResult.add(CommUtil.getNvlString(rs,"today_user_remove"));
				rsp1931.alm_search_result.add(arrResult);
			}
		}
	/**
	 * 开户销户分公司不含子集查询
	 * @param arrBranch 分公司信息
	 * @throws SQLException 
	 */
	private void SearchBranchAccountNoChild(ArrayList arrBranch) throws SQLException{
		// Variant that counts only customers whose branch_id equals this branch exactly, with no
		// descendants. user_count counts every status together, and the row has four columns
		// (name, all accounts, opened today, removed today), not the seven the other account rows
		// carry.
		String sBranchId = arrBranch.get(0).toString();//分公司代码
		String sBrancName = arrBranch.get(1).toString();//分公司名称
		ArrayListMsg arrResult = null;
		
		//查询分公司开户销户信息
		String sSQL = 
			"select                                                   " +
			" sum(user_count) as user_count,                       " +
			" sum(today_user_create) as today_user_create ,        " +
			" sum(today_user_remove) as today_user_remove          " +
			" from (select                                              " +
			" count(*) as user_count ,                             " +
			" 0 as today_user_create ,                             " +
			" 0 as today_user_remove                          " +
			" from cust_info                                       " +
			" where branch_id = '" +sBranchId+"'" +
			"                                                     " +
			"    union                                            " +
			"                                                     " +
			"    select                                           " +
			"         0 as user_count ,                           " +
			" count(*) as today_user_create ,                     " +
			"         0 as today_user_remove                      " +
			"    from cust_info                                   " +
			" where to_char(o_date,'YYYYMMDD') = '"+sSysdate+"'    " +
			"    		 and branch_id = '"+sBranchId+"'            " +
			"                                                     " +
			"    union                                            " +
			"                                                     " +
			"    select                                           " +
			"         0 as user_count ,                           " +
			"         0 as today_user_create ,                    " +
			" count(*) as today_user_remove                       " +
			"    from cust_info                                   " +
			" where to_char(M_date,'YYYYMMDD') = '"+sSysdate+"'    " +
			"    		 and branch_id = '"+sBranchId+"'            " +
			"          and acct_stat = '4')  ";//今日销户

		// The outer sum has no group by, so one row comes back; removed-today again needs status
		// '4' plus M_date equal to today.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			arrResult = new ArrayListMsg();
			arrResult.add(sBrancName);
			arrResult.add(CommUtil.getNvlString(rs,"user_count"));
			arrResult.add(CommUtil.getNvlString(rs,"today_user_create"));
			arrResult.add(CommUtil.getNvlString(rs,"today_user_remove"));
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	
	/**
	 * 分公司资金监控查询
	 * @throws Exception 
	 */
	private void SearchBranchFund() throws SQLException, Exception{
		// The overall query runs first because it both adds the "全部" row and returns the total
		// balance that every branch's percentage is divided by.
		rsp1931 = new RspT1931();
		
		// The returned total is the sum of all fund.curr_bal, whether or not the account has a
		// cust_info row.
		BigDecimal bgCurrBalAll = SearchBranchFundAll();//查询全部分公司总余额
		ArrayList<ArrayList> arrBranchIdAll = GetAllBranchId();//查询所有分公司信息
		for(int i=0;i<arrBranchIdAll.size();i++){
			SearchBranchFundIncludeChild(arrBranchIdAll.get(i),bgCurrBalAll);//分公司含子集查询
		}
	}
	/**
	 * 分公司资金不含子集查询
	 * @param arrBranch 分公司信息
	 * @throws SQLException 
	 */
	private void SearchBranchFundNoChild(ArrayList arrBranch,BigDecimal bgCurrBalAll) throws SQLException{
		// Fund row for one branch without descendants: balance from fund joined to cust_info on
		// acct_no, then today's deposits and withdrawals from bank_capital_flow. This variant
		// filters flows by send_stat in '02' or '03'. The include-child variant filters by
		// in_account_flag = '1' instead.
		ArrayListMsg arrResult = null;
		String sBranchId = arrBranch.get(0).toString();//分公司代码
		String sBranchName = arrBranch.get(1).toString();//分公司名称
		
		//分公司余额查询
		BigDecimal bgFund = new BigDecimal(0);
		String sSQL = 
				"select to_char(nvl(sum(curr_bal),0),'FM999999999999999990.00') as curr_bal " +
				"    from " +
				"           (select " +
				"                     b.branch_id ," +
				"                       a.acct_no ," +
				"                        a.curr_bal " +
				"                       from fund a , cust_info b " +
				"              where a.acct_no = b.acct_no ) " +
				"      where branch_id = '"+sBranchId+"' ";
		// nvl turns an empty sum into 0, so this query always returns a row; bgFund stays 0 only
		// if reading it yields nothing.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			bgFund = CommUtil.getNvlBigDecimal(rs,"curr_bal");
		}
		//当所有分公司余额大于0，计算比率
		String sPercentage = "0.00";
		// The percentage is computed only for a positive total, which also keeps divide from
		// failing on zero. Example: branch 250.00, total 1000.00: divide to 6 places gives
		// 0.250000, times 100 gives 25.000000, scaled to 2 gives "25.00".
		if(bgCurrBalAll.compareTo(BigDecimal.ZERO)>0){
			//占比
			sPercentage = bgFund.divide(bgCurrBalAll,6,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
		}
		
		//设置出入金信息
				String sBankCapitalFlow = 
				"select b.branch_id ," +
				"                             a.acct_no ," +
				"                               a.serial_no ," +
				"                             a.exch_date ," +
				"                             a.f_busi_type ," +
				"                           a.access_way ," +
				"                            a.exch_bal ," +
				"                              a.send_stat ," +
				"                             a.in_account_flag " +
				"                  from bank_capital_flow a , cust_info b " +
				"    where a.acct_no = b.acct_no " +
				"                    and a.send_stat in ('02','03') " +
				"            and a.exch_date = '"+sExchDate+"'" +
				"      and b.branch_id='"+sBranchId+"'" +
				"        ";
		//查询分公司出入金信息
		sSQL = 
				"select                                                      	   a.branch_id ,										   	   " +
				bgFund.setScale(2).toString()+" as curr_bal_all ,	   " +
				"    sum(a.access_in_number) as access_in_number ,           " +
				"    sum(a.exch_bal_in) as exch_bal_in ,                     " +
				"    sum(a.access_out_number) as access_out_number ,         " +
				"    sum(a.exch_bal_out) as exch_bal_out                     " +
				"from                                                        " +
				"   (select                                                  " +
				"          '" + sBranchName + "' as branch_id ,                    " +
				"          0 as access_in_number ,                           " +
				"          0 as exch_bal_in ,                                " +
				"          0 as access_out_number ,                          " +
				"          0 as exch_bal_out                                 " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"                                                            " +
				"    union                                                   " +
				"                                                            " +
				"    select                                                  " +
				"          '" + sBranchName + "' as branch_id ,                    " +
				"          count(*) as access_in_number ,                    " +
				"          nvl(sum(a.exch_bal),0) as exch_bal_in ,             " +
				"          0 as access_out_number ,                          " +
				"          0 as exch_bal_out                                 " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"    where a.access_way = '1'   " +
				"                                                            " +
				"    union                                                   " +
				"                                                            " +
				"    select                                                  " +
				"          '" + sBranchName + "' as branch_id ,                    " +
				"          0 as access_in_number ,                           " +
				"          0 as exch_bal_in ,                                " +
				"          count(*) as access_out_number ,                   " +
				"          nvl(sum(a.exch_bal),0) as exch_bal_out              " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"    where a.access_way = '2') a " +
				"group by a.branch_id	                                      ";
		// Every union branch uses the branch name as the constant branch_id column, so group by
		// a.branch_id folds them into one row. Access_way '1' rows feed the in columns and '2'
		// rows the out columns.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		// The access_in and access_out branches are aggregates without group by and always return
		// a row, so this row is present even with no flows for the branch.
		if(rs.next()){
			arrResult = new ArrayListMsg();
			// Column branch_id holds the branch name put there by the SQL, so the label shown is
			// the name, not the id.
			arrResult.add(CommUtil.getNvlString(rs,"branch_id"));
			arrResult.add(CommUtil.getNvlString(rs,"curr_bal_all"));
			arrResult.add(CommUtil.getNvlString(rs,"access_in_number"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_in"));
			arrResult.add(CommUtil.getNvlString(rs,"access_out_number"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_out"));
			arrResult.add(sPercentage);
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	/**
	 * 分公司资金含子集查询
	 * @param arrBranch 分公司信息
	 * @throws SQLException 
	 */
	private void SearchBranchFundIncludeChild(ArrayList arrBranch,BigDecimal bgCurrBalAll) throws SQLException{
		// Fund row for a branch and all its descendants, found with the same start with / connect
		// by walk over branch_info. Balance and flow counts are taken across the whole subtree.
		ArrayListMsg arrResult = null;
		String sBranchId = arrBranch.get(0).toString();//分公司代码
		String sBranchName = arrBranch.get(1).toString();//分公司名称
		
		//分公司余额查询
		BigDecimal bgFund = new BigDecimal(0);
		// Sums fund.curr_bal over accounts whose customer belongs to the subtree. nvl makes an
		// empty subtree 0, and the FM…0.00 mask gives two decimals with no padding, e.g. 0 becomes
		// "0.00" and 1234.5 becomes "1234.50".
		String sSQL = 
				"select to_char(nvl(sum(curr_bal),0),'FM999999999999999990.00') as curr_bal " +
				"    from " +
				"           (select " +
				"                     b.branch_id ," +
				"                       a.acct_no ," +
				"                        a.curr_bal " +
				"                       from fund a , cust_info b " +
				"              where a.acct_no = b.acct_no ) " +
				"      where branch_id in (" +
				"\t\t\t\t   \t\t         select branch_id " +
				"\t\t\t\t\t   \t\t from branch_info   " +
				"\t\t\t\t   \t\t start with branch_id='"+sBranchId+"'  " +
				"\t\t connect by " +
				"\t\t prior branch_id = parent_branch_id )  ";
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			bgFund = CommUtil.getNvlBigDecimal(rs,"curr_bal");
		}
		//当所有分公司余额大于0，计算比率
		String sPercentage = "0.00";
		// A total that is zero or negative leaves the percentage at "0.00"; the overall row itself
		// carries a fixed "100.00".
		if(bgCurrBalAll.compareTo(new BigDecimal(0))>0){
			//占比
			sPercentage = bgFund.divide(bgCurrBalAll,6,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
		}
		
		//设置出入金信息
				String sBankCapitalFlow = 
				"select b.branch_id ," +
				"                             a.acct_no ," +
				"                               a.serial_no ," +
				"                             a.exch_date ," +
				"                             a.f_busi_type ," +
				"                           a.access_way ," +
				"                            a.exch_bal ," +
				"                              a.send_stat ," +
				"                             a.in_account_flag " +
				"                  from bank_capital_flow a , cust_info b " +
				"    where a.acct_no = b.acct_no " +
				"                    and a.in_account_flag = '1' " +
				"        and a.exch_date = '"+sExchDate+"'   " +
				"		 and branch_id in (				   	 " +
				"      select branch_id 				 " +
				"		 from branch_info   			 " +
				"		 start with branch_id='"+sBranchId+"'  " +
				"		 connect by 					 " +
				"		 prior branch_id = parent_branch_id )  "
				;
		//查询分公司出入金信息
		sSQL = 
				"select                                                      	   a.branch_id ,										   	   " +
				"'"+bgFund.setScale(2).toString()+"' as curr_bal_all ,	   " +
				"    sum(a.access_in_number) as access_in_number ,           " +
				"    to_char(sum(a.exch_bal_in),'FM999999999999999990.00') as exch_bal_in ,                     " +
				"    sum(a.access_out_number) as access_out_number ,         " +
				"    to_char(sum(a.exch_bal_out),'FM999999999999999990.00') as exch_bal_out                     " +
				"from                                                        " +
				"   (select                                                  " +
				"          '" + sBranchName + "' as branch_id ,                    " +
				"          0 as access_in_number ,                           " +
				"          0 as exch_bal_in ,                                " +
				"          0 as access_out_number ,                          " +
				"          0 as exch_bal_out                                 " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"                                                            " +
				"    union                                                   " +
				"                                                            " +
				"    select                                                  " +
				"          '" + sBranchName + "' as branch_id ,                    " +
				"          count(*) as access_in_number ,                    " +
				"          nvl(sum(a.exch_bal),0) as exch_bal_in ,             " +
				"          0 as access_out_number ,                          " +
				"          0 as exch_bal_out                                 " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"    where a.access_way = '1'   " +
				"                                                            " +
				"    union                                                   " +
				"                                                            " +
				"    select                                                  " +
				"          '" + sBranchName + "' as branch_id ,                    " +
				"          0 as access_in_number ,                           " +
				"          0 as exch_bal_in ,                                " +
				"          count(*) as access_out_number ,                   " +
				"          nvl(sum(a.exch_bal),0) as exch_bal_out            " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"    where a.access_way = '2') a  " +
				"group by a.branch_id	                                        ";
		// The balance is inserted into the SQL as a quoted literal. setScale(2) without a rounding
		// mode needs at most two decimals, which the FM…0.00 balance query supplies.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			arrResult = new ArrayListMsg();
			// The branch name from the SQL gets the "(含子集)" suffix, the same marking used by the
			// other include-child rows.
			arrResult.add(CommUtil.getNvlString(rs,"branch_id")+"(含子集)");
			arrResult.add(CommUtil.getNvlString(rs,"curr_bal_all"));
			arrResult.add(CommUtil.getNvlString(rs,"access_in_number"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_in"));
			arrResult.add(CommUtil.getNvlString(rs,"access_out_number"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_out"));
			arrResult.add(sPercentage);
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	/**
	 * 分公司资金全部查询
	 * @throws SQLException 
	 */
	private BigDecimal SearchBranchFundAll() throws SQLException{
		// Computes the overall fund row and returns the total balance used as the denominator for
		// every branch percentage. The balance sums every fund row, and the flow counts use every
		// bank_capital_flow row with in_account_flag '1' on the exchange date, with no branch
		// filter.
		ArrayListMsg arrResult = null;
		BigDecimal bgFund = new BigDecimal(0);
		//客户账户资金总额
		String sSQL = 
				"select to_char(nvl(sum(curr_bal),0),'FM999999999999999990.00') as curr_bal from fund";
		// The nvl and FM…0.00 mask make this a single two-decimal string even when fund is empty,
		// e.g. "0.00".
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			bgFund = CommUtil.getNvlBigDecimal(rs,"curr_bal");
		}
		// No cust_info join here, so flows for accounts without a customer row are counted too,
		// unlike the per-branch flow queries.
		String sBankCapitalFlow = 
				"select 									        a.acct_no ," +
				"                               a.serial_no ," +
				"                             a.exch_date ," +
				"                             a.f_busi_type ," +
				"                           a.access_way ," +
				"                            a.exch_bal ," +
				"                              a.send_stat ," +
				"                             a.in_account_flag " +
				"                  from bank_capital_flow a 			     where 					                       a.in_account_flag = '1' " +
				"        and a.exch_date = '"+sExchDate+"'   " ;
		//查询全部出入金信息
		sSQL = 
				"select                                                      	   a.branch_id ,										   	   " +
				"'"+bgFund.setScale(2).toString()+"' as curr_bal_all ,	   " +
				"    sum(a.access_in_number) as access_in_number ,           " +
				"    to_char(sum(a.exch_bal_in),'FM999999999999999990.00') as exch_bal_in ,                     " +
				"    sum(a.access_out_number) as access_out_number ,         " +
				"    to_char(sum(a.exch_bal_out),'FM999999999999999990.00') as exch_bal_out                     " +
				"from                                                        " +
				"   (select                                                  " +
				"          '全部' as branch_id ,                              " +
				"          0 as access_in_number ,                           " +
				"          0 as exch_bal_in ,                                " +
				"          0 as access_out_number ,                          " +
				"          0 as exch_bal_out                                 " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"                                                            " +
				"    union                                                   " +
				"                                                            " +
				"    select                                                  " +
				"          '全部' as branch_id ,                              " +
				"          count(*) as access_in_number ,                    " +
				"          nvl(sum(a.exch_bal),0) as exch_bal_in ,             " +
				"          0 as access_out_number ,                          " +
				"          0 as exch_bal_out                                 " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"    where a.access_way = '1'   " +
				"                                                            " +
				"    union                                                   " +
				"                                                            " +
				"    select                                                  " +
				"          '全部' as branch_id ,                              " +
				"          0 as access_in_number ,                           " +
				"          0 as exch_bal_in ,                                " +
				"          count(*) as access_out_number ,                   " +
				"          nvl(sum(a.exch_bal),0) as exch_bal_out              " +
				"    from ( "+ sBankCapitalFlow +" )a                          " +
				"    where a.access_way = '2') a   " +
				"group by a.branch_id	                                        ";
		// The overall flow query groups on the constant label '全部', so it yields one row with in
		// and out counts and two-decimal amounts.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			arrResult = new ArrayListMsg();
			arrResult.add(CommUtil.getNvlString(rs,"branch_id"));
			arrResult.add(CommUtil.getNvlString(rs,"curr_bal_all"));
			arrResult.add(CommUtil.getNvlString(rs,"access_in_number"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_in"));
			arrResult.add(CommUtil.getNvlString(rs,"access_out_number"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_out"));
			// The overall row is its own denominator, so its share is written as a fixed 100.00
			// and not computed.
			arrResult.add("100.00");
			rsp1931.alm_search_result.add(arrResult);
		}
		// Returned whether or not a row was added. If the balance read fails to give a value it
		// stays 0, and every branch percentage then stays "0.00".
		return bgFund;
	}
	
	/**
	 * 产品撮合监控查询
	 * @throws SQLException 
	 * @throws Exception 
	 */
	private void SearchProdMatch() throws SQLException, Exception{
		// Lists every product in prod_code_def joined to v_ct_b_inst_stat on inst_stat = code_id,
		// so a product appears only if its inst_stat has a matching code. The left join keeps
		// products with no busi_back_flow rows, and nvl turns their figures into 0.
		rsp1931 = new RspT1931();
		ArrayListMsg arrResult = null;
		
		//查询产品撮合信息
		String sSQL = 
			"select a.prod_code,                                                            " +
		    " c.code_desc,                                                            " +
			" nvl(b.match_result_all,0) as match_result_all,                          " +
			" nvl(b.match_amount_all,0) as match_amount_all,                          " +
			" nvl(b.match_amount_buy,0) as match_amount_buy,                          " +
			" nvl(b.match_amount_sell,0) as match_amount_sell,                        " +
			" to_char(nvl(b.exch_bal_all,0),'FM999999999999999990.00') as exch_bal_all                            " +
			" from                                                                           " +
			" prod_code_def a left join                                               " +
			" (select                                                                        " +
			" c.prod_code ,                                                           " +
			" nvl(sum(c.match_result_all),0) as match_result_all,                     " +
			" nvl(sum(c.match_amount_all),0) as match_amount_all,                     " +
			" nvl(sum(c.match_amount_buy),0) as match_amount_buy,                     " +
			" nvl(sum(c.match_amount_sell),0) as match_amount_sell,                   " +
			" nvl(sum(c.exch_bal_all),0) as exch_bal_all                        " +
			" from                                                                   " +
			" (select                                                                        " +
			" prod_code,                                                              " +
			" count(*) as match_result_all,                                           " +
			" nvl(sum(match_amount),0) as match_amount_all,                           " +
			" 0 as match_amount_buy,                                                  " +
			" 0 as match_amount_sell,                                                 " +
			" nvl(sum(exch_bal),0) as exch_bal_all                " +
			"              from busi_back_flow                                                     " +
			" group by prod_code                                                                                                                              " +
			" union                                                                   " +
			" select                                                                        " +
			" prod_code,                                                              " +
			" 0 as match_result_all,                                                  " +
			" 0 as match_amount_all,                                                  " +
			" nvl(sum(match_amount),0) as match_amount_buy,                           " +
			" 0 as match_amount_sell,                                                 " +
			" 0 as exch_bal_all                                                 " +
			"                 from busi_back_flow                                                     " +
			" where bs='b'                               " +
			" group by prod_code                                                                                                                              " +
			" union                                                                   " +
			" select                                                                        " +
			" prod_code,                                                              " +
			" 0 as match_result_all,                                                  " +
			" 0 as match_amount_all,                                                  " +
			" 0 as match_amount_buy,                                                  " +
			" nvl(sum(match_amount),0) as match_amount_sell,                          " +
			" 0 as exch_bal_all                                                 " +
			"                 from busi_back_flow                                                     " +
			" where bs='s'                              " +
			" group by prod_code                                                                        " +
			" ) c                                                   " +
			" group by c.prod_code ) b                                        " +
			" on a.prod_code = b.prod_code ,                                                 " +
			" v_ct_b_inst_stat c                                               " +
			" where  a.inst_stat = c.code_id                                          " ;

		rs = null;
		rs = stmt.executeQuery(sSQL);
		// One row per product, unlike the branch searches, and there is no overall row or
		// percentage for this search.
		while(rs.next()){
			arrResult = new ArrayListMsg();
			arrResult.add(CommUtil.getNvlString(rs,"prod_code"));
			// The status column comes from QuotationThread's current state for the product,
			// described through the b_inst_stat code table. The SQL's code_desc column is not used
			// here.
			arrResult.add(DbMap.memTab_code_table.getCodeDesc("b_inst_stat", QuotationThread.getProdCodeState(CommUtil.getNvlString(rs,"prod_code"))));
			arrResult.add(CommUtil.getNvlString(rs,"match_result_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_buy"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_sell"));
			// exch_bal_all is already a two-decimal string from the FM…0.00 mask, e.g. 0 becomes
			// "0.00".
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_all"));
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	
	/**
	 * 分公司撮合监控查询
	 * @throws SQLException 
	 * @throws GessException 
	 * @throws Exception 
	 */
	private void SearchBranchMatch() throws SQLException, GessException, Exception{
		// Overall match figures come first because their exch_bal total is the denominator each
		// branch percentage divides by.
		rsp1931 = new RspT1931();
		BigDecimal bgExchBalAll = SearchBranchMatchAll();//查询全部分公司撮合信息
		// Copied to a list before the loop since each branch query reuses stmt and would close
		// this ResultSet.
		ArrayList<ArrayList> arrBranchIdAll = GetAllBranchId();//查询所有分公司信息
		for(int i=0;i<arrBranchIdAll.size();i++){
			SearchBranchMatchIncludeChild(arrBranchIdAll.get(i), bgExchBalAll);//分公司含子集查询
		}
	}
	
	/**
	 * 分公司撮合监控全部查询
	 * @throws Exception 
	 * @throws SQLException 
	 */
	private BigDecimal SearchBranchMatchAll() throws SQLException, Exception{
		// Builds the overall match row from all of busi_back_flow: match count, total amount and
		// exch_bal, plus amounts split by bs='b' and bs='s'. Every branch labels itself '全部', so
		// group by folds them into one row whose percentage is the literal '100.00'.
		ArrayListMsg arrResult = null;
		BigDecimal bgExchBalAll = new BigDecimal(0);
		String sSQL = 
				"select                                                  " +
				"a.monitor_object as monitor_object,                  " +
				"sum(a.match_result_all) as match_result_all,         " +
				"sum(a.match_amount_all) as match_amount_all,         " +
				"sum(a.match_amount_buy) as match_amount_buy,         " +
				"sum(a.match_amount_sell) as match_amount_sell,       " +
				"to_char(sum(to_number(a.exch_bal_all)), 'FM999999999999999990.00') as exch_bal_all,      " +
				"'100.00' as percentage                                 " +
				"from                                                 " +
				"(                                                     " +
				"    select                                           " +
				"         '全部' as monitor_object,                             " +
				"    count(*) as match_result_all,                    " +
				"    nvl(sum(match_amount),0) as match_amount_all,    " +
				"    0 as match_amount_buy,                           " +
				"    0 as match_amount_sell,                          " +
				"    nvl(sum(exch_bal),0) as exch_bal_all             " +
				"    from busi_back_flow                          ";
		
		// The SQL is built in three appended parts; the closing ")a" and group by are added only
		// in the last part, so the parts must stay in this order.
		sSQL += "                                                  " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         '全部' as monitor_object,                             " +
				"    0 as match_result_all,                           " +
				"    0 as match_amount_all,                           " +
				"    nvl(sum(match_amount),0) as match_amount_buy,    " +
				"    0 as match_amount_sell,                          " +
				"    0 as exch_bal_all                                " +
				"    from busi_back_flow where bs='b'" +
				"    ";
		sSQL += 
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         '全部' as monitor_object,                             " +
				"    0 as match_result_all,                           " +
				"    0 as match_amount_all,                           " +
				"    0 as match_amount_buy,                           " +
				"    nvl(sum(match_amount),0) as match_amount_sell,       " +
				"    0 as exch_bal_all                                " +
				"    from busi_back_flow where bs='s')a               " +
				"group by a.monitor_object                            ";
		// The inner branches are aggregates without group by, each returning one row, so this
		// query returns a single row.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			arrResult = new ArrayListMsg();
			arrResult.add(CommUtil.getNvlString(rs,"monitor_object"));
			arrResult.add(CommUtil.getNvlString(rs,"match_result_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_buy"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_sell"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_all"));
			arrResult.add(CommUtil.getNvlString(rs,"percentage"));
			// The denominator is read from the formatted exch_bal_all string, e.g. "1500.00", and
			// not kept as a raw sum.
			bgExchBalAll = CommUtil.getNvlBigDecimal(rs,"exch_bal_all");
			rsp1931.alm_search_result.add(arrResult);
		}
		
		// Stays 0 when no row was read, and every branch percentage then stays "0.00".
		return bgExchBalAll;
	}
	/**
	 * 分公司撮合监控不含子集查询
	 * @param arrBranchId 分公司信息
	 * @throws SQLException 
	 */
	private void SearchBranchMatchNoChild(ArrayList arrBranchId,BigDecimal bgExchBalAll) throws SQLException{
		// Match row for customers whose branch_id equals this branch exactly, without descendants.
		// Flows are joined to cust_info on acct_no, and the overall total is the denominator.
		// exch_bal_all is not passed through to_char here, so its text form is whatever the driver
		// returns for the sum.
		String sBranchId = arrBranchId.get(0).toString();//分公司代码
		String sBranchName = arrBranchId.get(1).toString();//分公司名称
		ArrayListMsg arrResult = null;
		//查询分公司撮合信息
		String sSQLBranchMatch = 
				"select * from (" +
				"                      	 " +
				" 	select b.branch_id ," +
				"       			        	   a.acct_no," +
				"         	 		        	   a.match_no," +
				"         		        	   a.order_no," +
				"         		        	   a.local_order_no," +
				"         		        	   a.match_amount," +
				"         		        	   a.exch_bal," +
				"         		        	   a.bs " +
				"               	  	from busi_back_flow a , " +
				"      					cust_info    b" +
				"                 where a.acct_no = b.acct_no" +
				"   		) c                                 " +
				"where c.branch_id = '"+sBranchId+"'" +
				"   	";
		// Same three-way count and amount split as the overall query, with the branch name as the
		// constant label so group by yields one row.
		String sSQL = "select                                                  " +
				"a.monitor_object as monitor_object,                  " +
				"sum(a.match_result_all) as match_result_all,         " +
				"sum(a.match_amount_all) as match_amount_all,         " +
				"sum(a.match_amount_buy) as match_amount_buy,         " +
				"sum(a.match_amount_sell) as match_amount_sell,       " +
				"sum(to_number(a.exch_bal_all)) as exch_bal_all       " +
				"from                                                 " +
				"(                                                     " +
				"    select                                           " +
				"         '"+sBranchName+"' as monitor_object,               " +
				"    count(*) as match_result_all,                    " +
				"    nvl(sum(match_amount),0) as match_amount_all,    " +
				"    0 as match_amount_buy,                           " +
				"    0 as match_amount_sell,                          " +
				"    nvl(sum(exch_bal),0) as exch_bal_all             " +
				"    from ("+sSQLBranchMatch+")                          " +
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         '"+sBranchName+"' as monitor_object,               " +
				"    0 as match_result_all,                           " +
				"    0 as match_amount_all,                           " +
				"    nvl(sum(match_amount),0) as match_amount_buy,    " +
				"    0 as match_amount_sell,                          " +
				"    0 as exch_bal_all                                " +
				"    from ("+sSQLBranchMatch+") where bs='b'          " +
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         '"+sBranchName+"' as monitor_object,               " +
				"    0 as match_result_all,                           " +
				"    0 as match_amount_all,                           " +
				"    0 as match_amount_buy,                           " +
				"    nvl(sum(match_amount),0) as match_amount_sell,   " +
				"    0 as exch_bal_all                                " +
				"    from ("+sSQLBranchMatch+") where bs='s'          " +
				"    )a                                               " +
				"group by a.monitor_object                            ";
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			arrResult = new ArrayListMsg();
			arrResult.add(CommUtil.getNvlString(rs,"monitor_object"));
			arrResult.add(CommUtil.getNvlString(rs,"match_result_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_buy"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_sell"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_all"));
			// The same column is read both as display text and as a number for the percentage.
			BigDecimal bgExchBal = CommUtil.getNvlBigDecimal(rs,"exch_bal_all");
					
			//当所有分公司交易额大于0，计算比率
			String sPercentage = "0.00";
			// Example: branch exch_bal 300, total 1200: 0.250000 times 100, rounded half up to two
			// places, gives "25.00". A zero total keeps "0.00" and avoids dividing by zero.
			if(bgExchBalAll.compareTo(new BigDecimal(0))>0){
				//占比
				sPercentage = bgExchBal.divide(bgExchBalAll,6,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
			}
			arrResult.add(sPercentage);
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	
	/**
	 * 分公司撮合监控包含子集查询
	 * @param arrBranchId 分公司信息
	 * @throws SQLException 
	 */
	private void SearchBranchMatchIncludeChild(ArrayList arrBranchId, BigDecimal bgExchBalAll) throws SQLException{
		// Match row for a branch and every descendant, found with start with / connect by over
		// branch_info. The amounts and exch_bal cover all flows whose customer sits anywhere in
		// that subtree.
		String sBranchId = arrBranchId.get(0).toString();//分公司代码
		String sBranchName = arrBranchId.get(1).toString();//分公司名称
		ArrayListMsg arrResult = null;
		//查询分公司撮合信息
		String sSQLBranchMatch = 
				"select * from (" +
				"                      	 " +
				" 	select b.branch_id ," +
				"       			        	   a.acct_no," +
				"         	 		        	   a.match_no," +
				"         		        	   a.order_no," +
				"         		        	   a.local_order_no," +
				"         		        	   a.match_amount," +
				"         		        	   a.exch_bal as exch_bal," +
				"         		        	   a.bs " +
				"               	  	from busi_back_flow a , " +
				"      					cust_info    b" +
				"                 where a.acct_no = b.acct_no" +
				"   		) c                                 " +
				"where c.branch_id in (" +
				"				   	 	select branch_id " +
				"						from branch_info   " +
				"						start with branch_id='"+sBranchId+"' " +
				"					connect by 						" +
				"					prior branch_id = parent_branch_id )";
		// exch_bal_all uses the FM…0.00 mask here, e.g. 2000 becomes "2000.00", matching the
		// overall row's format.
		String sSQL = "select                                                  " +
				"a.monitor_object as monitor_object,                  " +
				"sum(a.match_result_all) as match_result_all,         " +
				"sum(a.match_amount_all) as match_amount_all,         " +
				"sum(a.match_amount_buy) as match_amount_buy,         " +
				"sum(a.match_amount_sell) as match_amount_sell,       " +
				"to_char(sum(to_number(a.exch_bal_all)),'FM999999999999999990.00') as exch_bal_all       " +
				"from                                                 " +
				"(                                                     " +
				"    select                                           " +
				"         '"+sBranchName+"' as monitor_object,             " +
				"    count(*) as match_result_all,                    " +
				"    nvl(sum(match_amount),0) as match_amount_all,    " +
				"    0 as match_amount_buy,                           " +
				"    0 as match_amount_sell,                          " +
				"    nvl(sum(exch_bal),0) as exch_bal_all             " +
				"    from ("+sSQLBranchMatch+")                          " +
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         '"+sBranchName+"' as monitor_object,               " +
				"    0 as match_result_all,                           " +
				"    0 as match_amount_all,                           " +
				"    nvl(sum(match_amount),0) as match_amount_buy,    " +
				"    0 as match_amount_sell,                          " +
				"    0 as exch_bal_all                                " +
				"    from ("+sSQLBranchMatch+") where bs='b'          " +
				"                                                     " +
				"    union                                            " +
				"                                                     " +
				"    select                                           " +
				"         '"+sBranchName+"' as monitor_object,               " +
				"    0 as match_result_all,                           " +
				"    0 as match_amount_all,                           " +
				"    0 as match_amount_buy,                           " +
				"    nvl(sum(match_amount),0) as match_amount_sell,   " +
				"    0 as exch_bal_all                                " +
				"    from ("+sSQLBranchMatch+") where bs='s'          " +
				"    )a                                               " +
				"group by a.monitor_object                            ";
		rs = null;
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			arrResult = new ArrayListMsg();
			// The branch name gets the "(含子集)" suffix, matching the other include-child rows.
			arrResult.add(CommUtil.getNvlString(rs,"monitor_object")+"(含子集)");
			arrResult.add(CommUtil.getNvlString(rs,"match_result_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_all"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_buy"));
			arrResult.add(CommUtil.getNvlString(rs,"match_amount_sell"));
			arrResult.add(CommUtil.getNvlString(rs,"exch_bal_all"));
			BigDecimal bgExchBal = CommUtil.getNvlBigDecimal(rs,"exch_bal_all");
					
			//当所有分公司交易额大于0，计算比率
			String sPercentage = "0.00";
			// Percentage guarded on a positive total, so an empty busi_back_flow, where the total
			// is 0, gives "0.00" for every branch, not an error.
			if(bgExchBalAll.compareTo(new BigDecimal(0))>0){
				//占比
				sPercentage = bgExchBal.divide(bgExchBalAll,6,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
			}
			arrResult.add(sPercentage);
			rsp1931.alm_search_result.add(arrResult);
		}
	}
	
	/**
	 * 获取所有分公司信息
	 * @return 所有分公司信息
	 * @throws SQLException 
	 * @throws GessException 
	 * @throws Exception 
	 */
	private ArrayList<ArrayList> GetAllBranchId() throws SQLException, GessException, Exception{
		// Returns one list per branch_info row with branch_level 2, in whatever order the database
		// gives (there is no order by). Each inner list is [branch_id, branch_name, branch_level],
		// and callers read positions 0 and 1.
		ArrayList<ArrayList> arrBranchInfoAll = new ArrayList<ArrayList>();
		ArrayList<String> arrBranchInfo = null;
		//所有分公司信息
		String sSQL = 
				"select branch_id ," +
				"branch_name ," +
				"branch_level " +
				"from branch_info where branch_level = 2";
		rs = null;
		rs = stmt.executeQuery(sSQL);
		// Rows are copied out here because the caller's next query on stmt closes this ResultSet.
		while(rs.next()){
			arrBranchInfo = new ArrayList<String>();
			arrBranchInfo.add(CommUtil.getNvlString(rs,"branch_id"));
			arrBranchInfo.add(CommUtil.getNvlString(rs,"branch_name"));
			arrBranchInfo.add(CommUtil.getNvlString(rs,"branch_level"));
			arrBranchInfoAll.add(arrBranchInfo);
		}
		// An empty list, when no level-2 branches exist, leaves the searches with only their
		// overall row.
		return arrBranchInfoAll;
	}
}
