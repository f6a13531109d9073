/*
 * Runs a paged report query whose SQL a subclass supplies: doQuery checks the requested column
 * names, puts caller identity into sParaValueMap, calls setQuerySql then setQuerySumSql, and
 * parameterises both through DynamicSqlUtil. It counts rows, fetches one page with rownum bounds
 * and, on the last page, appends the total row with union all. The access helpers read TReqMsg and
 * sReqMsgBody, so they work only when called from inside setQuerySql or setQuerySumSql.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.msg.req.ReqT6002;
import com.elsatro.gess.product.msg.rsp.RspT6002;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class QueryBase {
	/**
	 * Column names are pasted into the select list, so each must start with a letter and hold only
	 * letters, digits, _, $ or #: stor_amt passes, a.stor_amt fails.
	 */
	private static final Pattern VIEW_FIELD_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");
	protected boolean bIsSum = CommUtil.getConfigByBoolean("QUERY_NEED_SUM",true);//是否需要查询合计
	protected TransReqMsg TReqMsg = null;
	protected String sReqMsgBody = "";
	protected String sQuerySql = "";
	protected String sQuerySumSql = "";
	
	/**
	 * Named bind values consulted alongside the request body; it is instance state, so entries
	 * persist across calls on one object.
	 */
	protected Map<String, String> sParaValueMap = new HashMap<String, String>();
	
	/**
	 * Runs before setQuerySumSql, so the sum SQL may embed sQuerySql with its markers still
	 * unparsed.
	 */
	protected abstract void setQuerySql() throws GessException, Exception;
	
	/**
	 * Its column names must match the view fields; a blank value after parsing means no total row.
	 */
	protected abstract void setQuerySumSql() throws GessException, Exception;
	
	public void doQuery(Connection dbConn, TransReqMsg vTReqMsg, ReqT6002 req6002, RspT6002 rsp6002) 
		throws GessException, Exception
	{
		if ( req6002.alm_view_field==null 
			|| req6002.alm_view_field.size()<=0 ) {
			throw new GessException(GessErrCode.HJ9999, "请设置需要显示的列");
		}
		for ( int i=0; i<req6002.alm_view_field.size(); i++) {
			if ( !VIEW_FIELD_NAME.matcher(String.valueOf(req6002.alm_view_field.get(i))).matches() ) {
				throw new GessException(GessErrCode.HJ9999, "显示列名称不正确");
			}
		}
		
		PreparedStatement pstmtCount = null;
		PreparedStatement pstmtDeail = null;
		PreparedStatement pstmtSum = null;
		ResultSet rs = null;
		String sSql = "";
	
		int iRowCount = 0;
		int iStartRowNum = 0;
		int iEndRowNum = 0;
	
		try {
			this.TReqMsg = vTReqMsg;
			this.sReqMsgBody = vTReqMsg.toString();
			String acct_no = MsgUtil.getMsgFieldValue(sReqMsgBody, "acct_no");
			// A type "2" user with no acct_no is pinned to their own user id, added to the map and
			// to the body in its name=value# form.
			if ( acct_no.length()<=0 
				&& "2".equals(this.TReqMsg.user_type) ) {
				sParaValueMap.put("acct_no", this.TReqMsg.user_id);
				this.sReqMsgBody += "acct_no=" +  this.TReqMsg.user_id + '#';
			}
		
			// 操作员和自身机构编号
			sParaValueMap.put("h_user_id", this.TReqMsg.user_id);
			sParaValueMap.put("h_branch_id", this.TReqMsg.branch_id);
			// 取得查询语句
			setQuerySql();
			setQuerySumSql();

			// 把查询SQL的参数化
			ArrayList<String> alParaNameList = new ArrayList<String>();
			// Only the detail query records parameter names; the sum SQL reuses them at the union
			// step.
			sQuerySql = DynamicSqlUtil.parseSqlParameters(sQuerySql, sReqMsgBody, sParaValueMap, alParaNameList);
			sQuerySumSql = DynamicSqlUtil.parseSqlParameters(sQuerySumSql, sReqMsgBody, sParaValueMap, null);
			// 查询总记录数
			sSql = "select count(*) row_count from "
				+ "(" + sQuerySql + ") " 
				+ " where 1=1 "
				+ DynamicSqlUtil.getNotUseBindValueSql();
			
			pstmtCount = DynamicSqlUtil.createPreparedStatement(
				dbConn, 
				sSql, 
				sReqMsgBody, 
				sParaValueMap, 
				alParaNameList,
				true
			);
			// 执行查询语句
			rs = pstmtCount.executeQuery();
			if ( rs.next() ) {				
				iRowCount = CommUtil.getNvlInt(rs, "row_count");
				// 计算页码信息
				rsp6002.paginal_num = req6002.paginal_num;
				rsp6002.curr_page = req6002.curr_page;
				// Rounding mode 0 (ROUND_UP) at scale 0 takes the ceiling: 25 rows at 10 per page
				// gives 3; a paginal_num of 0 throws ArithmeticException.
				rsp6002.page_count = (new BigDecimal(iRowCount)).divide(new BigDecimal(req6002.paginal_num),0).intValue();
				// Zero rows would give 0 pages; one page is reported instead.
				if ( rsp6002.page_count <= 0 ) {
					rsp6002.page_count = 1;
				}
				// 计算记录起始位置
				iStartRowNum = req6002.paginal_num * (req6002.curr_page - 1 ) + 1;
				// Inclusive bounds: page 3 at 10 rows per page gives rows 21 to 30.
				iEndRowNum = iStartRowNum + req6002.paginal_num - 1;
				
				// The names are appended end before start, matching the ? for rownum <= end inside
				// and rn >= start outside.
				sParaValueMap.put("iEndRowNum", ""+iEndRowNum);
				sParaValueMap.put("iStartRowNum", ""+iStartRowNum);
				sSql =  " select " + getViewFieldName("c", req6002.alm_view_field)
					+ " from"
					+ " ( select * from "
					+ " ("
					+ "     select rownum rn,a.* "
					+ "     from ( " + sQuerySql + " ) a "
					+ "     where rownum <= ? "
					+ " ) b where rn >= ? "
					+ DynamicSqlUtil.getNotUseBindValueSql()
					+ ") c ";
				ArrayList<String> alResultParaNameList = null;
				// 最后一页附加合计行，合计语句的参数需再绑定一次
				if (    rsp6002.page_count == req6002.curr_page
					&& sQuerySumSql.trim().length() > 0) 
				{
					// Only the last page gets the total row, e.g. curr_page 3 of 3.
					String sSumSql = "select " + getViewFieldName("a", req6002.alm_view_field) + " from ("
					+ sQuerySumSql + ") a";
					sSql = "(" + sSql + ") union all ( " + sSumSql + ") " ;					
					alResultParaNameList = new ArrayList<String>();
					// Bind order follows the union text: detail names, both row limits, then the
					// detail names again, since the subclasses' sum SQL wraps sQuerySql.
					for ( int i=0;i<alParaNameList.size(); i++) {
						alResultParaNameList.add(alParaNameList.get(i));
					}
					alResultParaNameList.add("iEndRowNum");
					alResultParaNameList.add("iStartRowNum");
					
					for ( int i=0;i<alParaNameList.size(); i++) {
						alResultParaNameList.add(alParaNameList.get(i));
					}
				} else {
					// This aliases alParaNameList, so the limits are appended to it in place;
					// nothing reads it afterwards.
					alResultParaNameList = alParaNameList;
					alResultParaNameList.add("iEndRowNum");
					alResultParaNameList.add("iStartRowNum");
				}
				pstmtDeail =  DynamicSqlUtil.createPreparedStatement(
					dbConn, 
					sSql, 
					sReqMsgBody, 
					sParaValueMap, 
					alResultParaNameList,
					true
					);
				rsp6002.alm_result = DynamicSqlUtil.buildArrayListMsg(pstmtDeail);
			}
		}
		finally {
			if ( pstmtCount != null ) pstmtCount.close();
			if ( pstmtDeail != null ) pstmtDeail.close();
			if ( pstmtSum != null ) pstmtSum.close();
			if ( rs != null ) rs.close();
			// Each call therefore relies on setQuerySql and setQuerySumSql rebuilding both fields.
			sQuerySql = null;
			sQuerySumSql = null;
		}
	}
	/**
	 * Alias c with [acct_no, remain] gives c.acct_no,c.remain.
	 */
	protected String getViewFieldName(String sTableName, ArrayListMsg almFieldName)
	{
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i<almFieldName.size(); i++) {
			if ( i > 0 ) {
				sb.append(",");
			}
			sb.append(sTableName + "." + almFieldName.get(i));
		}
		return sb.toString();
	}
	
	protected String getAccessCustInfo() {
	    return AccessCtrl.getAccessCustInfoSql(this.TReqMsg);
	}
	
	protected String getAccessCustInfo(String sRecursiveQueryBranchId)
	{
		return DynamicSqlUtil.getAccessCustInfoSql(
			this.TReqMsg.user_type, 
			this.TReqMsg.user_id, 
			sRecursiveQueryBranchId 
			);
	}
	protected String getAccessCustInfo(String sRecursiveQueryBranchId, String bIsShowSub) {
		// Only "0" hides sub-branches; any other value, empty included, shows them.
		boolean flag = !"0".equals(bIsShowSub);
		return DynamicSqlUtil.getAccessCustInfoSql(this.TReqMsg.user_type, this.TReqMsg.user_id, sRecursiveQueryBranchId, flag);
	}
	
	/**
	 * 获得用户选择的带子 权限信息
	 */
	protected String getSelectSubAccessCustInfo() {
		String branch_id = MsgUtil.getMsgFieldValue(this.sReqMsgBody, "branch_id");
		String show_sub = MsgUtil.getMsgFieldValue(this.sReqMsgBody, "show_sub");
		boolean bIsShowSubBranch = !"0".equals(show_sub);
		return DynamicSqlUtil.getAccessCustInfoSql(this.TReqMsg.user_type, this.TReqMsg.user_id, branch_id, bIsShowSubBranch);
	}
	
	protected String getAccessCustInfoByHis() {
		// Only type "1" operators lacking right "05" are limited to the requested branch; others
		// get the plain cust_info table name.
		if ("1".equals(this.TReqMsg.user_type) && !getAccessSubCustRight()) {
			return getSelectSubAccessCustInfo();
		} else {
		    return " cust_info ";
		}
	}
	
	/**
	 * 获得 历史表 ，自留合同的权限
	 */
	protected String getAccessExchDateAcctNoByHis() {
		String branch_id = MsgUtil.getMsgFieldValue(this.sReqMsgBody, "branch_id");
		String show_sub = MsgUtil.getMsgFieldValue(this.sReqMsgBody, "show_sub");
		
		// Left as a marker for later substitution: the request's branch when given, else the
		// operator's h_branch_id.
		if (branch_id.length() > 0) {
			branch_id = "<branch_id>";
		} else {
			branch_id = "<h_branch_id>";
		}
		
		if (show_sub.length() <= 0) {
			show_sub = "1";
		}
		
		// With right "05" and show_sub "1", connect by takes the branch and all its descendants
		// via parent_branch_id.
		if(getAccessSubCustRight() && "1".equals(show_sub)) {
			return "(select o.exch_date, o.acct_no "
		         + "   from report_member_fare o,"
		         + " (select branch_id from branch_info "
		         + " start with branch_id = " + branch_id + " connect by prior branch_id = parent_branch_id ) p "
		         + " where o.branch_id = p.branch_id "
		         + "   [start_date:and o.exch_date >= <start_date> ] "
		         + "   [end_date:and o.exch_date <= <end_date> ] ) ";
		} 
		
		return "(select o.exch_date, o.acct_no "
		         + "   from report_member_fare o"
		         + "  where o.branch_id = " + branch_id
		         + "   [start_date:and o.exch_date >= <start_date> ] "
		         + "   [end_date:and o.exch_date <= <end_date> ] ) ";
	}
	
	// 操作员是否有特殊权限"05"
	protected boolean getAccessSubCustRight() {
		// Right code "05" is checked against the teller record found by user id in the in-memory
		// table.
		t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(this.TReqMsg.user_id);
		return DbMap.memTab_teller_spec_right.checkTellerSpecRight(tti.teller_id, "05");
	}
}
