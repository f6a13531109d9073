/*
 * Handles manual account adjustments as a maker-checker flow. One operator applies, which writes a
 * pending row into bank_capital_flow, and a different operator later passes or rejects that row.
 * Two further modes list such rows for the applicant and reviewer screens. proc parses the
 * request, opens the one Statement that every handler shares, dispatches on oper_flag, then echoes
 * the flag into the response. Passing a review locks the row, re-checks account, status and
 * rights, moves funds through FundUtil, and stamps the row; rejecting only stamps it.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3017;
import com.elsatro.gess.product.msg.rsp.RspT3017;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 手工调账
 */
public class T3017 extends TransBase
{
	/**
	 * Filled by Parse at the start of proc; every handler reads its fields from this one instance,
	 * so no handler may run before parsing.
	 */
	ReqT3017 req3017 = new ReqT3017();  
	/**
	 * Only the two search handlers fill alm_custtype_list; proc sets oper_flag and serializes this
	 * object for every mode.
	 */
	RspT3017 rsp3017 = new RspT3017();
	
	/**
	 * Opened in proc before dispatch and reused by each handler for queries and updates.
	 */
	Statement stmt = null;
	/**
	 * Holds the row locked by a review handler; kept as a field so clear can close it.
	 */
	ResultSet rs = null;
	/**
	 * Reassigned by each handler; the last statement built is both logged and executed.
	 */
	String sSQL = "";

	/**
	 * The null checks matter when Parse fails before the statement is opened, or when a mode never
	 * runs a query and leaves rs unset.
	 */
	protected void clear()  throws SQLException,Exception
	{
		if(stmt != null) stmt.close();
		if(rs != null) rs.close();
	}
	
	//转义单引号,防止拼接SQL时被截断或注入
	private static String escapeSql(String s)
	{
		// For example a'b becomes a''b, so the value stays inside its quoted literal; null is
		// returned as null.
		return s == null ? null : s.replace("'", "''");
	}
	
	protected void proc() throws SQLException,GessException,Exception
	{
		
		req3017.Parse(sbReqMsgBody); 
		stmt = dbConn.createStatement();
		
		//申请调账
		if(req3017.oper_flag == 1){
			// Inserts a new pending row; no balance changes until a reviewer passes it.
			doApply();
		}
		//复核通过
		else if(req3017.oper_flag == 2){
			// The serial is passed in here, while doCheckNopass reads req3017.serial_no itself.
			doCheckPass(req3017.serial_no);
		}
		//复核不通过
		else if(req3017.oper_flag == 3){
			doCheckNopass();
		}
		//查询申请
		else if(req3017.oper_flag == 4){
			doApplySearch();
		}
		//查询复核
		else if(req3017.oper_flag == 5){
			doSearchByCheck();
		}
		else throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
 
		// Echoing the flag lets the caller tell which operation the response answers.
		rsp3017.oper_flag = req3017.oper_flag;
		sbRspMsgBody = rsp3017.toStringBuffer();
	}
	
