/*
 * Serves agency branch commission accounts held in branch_exch_fare. oper_flag 1 reads the
 * balance, a dated detail list, or both; oper_flag 2 posts a deposit or withdrawal and logs it in
 * branch_exch_fare_detail. Branch data is looked up in the in-memory table
 * DbMap.memTab_branch_info before any SQL runs. proc parses the request, opens the shared
 * Statement, dispatches, and echoes oper_flag into the response. All SQL is assembled as text,
 * with string values passed through escapeSql, and clear closes the statement and any result set
 * left by the last query.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT3045;
import com.elsatro.gess.product.msg.rsp.RspT3045;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 代理机构佣金查询与出入金
 */
public class T3045 extends TransBase
{
	ReqT3045 req3045 = new ReqT3045();
	RspT3045 rsp3045 = new RspT3045();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception
	{
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();		
	}
	
	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求报文
		req3045.Parse(sbReqMsgBody);
		
		//初始化
		stmt = dbConn.createStatement();

		/***********************************************
		 * 逻辑处理 
		 **********************************************/
    	if (req3045.oper_flag == 1) doQuery();
    	else if (req3045.oper_flag == 2) doInOut();
    	else throw new GessException(GessErrCode.HJ0002, "请求报文中标志错误");

		//拼应答报文
		rsp3045.oper_flag = req3045.oper_flag;
		
