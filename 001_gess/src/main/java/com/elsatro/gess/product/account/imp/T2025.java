/*
 * Handles a two-mode request on the fee-rate templates of customer accounts. When oper_flag is 1,
 * it lists active accounts of non-fast grades that the operator can access, with optional filters.
 * When oper_flag is 2, it checks the exchange and member templates, checks each account is
 * accessible and belongs to the member template's branch, backs each account up, and then updates
 * all of them in one statement. proc parses the request, dispatches on the flag and echoes the
 * flag back. stmt and rs are kept in fields so that clear can close them afterwards.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_fare_model_def;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT2025;
import com.elsatro.gess.product.msg.rsp.RspT2025;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 
 * <p>Title: T2025</p>
 * <p>Description: 批量修改客户费率</p>
 *
 */
public class T2025 extends TransBase {
	private ReqT2025 req2025 = new ReqT2025();
	private RspT2025 rsp2025 = new RspT2025();
	/**
	 * One statement serves every query in alterFareModel; rs is reassigned for each query, so
	 * clear closes only the last result set opened.
	 */
	private Statement stmt = null;
	private ResultSet rs = null;
	private String sSql = "";
	/**
	 * Either field can still be null, for example after the search path or an early validation
	 * error, which is why each close is guarded.
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if(rs != null){
			rs.close();
		}
	}
	protected void proc() throws SQLException, GessException, Exception {
		req2025.Parse(sbReqMsgBody);
		if (req2025.oper_flag == 1) {
			doSearch();
		}else if(req2025.oper_flag == 2){
				alterFareModel();
				CommUtil.WriteLog(2,
				"客户所属费率模板修改成功!");
		}else{
			throw new GessException(GessErrCode.HJ0002, "操作标志错误！");
		}
		// Reached only for flags 1 and 2, since any other flag throws; for flag 2 the response
		// carries nothing but the flag.
		rsp2025.oper_flag = req2025.oper_flag;
		sbRspMsgBody = rsp2025.toStringBuffer();
	}
	private void doSearch()throws SQLException, GessException, Exception{
		// The base query keeps rows from the access-control subquery whose grade has is_fast '0'
		// and whose acct_stat is '1'.
		sSql = new StringBuilder()
		.append(" select c.acct_no, c.cust_abbr,c.branch_id,c.grade_id,c.b_fare_model_id,c.m_fare_model_id from ")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
		.append(" c , grade_info g  ")
		.append(" where g.grade_id = c.grade_id ")
		.append("  and  g.is_fast = '")
		.append("0")
		.append("'")
		.append("  and  c.acct_stat = '")
		.append("1")
		.append("' ")
		.toString();
		
		// Each filter is appended only when its field is non-empty, so an empty string means no
		// filter; e.g. branch_id "B01" with everything else empty adds only " and
		// c.branch_id='B01'".
		if(!"".equals(req2025.acct_type)){
			sSql = new StringBuilder(sSql)
				.append(" and c.acct_type = '")
				.append(escapeSql(req2025.acct_type))
				.append("' ").toString();
		}
		if (!"".equals(req2025.branch_id)) {
			sSql = new StringBuilder(sSql)
					.append(" and c.branch_id='").append(escapeSql(req2025.branch_id)).append("'")
					.toString();
		}
		if (!"".equals(req2025.grade_id)) {
			sSql = new StringBuilder(sSql)
					.append(" and c.grade_id='").append(escapeSql(req2025.grade_id)).append("'")
					.toString();
		}
		if (!"".equals(req2025.acct_no)) {
			sSql = new StringBuilder(sSql).append(" and c.acct_no='").append(
					escapeSql(req2025.acct_no)).append("'").toString();
		}
		// Filters by customer group through membership in cust_type_info_detail instead of a
		// column on the customer row.
		if (!"".equals(req2025.cust_type_id)) {
			sSql = new StringBuilder(sSql)
					.append(" and acct_no in (select acct_no from cust_type_info_detail where cust_type_id='").append(
					escapeSql(req2025.cust_type_id)).append("')").toString();
		}
		CommUtil.WriteLog(1, sSql);
		rsp2025.alm_acct_list =  CommUtil.buildArrayListMsg(dbConn,sSql);
	}
	
	/**
	 * Every check runs before the backups and the update, so a GessException thrown here leaves
	 * cust_info untouched.
	 */
	private void alterFareModel() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
		//检查交易所费率模板
		if(req2025.b_fare_model_id.equals("")){
			throw new GessException(GessErrCode.HJ1006, "交易所费率模板不能为空！");
		}
		//检查会员费率模板
		if(req2025.m_fare_model_id.equals("")){
			throw new GessException(GessErrCode.HJ1007, "会员费率模板不能为空！");
		}
		
