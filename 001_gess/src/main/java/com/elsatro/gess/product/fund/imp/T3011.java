/*
 * Handles fund transfers between two accounts, kept in m_fund_transfer and keyed by exch_date plus
 * seq_no; oper_flag selects search, apply, cancel, approve or reject. Apply only inserts a pending
 * row with check_state "1", after checking the outbound account's curr_can_use. Approve moves it
 * to "2" and only then moves money through FundUtil. Reject sets "3", and cancel sets "4",
 * reversing the money only when the row was already at "2". All steps share one connection and
 * reuse the pstmt, rs and sSQL fields, and clear() closes the statements and result set those
 * fields hold.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3011;
import com.elsatro.gess.product.msg.rsp.RspT3011;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3011 extends TransBase {


	ReqT3011 req3011;
	RspT3011 rsp3011;

	/**
	 * Created in proc before dispatch; doApply runs its literal INSERT through it.
	 */
	Statement stmt=null;
	/**
	 * Holds only the statement most recently made by prepare(), so at most one prepared statement
	 * is open at a time and clear() closes the last.
	 */
	PreparedStatement pstmt=null;
	ResultSet rs=null;

	/**
	 * Overwritten by every step; doSearch also appends optional filters to it.
	 */
	String sSQL="";


	public T3011 () {
		req3011=new ReqT3011();
		rsp3011 =new RspT3011();

	}

	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt!=null) stmt.close();
		if (rs!=null) rs.close();
		if (pstmt!=null) pstmt.close();

	}

	@Override
	protected void proc() throws SQLException, GessException,Exception {
		// The body must be parsed before dispatch because every branch reads req3011 fields.
		req3011.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();

		if(req3011.oper_flag==1) {
			doSearch();
		}else if(req3011.oper_flag==2) {
			doApply();
		}else if(req3011.oper_flag==3) {
			doCancel();
		}else if(req3011.oper_flag==4) {
			doPass();
		}else if(req3011.oper_flag==5) {
			doUnpass();
		}else {
			// An oper_flag outside 1 to 5 throws before the response fields are set, so no
			// response body is built.
			throw new GessException(GessErrCode.HJ0002,"\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef") ;
		}

		rsp3011.oper_flag=req3011.oper_flag;

		sbRspMsgBody=rsp3011.toStringBuffer();
	}

	/**
	 * Closing the previous statement also closes any result set it produced (a JDBC rule), so a
	 * caller must finish reading rs before calling prepare again.
	 */
	private PreparedStatement prepare(String sql) throws SQLException {
		if (pstmt!=null) pstmt.close();
		pstmt=dbConn.prepareStatement(sql);
		return pstmt;
	}

	/**
	 * Doubling single quotes keeps the value inside its SQL string literal, e.g. a'b becomes a''b.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}

	private void doSearch() throws SQLException, GessException,Exception {


		// cust_info is joined twice: c for the outbound account and b for the inbound one, so the
		// two cust_abbr columns come out in that order. A transfer whose account has no cust_info
		// row is dropped by the inner joins.
		sSQL=" select a.exch_date,a.seq_no, a.out_acct_no,c.cust_abbr,a. in_acct_no,b.cust_abbr, a.transfer_bal,a.check_state,a.o_term_type,a.o_teller_id ,a.o_date,a.c_teller_id ,a.c_date  from m_fund_transfer a,cust_info b,cust_info c  where a.in_acct_no=b.acct_no and a.out_acct_no=c.acct_no ";




		// Each filter is added only when non-empty and the two are ANDed, so with both empty every
		// joined transfer is returned.
		if(req3011.in_acct_no.length()>0) {
			sSQL+=" and in_acct_no = '"+escapeLiteral(req3011.in_acct_no)+"' ";
		}
		if(req3011.out_acct_no.length()>0) {
			sSQL+=" and out_acct_no = '"+escapeLiteral(req3011.out_acct_no)+"' ";
		}

		sSQL+=" order by a.exch_date,a.seq_no";

		CommUtil.WriteLog(2,"T3011:sSQL:"+sSQL);

		rsp3011.alm_fund_transfer_list=CommUtil.buildArrayListMsg(dbConn,sSQL);

	}

	private void doApply() throws SQLException, GessException,Exception {
   	
   	 	// Both account numbers must be non-empty before any amount or balance work.
   	 	if("".equals(req3011.out_acct_no)) {
   	 		throw new GessException(GessErrCode.HJ1012,"\u5212\u51fa\u65b9\u5ba2\u6237\u53f7\u4e0d\u80fd\u4e3a\u7a7a!") ;
   	 	}
   	 	if("".equals(req3011.in_acct_no)) {
   	 		throw new GessException(GessErrCode.HJ1012,"\u5212\u5165\u65b9\u5ba2\u6237\u53f7\u4e0d\u80fd\u4e3a\u7a7a!") ;
   	 	}
		String SEQ_NO="";
		String tmp="";
		BigDecimal bd_avl_bal=new BigDecimal(0);
		
		// The amount must be strictly positive; an amount such as 0.00 has signum 0 and is
		// rejected.
		BigDecimal bd_transfer_bal=new BigDecimal(req3011.transfer_bal);
		if(bd_transfer_bal.signum()<=0) {
			throw new GessException(GessErrCode.HJ1012,"\u5212\u8f6c\u91d1\u989d\u5fc5\u987b\u5927\u4e8e0!") ;
		}
		
		// Each account must resolve to a customer id in the memTab_cust_info cache; null means
		// unknown.
		tmp =DbMap.memTab_cust_info.getCustID(req3011.out_acct_no);
   	 	if(tmp==null) {
   	 		throw new GessException(GessErrCode.HJ1001,"\u5ba2\u6237\u53f7\u4e0d\u5b58\u5728") ;
   	 	}
   	 	tmp =DbMap.memTab_cust_info.getCustID(req3011.in_acct_no );
   	 	if(tmp==null) {
   	 		throw new GessException(GessErrCode.HJ1001,"\u5ba2\u6237\u53f7\u4e0d\u5b58\u5728") ;
   	 	}
        // If v_fund has no row for the outbound account, bd_avl_bal stays 0, so any positive
        // amount fails the check below.
        sSQL="select curr_can_use from v_fund where acct_no = ? ";
        
		CommUtil.WriteLog(2,"T3011:sSQL"+sSQL);
		
		rs=null;
		PreparedStatement ps=prepare(sSQL);
		ps.setString(1, req3011.out_acct_no);
		rs=ps.executeQuery();
		
		if(rs.next()){
			bd_avl_bal=CommUtil.getNvlBigDecimal(rs,"curr_can_use");
		}

		// Example: curr_can_use 500 and amount 600 give compareTo -1 and HJ2007, while equal
		// amounts pass. Nothing is frozen here, so the balance is only checked at apply time.
		if(bd_avl_bal.compareTo(bd_transfer_bal)<0){
			throw new GessException(GessErrCode.HJ2007,"\u53ef\u7528\u8d44\u91d1\u4e0d\u591f");
		}
		// With exch_date this sequence forms the key that cancel, approve and reject later look
		// up.
		SEQ_NO=DbMap.memSeq_LocalOrderNo.getLocalOrderNo();

	    InsertSql is=new InsertSql("m_fund_transfer");

		is.add("exch_date",CommUtil.getExchDate() );
		is.add("seq_no",SEQ_NO);
		is.add("out_acct_no",req3011.out_acct_no);
		is.add("in_acct_no",req3011.in_acct_no);
		is.add("transfer_bal",req3011.transfer_bal);
		// State "1" is the pending state that doPass and doUnpass require.
		is.add("check_state","1");
		is.add("remark",req3011.remark);
		is.add("o_term_type",TReqMsg.term_type);
		is.add("o_teller_id",TReqMsg.user_id);
		is.addCurrDate("o_date");

		CommUtil.WriteLog(2,"T3011:sSQL"+is.getInsertSql());

		stmt.executeUpdate(is.getInsertSql());

	}

	private void doCancel() throws SQLException, GessException,Exception {

		BigDecimal bd_transfer_bal=new BigDecimal(0);

		String state="";

		// Both key parts are required, since every later statement filters on exch_date and
		// seq_no.
		if(req3011.seq_no.length()==0||req3011.exch_date.length()==0) {
			throw new GessException(GessErrCode.HJ4006,"\u6ca1\u6709\u8f93\u5165\u4ea4\u6613\u65e5\u671f\u6216\u6d41\u6c34\u5e8f\u53f7");
		}

		//判断是否存在这笔记录
		sSQL="select * from m_fund_transfer where exch_date = ? " ;
		sSQL+=" and seq_no = ? " ;
		sSQL+=" and check_state != '4' " ;
		// Rows already at "4" are excluded, so a second cancel fails with HJ2006. FOR UPDATE locks
		// the matched row until the transaction ends.
		sSQL+=" for update " ;


		CommUtil.WriteLog(2,"T3011:sSQL:"+sSQL);

		PreparedStatement ps=prepare(sSQL);
		ps.setString(1, req3011.exch_date);
		ps.setString(2, req3011.seq_no);
		rs=null;
		rs=ps.executeQuery();
		if (rs.next()) {

			state=CommUtil.getNvlString(rs, "check_state");
			// The stored accounts overwrite the request fields, so any reversal uses the accounts
			// on the record, not the ones the client sent.
			req3011.out_acct_no=CommUtil.getNvlString(rs, "out_acct_no");
			req3011.in_acct_no=CommUtil.getNvlString(rs, "in_acct_no");

			bd_transfer_bal=CommUtil.getNvlBigDecimal(rs, "transfer_bal");

			//终端类型03不能撤消状态为2的记录
			if(TReqMsg.term_type.compareTo("03")==0 &&state.compareTo("2")==0){
				throw new GessException(GessErrCode.HJ4007,"\u4ea4\u6613\u65e5\u671f\u4e0d\u76f8\u7b26\u65e0\u6cd5\u64a4\u6d88");
			 }

			 // State "2" means approve already moved the money, so it is reversed by taking it
			 // from the inbound account and returning it to the outbound one. Rows at "1" or "3"
			 // only get their state changed.
			 if(state.compareTo("2")==0){
				 FundUtil.fundFetch(dbConn, req3011.in_acct_no, bd_transfer_bal);
				 FundUtil.fundDeposit(dbConn, req3011.out_acct_no, bd_transfer_bal);
			 }
			 String msg="";
			 // Term type "02" selects one remark suffix; every other term type gets the other.
			 if(TReqMsg.term_type.compareTo("02")==0) {
				 msg="(\u64cd\u4f5c\u5458\u64a4\u6d88)";
			 }else {
				 msg="(\u5ba2\u6237\u64a4\u6d88)";
			 }

			 // msg is always one of the two constants above, and it is appended to the trimmed
			 // existing remark.
			 sSQL="update m_fund_transfer set check_state = '4',  remark = trim(remark) || '"+msg+"' ";
			 sSQL+=" where  seq_no = ? ";
			 sSQL+=" and exch_date=?";
			 CommUtil.WriteLog(1,"T3011:sSQL:"+sSQL);
			 // This prepare closes ps and its result set, which is why every column was read
			 // above.
			 PreparedStatement psUpdate=prepare(sSQL);
			 psUpdate.setString(1, req3011.seq_no);
			 psUpdate.setString(2, req3011.exch_date);
			 psUpdate.executeUpdate();
		}else {
			//流水不存在
			throw new GessException(GessErrCode.HJ2006,"\u6d41\u6c34\u4e0d\u5b58\u5728");
		}



	}

	private void doPass() throws SQLException, GessException,Exception {

		//当前交易日期审核
		BigDecimal bd_transfer_bal=new BigDecimal(0);

		String out_acct_no="";
		String in_acct_no="";
		double transfer_bal=0;

		String o_teller_id="";

		if(req3011.seq_no.length()==0||req3011.exch_date.length()==0) {
			throw new GessException(GessErrCode.HJ4006,"\u6ca1\u6709\u8f93\u5165\u4ea4\u6613\u65e5\u671f\u6216\u6d41\u6c34\u5e8f\u53f7");
		}

		//交易日期相同才可以审核
		if(req3011.exch_date.compareTo(CommUtil.getExchDate())!=0 ) {
			throw new GessException(GessErrCode.HJ4007,"\u4ea4\u6613\u65e5\u671f\u4e0d\u76f8\u7b26,\u65e0\u6cd5\u64a4\u6d88");
		}

		//判断是否存在这笔记录
		sSQL="select * from m_fund_transfer where exch_date = ? " ;
		sSQL+=" and seq_no = ? " ;
		// Only pending rows can be approved.
		sSQL+=" and check_state = '1' " ;

		CommUtil.WriteLog(1,"T3011:sSQL:"+sSQL);

		PreparedStatement ps=prepare(sSQL);
		ps.setString(1, req3011.exch_date);
		ps.setString(2, req3011.seq_no);
		rs=null;
		rs=ps.executeQuery();


		if (rs.next()) {
			out_acct_no=CommUtil.getNvlString(rs, "out_acct_no");
			in_acct_no=CommUtil.getNvlString(rs, "in_acct_no");
			transfer_bal=CommUtil.getNvlDouble(rs, "transfer_bal");

			o_teller_id=CommUtil.getNvlString(rs, "o_teller_id");

			bd_transfer_bal=CommUtil.getNvlBigDecimal(rs, "transfer_bal");

			// The update repeats the check_state = '1' condition, so if the row changed state
			// after the select, zero rows are updated and HJ2006 is thrown before any money moves.
			sSQL="update m_fund_transfer set check_state = '2', c_teller_id = ?,";
			sSQL+= " c_date =sysdate ";
			sSQL+=" where exch_date = ? ";
			sSQL+=" and seq_no = ? " ;
			sSQL+=" and check_state = '1' " ;

			CommUtil.WriteLog(1,"T3011:sSQL:"+sSQL);
			PreparedStatement psUpdate=prepare(sSQL);
			psUpdate.setString(1, TReqMsg.user_id);
			psUpdate.setString(2, req3011.exch_date);
			psUpdate.setString(3, req3011.seq_no);
			if(psUpdate.executeUpdate()==0) {
				//流水不存在
				throw new GessException(GessErrCode.HJ2006,"\u6d41\u6c34\u4e0d\u5b58\u5728");
			}

			// Money moves only after the state change succeeds: fetched from the outbound account,
			// deposited into the inbound one, the mirror of the reversal in doCancel.
			FundUtil.fundFetch(dbConn, out_acct_no, bd_transfer_bal);
			FundUtil.fundDeposit(dbConn, in_acct_no, bd_transfer_bal);


		}else {

			//流水不存在
			throw new GessException(GessErrCode.HJ2006,"\u6d41\u6c34\u4e0d\u5b58\u5728");
		}


	}

	private void doUnpass() throws SQLException, GessException,Exception {

		// Both key parts are required, as in cancel and approve.
		if(req3011.seq_no.length()==0||req3011.exch_date.length()==0) {
			throw new GessException(GessErrCode.HJ4006,"\u6ca1\u6709\u8f93\u5165\u4ea4\u6613\u65e5\u671f\u6216\u6d41\u6c34\u5e8f\u53f7");
		}

		//审核拒绝:申请时未冻结资金,只标记拒绝
		sSQL="update m_fund_transfer set check_state = '3', c_teller_id = ?,";
		sSQL+= " c_date =sysdate ";
		sSQL+=" where exch_date = ? ";
		sSQL+=" and seq_no = ? " ;
		sSQL+=" and check_state = '1' " ;

		CommUtil.WriteLog(1,"T3011:sSQL:"+sSQL);
		PreparedStatement psUpdate=prepare(sSQL);
		psUpdate.setString(1, TReqMsg.user_id);
		psUpdate.setString(2, req3011.exch_date);
		psUpdate.setString(3, req3011.seq_no);
		// Zero updated rows covers both a missing row and one no longer pending, and both give
		// HJ2006.
		if(psUpdate.executeUpdate()==0) {
			//流水不存在
			throw new GessException(GessErrCode.HJ2006,"\u6d41\u6c34\u4e0d\u5b58\u5728");
		}
	}

}
