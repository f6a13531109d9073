/*
 * Answers a request for one member's end-of-day fund and position figures on a given exchange
 * date. proc parses the request and accepts only oper_flag 1. getSumData then checks the date,
 * branch, member and bank fields and runs five aggregate SQL queries in turn: forward positions,
 * deferred positions, fund account, fee breakdown and settlement differences. Each query keeps
 * only rows for that date, bank and member whose customer branch lies in the tree rooted at the
 * requested branch, and each fills one list in rsp6704. The query text is built in the shared sSql
 * field, and the response body is serialized only after all five lists are set.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6704;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6704;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询会员资金和持仓信息
 * 
 */
public class T6704 extends TransBase {

	/**
	 * Request and response message objects for this transaction: proc fills req6704 from the
	 * request body, and the query methods write their result lists into rsp6704 before it is
	 * serialized.
	 */
	ReqT6704 req6704 = new ReqT6704();
	RspT6704 rsp6704 = new RspT6704();

	/**
	 * Created in proc from dbConn and closed by clear; the queries here go through
	 * CommUtil.buildArrayListMsg with dbConn rather than through this statement.
	 */
	Statement stmt = null;

	ResultSet rs = null;

	/**
	 * Shared SQL buffer that each query method overwrites before running it, so it only ever holds
	 * the text of the most recent query.
	 */
	String sSql = "";

	/**
	 * Releases the JDBC resources held in the fields, result set first and then its statement,
	 * skipping any that were never assigned.
	 */
	protected void clear() throws SQLException, Exception {
		if (rs != null) {
			rs.close();
		}
		if (stmt != null) {
			stmt.close();
		}
	}

	public T6704() {
		super();
	}

	/**
	 * Parsing must come first, because the oper_flag check and every later query read fields of
	 * req6704.
	 */
	protected void proc() throws GessException, SQLException, Exception {
		req6704.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		// Only operation flag 1 (query) is supported; any other value ends the transaction with
		// HJ0002 before any SQL runs.
		if (req6704.oper_flag != 1) {
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
		}

		// Runs validation and all five queries; any GessException or SQLException thrown there
		// leaves the response body unset.
		getSumData();

		// Echoes the request's operation flag back in the response.
		rsp6704.oper_flag = req6704.oper_flag;

		// Serializes the response only after getSumData has set every result list, so the body
		// carries all five lists.
		sbRspMsgBody = rsp6704.toStringBuffer();
	}

	/**
	 * 转义字符串中的单引号，以便安全地拼入SQL字符串常量
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, for example
		// O'Brien becomes O''Brien; a null input is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取查询结果
	 * 
	 * @throws Exception
	 * @throws SQLException
	 * @throws GessException
	 * 
	 */
	private void getSumData() throws GessException, SQLException, Exception {
		// The current exchange date is the upper bound for the requested date: history for today
		// or earlier may be queried, later dates are rejected.
		String sCurrExchDate = CommUtil.getExchDate();

		// An empty date is rejected before the range check, so compareTo below never sees an empty
		// string.
		if (req6704.exch_date.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "交易日期不能为空！");
		} else if (req6704.exch_date.compareTo(sCurrExchDate) > 0) {
			throw new GessException(GessErrCode.HJ9999, "无效的交易日期！");
		}

