/*
 * Runs the system batch job chosen by the message's oper_flag: 1 only computes the next exchange
 * date and reports the check as passed, and 2 switches the system to that date. The switch adds a
 * system_stat row for the new date, copies the current-day tables into their his_ tables, and
 * rebuilds per-day rows such as bank check flows, member capital state and storage cost. It then
 * calls two database procedures, truncates the day and m_/b_ tables, and carries forward some bank
 * flows and take margin. The work is committed in stages, and m_sys_stat for the new date becomes
 * '1' only in the last stage.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.host.ServiceFactory;
import com.elsatro.gess.product.liqu.ILiquCheckService;
import com.elsatro.gess.product.msg.req.ReqT9020;
import com.elsatro.gess.product.msg.rsp.RspT9020;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *        系统作业线程，1-进行跑批检查，2-进行跑批操作，重新初始化交易数据
 *  
 */
public class T9020 extends TransBase{
	
	/**
	 * Parsed request and response bodies, kept as fields so that proc and clear share them with
	 * the helpers.
	 */
	ReqT9020 req9020 = new ReqT9020();
	RspT9020 rsp9020 = new RspT9020();
	
	/**
	 * Separate statement for updates issued while a result set from stmt is still being read;
	 * running them on stmt would close that result set under JDBC rules.
	 */
	Statement stmtUpdate = null;
	Statement stmt = null;
	/**
	 * Holds whichever result set was last opened on stmt by a helper; clear closes it.
	 */
	ResultSet rs = null;
	String sSQL = "";
	int num = 0; 
	
	public T9020()
	{
	}

	/**
	 * Closes the two statements and then the result set, skipping any that were never created.
	 */
	protected void clear() throws SQLException,Exception
	{
		if( stmtUpdate != null )
			stmtUpdate.close();
		if( stmt != null )
			stmt.close();
		if( rs != null )
		    rs.close();	
	}

	protected void proc() throws SQLException,GessException,Exception
	{
		req9020.Parse(sbReqMsgBody);
		
		// Both statements are created before the branch because each operation runs its SQL
		// through them.
		stmtUpdate = dbConn.createStatement();
		
		stmt       = dbConn.createStatement();
		
		if( req9020.oper_flag == 1 )
		{
			// Check mode: if getNextExchDate throws, the exception propagates and check_succeed is
			// never set.
			rsp9020.exch_date = getNextExchDate();
			rsp9020.check_succeed = "1";
		}else if( req9020.oper_flag == 2 )
		{
			doInit();
		}else
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		
		// The response echoes the flag so the caller can tell which operation was answered.
		rsp9020.oper_flag = req9020.oper_flag;
		
		sbRspMsgBody = rsp9020.toStringBuffer();
	}
	
	// 获取下一个交易日
	private String getNextExchDate()
	throws SQLException,GessException,Exception

	{
		String next_exch_date = "";
		
		// Starts from the stored current exchange date; when none exists, the PC date is used and
		// saved as a new system_stat row with both status columns '1'.
		String exch_date = CommUtil.getExchDate();
		
		if (exch_date == null) {
			exch_date = CommUtil.getPCDate();
			
			InsertSql is = new InsertSql("system_stat");
			is.add("sys_date",exch_date);    
			is.add("exch_date",exch_date);    
			is.add("m_sys_stat","1");
			is.add("b_sys_stat","1");
			stmt.executeUpdate(is.getInsertSql());
		}	
		
		// Moves forward one calendar day at a time and stops at the first day with no spec_date
		// row of date_type '1'. For example, if the current date is D and D+1 and D+2 are listed,
		// the loop returns D+3.
		while ( true )
		{
			next_exch_date = CommUtil.getNextDate(exch_date);
			
			// 下一个日期不在节假日表中即为下一个交易日
			sSQL = new StringBuilder("select * from spec_date a ")
			.append(" where a.spec_date = '")
            .append(next_exch_date)
            .append("' ")
            .append("  and  a.date_type = '")
            .append("1")
            .append("' ")
            .toString();
			rs = null;
			// Re-executing on stmt closes the previous pass's result set, so only the latest one
			// is left open.
			rs = stmt.executeQuery(sSQL);
			if (  !rs.next() )
				break;
			exch_date = next_exch_date;
		}
		return next_exch_date;
	}

