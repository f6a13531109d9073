/*
 * Moves a batch of customer accounts to a new agent branch, optionally changing their grade,
 * customer groups and brokers. proc accepts only oper_flag 1 and calls alterBranch. alterBranch
 * first runs all its checks: branch validity and level, same bank, no funds or positions when the
 * level-3 parent changes, grade existence and account type, group ownership, and broker existence
 * with rates summing to 100. It then backs up each account and writes. The writes update cust_info
 * in one statement, replace group rows by delete then insert, and replace broker rows when
 * requested. stmt and rs are shared fields closed by clear.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_broker_info;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_cust_type_info;
import com.elsatro.gess.dbmap.item.t_grade_info;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.msg.req.ReqT2026;
import com.elsatro.gess.product.msg.rsp.RspT2026;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: T2026</p>
 * <p>Description: 批量修改客户所属代理机构</p>
 * 
 */
public class T2026 extends TransBase {
	private ReqT2026 req2026 = new ReqT2026();
	private RspT2026 rsp2026 = new RspT2026();

	/**
	 * One statement is reused for every query and update; rs keeps only the latest result set,
	 * which is the one clear closes.
	 */
	private Statement stmt = null;
	private ResultSet rs = null;
	private String sSql = "";
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if(rs != null){
			rs.close();
		}
	}
	protected void proc() throws SQLException, GessException, Exception {
		req2026.Parse(sbReqMsgBody);
		if (req2026.oper_flag == 1) {
			alterBranch();
			//业务逻辑处理结束
			rsp2026.oper_flag = req2026.oper_flag;
			sbRspMsgBody = rsp2026.toStringBuffer();
			CommUtil.WriteLog(2,
					"客户所属代理机构修改成功!");
		}else{
			throw new GessException(GessErrCode.HJ0002, "操作标志错误！");
		}
	}

	/**
	 * 修改所属代理机构
	 * 
	 */
	private void alterBranch() throws SQLException, GessException, Exception {
		// isUpdateGrade stays empty unless the grade changes; tgi is set only in that case and
		// later drives the per-account type check.
		stmt = dbConn.createStatement();
		String isUpdateGrade = "";
		t_grade_info tgi=null;
		t_cust_type_info tcfi=null;
		if(req2026.new_branch_id == null || req2026.new_branch_id.equals("")){
			throw new GessException(GessErrCode.HJ1004, "新修改的所属代理机构不能为空！");
		}
		
		if(("1").equals(req2026.is_modify_grade) && (req2026.new_grade_id == null || req2026.new_grade_id.equals(""))){
			throw new GessException(GessErrCode.HJ1005, "新修改的客户级别不能为空！");
		}
		
		if(("1").equals(req2026.is_modify_broker) && (req2026.alm_broker_list == null || req2026.alm_broker_list.size()<1)){
			throw new GessException(GessErrCode.HJ1008, "新修改的客户经理不能为空！");
		}

		/**
		 * 检查机构是否存在，以及机构是否允许直接开户
		 */
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(req2026.new_branch_id);
		// Self-bank branches (is_self_bank "1") need a level above 3, and other branches need at
		// least 3; e.g. level 3 is rejected for a self-bank branch but accepted for an agent
		// branch.
		if(tbi==null){
			throw new GessException(GessErrCode.HJ1046, "无效的代理机构!");
		}else{
			if("1".equals(tbi.is_self_bank)){
				if(tbi.branch_level<=3){
					throw new GessException(GessErrCode.HJ1077, "该本行机构"+req2026.new_branch_id+"不能直接开户");
				}
			}else{
				if(tbi.branch_level<3){
					throw new GessException(GessErrCode.HJ1077, "该代理机构"+req2026.new_branch_id+"不能直接开户");
				}
			}
		}

		/**
		 * 检查新修改的所属代理机构与客户的所属代理机构级别为3的机构是否一致。
		 * 若不一致。则验证客户是否有款项，有款项返回错误信息。
		 * 
		 */
		for (int i = 0; i < req2026.alm_acct_no_list.size(); i++) {
			String acctNo = (String)req2026.alm_acct_no_list.get(i);
			//检查客户号是否存在
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acctNo);
			if(tci==null){
				throw new GessException(GessErrCode.HJ1001, "无效的客户号［"+acctNo+"］");
			}
			
			if(!tci.bank_no.equals(tbi.bank_no)){
				throw new GessException(GessErrCode.HJ1053, "客户［"+acctNo+"］修改的代理机构不能跨银行");
			}
			
			// Moving under a different level-3 parent counts as a cross-branch move; only then
			// must the funds and deferred-position amounts be zero. Null amounts count as zero,
			// and an account with no row passes.
			if(!DbMap.memTab_branch_info.getParentBranchIdByLevel(tci.branch_id,3).equals(
					DbMap.memTab_branch_info.getParentBranchIdByLevel(req2026.new_branch_id,3))){
				
				sSql = new StringBuilder()
				.append(" select curr_can_use,day_take_margin,day_stor_fare_froz from fund where acct_no = '")
				.append(escapeSql(acctNo))
				.append("' ")
				.toString();
				rs = stmt.executeQuery(sSql);
				
				if(rs.next()){
					if(CommUtil.getNvlBigDecimal(rs,"curr_can_use").signum()!=0 
					|| CommUtil.getNvlBigDecimal(rs,"day_take_margin").signum()!=0 
					|| CommUtil.getNvlBigDecimal(rs,"day_stor_fare_froz").signum()!=0){
						throw new GessException(GessErrCode.HJ1053, "客户［"+acctNo+"］尚有存款,不能跨分行修改的代理机构");
					}
				}
				rs = null;
				
				sSql = new StringBuilder()
				.append(" select curr_long_amt,curr_short_amt from defer_posi where acct_no = '")
				.append(escapeSql(acctNo))
				.append("' ")
				.toString();
				rs = stmt.executeQuery(sSql);
				
				if(rs.next()){
					if(CommUtil.getNvlBigDecimal(rs,"curr_long_amt").signum()!=0 
							|| CommUtil.getNvlBigDecimal(rs,"curr_short_amt").signum()!=0){
							throw new GessException(GessErrCode.HJ1053, "客户［"+acctNo+"］尚有持仓 ,不能跨分行修改的代理机构");
					}
				}
			}
		}
		
		/**
		 * 如果是修改客户级别，查询客户的新级别是否存在
		 */
		if(("1").equals(req2026.is_modify_grade)){
			String checkGradeSql = new StringBuilder()
			.append("select branch_id from grade_info where grade_id='")
			.append(escapeSql(req2026.new_grade_id)).append("'").toString();
			rs = stmt.executeQuery(checkGradeSql);
			
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1047, "无效的客户级别");
			}
		}
		
		// A null group list skips these checks and the later inserts, but the delete of existing
		// group rows still runs for every account.
		if (req2026.alm_cust_type_list != null) {
			for(int j=0; j<req2026.alm_cust_type_list.size(); j++){
				String sCustType = (String)req2026.alm_cust_type_list.get(j);
			    tcfi = DbMap.memTab_cust_type_info.getCustTypeInfo(sCustType);
			    if(tcfi==null){
					throw new GessException(GessErrCode.HJ9999, "无效的客户分组["+sCustType+"]!");
				}
				if(!tcfi.branch_id.equals(req2026.new_branch_id)){
					throw new GessException(GessErrCode.HJ9999, "新客户分组["+sCustType+"]不属于新代理机构");
				}
			}
		}
		if (("1").equals(req2026.is_modify_broker)) {
			
			/**
			 * 检查客户经理是否存在，并累计客户经理的比率
			 */
			BigDecimal rate = BigDecimal.ZERO;
			// Each broker entry holds the broker id at index 0 and its rate at index 1; the id
			// must exist both in memory and in broker_info.
			for(int i=0; i<req2026.alm_broker_list.size(); i++){
				ArrayListMsg almSubBroker = (ArrayListMsg)req2026.alm_broker_list.get(i);
				t_broker_info tbr = DbMap.memTab_broker_info.getBrokerInfo((String)almSubBroker.get(0));
				if(tbr==null){
					throw new GessException(GessErrCode.HJ1048, "无效的客户经理"+(String)almSubBroker.get(0)+"!");
				}
				sSql = new StringBuilder()
				.append("select branch_id from broker_info where broker_id = '")
				.append(escapeSql((String)almSubBroker.get(0)))
				.append("'")
				.toString();
				rs = stmt.executeQuery(sSql);
				if (!rs.next()) {
					throw new GessException(GessErrCode.HJ1048, "无效的客户经理"+(String)almSubBroker.get(0)+"!");
				}
				
				BigDecimal evRate = new BigDecimal(((String)almSubBroker.get(1)).trim());
				rate = rate.add(evRate);
			}
			// compareTo ignores scale, so rates "60.0" and "40" sum to 100.0 and pass, while 60
			// and 39.5 fail.
			if(rate.compareTo(new BigDecimal(100)) != 0){
				throw new GessException(GessErrCode.HJ1054, "客户经理的比率之和不为100%");
			}
		}
		
		/**
		 * 组织数据，更新客户基本信息表
		 */
		if(("1").equals(req2026.is_modify_grade)){
			tgi = DbMap.memTab_grade_info.getGradeInfo(req2026.new_grade_id);
			if(tgi==null){
				throw new GessException(GessErrCode.HJ1054, "无效的新的客户级别");
			}else{
				// The fragment opens with a quote that closes the branch_id literal and ends
				// inside an open literal that "', m_term_type" closes; e.g. grade G1 yields
				// "branch_id = 'B2', grade_id = 'G1', m_term_type = ...". A fast grade (is_fast
				// "1") also sets both fee templates from the grade.
				isUpdateGrade = new StringBuilder()
				.append("', grade_id = '")
				.append(escapeSql(req2026.new_grade_id)).toString();
				if(tgi.is_fast.equals("1")){
					isUpdateGrade = new StringBuilder(isUpdateGrade)
					.append("', b_fare_model_id = '").append(escapeSql(tgi.b_fare_model_id))
					.append("' ,m_fare_model_id = '")
					.append(escapeSql(tgi.m_fare_model_id)).toString();
				}
			}
		}
		sSql = new StringBuilder()
		.append("update cust_info set  branch_id = '")
		.append(escapeSql(req2026.new_branch_id))
		.append(isUpdateGrade)
		.append("', m_term_type = '")
		.append(escapeSql(TReqMsg.term_type))
		.append("', m_teller_id = '")
		.append(escapeSql(TReqMsg.user_id))
		.append("', m_date = sysdate")
		.append(" where acct_no in ('")
		.toString();
		
		// When the grade changes, each account must exist and its acct_type must equal the new
		// grade's; otherwise the IN list is built as in the earlier update, one quoted account per
		// entry.
		for(int i = 0; i < req2026.alm_acct_no_list.size(); i++){
			String sAcctNo = (String)req2026.alm_acct_no_list.get(i);
			if(null != tgi){
				t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
				if(tci!=null){
				 if(!tci.acct_type.equals(tgi.acct_type)){
					throw new GessException(GessErrCode.HJ1048, "新客户级别所属的账户类型与客户账户类型不一致!");
				 }
				}else{
					throw new GessException(GessErrCode.HJ1048, "无效客户号["+sAcctNo+"]!");
				}
			}
			sSql = new StringBuilder(sSql).append(escapeSql(sAcctNo)).toString();
			if(i == (req2026.alm_acct_no_list.size() - 1)){
				sSql = new StringBuilder(sSql).append("')").toString();
			}else{
				sSql = new StringBuilder(sSql).append("', '").toString();
			}
		}
		// Backups follow all checks and precede every write below.
		for(int i = 0; i < req2026.alm_acct_no_list.size(); i++){
			String sAcctNo = (String)req2026.alm_acct_no_list.get(i);
			CustDealing.backupCustBasicInfo(sAcctNo,dbConn);
		}
		CommUtil.WriteLog(1, sSql);
		stmt.executeUpdate(sSql);
		
		/**
		 * 处理客户分组
		 */
		//先删除再插入
		sSql = "delete from cust_type_info_detail where acct_no in ('";
		for (int i = 0; i < req2026.alm_acct_no_list.size(); i++) {
			sSql = new StringBuilder(sSql).append(escapeSql((String)req2026.alm_acct_no_list.get(i))).toString();
			if(i == (req2026.alm_acct_no_list.size() - 1)){
				sSql = new StringBuilder(sSql).append("')").toString();
			}else{
				sSql = new StringBuilder(sSql).append("', '").toString();
			}
		}
		CommUtil.WriteLog(1, sSql);
		stmt.executeUpdate(sSql);
		
		// One row is inserted per account and group pair; e.g. 3 accounts and 2 groups give 6
		// inserts.
		if(req2026.alm_cust_type_list != null && req2026.alm_cust_type_list.size() > 0){
			for(int i = 0; i < req2026.alm_acct_no_list.size(); i++){
				for(int j=0; j<req2026.alm_cust_type_list.size(); j++){
					InsertSql is = new InsertSql("cust_type_info_detail");
					is.add("cust_type_id",(String) req2026.alm_cust_type_list.get(j));
					is.add("acct_no",(String)req2026.alm_acct_no_list.get(i));
					sSql = is.getInsertSql();
					CommUtil.WriteLog(1, sSql);
					stmt.executeUpdate(sSql);
				}
			}
		}

		
		/**
		 * 处理客户经理
		 */
		//先删除再插入
		if (("1").equals(req2026.is_modify_broker)) {
			// Broker rows are cleared for every account before initBroker assigns the same broker
			// list to each of them.
			sSql = "delete from acct_broker_info where acct_no in ('";
			for (int i = 0; i < req2026.alm_acct_no_list.size(); i++) {
				sSql = new StringBuilder(sSql).append(escapeSql((String)req2026.alm_acct_no_list.get(i))).toString();
				if(i == (req2026.alm_acct_no_list.size() - 1)){
					sSql = new StringBuilder(sSql).append("')").toString();
				}else{
					sSql = new StringBuilder(sSql).append("', '").toString();
				}
			}
			CommUtil.WriteLog(1, sSql);
			stmt.executeUpdate(sSql);
			
			for(int i=0; i<req2026.alm_acct_no_list.size(); i++){
				CustDealing.initBroker((String)req2026.alm_acct_no_list.get(i), 
										req2026.alm_broker_list, dbConn);
			}
		}
	}

	/**
	 * Doubles single quotes so each value stays inside its SQL literal; null passes through
	 * unchanged.
	 */
	private static String escapeSql(String s) {
		return s == null ? null : s.replace("'", "''");
	}
	
}