		/**
		 * 检查会员费率模板是否存在
		 */
		String sBranch="";
		// The member template is read from the database to learn its owning branch; the exchange
		// template is then checked only in the in-memory table.
		sSql = new StringBuilder()
		.append("select branch_id from fare_model_def where fare_model_id = '")
		.append(escapeSql(req2025.m_fare_model_id))
		.append("'")
		.toString();
		rs = stmt.executeQuery(sSql);
		if(rs.next()){
			sBranch = CommUtil.getNvlString(rs,"branch_id");
			t_fare_model_def tbfmd = DbMap.memTab_fare_model_def.getFareModelDef(req2025.b_fare_model_id);
			if(tbfmd==null){
				throw new GessException(GessErrCode.HJ1045, "无效的交易所费率模板!");
			}
		}else{
			throw new GessException(GessErrCode.HJ1044, "无效的会员费率模板!");
		}
		t_cust_info tci = null;
		// The update is built with the IN list left open; the loop below appends each account and
		// closes it.
		sSql = new StringBuilder()
			.append("update cust_info set b_fare_model_id = '")
			.append(escapeSql(req2025.b_fare_model_id))
			.append("', m_fare_model_id = '")
			.append(escapeSql(req2025.m_fare_model_id))
			.append("', m_term_type = '")
			.append(escapeSql(TReqMsg.term_type))
			.append("', m_teller_id = '")
			.append(escapeSql(TReqMsg.user_id))
			.append("', m_date = sysdate")
			.append(" where acct_no in ('")
			.toString();
			
			// For each account, the access subquery must return the account and the account's
			// branch must equal the member template's branch; e.g. accounts A1 and A2 end the
			// statement as "in ('A1', 'A2')".
			for(int i = 0; i < req2025.alm_acct_no_list.size(); i++){
				String sAcctNo = (String)req2025.alm_acct_no_list.get(i);
				String sAccessSql = new StringBuilder()
					.append("select c.acct_no from ")
					.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
					.append(" c where c.acct_no = '")
					.append(escapeSql(sAcctNo))
					.append("'")
					.toString();
				rs = stmt.executeQuery(sAccessSql);
				if(!rs.next()){
					throw new GessException(GessErrCode.HJ5003, "无权修改客户["+sAcctNo+"]的费率模板");
				}
				tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
				//判断修改费率模板的客户的所属机构是否和新费率模板同一机构
				if(!sBranch.equals(tci.branch_id)){
					throw new GessException(GessErrCode.HJ1045, "新会员费率模板不属于["+sAcctNo+"]所在的代理机构");
				}
				sSql = new StringBuilder(sSql).append(escapeSql(sAcctNo)).toString();
				if(i == (req2025.alm_acct_no_list.size() - 1)){
					sSql = new StringBuilder(sSql).append("')").toString();
				}else{
					sSql = new StringBuilder(sSql).append("', '").toString();
				}
			}
			// Backups run only after every account has passed its checks, and before the single
			// update.
			for(int i = 0; i < req2025.alm_acct_no_list.size(); i++){
				String sAcctNo = (String)req2025.alm_acct_no_list.get(i);
				CustDealing.backupCustBasicInfo(sAcctNo,dbConn);
			}
			CommUtil.WriteLog(1, sSql);
			stmt.executeUpdate(sSql);
	}

	/**
	 * Doubles each single quote so the value stays inside its quoted literal, e.g. O'Neil becomes
	 * O''Neil; null is returned unchanged.
	 */
	private static String escapeSql(String s) {
		return s == null ? null : s.replace("'", "''");
	}
}