	// 进行环境初始化
	private void doInit()
	throws SQLException,GessException,Exception
	{
		// Read before the new system_stat row is written; later steps use it for the log cutoff,
		// storage cost, procedure input and the bank-flow carry-forward.
		String old_exch_date = CommUtil.getExchDate();
		
		// 须校验当前是否可进行初始化
		ILiquCheckService lcs = ServiceFactory.createLiquCheckService();
		// The return value is ignored, so this check can stop the switch only by throwing.
		lcs.canDoInit(dbConn,old_exch_date);
		
		String sNextExchDate = getNextExchDate();
		
		// The new date's row starts with m_sys_stat '0' and is raised to '1' at the end of this
		// method.
		InsertSql is = new InsertSql("system_stat");
		is.add("sys_date",CommUtil.getPCDate());
		is.add("exch_date",sNextExchDate);
		is.add("m_sys_stat","0");
		is.add("b_sys_stat","1");
		
		CommUtil.WriteLog(1,is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
		
		// 数据入历史库
		insertHisTable(stmt,"fund_modify_base_margin","his_fund_modify_base_margin");
		insertHisTable(stmt,"fund_pre_interest_flow","his_fund_pre_interest_flow");
		insertHisTable(stmt,"fund_interest_flow","his_fund_interest_flow");
		insertHisTable(stmt,"fund_bank_check_flow","his_fund_bank_check_flow");
		insertHisTable(stmt,"fund_bank_check_detail","his_fund_bank_check_detail");
		insertHisTable(stmt,"bank_check_diff_flow","his_bank_check_diff_flow");
		insertHisTable(stmt,"bank_capital_flow","his_bank_capital_flow");
		insertHisTable(stmt,"acct_fare_flow","his_acct_fare_flow");
		insertHisTable(stmt,"fund_revise_flow","his_fund_revise_flow");
		insertHisTable(stmt,"check_capital_diff_detail","his_check_capital_diff_detail");
		insertHisTable(stmt, "check_capital_query", "his_check_capital_query");
		insertHisTable(stmt, "check_capital_log", "his_check_capital_log");
		insertHisTable(stmt,"b_capital_detail","his_b_capital_detail");
		insertHisTable(stmt,"no_entr_match_flow","his_no_entr_match_flow");
		insertHisTable(stmt,"before_order_flow","his_before_order_flow");
		insertHisTable(stmt,"operate_log_info","his_operate_log_info");
		insertHisTable(stmt,"branch_exch_fare_detail","his_branch_exch_fare_detail");
		
		// 转账流水入历史库
		sSQL = "insert into his_entr_flow " + 
			   " select to_number(nvl(substr(a.exch_date,5,2),1)) , " + 
			   "a.* from entr_flow a ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "插入" + num + "行:" + sSQL);
		
		// 交易所日出入金结余
		sSQL = "update branch_exch_fare set last_bal = curr_bal , " + 
		   "day_in_bal = 0, day_out_bal = 0 ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "更新" + num + "行:" + sSQL);
		
		// 删除180天前的清算日志
		sSQL = new StringBuilder("delete from liqu_log_info ")
		.append("  where exch_date <= to_char(to_date('")
		.append(old_exch_date)
		.append("','YYYYMMDD')-180,'YYYYMMDD')")
		.toString();
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行:" + sSQL);
		
		//删除银行对账流水
		sSQL = "delete from fund_bank_check_flow ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行:" + sSQL);
		
		//删除参数更新表
		sSQL = "delete from para_update ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行:" + sSQL);
		
