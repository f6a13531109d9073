/*
 * Lists and changes an account's base margin in the fund table. A search joins an
 * access-controlled customer source with fund and shows base_margin as an absolute value. A change
 * checks the account through the cache and AccessCtrl, then stores the negated client value as
 * base_margin. It shifts curr_can_use and curr_can_get by the difference, revalidates the fund
 * through FundUtil and records the change in fund_modify_base_margin.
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
import com.elsatro.gess.product.msg.req.ReqT3014;
import com.elsatro.gess.product.msg.rsp.RspT3014;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3014 extends TransBase {

	ReqT3014 req3014;
	RspT3014 rsp3014;
	
	Statement stmt=null;
	/**
	 * Holds only the latest statement from prepare(), which closes the previous one; clear()
	 * closes the last.
	 */
	PreparedStatement pstmt=null;
	ResultSet rs=null;
	
	String sSQL="";
	
	public T3014() {
		req3014=new ReqT3014();
		rsp3014=new RspT3014();
	}
	
	
	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!=null) stmt.close();
		if(rs!=null)   rs.close();
		if(pstmt!=null) pstmt.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req3014.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if(req3014.oper_flag==1) {
			doSearch();
		}else if(req3014.oper_flag==2) {
			doModify();
		}else {
			throw new GessException(GessErrCode.HJ0002,"\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef") ;
		}
		
		rsp3014.oper_flag=req3014.oper_flag;
		sbRspMsgBody=rsp3014.toStringBuffer();
	}

	/**
	 * Closing the previous statement also closes its result set, so reads must finish before the
	 * next prepare.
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
		
	
		sSQL=" select a.acct_no, "; 	
		sSQL+="        a.cust_id, ";
		sSQL+="        a.cust_abbr, ";
		sSQL+="        b.curr_can_use  as  can_use_cash , ";
		// abs makes the listed margin non-negative whatever sign is stored, matching the negated
		// storage used in doModify.
		sSQL+="        abs(b.base_margin) as base_margin ";
		sSQL+=" from  ";
		// The FROM source comes from AccessCtrl for the requesting user and is aliased a, so its
		// text must work as a table expression.
		sSQL+=AccessCtrl.getAccessCustInfoSql(TReqMsg);
		sSQL+="   a, fund b ";
		sSQL+=" where a.acct_no = b.acct_no ";
		// Each filter applies only when non-empty and all are ANDed; the customer-type filter goes
		// through a subquery on cust_type_info_detail.
		if(req3014.acct_no.length()>0) {
			sSQL +=" and a.acct_no = '"+escapeLiteral(req3014.acct_no)+"' ";
		}
		if(req3014.cust_id.length()>0) {
			sSQL +=" and a.cust_id = '"+escapeLiteral(req3014.cust_id)+"' ";
		}
		if(req3014.branch_id.length()>0) {
			sSQL +=" and a.branch_id='"+escapeLiteral(req3014.branch_id)+"'";
		}
		if(req3014.cust_type_id.length()>0) {
			sSQL +=" and a.acct_no in (select acct_no from cust_type_info_detail where cust_type_id='"+escapeLiteral(req3014.cust_type_id)+"')";
		}
		
		CommUtil.WriteLog(1,sSQL);
		
		// The rows come back as a hashtable message in htm_base_margin_list.
		rsp3014.htm_base_margin_list=CommUtil.buildHashtableMsg(dbConn,sSQL);
		
	}
	
	private void doModify() throws SQLException, GessException, Exception {
		// The account must exist in the memTab_cust_info cache and must not have acct_stat "4".
		t_cust_info tci=DbMap.memTab_cust_info.getCustInfo(req3014.acct_no);
		if(tci==null) {
			throw new GessException(GessErrCode.HJ1001,"\u5ba2\u6237\u53f7["+req3014.acct_no+"]\u4e0d\u5b58\u5728") ;
		}
		
		if("4".equals(tci.acct_stat)) {
			throw new GessException(GessErrCode.HJ1032,"\u5ba2\u6237\u53f7["+req3014.acct_no+"]\u5df2\u6ce8\u9500.") ;
		}

		// The operator's right over the account is checked before the fund row is read or changed.
		AccessCtrl.checkOperateRight(TReqMsg, req3014.acct_no);
		
		double d_base_margin        = 0;
		double d_modify_base_margin = 0;
		
		sSQL=" select base_margin , last_base_margin  from fund ";
		sSQL+=" where acct_no = ?";
		
		PreparedStatement ps=prepare(sSQL);
		ps.setString(1, req3014.acct_no);
		rs=ps.executeQuery();
		if(rs.next()) {
			d_base_margin        = CommUtil.getNvlDouble(rs,"base_margin");
			// Example: the client sends 1000 and the stored value is -800, so the new stored value
			// is -1000 and the difference is -1000 - (-800) = -200.
			d_modify_base_margin = -(req3014.base_margin) - d_base_margin;//修改的金额保证金 = 当前前台传的保证金 - 原基础保证金
			
			//判断如果两个基础保证金相等，则提示
			if(Math.abs(d_modify_base_margin)<=Double.MIN_VALUE) {
				throw new GessException(GessErrCode.HJ9999,"\u65b0\u4fdd\u8bc1\u91d1\u91d1\u989d\u4e0d\u80fd\u548c\u539f\u57fa\u7840\u4fdd\u8bc1\u91d1\u76f8\u7b49");
			}
			
			//修改客户的保证金值
			sSQL=" update fund set base_margin = "+(-req3014.base_margin)+",";
			sSQL+="    curr_can_use = curr_can_use + "+d_modify_base_margin+", ";
			sSQL+="    curr_can_get = curr_can_get + "+d_modify_base_margin;
			sSQL+=" where acct_no = ?";
			CommUtil.WriteLog(1,"T3014_update:"+sSQL);
			PreparedStatement psUpdate=prepare(sSQL);
			psUpdate.setString(1, req3014.acct_no);
			psUpdate.executeUpdate();
			
			//检查修改保证金后是下资金是否够透支
			FundUtil.checkFundValidity(dbConn, req3014.acct_no);
			
			//写修改保证金表fund_modify_base_margin
			String serial_no = DbMap.memSeq_SerialNo.getSerialNo();
		    InsertSql is=new InsertSql("fund_modify_base_margin");

			is.add("exch_date",        CommUtil.getExchDate() );
			is.add("seq_no",           serial_no);
			is.add("acct_no",          req3014.acct_no);
			is.add("member_id",        tci.member_id);
			is.add("cust_id",          tci.cust_id);
			is.add("old_base_margin",  d_base_margin);
			is.add("m_base_margin",    d_modify_base_margin);
			is.add("check_stat",       "2");
			is.add("m_term_type",      TReqMsg.term_type);
			is.add("m_teller_id",      TReqMsg.user_id);
			is.addCurrDate("m_date");

			CommUtil.WriteLog(1,"T3014_insert:"+is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		}else {
			// Thrown when the account is in the cache but has no fund row, before anything is
			// written.
			throw new GessException(GessErrCode.HJ2006,"\u5ba2\u6237\u53f7["+req3014.acct_no+"]\u7684\u8d44\u91d1\u8bb0\u5f55\u4e0d\u5b58\u5728") ;
		}
	}
}