		//应答报文
		sbRspMsgBody = rsp3045.toStringBuffer();
	}
	
    /**
     * 查询操作
     */
    private void doQuery() throws SQLException, GessException, Exception
    {
    	// An unknown branch id ends the query with HJ1004 before any SQL runs. For a known branch,
    	// the id and name are copied into the response before the access check, so a failing check
    	// still throws before the response body is built.
    	t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(req3045.branch_id);
    	if (tbi != null)
    	{
            rsp3045.branch_id = tbi.branch_id;
    		rsp3045.branch_name = tbi.branch_name;
    		AccessCtrl.checkAccessBranchId(TReqMsg, req3045.branch_id);
    	}
    	else
    	{
    		throw new GessException(GessErrCode.HJ1004, "代理机构编号不能为空!");
    	}
    	
    	// 查询余额信息
    	if ("1".equals(req3045.is_qry_remain))
    	{
    		// Runs only when is_qry_remain is exactly "1". Because the literal is on the left of
    		// equals, a null flag simply skips this block.
    		sSQL = new StringBuilder()
    		.append("select * from branch_exch_fare where branch_id = '").append(escapeSql(req3045.branch_id)).append("' ")
    		.toString();
    		rs = stmt.executeQuery(sSQL);
    		if (rs.next())
    		{
    			rsp3045.last_bal = CommUtil.getNvlString(rs, "last_bal");
    			rsp3045.curr_bal = CommUtil.getNvlString(rs, "curr_bal");
    			rsp3045.day_in_bal = CommUtil.getNvlString(rs, "day_in_bal");
    			rsp3045.day_out_bal = CommUtil.getNvlString(rs, "day_out_bal");
    		}
    		else
    		{
    			// A branch with no balance row gets one inserted with all four amounts at zero.
    			// This response returns no balances, but the next query will find the row.
    			InsertSql is = new InsertSql("branch_exch_fare");
    			is.add("branch_id   ", req3045.branch_id);
    			is.add("last_bal    ", 0);
    			is.add("curr_bal    ", 0);
    			is.add("day_in_bal  ", 0);
    			is.add("day_out_bal ", 0);
    			CommUtil.WriteLog(1, is.getInsertSql());
    			stmt.executeUpdate(is.getInsertSql());
    		}
    	}
    	
    	// 查询明细信息
    	if ("1".equals(req3045.is_qry_detail))
    	{
    		// Missing bounds are replaced with a fixed earliest and latest date so that between
    		// covers every stored day. The replacement is written back into the request object.
    		if (req3045.s_exch_date.length() <= 0) req3045.s_exch_date = "19700101";
    		if (req3045.e_exch_date.length() <= 0) req3045.e_exch_date = "20881231";
    		// The inner query merges the current and history detail tables with union, which drops
    		// rows identical in both. It maps the access_way and c_term_type codes to their
    		// descriptions through the two code views, filters by branch and date range, and
    		// renders c_date as text.
    		String subsql = new StringBuilder()
    		.append(" select a.exch_date, ")
    		.append("        a.serial_no, ")
    		.append("        b.code_desc as access_way,  ")
    		.append("        a.exch_bal,     ")
    		.append("        a.remark, ")
    		.append("        c.code_desc as c_term_type, ")
    		.append("        a.c_teller_id, ")
    		.append("        to_char(a.c_date,'YYYY-MM-DD HH24:MI:SS') as c_date ")
    		.append("  from (select * from branch_exch_fare_detail union select * from his_branch_exch_fare_detail ) a , ")
    		.append("                                                                                               v_ct_access_way b , ")
    		.append("       v_ct_term_type c ")
    		.append("   where a.access_way = b.code_id ")
    		.append("   and  a.c_term_type = c.code_id ")
    		.append("    and  a.branch_id = '").append(escapeSql(req3045.branch_id)).append("'  ")
    		.append(" ")
    		.append(" and  a.exch_date between '").append(escapeSql(req3045.s_exch_date)).append("' and '").append(escapeSql(req3045.e_exch_date)).append("' ")
    		.append(" order by exch_date,serial_no ")
    		.toString();
    		CommUtil.WriteLog(1, subsql);
    		
    		// The outer query appends a summary row labelled 合计 that holds sum(exch_bal) over the
    		// inner query, with blank text columns. Every amount is formatted with thousands
    		// separators and two decimals: for example, details of 100 and -30.5 show as 100.00
    		// and -30.50, with a total row of 69.50.
    		sSQL = new StringBuilder()
    	    .append(" select a.exch_date, ")
    	    .append("        a.serial_no,  ")
    	    .append("        a.access_way,  ")
    	    .append("        to_char(nvl(a.exch_bal,0),'FM999,999,999,999,999,999,990.00') as exch_bal,     ")
    	    .append("        a.remark,  ")
    	    .append("        a.c_term_type, ")
    	    .append("        a.c_teller_id, ")
    	    .append("        a.c_date  ")
    	    .append("  from  ")
    	    .append("    ( ")
    	    .append("( select * from (").append(subsql).append(")) union ")
    	    .append("     (select '合计' as exch_date ,")
    	    .append("             ' ' as serial_no , ")
    	    .append("             ' ' as access_way , ")
    	    .append("             sum(exch_bal) as exch_bal , ")
    	    .append("             ' ' as remark , ")
    	    .append("             ' ' as c_term_type , ")
    	    .append("             ' ' as c_teller_id , ")
    	    .append("             ' ' as c_date  ")
    	    .append("       from (").append(subsql).append(") ")
    	    .append("      )")
    	    .append(" ) a ")
    	    .toString();
    		CommUtil.WriteLog(1, sSQL);
    		
    		rsp3045.alm_deail_result = CommUtil.buildArrayListMsg(dbConn, sSQL);
    		// 如果数据量超过1M,就抛出异常！
    		int len = rsp3045.alm_deail_result.toString().getBytes().length;
    		CommUtil.WriteLog(0, "len=" + len);
    		if (len > 999500)
    		{
    			throw new GessException(GessErrCode.HJ0004, "查询结果的数据量太大，请缩短查询的时间段！");
    		}
    	}
    }

    /**
     * 出入金操作
     */
    private void doInOut() throws SQLException, GessException, Exception
    {
    	// 判断这次出入金所对应的代理机构是否存在！并且是否是自己的下级机构！
    	t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(req3045.branch_id);
    	// Only the direct parent of the target branch may move its funds. A branch acting on
    	// itself or on a grandchild is rejected with HJ5003.
    	if (tbi == null) throw new GessException(GessErrCode.HJ1004, "代理机构编号不能为空!");
    	if (!tbi.parent_branch_id.equals(TReqMsg.branch_id)) 
    		throw new GessException(GessErrCode.HJ5003, "没有操作代理机构[" + req3045.branch_id + "]的权限.");
    	
    	// 检查发生金额是否大于0
    	if (new BigDecimal(req3045.exch_bal).compareTo(BigDecimal.ZERO) <= 0)
        {
        	// Reached for amounts such as 0 or -5. A non-numeric exch_bal fails earlier, inside
        	// the BigDecimal constructor, with NumberFormatException.
        	throw new GessException(GessErrCode.HJ2009, "发生金额必须大于0");
        }
    	
    	// 对余额进行修改（存入）
    	if ("1".equals(req3045.access_way))
    	{
    		// A deposit adds the amount to both curr_bal and day_in_bal. The amount is spliced in
    		// unquoted, as the same text that passed the BigDecimal check above.
    		sSQL = new StringBuilder()
    		.append(" update branch_exch_fare a ")
    		.append("            set a.curr_bal = a.curr_bal + ").append(req3045.exch_bal).append(" , ")
    		.append("            a.day_in_bal = a.day_in_bal + ").append(req3045.exch_bal).append("  ").append(" ")
    		.append("where branch_id = '").append(escapeSql(req3045.branch_id)).append("'  ").toString();
    		CommUtil.WriteLog(1, sSQL);
    		stmt.executeUpdate(sSQL);
    	}
    	else if ("2".equals(req3045.access_way))
    	{
    		// 取当前的可提款余额
    		BigDecimal bd_curr_bal = BigDecimal.ZERO;
    		// A withdrawal first reads curr_bal. If the branch has no row, the balance stays zero
    		// and any positive amount fails. Example: with curr_bal 50, a request for 80 throws
    		// HJ2010, while a request for 50 passes.
    		sSQL = new StringBuilder()
    		.append("select curr_bal from branch_exch_fare where ")
    		.append(" branch_id = '").append(escapeSql(req3045.branch_id)).append("'  ").toString();
    		rs = null;
    		rs = stmt.executeQuery(sSQL);
    		if (rs.next())
    		{
    			bd_curr_bal = CommUtil.getNvlBigDecimal(rs, "curr_bal");
    		}
    		if (bd_curr_bal.compareTo(new BigDecimal(req3045.exch_bal)) < 0)
    		{
    			throw new GessException(GessErrCode.HJ2010, "可提佣金不足!");
    		}
    		
    		// day_out_bal is decreased as well, matching the negative amount written to the detail
    		// row below.
    		sSQL = new StringBuilder()
    		.append(" update branch_exch_fare a ")
    		.append("            set a.curr_bal = a.curr_bal - ").append(req3045.exch_bal).append(" , ")
    		.append("            a.day_out_bal = a.day_out_bal - ").append(req3045.exch_bal).append("  ").append(" ")
    		.append("where branch_id = '").append(escapeSql(req3045.branch_id)).append("'  ").toString();
    		CommUtil.WriteLog(1, sSQL);
    		stmt.executeUpdate(sSQL);
    	}
    	else
    	{
    		// Any access_way other than "1" or "2" is rejected here, so no balance change and no
    		// detail row happen for it.
    		throw new GessException(GessErrCode.HJ2001, "存取标志错误");
    	}
    	
    	// 插入一条佣金明细
		InsertSql is = new InsertSql("branch_exch_fare_detail");
		is.add("exch_date   ", CommUtil.getExchDate());
		is.add("serial_no   ", "seq_branch_ef_detail.nextval", false);
		is.add("branch_id   ", req3045.branch_id);
		is.add("access_way  ", req3045.access_way);
		// Withdrawals are stored as negative by prefixing '-', so 80 becomes -80. This is why
		// summing exch_bal in the detail query gives the net movement.
		is.add("exch_bal    ", "2".equals(req3045.access_way) ? "-" + req3045.exch_bal : req3045.exch_bal);
		is.add("remark      ", req3045.remark);
		is.add("c_term_type ", TReqMsg.term_type);
		is.add("c_teller_id ", TReqMsg.user_id);
		is.addCurrDate("c_date      ");
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String s)
    {
    	// A value without quotes is returned unchanged.
    	return s == null ? null : s.replace("'", "''");
    }
}
