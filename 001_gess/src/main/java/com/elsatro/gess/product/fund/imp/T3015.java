/*
 * Computes and runs provisional interest accrual for fund accounts, choosing one of five actions
 * by the request's oper_flag. proc parses the request, opens a shared Statement and dispatches.
 * Flag 1 builds a per-account preview from stored interest integrals and rates. Flags 2, 4 and 5
 * each gather account numbers and hand them to FundUtil.doPreInterest. Flag 3 is always refused.
 * The response echoes the flag, and clear closes whatever JDBC objects were opened.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3015;
import com.elsatro.gess.product.msg.rsp.RspT3015;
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
 * @Description:预计提利息处理
 */
public class T3015 extends TransBase
{
	/**
	 * Filled by Parse at the start of proc; rows gathered in rsp3015 are serialized at its end.
	 */
	ReqT3015 req3015 = new ReqT3015();
	RspT3015 rsp3015 = new RspT3015();

	/**
	 * Kept as fields so clear can close them after proc; rs is reassigned by whichever query ran
	 * last.
	 */
	Statement stmt = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String sSQL = "";

	/**
	 * Null fields are skipped, since a handle stays null when its step never ran for this request.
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

	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求
		req3015.Parse(sbReqMsgBody);
		// Must be created before dispatch because the organization and person handlers run their
		// queries on it.
		stmt = dbConn.createStatement();
		if (req3015.oper_flag == 1)
			doSearch();
		else if (req3015.oper_flag == 2)
			doPartPreInterest();
		else if (req3015.oper_flag == 3)
			doAllPreInterest();
		else if (req3015.oper_flag == 4)
			doOrganPreInterest();
		else if (req3015.oper_flag == 5)
			doPersonPreInterest();
		else
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

		// The flag is echoed so the caller can tell which action the response belongs to.
		rsp3015.oper_flag = req3015.oper_flag;

		sbRspMsgBody = rsp3015.toStringBuffer();
	}

	/**
	 * @功能描述: 查询
	 * 
	 */
	private void doSearch() throws SQLException, GessException, Exception
	{
		// Joins fund balances with the access-controlled customer view built for this request
		// message, keeping only rows whose acct_stat is '1'.
		sSQL = " select  		a.acct_no  ,  		 b.cust_id  ,     	b.cust_abbr  , 		a.curr_bal   ,  		a.curr_can_use   , 		a.inte_integral  ,  		a.puni_integral    from fund a," + AccessCtrl.getAccessCustInfoSql(TReqMsg) + " b " + "  where a.acct_no=b.acct_no  and b.acct_stat='1'";
		//查询条件以参数方式绑定
		List<String> params = new ArrayList<String>();
		// Each non-empty filter appends one placeholder and pushes its value in the same order, so
		// the loop below binds by position i+1 (JDBC is 1-based); an empty value leaves that
		// filter off.
		if (req3015.branch_id.length() > 0) { sSQL += " and b.branch_id=? "; params.add(req3015.branch_id); }
		if(req3015.cust_type_id.length() > 0) { sSQL += " and a.acct_no in (select acct_no from cust_type_info_detail where cust_type_id = ?) "; params.add(req3015.cust_type_id); }
		if(req3015.cust_id.length() > 0) { sSQL += " and b.cust_id=? "; params.add(req3015.cust_id); }
		if(req3015.acct_no.length() > 0) { sSQL += " and b.acct_no=? "; params.add(req3015.acct_no); }
		CommUtil.WriteLog(1, sSQL);

		ArrayListMsg alm;
		String acct_no;
		String cust_id;
		String cust_abbr;
		String bd_curr_bal;
		String bd_curr_can_use;
		BigDecimal inte_integral;
		BigDecimal puni_integral;
		BigDecimal incr_inte;
		BigDecimal incr_inte_tax;
		
		//获取计息费率参数
		String[] Arrfare = {"201","202","204"};
		// Rates are fetched once per query, not per row: index 0 scales inte_integral, 1 scales
		// puni_integral, and 2 is a tax factor applied only to the first product.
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
			puni_integral=rs.getBigDecimal("puni_integral");//银行存款利息积数
			
			//利息积数*利息利率
			BigDecimal bd_inte_value=inte_integral.multiply(fareRate[0]);
			// Example: inte_integral 1000 at 0.0001 gives 0.1, and puni_integral 2000 at 0.0002
			// gives 0.4, so incr_inte is 0.5; with a tax factor of 0.2, incr_inte_tax is -0.02, a
			// negative amount.
			BigDecimal bd_puni_value=puni_integral.multiply(fareRate[1]);
			
			//活期利息+银行利息
			incr_inte = bd_inte_value.add(bd_puni_value);
			//(活期利息*交易税)
			incr_inte_tax=bd_inte_value.multiply(fareRate[2]).negate();
			
			// Eleven fields are added in fixed positional order, and reordering them changes every
			// row's layout. Rounding half-up to two decimals affects only the text; the sums used
			// unrounded values.
			alm.add(acct_no);
			alm.add(cust_id);
			alm.add(cust_abbr);
			alm.add(bd_curr_bal);
			alm.add(bd_curr_can_use);
			alm.add(inte_integral.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(puni_integral.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(fareRate[0].toString());
			alm.add(fareRate[1].toString());
			
			alm.add(incr_inte.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			alm.add(incr_inte_tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			rsp3015.alm_inte_list.add(alm);
		}
	}

	/**
	 * @功能描述: 部分账户预计提利息
	 * 
	 */
	private void doPartPreInterest() throws SQLException, GessException, Exception
	{
		// The caller-supplied account list is passed on unchanged, with no lookup.
		FundUtil.doPreInterest(dbConn, req3015.alm_inte_acct_no);
	}

	/**
	 * @功能描述: 所有账户预计提利息
	 * 
	 */
	private void doAllPreInterest() throws SQLException, GessException, Exception
	{
		// Flag 3 always fails here with HJ2008, so no accrual runs.
		throw new GessException(GessErrCode.HJ2008,"此操作标志已经废弃.");
	}

	/**
	 * @功能描述: 机构账户预计提利息
	 * 
	 */
	private void doOrganPreInterest() throws SQLException, GessException, Exception
	{
		ArrayListMsg almAcctNo = new ArrayListMsg();
		sSQL = "select acct_no from cust_info  where acct_type = '1'   "
					+" or acct_type = '2' "	;
		// Selects accounts with acct_type '1' or '2' and accrues the whole list in one call.
		rs = stmt.executeQuery(sSQL);
		while (rs.next())
		{
			String acct_no = CommUtil.getNvlString(rs, "acct_no");
			almAcctNo.add(acct_no);
		}
		FundUtil.doPreInterest(dbConn, almAcctNo);
	}

	/**
	 * @功能描述: 个人账户预计提利息
	 * 
	 */
	private void doPersonPreInterest() throws SQLException, GessException, Exception
	{
		ArrayListMsg almAcctNo = new ArrayListMsg();
		// Same flow as the organization handler, but limited to acct_type '3'.
		sSQL = "select acct_no from cust_info  where acct_type = '3' ";
		rs = stmt.executeQuery(sSQL);
		while (rs.next())
		{
			String acct_no = CommUtil.getNvlString(rs, "acct_no");
			almAcctNo.add(acct_no);
		}
		FundUtil.doPreInterest(dbConn, almAcctNo);
	}
}
