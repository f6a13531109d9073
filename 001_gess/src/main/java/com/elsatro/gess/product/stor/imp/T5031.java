/*
 * Manages custody warehouse-in sheets. proc parses the request and, by oper_flag, lists a sheet's
 * detail lines, adds a sheet, rewrites one or deletes one. A sheet is kept in two tables:
 * stor_in_flow holds one row per detail line with the sheet's common fields, and
 * stor_in_flow_detail holds the per-account lines. Every add or removal of detail lines is
 * mirrored into the storage and STORAGE_DETAIL balances through dealStorage. Modify and delete
 * first reverse the old balances via cancelStorInDetail, while add and modify finish with
 * addStorInDetail; the steps share the stmt, rs and sSQL fields, which clear releases.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5031;
import com.elsatro.gess.product.msg.rsp.RspT5031;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * @describe  保管入库管理
 */
public class T5031 extends TransBase {
	ReqT5031 req5031 = new ReqT5031();
	RspT5031 rsp5031 = new RspT5031();
	
	/**
	 * Shared by proc and the helpers it calls, except dealStorage and doDelete's prepared query,
	 * which use their own statements; it is created in proc before dispatch and closed in clear.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	
	/**
	 * Direction passed to dealStorage: ADD_FLAG adds a line's amounts to the balances, and
	 * CANCEL_FLAG subtracts the same terms so an earlier add is undone.
	 */
	private final char ADD_FLAG = '1';
	private final char CANCEL_FLAG = '2';
	
	protected void clear() throws SQLException , Exception
	{
		if(stmt != null) stmt.close();
		if(rs != null) rs.close();
	}
	
	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal it is spliced
	 * into, e.g. A'B becomes A''B; null passes through as null.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Reads an amount column as text for splicing into dealStorage's update arithmetic. A SQL NULL
	 * becomes "0" so the sums stay numeric, and toPlainString avoids exponent form, e.g. 1E+3 is
	 * written as 1000.
	 */
	private static String amtText(ResultSet rs, String col) throws SQLException {
		BigDecimal v = rs.getBigDecimal(col);
		return v == null ? "0" : v.toPlainString();
	}
	
	/**
	 * Dispatches on oper_flag: 1 search, 2 add, 3 modify, 4 delete. Any other value raises HJ0002
	 * before a response body is built.
	 */
	protected void proc() throws SQLException, GessException, Exception {
		
		req5031.Parse(sbReqMsgBody);
		
		stmt = dbConn.createStatement();
		
		if(req5031.oper_flag == 1){
			doSearch();
		}
		else if(req5031.oper_flag == 2){
			doAdd();
		}
		else if(req5031.oper_flag == 3){
			doModify();
		}
		else if(req5031.oper_flag == 4){
			doDelete();
		}
		else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		
		// Echoes the request's operation code into the response.
		rsp5031.oper_flag = req5031.oper_flag;
		sbRspMsgBody = rsp5031.toStringBuffer();
	}