	/**
	 * Lists adjustment rows, tagged f_busi_type '6', joined to branch name, access-way and
	 * check-status descriptions and teller names. Customers are limited to what AccessCtrl's
	 * customer SQL allows for this request. The (+) outer joins keep rows with no matching teller:
	 * a row not yet reviewed has no c_teller_id1 yet still appears, with empty reviewer columns.
	 */
	private void doApplySearch() throws SQLException,GessException,Exception
	{
		sSQL = 	 "  select   "
			+   "                                                        b.serial_no, "
			+   "                                                        b.acct_no,   "
			+   "                                                        a.cust_abbr, "
			+   "                                                        c.branch_name  , "
			+   "                                                        d.code_desc as access_way , "
			+   "                                                        b.exch_bal,  "
			+   "                                                        e.code_desc as check_flag, "
			+   "                                                        f.teller_name as o_teller_name , "
			+   "                                                        to_char(b.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date, "
			+   "                                                        g.teller_name as c_teller_name , "
			+   "                                                        to_char(b.c_date1,'YYYY-MM-DD HH24:MI:SS') as c_date,"
			+   "                                                        b.remark            "
			+   "                                   					from " + AccessCtrl.getAccessCustInfoSql(TReqMsg) + "   a, 		"
			+   "                                       bank_capital_flow b,                                 		"
			+   "                                       branch_info c,                                       		"
			+   "                                       v_ct_access_way d ,                                  		"
			+   "                                       v_ct_check_stat e ,                                  		"
			+   "                                       teller_info f,                                       		"
			+   "                                       teller_info g                                        		"
			+   "  where a.acct_no = b.acct_no                                		"
			+   "	and b.f_busi_type = '" + "6" + "'	 	"
			+   "    and a.branch_id = c.branch_id                              		"
			+   "    and b.access_way = d.code_id                              		"
			+   "    and b.check_stat1 = e.code_id                             		"
			+   "    and b.o_teller_id = f.teller_id(+)                        		"
			+   "    and b.c_teller_id1 = g.teller_id(+)                       		";

		// Each filter is added only when its field is non-empty, so a request with every field
		// empty returns all visible adjustments. A null field would throw here, because length()
		// is called directly. cust_abbr is a substring match through like '%...%'.
		if(req3017.serial_no.length() > 0)
			sSQL += " and b.serial_no = '" + escapeSql(req3017.serial_no) + "' ";
		
		if(req3017.acct_no.length() > 0)
			sSQL += " and b.acct_no = '" + escapeSql(req3017.acct_no) + "' ";
		
		if(req3017.cust_id.length() > 0)
			sSQL += " and a.cust_id = '" + escapeSql(req3017.cust_id) + "' ";
		
		if(req3017.cust_abbr.length() > 0)
			sSQL += " and a.cust_abbr like '%" + escapeSql(req3017.cust_abbr) + "%' ";
		
		if(req3017.branch_id.length() > 0)
			sSQL += " and a.branch_id = '" + escapeSql(req3017.branch_id) + "' ";

		if(req3017.c_status.length() > 0)
			sSQL += " and b.check_stat1 = '" + escapeSql(req3017.c_status) + "' ";
		
		if(req3017.access_way.length() > 0)
			sSQL += " and b.access_way = '" + escapeSql(req3017.access_way) + "' ";

 		sSQL += " order by b.serial_no desc ";
		
		CommUtil.WriteLog(1,sSQL);
		
		// The query runs through buildArrayListMsg on dbConn, not through the shared stmt.
		rsp3017.alm_custtype_list = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	private void doApply() throws SQLException,GessException,Exception
	{
		// The customer comes from the in-memory table keyed by account number; a missing entry, or
		// an acct_stat other than "1", rejects the apply.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req3017.acct_no);
		if(tci == null) 
			throw new GessException(GessErrCode.HJ1001, "该客户号不存在");
		
		if(!"1".equals(tci.acct_stat))
			throw new GessException(GessErrCode.HJ1050, "该帐户状态不正常");
		
		// Only "1" and "2" are accepted, which match the two fund branches in doCheckPass.
		if(!"1".equals(req3017.access_way) &&
		   !"2".equals(req3017.access_way) )
			throw new GessException(GessErrCode.HJ2001, "存取标志错误");
		
		AccessCtrl.checkOperateRight(TReqMsg,req3017.acct_no);
		
		// A decrease checks the available balance now and again at review, since the balance can
		// change between the two steps.
		if("2".equals(req3017.access_way))
			FundUtil.checkCurrCanGet(dbConn,req3017.acct_no,new BigDecimal(req3017.exch_bal));
		
		// This serial is the key that both review modes later use to find and lock the row.
		String serial_no = DbMap.memSeq_SerialNo.getSerialNo();
		
		InsertSql insert = new InsertSql("bank_capital_flow");
		insert.add("exch_date",CommUtil.getExchDate());
		insert.add("serial_no",serial_no);
		insert.add("acct_no",req3017.acct_no);
		insert.add("cust_id",tci.cust_id);
		insert.add("bank_no",tci.bank_no);
		insert.add("f_busi_type","6");
		insert.add("access_way",req3017.access_way);
		insert.add("exch_bal",req3017.exch_bal);
		// "1" is the only state either review handler accepts, so each row can be reviewed once.
		insert.add("check_stat1","1");
		insert.add("remark",req3017.remark);
		
		insert.add("o_term_type",TReqMsg.term_type);
		// The applicant teller is stored so review can refuse a reviewer with the same user id.
		insert.add("o_teller_id",TReqMsg.user_id);
		insert.addCurrDate("o_date");
		
		CommUtil.WriteLog(1,insert.getInsertSql());
		stmt.executeUpdate(insert.getInsertSql());
	}

	/**
	 * Uses the same filters as doApplySearch, but shows the account status description from
	 * v_ct_acct_stat instead of the branch name. Because that join is inner, a row whose account
	 * status has no code entry is left out. Keep both filter lists in step when changing either
	 * one.
	 */
	private void doSearchByCheck() throws SQLException,GessException,Exception
	{
		sSQL = 	 "  select                                                "
			+   "                                                        b.serial_no,                      "
			+   "                                                        b.acct_no,                        "
			+   "                                                        a.cust_abbr,                      "
			+   "                                                        c.code_desc as acct_stat , "
			+   "                                                        d.code_desc as access_way , "
			+   "                                                        b.exch_bal,     "
			+   "                                                        e.code_desc as check_flag, "
			+   "                                                        f.teller_name as o_teller_name , "
			+   "                                                        to_char(b.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date, "
			+   "                                                        g.teller_name as c_teller_name , "
			+   "                                                        to_char(b.c_date1,'YYYY-MM-DD HH24:MI:SS') as c_date ,"
			+   "                                                        b.remark            "
			+   "                                   					from " + AccessCtrl.getAccessCustInfoSql(TReqMsg) + "   a, "
			+   "                                       bank_capital_flow b,                               "
			+   "                                       v_ct_acct_stat c,                                  "
			+   "                                       v_ct_access_way d ,                                "
			+   "                                       v_ct_check_stat e ,                                "
			+   "                                       teller_info f,                                     "
			+   "                                       teller_info g                                      "
			+   "  where a.acct_no = b.acct_no                                "
			+   "	and b.f_busi_type = '" + "6" + "'	 	"
			+   "    and a.acct_stat = c.code_id                               "
			+   "    and b.access_way = d.code_id                              "
			+   "    and b.check_stat1 = e.code_id                             "
			+   "    and b.o_teller_id = f.teller_id(+)                        "
			+   "    and b.c_teller_id1 = g.teller_id(+)                       ";

		if(req3017.serial_no.length() > 0)
			sSQL += " and b.serial_no = '" + escapeSql(req3017.serial_no) + "' ";
		
		if(req3017.acct_no.length() > 0)
			sSQL += " and b.acct_no = '" + escapeSql(req3017.acct_no) + "' ";
		
		if(req3017.cust_id.length() > 0)
			sSQL += " and a.cust_id = '" + escapeSql(req3017.cust_id) + "' ";
		
		if(req3017.cust_abbr.length() > 0)
			sSQL += " and a.cust_abbr like '%" + escapeSql(req3017.cust_abbr) + "%' ";
		
		if(req3017.branch_id.length() > 0)
			sSQL += " and a.branch_id = '" + escapeSql(req3017.branch_id) + "' ";

		if(req3017.c_status.length() > 0)
			sSQL += " and b.check_stat1 = '" + escapeSql(req3017.c_status) + "' ";
		
		if(req3017.access_way.length() > 0)
			sSQL += " and b.access_way = '" + escapeSql(req3017.access_way) + "' ";

 		sSQL += " order by b.serial_no desc ";
		
		CommUtil.WriteLog(1,sSQL);
		
		rsp3017.alm_custtype_list = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	//复核通过
	private void doCheckPass(String sSerialNo) throws SQLException,GessException,Exception
	{
	    // The row is read with for update so a concurrent review of the same serial waits for this
	    // transaction. Once this review ends, the waiting one sees the new status and fails the
	    // "1" check below.
	    sSQL = " select                    "
			+  "                  acct_no," 
			+  "                  access_way," 
			+  "                  exch_bal," 
			+  "                  check_stat1, " 
			+  "                  o_teller_id "
			+  "                  from bank_capital_flow "
			+  " where serial_no = '" + escapeSql(sSerialNo) + "' for update ";
	    rs = stmt.executeQuery(sSQL);
	    
	    if(rs.next())
	    {
	    	String sAcctNo = CommUtil.getNvlString(rs,"acct_no");
	    	String sAccessWay = CommUtil.getNvlString(rs,"access_way");
	    	BigDecimal bdExchBal = CommUtil.getNvlBigDecimal(rs,"exch_bal");
	    	String sCheckFlag = CommUtil.getNvlString(rs,"check_stat1");
	    	String sTellerId = CommUtil.getNvlString(rs,"o_teller_id");
	    	
	    	t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
			if(tci == null) 
				throw new GessException(GessErrCode.HJ1001, "该客户号不存在");
			
			if(!"1".equals(tci.acct_stat))
				throw new GessException(GessErrCode.HJ1050, "该帐户状态不正常");

			// A row already passed ("2") or rejected ("3") fails here, so funds cannot move twice
			// for one serial.
			if(!"1".equals(sCheckFlag))
				throw new GessException(GessErrCode.HJ2003, "当前流水状态不允许复核");
			
			// Only terminal types "01" and "02" may review.
			if(!"01".equals(TReqMsg.term_type) &&
			   !"02".equals(TReqMsg.term_type))
				throw new GessException(GessErrCode.HJ2004, "终端来源无权复核!");
			
			// This is the maker-checker rule: the reviewer must not be the operator recorded as
			// the applicant.
			if(sTellerId.equals(TReqMsg.user_id))
				throw new GessException(GessErrCode.HJ2005, "复核操作员与申请操作员相同,复核失败!");
			
			AccessCtrl.checkOperateRight(TReqMsg,sAcctNo);
			
			// The available balance is taken before the change. For example, 1000 with exch_bal
			// 200 gives 1200 after an increase and 800 after a decrease.
			BigDecimal bd_pre_bal = FundUtil.getCurrCanUse(dbConn,sAcctNo);
			BigDecimal bd_after_bal = null;
			//调增
			if("1".equals(sAccessWay))
			{
				FundUtil.fundDeposit(dbConn,sAcctNo,bdExchBal);

				// Validity is checked after the deposit, so the posted result is what gets
				// validated.
				FundUtil.checkFundValidity(dbConn,sAcctNo);
				
				bd_after_bal = bd_pre_bal.add(bdExchBal);
			}
			//调减
			else if("2".equals(sAccessWay))
			{   
				// The decrease checks the balance before fetching, then validates the account once
				// the funds are taken.
				FundUtil.checkCurrCanGet(dbConn,sAcctNo,bdExchBal);

				FundUtil.fundFetch(dbConn,sAcctNo,bdExchBal);
				
				FundUtil.checkFundValidity(dbConn,sAcctNo);
				
				bd_after_bal = bd_pre_bal.subtract(bdExchBal);
			}
			
			// The row is stamped as passed and booked: check_stat1 and bk_check_stat "2",
			// in_account_flag "1", plus the reviewer's terminal, teller and the database time.
			sSQL = 
				 " update bank_capital_flow  "  
				+"    set check_stat1 = '" + "2" + "',"
				+"    	  in_account_flag = '"+  "1" +"', "
				+"    	  bk_check_stat = '" + "2" + "', "
				+"     c_term_type1 = '" +escapeSql(TReqMsg.term_type)  + "', "
				+"		  c_teller_id1 = '" + escapeSql(TReqMsg.user_id) + "', "
				+"	      c_date1 = sysdate  "
				+" where serial_no = '" + escapeSql(sSerialNo) + "'";
			CommUtil.WriteLog(1,sSQL);
			 stmt.executeUpdate(sSQL);
	    }
	    else throw new GessException(GessErrCode.HJ2006,"手工调账流水[" + sSerialNo + "]不存在");
		
	}
	
	//复核不通过
	private void doCheckNopass() throws SQLException,GessException,Exception
	{
	    // Locks and checks the row like doCheckPass, with the same status, terminal, same-teller
	    // and rights checks. It does not check account status and moves no funds.
	    sSQL = " select                    "
			+  "                  acct_no," 
			+  "                  access_way," 
			+  "                  exch_bal," 
			+  "                  check_stat1 , " 
			+  "                  o_teller_id "
			+  "                  from bank_capital_flow "
			+  " where serial_no = '" + escapeSql(req3017.serial_no) + "' for update ";
	    
	    rs = stmt.executeQuery(sSQL);
	    
	    if(rs.next())
	    {
	    	String sAcctNo = CommUtil.getNvlString(rs,"acct_no");
	    	String sCheckFlag = CommUtil.getNvlString(rs,"check_stat1");
	    	String sTellerId = CommUtil.getNvlString(rs,"o_teller_id");
	    	
			if(!"1".equals(sCheckFlag))
				throw new GessException(GessErrCode.HJ2003, "当前流水状态不允许复核");
			
			if(!"01".equals(TReqMsg.term_type) &&
			   !"02".equals(TReqMsg.term_type))
				throw new GessException(GessErrCode.HJ2004, "终端来源无权复核!");
			
			if(sTellerId.equals(TReqMsg.user_id))
				throw new GessException(GessErrCode.HJ2005, "复核操作员与申请操作员相同,复核失败!");
			
			AccessCtrl.checkOperateRight(TReqMsg,sAcctNo);
			
			// A rejection sets check_stat1 and bk_check_stat to "3" and in_account_flag to "0",
			// and records the reviewer.
			sSQL = 
				 " update bank_capital_flow  "  
				+"    set check_stat1 = '" + "3" + "',"
				+"    	  in_account_flag = '"+  "0" +"', "
				+"    	  bk_check_stat = '" + "3" + "', "
				+"     c_term_type1 = '" +escapeSql(TReqMsg.term_type)  + "', "
				+"		  c_teller_id1 = '" + escapeSql(TReqMsg.user_id) + "', "
				+"	      c_date1 = sysdate "
				+" where serial_no = '" + escapeSql(req3017.serial_no) + "'";
			CommUtil.WriteLog(1,sSQL);
			 stmt.executeUpdate(sSQL);
	    }
	    else throw new GessException(GessErrCode.HJ0003,"该条记录不存在");
		
	}

}
