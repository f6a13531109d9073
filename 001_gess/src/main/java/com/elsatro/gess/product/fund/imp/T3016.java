/*
 * Computes and posts actual interest accrual for fund accounts, choosing an action by the
 * request's oper_flag. proc parses the request, creates a shared Statement and dispatches. Flag 1
 * previews each account's interest and tax, including amounts still pending from earlier runs.
 * Flags 2, 4 and 5 collect account numbers and pass them to FundUtil.doInterest, while flag 3 is
 * always refused. The response echoes the flag, and clear releases the JDBC handles afterwards.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3016;
import com.elsatro.gess.product.msg.rsp.RspT3016;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:实际利息计提处理
 */
public class T3016 extends TransBase
{
	/**
	 * Parsed at the start of proc; response rows accumulate in rsp3016 and are serialized at its
	 * end.
	 */
	ReqT3016 req3016 = new ReqT3016();
	RspT3016 rsp3016 = new RspT3016();

	/**
	 * Fields rather than locals so clear can close them once proc finishes or fails; rs holds only
	 * the most recent result set.
	 */
	Statement stmt = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String sSQL = "";

	/**
	 * Each handle is closed only if its step actually opened it.
	 */
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null)
			stmt.close();
		if (pstmt != null)
			pstmt.close();
		if (rs != null)
			rs.close();
	}

	/**
	 * Any flag outside 1 to 5 raises HJ0002 before a response body is built; flag 3 is rejected
	 * inside its own handler instead.
	 */
	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求
		req3016.Parse(sbReqMsgBody);
		//创建语句对象
		stmt = dbConn.createStatement();
		//根据操作标志进行处理
		if (req3016.oper_flag == 1)
			doSearch();
		else if (req3016.oper_flag == 2)
			doPartInterest();
		else if (req3016.oper_flag == 3)
			doAllInterest();
		else if(req3016.oper_flag == 4)
			doOrganInterest();
		else if(req3016.oper_flag == 5)
			doPersonInterest();
		else
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		//回填操作标志
		rsp3016.oper_flag = req3016.oper_flag;
		
		// Only reached when the chosen handler returned normally.
		sbRspMsgBody = rsp3016.toStringBuffer();
	}

	/**
	 * @功能描述: 查询
	 * 
	 */
	private void doSearch() throws SQLException, GessException, Exception
	{
		// Unlike the pre-accrual preview, this query has no acct_stat filter, and it also reads
		// the pending interest and tax carried from the previous run.
		sSQL = " select  		a.acct_no  ,  		 b.cust_id  ,     	b.cust_abbr  , 		a.curr_bal   ,  		a.curr_can_use   , 		a.inte_integral  ,  		a.puni_integral  , 		a.wait_incr_inte  , 		a.wait_incr_inte_tax    from fund a," + 
				AccessCtrl.getAccessCustInfoSql(TReqMsg) + " b " + "  where a.acct_no=b.acct_no  ";
		//查询条件以参数方式绑定
		List<String> params = new ArrayList<String>();
		// Filters and their values are appended in step, so placeholder n is bound to
		// params.get(n-1); an empty request field skips that condition.
		if (req3016.branch_id.length() > 0) { sSQL += " and b.branch_id=? "; params.add(req3016.branch_id); }
		if(req3016.cust_type_id.length() > 0) { sSQL += " and a.acct_no in (select acct_no from cust_type_info_detail where cust_type_id = ?) "; params.add(req3016.cust_type_id); }
		if(req3016.cust_id.length() > 0) { sSQL += " and b.cust_id=? "; params.add(req3016.cust_id); }
		if(req3016.acct_no.length() > 0) { sSQL += " and b.acct_no=? "; params.add(req3016.acct_no); }
		CommUtil.WriteLog(1, sSQL);

		ArrayListMsg alm;
		String acct_no;
		String cust_id;
		String cust_abbr;
		String bd_curr_bal;
		String bd_curr_can_use;
		BigDecimal inte_integral;//利息积数
		BigDecimal puni_integral;//银行存款利息积数
		BigDecimal wait_incr_inte;//上一次利息后等待利息
		BigDecimal wait_incr_inte_tax;//上一次利息后等待利息税
		BigDecimal incr_inte;//本次利息
		BigDecimal incr_inte_tax;//本次利息税
		
		BigDecimal bd_inte_value;//活期利息
		BigDecimal bd_puni_value;//银行存款利息
		
		String[] Arrfare = {"201","202","204"};
		// Looked up once for the whole result set: rates 0 and 1 multiply the two integrals, and
		// rate 2 taxes only the current-account product.
		BigDecimal[] fareRate =FundUtil.countFareRate(dbConn, Arrfare);
		pstmt = dbConn.prepareStatement(sSQL);
		for (int i = 0; i < params.size(); i++)
			pstmt.setString(i + 1, params.get(i));
		rs = pstmt.executeQuery();
		while (rs.next())
		{
			alm = new ArrayListMsg();
			acct_no = rs.getString("acct_no");
			cust_id = rs.getString("cust_id");
			cust_abbr = rs.getString("cust_abbr");
			bd_curr_bal = rs.getString("curr_bal");
			bd_curr_can_use = rs.getString("curr_can_use");
			inte_integral=rs.getBigDecimal("inte_integral");
			puni_integral=rs.getBigDecimal("puni_integral");
			wait_incr_inte = rs.getBigDecimal("wait_incr_inte");
			wait_incr_inte_tax = rs.getBigDecimal("wait_incr_inte_tax");
			
			bd_inte_value=inte_integral.multiply(fareRate[0]);
			bd_puni_value=puni_integral.multiply(fareRate[1]);
			
			// Example: products 0.1 and 0.4 plus pending interest 0.3 give incr_inte 0.8.
			incr_inte = bd_inte_value.add(bd_puni_value).add(wait_incr_inte);
			// Continuing the example: pending tax -0.05 plus -(0.1 × 0.2) gives -0.07, so both tax
			// parts stay negative.
			incr_inte_tax=wait_incr_inte_tax.add(bd_inte_value.multiply(fareRate[2]).negate());
			
			// Thirteen positional fields, two more than the pre-accrual preview, placed before the
			// totals; rounding half-up to two decimals is applied only to the output strings.
			alm.add(acct_no);
			alm.add(cust_id);
			alm.add(cust_abbr);
			alm.add(bd_curr_bal);
			alm.add(bd_curr_can_use);
			alm.add(inte_integral.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(puni_integral.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(fareRate[0].toString());
			alm.add(fareRate[1].toString());
			alm.add(wait_incr_inte.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(wait_incr_inte_tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(incr_inte.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(incr_inte_tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			rsp3016.alm_inte_list.add(alm);
		}
	}

	/**
	 * @功能描述: 部分账户实际计提利息
	 * 
	 */
	private void doPartInterest() throws SQLException, GessException, Exception
	{
		// Posts interest for exactly the accounts listed in the request.
		FundUtil.doInterest(dbConn, req3016.alm_inte_acct_no);
	}

	/**
	 * @功能描述: 所有账户实际计提利息
	 * 
	 */
	private void doAllInterest() throws SQLException, GessException, Exception
	{
		// Flag 3 is always refused with HJ2008.
		throw new GessException(GessErrCode.HJ2008,"此操作标志已经废弃.");
	}
	
	/**
	 * @功能描述: 机构账户实际计提利息
	 * 
	 */
	private void  doOrganInterest() throws SQLException, GessException, Exception
	{
			ArrayListMsg almAcctNo = new ArrayListMsg();
			sSQL = "select acct_no from cust_info  where acct_type = '1'   "
						+" or acct_type = '2' "	;
			// Gathers every account with acct_type '1' or '2' using the Statement created in proc,
			// then posts them in a single call.
			rs = stmt.executeQuery(sSQL);
			while (rs.next())
			{
				String acct_no = CommUtil.getNvlString(rs, "acct_no");
				almAcctNo.add(acct_no);
			}
			FundUtil.doInterest(dbConn, almAcctNo); 
	}
	
	
	/**
	 * @功能描述: 个人账户实际计提利息
	 * 
	 */
	private void  doPersonInterest() throws SQLException, GessException, Exception
	{
			ArrayListMsg almAcctNo = new ArrayListMsg();
			sSQL = "select acct_no from cust_info  where acct_type = '3' ";
			// Same as the organization branch, but limited to acct_type '3'.
			rs = stmt.executeQuery(sSQL);
			while (rs.next())
			{
				String acct_no = CommUtil.getNvlString(rs, "acct_no");
				almAcctNo.add(acct_no);
			}
			FundUtil.doInterest(dbConn, almAcctNo);
	}
}