	/**
	 * Lists the lines of one sheet; an empty sheet number is rejected with HJ3016.
	 */
	private void doSearch() throws SQLException, GessException, Exception {
		
		if("".equals(req5031.sheet_r_no)){
			throw new GessException(GessErrCode.HJ3016,"请选择入库单编号！");
		}
		
		
		// Source b is the access-control subquery built from the request header; the join on
		// acct_no below keeps only lines whose account appears in it.
		sSQL = new StringBuilder()
						.append("select a.acct_no,   \t \n")
						.append("       a.variety_id,\t \n")
						.append("       a.piece_type,\t \n")
						.append("       a.piece_num,\t\t \n")
						.append("       a.std_amt,  \t\t \n")
						.append("       a.real_amt \t\t \n")
						.append("from stor_in_flow_detail  a,\n")
						.append(AccessCtrl.getAccessCustInfoSql(TReqMsg)).append(" b \n")
						.append("where 1=1   \n")
						.append("and sheet_r_no='").append(sqlText(req5031.sheet_r_no)).append("'").toString();
		
		sSQL += " and a.acct_no =b.acct_no";
		sSQL += " order by acct_no";

		CommUtil.WriteLog(1, sSQL);
		
		// Result rows go straight into the response's detail table.
		rsp5031.htm_stor_in_detail  = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * Rewrites a sheet in a fixed order: undo the old lines' effect on the balances, drop and
	 * rebuild stor_in_flow, then drop the old detail rows and insert and apply the new ones. The
	 * cancel must come first because it reads the old detail rows and takes stor_id from the old
	 * stor_in_flow rows; after those deletes the old amounts could no longer be reversed.
	 */
	private void doModify() throws SQLException, GessException, Exception {
		
		cancelStorInDetail(req5031.sheet_r_no);
		
		sSQL = new StringBuilder()
						.append("delete from stor_in_flow where sheet_r_no = '")
						.append(sqlText(req5031.sheet_r_no)).append("'").toString();
	
		CommUtil.WriteLog(1,sSQL);
	
		stmt.executeUpdate(sSQL);
		
		ArrayListMsg alm_stor_in_detail = req5031.alm_stor_in_detail;
		// One stor_in_flow row per request line. Line columns are 0 acct_no, 1 variety_id, 2
		// piece_type, 3 piece_num, 4 std_amt, 5 real_amt; acct_no is written blank here and is
		// kept per line in stor_in_flow_detail.
		for (int i = 0;i < alm_stor_in_detail.size();i++ ) {
		
			ArrayList alStorInDetail = (ArrayList)req5031.alm_stor_in_detail.get(i);
			
			InsertSql ds = new InsertSql("stor_in_flow");
			
			ds.add("sheet_r_no",req5031.sheet_r_no);
			ds.add("acct_no","");
			ds.add("cust_id",req5031.cust_id);
			ds.add("stor_id",req5031.stor_id);
			ds.add("exch_date",req5031.exch_date);
			ds.add("inout_date",req5031.inout_date);
			ds.add("inout_time",req5031.inout_time);
			String std_amt = alStorInDetail.get(4).toString();
			String real_amt = alStorInDetail.get(5).toString();
			String variety_id = alStorInDetail.get(1).toString();
			ds.add("std_amt", std_amt);
			ds.add("variety_id", variety_id);
			ds.add("real_amt",real_amt);
			// diff_amt is real minus standard in float arithmetic, e.g. real 98.5 and standard 100
			// give -1.5; a non-numeric amount makes Float.valueOf throw NumberFormatException.
			ds.add("diff_amt",Float.valueOf(real_amt).floatValue() - Float.valueOf(std_amt).floatValue());
			ds.add("inout_fee",req5031.inout_fee);
			ds.add("deputy_name",req5031.deputy_name);
			ds.add("cert_type_id",req5031.cert_type_id);
			ds.add("cert_num",req5031.cert_num);
			ds.add("record_name",TReqMsg.user_id);
			ds.add("check_name",TReqMsg.user_id);
			
			CommUtil.WriteLog(1,ds.getInsertSql());
			
			stmt.executeUpdate(ds.getInsertSql());
			
		}
			
		sSQL = new StringBuilder()
		.append("delete from stor_in_flow_detail where sheet_r_no = '")
		.append(sqlText(req5031.sheet_r_no)).append("'").toString();

	CommUtil.WriteLog(1,sSQL);

	stmt.executeUpdate(sSQL);
		// Inserts the new lines and adds their amounts to the balances.
		addStorInDetail(req5031.alm_stor_in_detail);
	}

	/**
	 * Creates a sheet. It refuses a sheet number already present in stor_in_flow, checks the
	 * requester's right on cust_id, and writes the flow rows. addStorInDetail then writes the
	 * detail rows, checking the right on each line's account, and raises the balances.
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		
		
		
		sSQL = new StringBuilder()
						.append("select * from stor_in_flow where sheet_r_no = '")
						.append(sqlText(req5031.sheet_r_no)).append("'").toString();
		
		rs = stmt.executeQuery(sSQL);
		
		if(rs.next()){
			throw new GessException(GessErrCode.HJ3016, "入库单编号已经存在!");
		}
		
		AccessCtrl.checkOperateRight(TReqMsg, req5031.cust_id);
		ArrayListMsg alm_stor_in_detail = req5031.alm_stor_in_detail;
		// Builds the same per-line stor_in_flow row as doModify, with diff_amt = real_amt -
		// std_amt.
		for (int i = 0;i < alm_stor_in_detail.size();i++ ) {
		
			ArrayList alStorInDetail = (ArrayList)req5031.alm_stor_in_detail.get(i);
			InsertSql ds = new InsertSql("stor_in_flow");
			
			ds.add("sheet_r_no",req5031.sheet_r_no);
			ds.add("acct_no","");
			ds.add("cust_id",req5031.cust_id);
			ds.add("stor_id",req5031.stor_id);
			ds.add("exch_date",req5031.exch_date);
			ds.add("inout_date",req5031.inout_date);
			ds.add("inout_time",req5031.inout_time);
			String std_amt = alStorInDetail.get(4).toString();
			String real_amt = alStorInDetail.get(5).toString();
			String variety_id = alStorInDetail.get(1).toString();
			ds.add("std_amt", std_amt);
			ds.add("variety_id", variety_id);
			ds.add("real_amt",real_amt);
			ds.add("diff_amt",Float.valueOf(real_amt).floatValue() - Float.valueOf(std_amt).floatValue());
			ds.add("inout_fee",req5031.inout_fee);
			ds.add("deputy_name",req5031.deputy_name);
			ds.add("cert_type_id",req5031.cert_type_id);
			ds.add("cert_num",req5031.cert_num);
			ds.add("record_name",TReqMsg.user_id);
			ds.add("check_name",TReqMsg.user_id);
			
			CommUtil.WriteLog(1,ds.getInsertSql()); 
	
			stmt.executeUpdate(ds.getInsertSql());
			
		}
		
		addStorInDetail(req5031.alm_stor_in_detail);
	}


	/**
	 * Deletes a sheet. checkOperateRight is called for each account listed in the sheet's detail
	 * rows before any row or balance is touched; a sheet with no detail rows skips these checks.
	 * Balances are then reversed, and detail rows are deleted before flow rows.
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		PreparedStatement ps = dbConn.prepareStatement("select acct_no from stor_in_flow_detail where sheet_r_no = ?");
		try {
			ps.setString(1, req5031.sheet_r_no);
			ResultSet owners = ps.executeQuery();
			while(owners.next()){
				AccessCtrl.checkOperateRight(TReqMsg, CommUtil.getNvlString(owners,"acct_no"));
			}
		} finally {
			ps.close();
		}
		// Must run before both deletes, since it reads the detail rows and takes stor_id from
		// stor_in_flow.
		cancelStorInDetail(req5031.sheet_r_no);
		sSQL = new StringBuilder()
						.append(" delete  from stor_in_flow_detail where sheet_r_no = '")
						.append(sqlText(req5031.sheet_r_no)).append("'").toString();
		
		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate(sSQL);
		

		sSQL = new StringBuilder()
		.append(" delete  from stor_in_flow where sheet_r_no = '")
		.append(sqlText(req5031.sheet_r_no)).append("'").toString();

		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate(sSQL);
		
		
			
	}

	/**
	 * Applies one line's amounts to two balances: the storage row keyed by acct_no and variety_id,
	 * and the STORAGE_DETAIL row keyed additionally by stor_id. With ADD_FLAG the amounts are
	 * added, and a missing STORAGE_DETAIL row is inserted with these amounts and all other
	 * counters zero. With CANCEL_FLAG the same terms are subtracted from both rows, and nothing is
	 * inserted. The storage row is only ever updated, never inserted. Amounts are spliced into the
	 * SQL as numbers, so they must be numeric text.
	 */
	private void dealStorage(String acct_no,String variety_id,String stor_id,String std_amt,String real_amt,char flag) throws SQLException{
		Statement stmt = null;
		
		try{
			
			stmt = dbConn.createStatement();
			//逻辑判断，如果是入库，进行是添加还是更新
			
			String sSqlStorage = "";
			String sSqlStorageDetail = "";
			String sQueSqlStorageDetail = "";
			
			// Example with std 100 and real 98: curr_amt, curr_can_use, curr_can_get, day_deposit
			// and total_deposit rise by 100, day_real_deposit rises by 98, and diff_storage and
			// unclear_diff change by 98-100 = -2.
			if(flag == ADD_FLAG){
				

				sSqlStorage = new StringBuilder()
								.append(" update storage set      curr_amt     = curr_amt + ").append(std_amt).append(",")
								.append("     curr_can_use = curr_can_use + ").append(std_amt).append(",")
								.append("     curr_can_get = curr_can_get + ").append(std_amt).append(",")
								.append("     day_deposit  = day_deposit + ").append(std_amt).append(",")
								.append("      day_real_deposit   =  day_real_deposit+").append(real_amt).append(",")
								.append("     diff_storage = diff_storage + ").append(real_amt).append("-").append(std_amt).append(",")
								.append("     unclear_diff = unclear_diff + ").append(real_amt).append("-").append(std_amt).append(",")
								.append("     total_deposit = total_deposit +").append(std_amt)
								.append(" where variety_id = '").append(sqlText(variety_id)).append("' ")
								.append("  and  acct_no = '").append(sqlText(acct_no)).append("' ")
								
				.toString();
				
				// This lookup decides between updating the existing STORAGE_DETAIL row and
				// inserting a new one.
				sQueSqlStorageDetail = new StringBuilder()
								.append(" select * from STORAGE_DETAIL  where variety_id = '").append(sqlText(variety_id)).append("' ")
								.append("  and  stor_id = '").append(sqlText(stor_id)).append("' ")
								.append("  and  acct_no = '").append(sqlText(acct_no)).append("' ")
				.toString();
				
				CommUtil.WriteLog(1,sQueSqlStorageDetail);  
				
				rs = stmt.executeQuery(sQueSqlStorageDetail);
				if(rs.next()){
					sSqlStorageDetail = new StringBuilder()
									.append(" update STORAGE_DETAIL set      curr_amt     = curr_amt + ").append(std_amt).append(",")
									.append("     curr_can_use = curr_can_use + ").append(std_amt).append(",")
									.append("     curr_can_get = curr_can_get + ").append(std_amt).append(",")
									.append("     day_deposit  = day_deposit + ").append(std_amt).append(",")
									.append("      day_real_deposit   =  day_real_deposit+").append(real_amt).append(",")
									.append("     diff_storage = diff_storage +").append(real_amt).append("-").append(std_amt).append(",")
									.append("     unclear_diff = unclear_diff + ").append(real_amt).append("-").append(std_amt).append(",")
									.append("     total_deposit = total_deposit +").append(std_amt)
									.append(" where variety_id = '").append(sqlText(variety_id)).append("' ")
									.append("  and  stor_id = '").append(sqlText(stor_id)).append("' ")
									.append("  and  acct_no = '").append(sqlText(acct_no)).append("' ")
					.toString();
				}
				else{

					InsertSql ds = new InsertSql("STORAGE_DETAIL");
					
					ds.add("acct_no",acct_no);
					ds.add("cust_id",acct_no);
					ds.add("variety_id",variety_id);
					ds.add("stor_id",stor_id);
					ds.add("last_amt",0);
					ds.add("last_can_use",0);
					ds.add("curr_amt",Float.valueOf(std_amt).floatValue());
					ds.add("curr_can_use",Float.valueOf(std_amt).floatValue());
					ds.add("curr_can_get",Float.valueOf(std_amt).floatValue());
					ds.add("entr_sell_amt",0);
					ds.add("real_sell_amt",0);
					ds.add("real_buy_amt",0);
					ds.add("day_deposit",Float.valueOf(std_amt).floatValue());
					ds.add("day_real_deposit",Float.valueOf(real_amt).floatValue());	
					ds.add("day_draw",0);
					ds.add("day_real_draw",0);
					ds.add("diff_storage",Float.valueOf(real_amt).floatValue() - Float.valueOf(std_amt).floatValue());
					ds.add("unclear_diff",Float.valueOf(real_amt).floatValue() - Float.valueOf(std_amt).floatValue());
					ds.add("out_diff",0);
					ds.add("last_app_froz",0);
					ds.add("day_app_froz",0);
					ds.add("day_app_cancel",0);
					ds.add("impawn_out",0);
					ds.add("impawn_in",0);
					ds.add("day_impawn_out",0);
					ds.add("day_impawn_in",0);
					ds.add("day_impawn_in_cancel",0);
					ds.add("day_impawn_out_cancel",0);
					ds.add("last_long_froz",0);
					ds.add("day_long_froz",0);
					ds.add("lend_amt",0);
					ds.add("borrow_amt",0);
					ds.add("day_lend",0);
					ds.add("day_borrow",0);
					ds.add("Day_shift_out",0);
					ds.add("Day_shift_in",0);
					ds.add("total_deposit",Float.valueOf(std_amt).floatValue());
					ds.add("total_draw",0);
					ds.add("stor_accu",0);
					
					
					
					CommUtil.WriteLog(1,ds.getInsertSql());  
					
					sSqlStorageDetail = ds.getInsertSql();
				}
				
				
			}
			//撤销
			if(flag == CANCEL_FLAG){
				// Reverses the add: with std 100 and real 98, "diff_storage - 98 + 100" adds back
				// 2, cancelling the earlier -2. An update that matches no row changes nothing.
				sSqlStorage = new StringBuilder()
				.append(" update storage set      curr_amt     = curr_amt - ").append(std_amt).append(",")
				.append("     curr_can_use = curr_can_use - ").append(std_amt).append(",")
				.append("     curr_can_get = curr_can_get - ").append(std_amt).append(",")
				.append("     day_deposit  = day_deposit - ").append(std_amt).append(",")
				.append("      day_real_deposit   =  day_real_deposit- ").append(real_amt).append(",")
				.append("     diff_storage = diff_storage - ").append(real_amt).append("+").append(std_amt).append(",")
				.append("     unclear_diff = unclear_diff - ").append(real_amt).append("+").append(std_amt).append(",")
				.append("     total_deposit = total_deposit - ").append(std_amt)
				.append(" where variety_id = '").append(sqlText(variety_id)).append("' ")
				.append("  and  acct_no = '").append(sqlText(acct_no)).append("' ")
				
				.toString();
				
				sSqlStorageDetail = new StringBuilder()
						.append(" update STORAGE_DETAIL set      curr_amt     = curr_amt - ").append(std_amt).append(",")
						.append("     curr_can_use = curr_can_use - ").append(std_amt).append(",")
						.append("     curr_can_get = curr_can_get - ").append(std_amt).append(",")
						.append("     day_deposit  = day_deposit - ").append(std_amt).append(",")
						.append("      day_real_deposit   =  day_real_deposit- ").append(real_amt).append(",")
						.append("     diff_storage = diff_storage - ").append(real_amt).append("+").append(std_amt).append(",")
						.append("     unclear_diff = unclear_diff - ").append(real_amt).append("+").append(std_amt).append(",")
						.append("     total_deposit = total_deposit - ").append(std_amt)
						.append(" where variety_id = '").append(sqlText(variety_id)).append("' ")
						.append("  and  stor_id = '").append(sqlText(stor_id)).append("' ")
						.append("  and  acct_no = '").append(sqlText(acct_no)).append("' ")
						.toString();

				
			}
			
			// Storage is updated before STORAGE_DETAIL, and both statements run for either flag.
			CommUtil.WriteLog(1, "test"+sSqlStorage);
			stmt.executeUpdate(sSqlStorage);
			CommUtil.WriteLog(1, "test1"+sSqlStorageDetail);
			stmt.executeUpdate(sSqlStorageDetail);
		}
		finally{
			if(stmt != null)stmt.close();
		}
		
	}
	
	
	/**
	 * Reverses the balance effect of every detail line of a sheet. The join takes stor_id from the
	 * distinct (sheet, variety, store) rows of stor_in_flow, because detail rows are written
	 * without a store. Each joined row is passed to dealStorage with CANCEL_FLAG, and a sheet with
	 * no rows changes nothing.
	 */
	private void cancelStorInDetail(String sheet_r_no) throws SQLException{
		
		sSQL = new StringBuilder()
						.append(" select a.stor_id,b.acct_no,b.variety_id,b.std_amt,b.real_amt " )
				 		.append(" from (select distinct sheet_r_no,variety_id,stor_id from stor_in_flow) a,stor_in_flow_detail b " )
				 		.append(" where a.sheet_r_no = b.sheet_r_no ") 
				 		.append("  and  a.variety_id= b.variety_id ")
				 		.append("  and  b.sheet_r_no = '").append(sqlText(sheet_r_no)).append("' ").toString();
		
		rs = null;
		
		CommUtil.WriteLog(1,sSQL);
		rs = stmt.executeQuery(sSQL);
		// Amounts come through amtText, so null columns count as 0 in the reversal.
		while(rs.next()){
			String acct_no = CommUtil.getNvlString(rs,"acct_no");
			String variety_id = CommUtil.getNvlString(rs,"variety_id");
			String stor_id = CommUtil.getNvlString(rs,"stor_id");

			String std_amt = amtText(rs,"std_amt");
			String real_amt = amtText(rs,"real_amt");
			dealStorage(acct_no,variety_id,stor_id,std_amt,real_amt,CANCEL_FLAG);

		}
		
	}
	
	
	/**
	 * For each request line, this checks the requester's right on the line's account, inserts the
	 * stor_in_flow_detail row, and then adds its std and real amounts to the balances through
	 * dealStorage.
	 */
	private void addStorInDetail(ArrayListMsg alm_stor_in_detail) throws SQLException, GessException,  Exception {
		
		for (int i = 0;i < alm_stor_in_detail.size();i++ ) {
		
			ArrayList alStorInDetail = (ArrayList)req5031.alm_stor_in_detail.get(i);
			
			AccessCtrl.checkOperateRight(TReqMsg, alStorInDetail.get(0).toString());
			
			InsertSql is = new InsertSql("stor_in_flow_detail");
			is.add("sheet_r_no",req5031.sheet_r_no);
			is.add("acct_no",alStorInDetail.get(0).toString());
			is.add("variety_id",alStorInDetail.get(1).toString());
			is.add("piece_type",alStorInDetail.get(2).toString());
			is.add("piece_num",alStorInDetail.get(3).toString());	
			is.add("std_amt",alStorInDetail.get(4).toString());	
			is.add("real_amt",alStorInDetail.get(5).toString());	

			
			CommUtil.WriteLog(1,is.getInsertSql()); 
			
			stmt.executeUpdate(is.getInsertSql());
			
			// Uses the request's stor_id, so all lines of one sheet are applied to one store.
			dealStorage(alStorInDetail.get(0).toString(), alStorInDetail.get(1).toString(), req5031.stor_id, alStorInDetail.get(4).toString(),alStorInDetail.get(5).toString(),ADD_FLAG);
			 
			
			
		}
		
		
	}
}