		//删除参数出入金表
		sSQL = "delete from para_fund_inout ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行:" + sSQL);
		
		// 删除银行流水表
		sSQL = "delete from bank_capital_flow ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行:" + sSQL);
		
		// 新初始化每个银行
		sSQL = new StringBuilder(" insert into fund_bank_check_flow( ")
		 
		.append("                exch_date                              ") 
		.append(",bank_no                                ") 
		.append(",bk_mer_code                            ") 
		 
		.append(",sum_number                             ") 
		.append(",sum_account                            ") 
		.append(",in_number                              ") 
		.append(",in_account                             ") 
		.append(",out_number                             ") 
		.append(",out_account                            ") 
		 
		.append(",Import_status                          ") 
		.append(",Import_desc                            ") 
		 
		.append(",Check_status                           ") 
		.append(",Gess_none_number                       ") 
		.append(",Gess_none_amount                       ") 
		.append(",Bank_miss_number                       ") 
		.append(",Bank_miss_amount                       ") 
		.append(",Both_diff_number                       ") 
		.append(",Both_diff_amount               ") 
		.append(" ) ") 
		.append(" select ") 
		.append("                                   ")
		.append(sNextExchDate)    
		.append(" ,a.bank_no                             ") 
		.append(" ,nvl(b.bk_mer_code,0)                          ") 
		 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		 
		.append(" ,'0'                                   ") 
		.append(" ,''                                    ") 
		 
		.append(" ,'0'                                   ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" ,0                                     ") 
		.append(" from bank_info a ,                     ") 
		.append(" bank_mer_code_info b\t\t\t\t\t ") 
		.append(" where a.is_need_check ='")    
		.append("1")    
		.append("' ") 
		.append("       and a.bank_no = b.bank_no(+)\t     ") 
		
		.toString();
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "插入" + num + "行:" + sSQL);
		
		// 初始化会员资金对账状态 check_capital_state
		insertCheckCapitalStat(sNextExchDate);
		
		// 重新生成库存成本
		insertStorCost(old_exch_date);
		
		// 重置流水号序列
		resetSequenceValue("seq_serial_no", 0);
		
		// First commit stage: archives, resets and rebuilt rows are committed before the procedure
		// call.
		dbConn.commit();
		
		// 将主库m_表各类信息插入中间表t_表，初始化交易时均取该表数据作初始化
		initTransTable(old_exch_date);
		
		dbConn.commit();
		
		// Under Oracle a truncate is DDL that commits on its own. Each call logs and swallows its
		// failure, so one bad table does not stop the run.
		truncateTable(stmt,"fund_modify_base_margin");
		truncateTable(stmt,"fund_pre_interest_flow");
		truncateTable(stmt,"fund_interest_flow");
		truncateTable(stmt,"fund_bank_check_detail");
		truncateTable(stmt,"bank_check_diff_flow");
		truncateTable(stmt,"acct_fare_flow");
		truncateTable(stmt,"fund_revise_flow");
		truncateTable(stmt,"check_capital_diff_detail");
		truncateTable(stmt, "check_capital_query");
		truncateTable(stmt, "check_capital_log");
		truncateTable(stmt,"b_capital_detail");
		
		// 当日交易所出入金明细清空
		truncateTable(stmt,"branch_exch_fare_detail");
		
		// 当日转账清空
		truncateTable(stmt,"entr_flow");
		
		//清空当日成交.
		truncateTable(stmt,"busi_back_flow");
		truncateTable(stmt,"deal_record");
		truncateTable(stmt,"no_entr_match_flow");
		truncateTable(stmt,"before_order_flow");
		truncateTable(stmt,"operate_log_info");
		truncateTable(stmt,"deli_stor_froz_flow");

		
		// 主库表清空
		truncateTable(stmt, "m_breach");
		truncateTable(stmt, "m_cust_fare_allot");
		truncateTable(stmt, "m_defer_delivery_match");
		truncateTable(stmt, "m_defer_posi");
		truncateTable(stmt, "m_defer_posi_detail");
		truncateTable(stmt, "m_fare_detail");
		truncateTable(stmt, "m_forward_posi");
		truncateTable(stmt, "m_fund");
		truncateTable(stmt, "m_fund_flow");
		truncateTable(stmt, "m_match_flow");
		truncateTable(stmt, "m_storage");
		truncateTable(stmt, "m_storage_detail");
		truncateTable(stmt, "m_storage_diff_flow");
		truncateTable(stmt, "m_storage_flow");
		
		truncateTable(stmt, "b_spot_match");
		truncateTable(stmt, "b_forward_match");
		truncateTable(stmt, "b_defer_match");
		truncateTable(stmt, "b_defer_delivery_match");
		truncateTable(stmt, "b_large_amount_match");
		truncateTable(stmt, "b_forward_force_match");
		truncateTable(stmt, "b_storage_waste_book");
		truncateTable(stmt, "b_breach");
		truncateTable(stmt, "b_forward_member_posi");
		truncateTable(stmt, "b_defer_member_posi");
		truncateTable(stmt, "b_storage");
		truncateTable(stmt, "b_member_capital");
		truncateTable(stmt, "b_client_mis_fee");
		truncateTable(stmt, "b_client_agio");
		truncateTable(stmt, "b_pre_delivery");
		truncateTable(stmt, "b_silver_delivery");
		truncateTable(stmt, "b_invoice_data");
		truncateTable(stmt, "b_silver_premium");
		truncateTable(stmt, "b_client_fee_detail");
		truncateTable(stmt, "b_fee_summary");
		truncateTable(stmt, "b_settle_detail");
		truncateTable(stmt, "b_settle_summary");
		
		// 插入新交易日余额不对账银行的资金流水
		insertBankCapitalFlowForNoCheck(old_exch_date,sNextExchDate);
		
		// 重冻取货预收
		reFrozTakeMargin();
		
		// Commits the carry-forward and margin updates before the date is marked ready.
		dbConn.commit();
		
		// Final step: the new exchange date's row is marked ready by setting m_sys_stat to '1'.
		sSQL = new StringBuilder("update system_stat a set a.m_sys_stat = '1' ")
		.append("where a.exch_date = '")
		.append(sNextExchDate)
		.append("'")
		.toString();
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "更新" + num + "行:" + sSQL);
		
		dbConn.commit();
	}
	
	/**
	 * Copies every row with select *, so the history table must have the same columns in the same
	 * order as the source.
	 */
	private void insertHisTable(Statement stmt,String sCurrTableName,String sHisTableName)
	throws SQLException
	{
		String sql = new StringBuilder()
		.append("insert into ")
		.append(sHisTableName)
		.append(" select * from ")
		.append(sCurrTableName)
		.toString();
		
		int num = stmt.executeUpdate(sql);
		CommUtil.WriteLog(1, "插入 " + num + " 行：" + sql);
	}
	
	/**
	 * Builds TRUNCATE ... DROP STORAGE, which also releases the table's space.
	 */
	private void truncateTable(Statement stmt,String sTableName)
	throws SQLException,GessException
	{
		try
		{
		    String sql = new StringBuilder()
		    .append("truncate table ")
		    .append(sTableName)
		    .append(" drop storage ")
		    .toString();
		    
		    CommUtil.WriteLog(1, sql);
		    stmt.executeUpdate(sql);
		}catch(Exception e)
		{
			// Logged at level 6 and not rethrown, so the caller continues with the next table.
			CommUtil.WriteLog(6,e);
		}
	}
	
	/**
	 * 重置sequence的初始值
	 * @param sSeqName：为小写
	 * @param value
	 * @throws SQLException
	 */
	private void resetSequenceValue(String sSeqName,long value)
	throws SQLException
	{
		PreparedStatement pstmt = null;
		try
		{
			// The logged text only mirrors the call; the call itself binds both values as
			// parameters.
			CommUtil.WriteLog(1, 
					new StringBuilder("{call p_reset_sequence('")
					.append(sSeqName)
					.append("','")
					.append(value)
					.append("')")
					.toString());
			pstmt = dbConn.prepareStatement("{call p_reset_sequence(?,?)}");
			pstmt.setString(1, sSeqName);
		    pstmt.setLong(2, value);
		    pstmt.execute();
		}finally
		{
			if( pstmt != null )
				pstmt.close();
		}
	}
	
	/**
	 * Calls p_liqu_put_m_into_trans with the given exchange date through a bound parameter and
	 * closes the statement even when the call fails.
	 */
	private void initTransTable(String sExchDate)
	throws SQLException
	{
		PreparedStatement pstmt = null;
		try
		{
			CommUtil.WriteLog(1, 
					new StringBuilder("{call p_liqu_put_m_into_trans('")
					.append(sExchDate)
					.append("')")
					.toString());
			pstmt = dbConn.prepareStatement("{call p_liqu_put_m_into_trans(?)}");
			pstmt.setString(1, sExchDate);
		    pstmt.execute();
		}finally
		{
			if( pstmt != null )
				pstmt.close();
		}
	}
	
	/**
	 * Deleting first and then inserting makes a rerun for the same date and member replace the row
	 * instead of adding a second one.
	 */
	private void insertCheckCapitalStat(String sExchDate)
	throws SQLException
	{
		String sMemberId = DbMap.memTab_member_info.getMemberID("1");
		
		String strSQL = new StringBuilder()
		.append(" delete from check_capital_state ")
		.append("where exch_date = '")
		.append(sExchDate)
		.append("' and member_id = '")
		.append(sMemberId)
		.append("'")
		.toString();
		
		CommUtil.WriteLog(1, strSQL);
		stmt.executeUpdate(strSQL);
		
		InsertSql is = new InsertSql("check_capital_state");
		is.add("exch_date", sExchDate);
		is.add("member_id", sMemberId);
		is.add("check_state", "0");
		is.add("curr_step", 0);
		is.add("step_state", "2");
		is.add("lots_no", 0);
		is.add("demo", "");
		is.add("check_next_time", "0");
		
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}
	
	/**
	 * Rebuilds stor_cost from the last date's cost rows joined to current non-zero storage. For
	 * acct_type '1' the amount excludes impawn_in. The total is unit_cost times amount, divided by
	 * 1000 for variety_type '3': unit_cost 5 with amount 2000 gives 10, or 10000 for other types.
	 * A '+' cost row matches only amounts of zero or more and a '-' row only negative ones, and
	 * accounts without a prior cost row are dropped.
	 */
	private void insertStorCost(String sLastExchDate)
	throws SQLException
	{
		int num = 0;
		String sql = "";
		
		sql = "delete from stor_cost ";
		num = stmt.executeUpdate(sql);
		CommUtil.WriteLog(1, "删除 " + num + " 行：" + sql);
		
		sql = new StringBuilder()
		.append(" insert into stor_cost ")
		.append("   select c.acct_no, ")
		.append("          c.variety_id, ")
		.append("          c.stor_sign, ")
		
		.append("          c.unit_cost*y.curr_amt / ( case when v.variety_type ='")
		.append("3")
		.append("' then 1000 else 1 end),")
		
		.append("          y.curr_amt, ")
		.append("          c.unit_cost ")
		.append("   from  ")
		.append("        (select * from his_m_stor_cost where exch_date = '")
		.append(sLastExchDate)
		.append("') c , ")
		.append("      (select s.acct_no, ")
		.append("                S.VARIETY_ID,  ")
		.append("                case when u.acct_type='")
		.append("1")
		.append("' then s.curr_amt - S.IMPAWN_IN else S.CURR_AMT end curr_amt ")
		
		.append("          from  ")
		.append("            ( select s.acct_no,S.VARIETY_ID,S.CURR_AMT,S.IMPAWN_IN from storage s where s.curr_amt !=0 ) s, ")
		.append("            ( select acct_no,acct_type from cust_info ) u ")
		.append("          where s.acct_no = U.ACCT_NO ")
		
		.append("      ) y, ")
		.append("      variety v ")
		.append("  where c.acct_no = y.acct_no ")
		.append("   and  c.VARIETY_ID = y.VARIETY_ID ")
		.append("   and  y.VARIETY_ID = v.VARIETY_ID  ")
		.append("   and  c.STOR_SIGN = case when y.CURR_AMT >=0 then '+' else '-' end ")
		.toString();
		
		num = stmt.executeUpdate(sql);
		CommUtil.WriteLog(1, "插入 " + num + " 行：" + sql);
	}
	
	/**
	 * 新交易日开始把不对账银行的上一交易日流水重新插入银行流水表，
	 * 并把这些流水的交易日和serial_no全部更新.
	 * @param sLastExchDate
	 * @param sNewExchDate
	 * @throws SQLException
	 */
	private void insertBankCapitalFlowForNoCheck(String sLastExchDate,String sNewExchDate)
	throws SQLException
	{
		String sql = "";
		int num = 0;
		
		sql = new StringBuilder(" insert into bank_capital_flow ")
		.append(" select * from his_bank_capital_flow a ")
		.append(" where a.f_busi_type = '")
		.append("5")
		.append("'")
		.append("  and a.access_way = '")
		.append("1")
		.append("'")
		.append("  and a.check_stat1 = '")
		.append("1")
		.append("'")
		.append("  and a.exch_date = '")
		.append(sLastExchDate)
		.append("' ")
		.toString();
		
		num = stmt.executeUpdate(sql);
		CommUtil.WriteLog(1, "插入 "
				+ num + " 行：" + sql);
			
		// 更新交易日，流水号
		sql = new StringBuilder("select * from bank_capital_flow a ")
		.append(" where a.f_busi_type = '")
		.append("5")
		.append("'")
		.append("  and a.access_way = '")
		.append("1")
		.append("'")
		.append("  and a.check_stat1 = '")
		.append("1")
		.append("' ")
		.toString();
		
		// The query filters by the three flags but not by date. In doInit the table was just
		// emptied, so it returns only the rows copied above.
		rs = stmt.executeQuery(sql);
		while( rs.next() )
		{
			String sOldSerialNo = CommUtil.getNvlString(rs, "serial_no");
			
			sql = new StringBuilder(" update bank_capital_flow a ")
			.append(" set a.exch_date = '")
			.append(sNewExchDate)
			.append("', ")
			.append(" a.serial_no = '")
			.append(DbMap.memSeq_SerialNo.getSerialNo())
			.append("' ")
			.append(" where a.serial_no = '")
			.append(sOldSerialNo)
			.append("' ")
			.toString();
			
			// Each row gets a fresh serial number and the new date. The update is keyed by the old
			// serial_no, so rows sharing it all receive the same new number.
			num = stmtUpdate.executeUpdate(sql);
			CommUtil.WriteLog(1, "更新"
					+ num + " 行：" + sql);
		}
	}
	
	/**
	 * 将当日流水中的存货预收与资金表中的存货预收对比，差额重新冻结到资金表
	 */
	private void reFrozTakeMargin()
	throws SQLException,Exception
	{
		// Uses its own statement and result set so that the updates on stmtUpdate do not disturb
		// the loop.
		ResultSet tmpRs = null;
		Statement tmpStmt = null;
		try
		{
			String sql = "";
			int num = 0;
			tmpStmt = dbConn.createStatement();
			
			// Per account, the absolute sum of take_margin over flows with stat '1' and send_stat
			// '03', minus the absolute last_take_margin in fund. Only non-zero differences are
			// returned.
			sql = new StringBuilder()
			// 流水日存货预收 与资金日存货预收作对比
			.append(" select acct_no, day_take_margin ")
			.append("   from (select a.acct_no, ")
			.append("                a.take_margin_flow - b.take_margin_fund as day_take_margin ")
			.append("           from (select t.acct_no, abs(sum(t.take_margin)) as take_margin_flow ")
			.append("                   from take_sheet_flow t ")
			.append("                  where t.stat = '")
			.append("1")
			.append("'")
			.append("                     and t.send_stat = '03' ")
			.append("                  group by t.acct_no) a, ")
			.append("                (select f.acct_no, abs(f.last_take_margin) as take_margin_fund ")
			.append("                   from fund f) b ")
			.append("          where a.acct_no = b.acct_no) m ")
			.append("  where m.day_take_margin <> 0 ")
			.toString();
			
			tmpRs = tmpStmt.executeQuery(sql);
			
			while ( tmpRs.next() )
			{
				String sAcctNo = CommUtil.getNvlString(tmpRs,"acct_no");
				String sTakeMargin = CommUtil.getNvlString(tmpRs,"day_take_margin");
				
				// With flows summing to -300 and last_take_margin -100, the difference is 200:
				// curr_can_use and curr_can_get each fall by 200, and day_take_margin is set to
				// -200.
				sql = new StringBuilder(" update fund f ")
				.append("  set f.curr_can_use = f.curr_can_use - ")
				.append(sTakeMargin)
				.append(" , ")
				.append("     f.curr_can_get = f.curr_can_get - ")
				.append(sTakeMargin)
				.append(" , ")
				.append("     f.day_take_margin = -(")
				.append(sTakeMargin)
				.append(") where f.acct_no = '")
				.append(sAcctNo)
				.append("'")
				.toString();
				
				num = stmtUpdate.executeUpdate(sql);
				CommUtil.WriteLog(1, "更新" + num + " 行：" + sql);				
			}
		}catch(Exception e)
		{
			// Logged and rethrown so that doInit stops before its later commits.
			CommUtil.WriteLog(6,e);
			throw e;
		}finally
		{
			// Close failures are only logged, so they cannot hide an exception already thrown from
			// the try block.
			try
			{
				if( tmpRs != null )
					tmpRs.close();		
				if(tmpStmt != null)
					tmpStmt.close();
			}catch(Exception e)
			{
				CommUtil.WriteLog(6,e);
			}
	    }
	}

}