		// Branch, member and bank are all required because every query filters on them; each
		// missing one fails with HJ9999 and its own message.
		if (req6704.branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "代理机构编号不能为空！");
		}

		if (req6704.member_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "会员编号不能为空！");
		}

		if (req6704.bank_no.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "银行代码不能为空！");
		}

		// The five queries run in this order, each overwriting sSql and filling one response list;
		// if one throws, the ones after it do not run.
		getForward_member_posi(req6704);

		getDefer_member_posi(req6704);

		getMember_capital(req6704);

		getFee_summary(req6704);

		getSettle_summary(req6704);
	}

	/**
	 * 查询远期持仓
	 * 
	 * @param req6704
	 * @throws SQLException
	 */
	private void getForward_member_posi(ReqT6704 req6704) throws SQLException {
		// Forward positions grouped by member, product, date and due date, giving one row per
		// product and due date. The branch subquery starts at the requested branch and follows
		// parent_branch_id links downward, so customers of that branch and of every branch below
		// it are included. nvl turns a null sum into 0 on every figure except MARGIN. TRADEFEE is
		// a constant 0, and SETTLEPRICE comes from p_get_settle_price for the request date and
		// each product.
		sSql = "	select 	"
				+ "          a.exch_date  as TRANSDATE, "
				+ "		      b.member_id as MEMBERID, "
				+ "		      a.prod_code as INSTID, "
				+ "		      a.due_date as DUEDATE,   "
				+ "		      nvl(sum(a.net_amt),0) as NETPOSI, "
				+ "		      nvl(sum(a.curr_Long_amt),0) as LONGPOSI, "
				+ "		      nvl(sum(a.curr_Short_amt),0) as SHORTPOSI, "
				+ "		      nvl(sum(a.long_posi_bal),0) as LONGTURNOVER, "
				+ "		      nvl(sum(a.short_posi_bal),0) as SHORTTURNOVER, "
				+ "		      nvl(sum(a.open_long_amt),0) as TODAYLONG, "
				+ "		      nvl(sum(a.open_short_amt),0) as TODAYSHORT, "
				+ "		      nvl(sum(a.Cov_long_amt),0) as TODAYOFFSETLONG, "
				+ "		      nvl(sum(a.Cov_short_amt),0) as TODAYOFFSETSHORT, "
				+ "		      nvl(sum(a.float_surplus),0) as PROFITFLOAT, "
				+ "		      nvl(sum(a.cov_surplus),0) as PROFITOFFSET, "
				+ "		      0 as TRADEFEE, "
				+ "		      sum(a.m_margin) as MARGIN, "
				+ "		      (select p_get_settle_price('"
				+ escapeSql(req6704.exch_date)
				+ "',a.prod_code) from dual)  as SETTLEPRICE  "
				+ "		from his_m_forward_posi a , "
				+ "		     cust_info b, "
				+ "		     ( "
				+ "		       select branch_id from branch_info "
				+ "		       start with branch_id = '"
				+ escapeSql(req6704.branch_id)
				+ "' "
				+ "		       connect by prior branch_id = parent_branch_id "
				+ "		     )c "
				+ "		 where a.acct_no = b.acct_no and "
				+ "		       b.branch_id = c.branch_id and "
				+ "		       a.exch_date = '"
				+ escapeSql(req6704.exch_date)
				+ "' and "
				+ "		       b.bank_no = '"
				+ escapeSql(req6704.bank_no)
				+ "' and b.member_id = '"
				+ escapeSql(req6704.member_id)
				+ "'  "
				+ "		  group by b.member_id , a.prod_code ,a.exch_date, a.due_date ";

		// The rows are passed to CommUtil.buildArrayListMsg on the same connection, and its result
		// becomes the forward-position list of the response.
		rsp6704.alm_forward_member_posi = CommUtil.buildArrayListMsg(dbConn,
				sSql);
	}

	/**
	 * 查询延期持仓
	 * 
	 * @param req6704
	 * @throws SQLException
	 */
	private void getDefer_member_posi(ReqT6704 req6704) throws SQLException {
		// Deferred positions built from a union of two row shapes, then summed per member, product
		// and date. The first branch carries the position, profit and margin figures with
		// defer_fare 0. The second joins his_m_fare_detail on account, date and product and
		// carries only the value of fee code 03 as defer_fare, with 0 for every other column.
		// Example: an account with long position 5 and a code-03 fare of 12 yields LONGPOSI 5 and
		// DEFERFEE 12. TRADEFEE is always 0 here.
		sSql = "	select 	"
				+ "          x.exch_date  as TRANSDATE, "
				+ "		      x.member_id as MEMBERID, "
				+ "		      x.prod_code as INSTID, "
				+ "		      nvl(sum(x.curr_Long_amt),0) as LONGPOSI, "
				+ "		      nvl(sum(x.curr_Short_amt),0) as SHORTPOSI, "
				+ "		      nvl(sum(x.open_long_amt),0) as TODAYLONG, "
				+ "		      nvl(sum(x.open_short_amt),0) as TODAYSHORT, "
				+ "		      nvl(sum(x.Cov_long_amt),0) as TODAYOFFSETLONG, "
				+ "		      nvl(sum(x.Cov_short_amt),0) as TODAYOFFSETSHORT, "
				+ "		      nvl(sum(x.exch_surplus),0) as PROFIT, "
				+ "		      nvl(sum(x.fee),0) as TRADEFEE, "
				+ "		      nvl(sum(x.m_margin),0) as MARGIN, "
				+ "		      (select p_get_settle_price('"
				+ escapeSql(req6704.exch_date)
				+ "',x.prod_code) from dual)  as SETTLEPRICE,  "
				+ "          nvl(sum(x.defer_fare),0) as DEFERFEE "
				+ "		from              "
				+ "	        ( select  "
				+ "					           a.acct_no, "
				+ "					          a.exch_date  as exch_date, "
				+ "						      b.member_id as member_id, "
				+ "						      a.prod_code as prod_code, "
				+ "						      a.curr_Long_amt as curr_Long_amt, "
				+ "						      a.curr_Short_amt as curr_Short_amt, "
				+ "						      a.open_long_amt as open_long_amt, "
				+ "						      a.open_short_amt as open_short_amt, "
				+ "						      a.Cov_long_amt as Cov_long_amt, "
				+ "						      a.Cov_short_amt as Cov_short_amt, "
				+ "						      a.long_surplus+a.short_surplus as exch_surplus, "
				+ "						      0 as fee, "
				+ "						      a.long_margin+a.short_margin as m_margin, "
				+ "						      0 as defer_fare     			"
				+ "						from his_m_defer_posi a , "
				+ "						     cust_info b ,"
				+ "						    ( "
				+ "						       select branch_id from branch_info "
				+ "						       start with branch_id = '"
				+ escapeSql(req6704.branch_id)
				+ "' "
				+ "						       connect by prior branch_id = parent_branch_id "
				+ "						     )c "
				+ "						 where a.acct_no = b.acct_no and "
				+ "						       b.branch_id = c.branch_id and "
				+ "					           a.exch_date = '"
				+ escapeSql(req6704.exch_date)
				+ "' and "
				+ "						       b.member_id = '"
				+ escapeSql(req6704.member_id)
				+ "' and b.bank_no = '"
				+ escapeSql(req6704.bank_no)
				+ "' "
				+ "				 union                            "
				+ "				     select "
				+ "					          a.acct_no, "
				+ "					          a.exch_date  as exch_date, "
				+ "						      b.member_id as member_id, "
				+ "						      a.prod_code as prod_code, "
				+ "						      0 as curr_Long_amt, "
				+ "						      0 as curr_Short_amt, "
				+ "						      0 as open_long_amt, "
				+ "						      0 as open_short_amt, "
				+ "						      0 as Cov_long_amt, "
				+ "						      0 as Cov_short_amt, "
				+ "						      0 as exch_surplus, "
				+ "						      0 as fee, "
				+ "						      0 as m_margin, "
				+ "						      (case when d.fee_code='03' then d.fee_value else 0 end) as defer_fare     	"
				+ "						from his_m_defer_posi a , "
				+ "						     cust_info b ,"
				+ "						     his_m_fare_detail d,"
				+ "						    ( "
				+ "						       select branch_id from branch_info "
				+ "						       start with branch_id = '"
				+ escapeSql(req6704.branch_id)
				+ "' "
				+ "						       connect by prior branch_id = parent_branch_id "
				+ "						     )c "
				+ "						 where a.acct_no = b.acct_no and "
				+ "						       b.branch_id = c.branch_id and "
				+ "	                           a.acct_no = d.acct_no and"
				+ "	                           a.exch_date = d.exch_date and"
				+ "	                           a.prod_code = d.prod_code and"
				+ "						       a.exch_date = '"
				+ escapeSql(req6704.exch_date)
				+ "' and "
				+ "						       b.member_id = '"
				+ escapeSql(req6704.member_id)
				+ "' and b.bank_no = '"
				+ escapeSql(req6704.bank_no)
				+ "' " + "       ) x                                            "
				+ "		  group by x.member_id , x.prod_code ,x.exch_date ";

		// Stores the deferred-position rows as built by CommUtil.buildArrayListMsg.
		rsp6704.alm_defer_member_posi = CommUtil.buildArrayListMsg(dbConn,
				sSql);
	}

	/**
	 * 查询资金账户
	 * 
	 * @param req6704
	 * @throws SQLException
	 */
	private void getMember_capital(ReqT6704 req6704) throws SQLException {
		// Fund figures grouped by member, account type and date, so each account type gets its own
		// row. acct_type '1' is reported as '0' and any other value as '1'. Most amounts pass
		// through abs, but PROFIT, DELIVRECV, DELIVPAY, MISCFEE and INTEREST keep their sign.
		// MISCFEE is abs(real_b_exch_fare) - other_fare - (take_breach + pay_breach); for example
		// a fare of -3, other fare 1 and breaches 0.5 and 0.5 give 3 - 1 - 1 = 1. LASTBALANCE,
		// BALANCE and BAIL are constant 0.
		sSql = "	select 	"
				+ "          a.exch_date  as Effectdate, "
				+ "		      b.member_id as MEMBERID, "
				+ "		      (case when b.acct_type='1' then '0' else '1' end) as acct_type, "
				+ "		      nvl(sum(a.curr_can_get),0) as AVAILABLE,   "
				+ "		      0 as LASTBALANCE, "
				+ "		      abs(nvl(sum(a.last_b_margin),0)) as LASTOCCUPIED, "
				+ "		      abs(nvl(sum(a.last_base_margin),0)) as LASTBASEFUND, "
				+ "		      abs(nvl(sum(a.last_reserve),0)) as LASTPALTFROZEN, "
				+ "		      abs(nvl(sum(a.Last_long_froz),0)) as LASTFROZEN, "
				+ "		      abs(nvl(sum(a.last_forward_froz),0)) as LASTPROFITFROZEN, "
				+ "		      abs(nvl(sum(a.last_deli_prepare),0)) as LASTDELIVFROZEN, "
				+ "		      abs(nvl(sum(a.last_deli_margin),0)) as LASTDELIVOCCUPIED, "
				+ "		      abs(nvl(sum(a.deli_prepare),0)) as DELIVFROZEN, "
				+ "		      abs(nvl(sum(a.deli_margin),0)) as DELIVOCCUPIED, "
				+ "		      0 as BALANCE, "
				+ "		      abs(nvl(sum(a.real_b_margin),0)) as OCCUPIED, "
				+ "		      abs(nvl(sum(a.Base_margin),0)) as BASEFUND, "
				+ "		      abs(nvl(sum(a.real_reserve),0)) as PALTFROZEN, "
				+ "		      abs(nvl(sum(a.day_long_froz),0)) as FROZEN, "
				+ "		      abs(nvl(sum(a.day_forward_froz),0)) as PROFITFROZEN, "
				+ "		      nvl(sum(a.Cov_surplus+a.Mark_surplus+a.Float_surplus),0) as PROFIT, "
				+ "		      abs(nvl(sum(a.In_bal),0)) as TODAYIN, "
				+ "		      abs(nvl(sum(a.Out_bal),0)) as TODAYOUT, "
				+ "		      nvl(sum(a.real_sell),0) as DELIVRECV, "
				+ "		      nvl(sum(a.real_buy),0) as DELIVPAY, "
				+ "		      nvl(sum(abs(a.real_b_exch_fare)+-1*a.other_fare+-1*(a.take_breach+a.pay_breach) ),0) as MISCFEE, "
				+ "		      nvl(sum(a.day_incr_inte + a.day_incr_inte_tax),0) as INTEREST, "
				+ "		      0 as BAIL "
				+ "		from his_m_fund a , "
				+ "		     cust_info b, "
				+ "		     ( "
				+ "		       select branch_id from branch_info "
				+ "		       start with branch_id = '"
				+ escapeSql(req6704.branch_id)
				+ "' "
				+ "		       connect by prior branch_id = parent_branch_id "
				+ "		     )c "
				+ "		 where a.acct_no = b.acct_no and "
				+ "		       b.branch_id = c.branch_id and "
				+ "		       a.exch_date = '"
				+ escapeSql(req6704.exch_date)
				+ "' and "
				+ "		       b.bank_no = '"
				+ escapeSql(req6704.bank_no)
				+ "' and b.member_id = '"
				+ escapeSql(req6704.member_id)
				+ "'  "
				+ "		  group by b.member_id , acct_type ,a.exch_date ";

		// Stores the fund-account rows as built by CommUtil.buildArrayListMsg.
		rsp6704.alm_member_capital = CommUtil.buildArrayListMsg(dbConn, sSql);
	}

	/**
	 * 查询手续费费用明细
	 * 
	 * @param req6704
	 * @throws SQLException
	 */
	private void getFee_summary(ReqT6704 req6704) throws SQLException {
		// Turns fare detail rows into one column per fee code, one row per member and date.
		// TRADEFEE counts code 06 only when its sub-code is 0601, and fee codes not listed add to
		// no column. AMOUNT is the sum of the ten per-code sums; for example a trade fee of 10 and
		// a defer fee of 2, with the rest 0, give AMOUNT 12.
		sSql = "	select 	"
				+ "          a.exch_date  as EFFECTDATE, "
				+ "		      b.member_id as MEMBERID, "
				+ "		      nvl(sum(case when a.fee_code='06' and a.sub_fee_code = '0601'  then  a.fee_value else 0 end),0) as TRADEFEE, "
				+ "		      nvl(sum(case when a.fee_code='08'  then  a.fee_value else 0 end),0) as Deliveryfee, "
				+ "		      nvl(sum(case when a.fee_code='01'  then  a.fee_value else 0 end),0) as Storagefee, "
				+ "		      nvl(sum(case when a.fee_code='04'  then  a.fee_value else 0 end),0) as Transfee, "
				+ "		      nvl(sum(case when a.fee_code='02'  then  a.fee_value else 0 end),0) as Overduefee, "
				+ "		      nvl(sum(case when a.fee_code='13'  then  a.fee_value else 0 end),0) as Impawnfee, "
				+ "		      nvl(sum(case when a.fee_code='14'  then  a.fee_value else 0 end),0) as Loadregfee, "
				+ "		      nvl(sum(case when a.fee_code='09'  then  a.fee_value else 0 end),0) as Breachfee, "
				+ "		      nvl(sum(case when a.fee_code='03'  then  a.fee_value else 0 end),0) as Deferfee, "
				+ "		      nvl(sum(case when a.fee_code='28'  then  a.fee_value else 0 end),0) as PROFIT,"
				+ "            nvl(sum(case when a.fee_code='06' and a.sub_fee_code = '0601'  then  a.fee_value else 0 end)+"
				+ "             sum(case when a.fee_code='08'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='01'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='04'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='02'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='13'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='14'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='09'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='03'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='28'  then  a.fee_value else 0 end),0) as AMOUNT "
				+ "		from his_m_fare_detail a , "
				+ "		     cust_info b, "
				+ "		     ( "
				+ "		       select branch_id from branch_info "
				+ "		       start with branch_id = '"
				+ escapeSql(req6704.branch_id)
				+ "' "
				+ "		       connect by prior branch_id = parent_branch_id "
				+ "		     )c "
				+ "		 where a.acct_no = b.acct_no and "
				+ "		       b.branch_id = c.branch_id and "
				+ "		       a.exch_date = '"
				+ escapeSql(req6704.exch_date)
				+ "' and "
				+ "		       b.bank_no = '"
				+ escapeSql(req6704.bank_no)
				+ "' and b.member_id = '"
				+ escapeSql(req6704.member_id)
				+ "'  "
				+ "		  group by b.member_id , a.exch_date ";

		// Stores the fee-summary rows as built by CommUtil.buildArrayListMsg.
		rsp6704.alm_fee_summary = CommUtil.buildArrayListMsg(dbConn, sSql);
	}

	/**
	 * 查询结算差价及升贴水汇总
	 * 
	 * @param req6704
	 * @throws SQLException
	 */
	private void getSettle_summary(ReqT6704 req6704) throws SQLException {
		// Same pivot as the fee summary, restricted to fee codes 11, 12 and 07, which become diff,
		// variagio and itemagio. SUMAGIO is their total, so values 4, -1 and 2 give SUMAGIO 5.
		sSql = "	select 	"
				+ "          a.exch_date  as EFFECTDATE, "
				+ "		      b.member_id as memberid, "
				+ "		      nvl(sum(case when a.fee_code='11'  then  a.fee_value else 0 end),0) as diff, "
				+ "		      nvl(sum(case when a.fee_code='12'  then  a.fee_value else 0 end),0) as variagio, "
				+ "		      nvl(sum(case when a.fee_code='07'  then  a.fee_value else 0 end),0) as itemagio,"
				+ "            nvl(sum(case when a.fee_code='11'  then  a.fee_value else 0 end)+"
				+ "            sum(case when a.fee_code='12'  then  a.fee_value else 0 end)+"
				+ "      sum(case when a.fee_code='07'  then  a.fee_value else 0 end),0) as SUMAGIO   "
				+ "		from his_m_fare_detail a , "
				+ "		     cust_info b, "
				+ "		     ( "
				+ "		       select branch_id from branch_info "
				+ "		       start with branch_id = '"
				+ escapeSql(req6704.branch_id)
				+ "' "
				+ "		       connect by prior branch_id = parent_branch_id "
				+ "		     )c "
				+ "		 where a.acct_no = b.acct_no and "
				+ "		       b.branch_id = c.branch_id and "
				+ "		       a.exch_date = '"
				+ escapeSql(req6704.exch_date)
				+ "' and "
				+ "		       b.bank_no = '"
				+ escapeSql(req6704.bank_no)
				+ "' and b.member_id = '"
				+ escapeSql(req6704.member_id)
				+ "'  "
				+ "		  group by b.member_id , a.exch_date ";

		// Last of the five lists; after this proc can serialize the full response.
		rsp6704.alm_settle_summary = CommUtil.buildArrayListMsg(dbConn, sSql);
	}
}
